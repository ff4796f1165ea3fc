/*
 * Binds IfeDataService with a key through ServiceUtil and idles the main looper inside the
 * constructor. Under Robolectric, that idling lets onServiceConnected store the binder before it
 * is wrapped as IDataApi. Tests then ask it for per-service binders through requestService and
 * must call unbind when they are done.
 */
package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import static org.robolectric.Shadows.shadowOf;

/** IfeDataService bound with a key through ServiceUtil, as an app binds it; unbind() when done. */
public class DataServiceBinding implements ServiceConnection {

    private final Context context;
    /** What bindToIfeDataService returned. */
    public final boolean bound;
    /**
     * Set by onServiceConnected and null until a connection is delivered.
     */
    public ComponentName name;
    public IBinder binder;
    public final IDataApi api;

    public DataServiceBinding(Context context, String key) {
        this.context = context;
        bound = new ServiceUtil(context).bindToIfeDataService(key, this);
        // Without this idle the binder would still be null, and asInterface would then give a null
        // api.
        shadowOf(Looper.getMainLooper()).idle();
        api = IDataApi.Stub.asInterface(binder);
    }

    /** The binder that IfeDataService hands out for the service key. */
    public IBinder requestService(String key) throws RemoteException {
        // The package name of this app is sent along with the service key.
        return api.requestService(context.getPackageName(), key);
    }

    public void unbind() {
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.name = name;
        binder = service;
    }

    /**
     * A disconnect leaves name and binder as they were.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
