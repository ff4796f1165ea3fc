package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.data.iicore.cp.IICoreData;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Tells whether the SDK runs on a seat unit and binds the SDK's services.
 */
public class ServiceUtil {

    private static final String TAG = ServiceUtil.class.getSimpleName();

    private static final String IFE_DATA_SERVICE = "aero.panasonic.inflight.services.service.IfeDataService";
    private static final String IFE_SERVICE = "aero.panasonic.inflight.services.ifeservice.IfeService";
    private static final String IFE_SERVICE_ACTION = "aero.panasonic.inflight.remote.service";

    private final Context context;

    public ServiceUtil(Context context) {
        this.context = context;
    }

    /**
     * A seat unit runs the IICore content provider; any other device does not.
     */
    public static boolean isOnSeatback(Context context) {
        if (context == null) {
            return false;
        }
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(IICoreData.IICORE_PROVIDER_NAME);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    /**
     * Same as {@link #isOnSeatback(Context)} with the application of this process.
     */
    public static boolean isOnSeatback() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return isOnSeatback(application);
        } catch (ReflectiveOperationException e) {
            Log.exception(e);
            return false;
        }
    }

    /**
     * Binds IfeDataService; key names the client (IfeDataService's METADATA, CATALOG, ...).
     */
    public boolean bindToIfeDataService(String key, ServiceConnection connection) {
        Intent intent = new Intent(key).setClassName(context, IFE_DATA_SERVICE);
        Log.v(TAG, "bindToIfeDataService(): " + key);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public boolean bindToIfeService(ServiceConnection connection, int flags) {
        Intent intent = new Intent(IFE_SERVICE_ACTION).setClassName(context, IFE_SERVICE);
        Log.v(TAG, "bindToIfeService()");
        return context.bindService(intent, connection, flags);
    }
}
