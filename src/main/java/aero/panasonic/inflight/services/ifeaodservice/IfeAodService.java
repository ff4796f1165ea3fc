/*
 * Keeps state for its clients in one place: a map of media controller objects keyed by player id,
 * a payment token, a PPV token, and a JSON purchasable bundle. Clients bind and get LocalBinder,
 * whose getService returns this instance, so they call its public methods directly in the same
 * process. onCreate sets the foreground notification id, starts a background thread that reloads
 * the PPV token from a private file, and binds to the IFE service. Once that service connects, a
 * callback is registered that passes internal event messages to the logging helper. onDestroy
 * clears the controllers, leaves the foreground if needed, then unregisters from and unbinds the
 * IFE service.
 */
package aero.panasonic.inflight.services.ifeaodservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IfeAodService extends Service {
    private static final String TAG = IfeAodService.class.getSimpleName();
    public static final int MSG_REGISTER_MEDIAPLAYER_CLIENT = 1;
    public static final int MSG_UNREGISTER_MEDIAPLAYER_CLIENT = 2;
    public static final int MSG_GET_MEDIAPLAYER_CLIENT = 3;
    public static final int MSG_SET_MEDIAPLAYER_CLIENT = 4;
    public static final String MEDIAPLAYER_ID = "MediaPlayerFragmentId";
    public static String AOD_SERVICE_ACTION = "aero.panasonic.inflight.aod.service";
    protected static final String PAYMENT_STATUS = "payment_status";
    /**
     * The same binder is returned from every onBind call, giving in-process callers a direct
     * reference to this service.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Values are kept as plain Objects and only handed back; this class never inspects them.
     */
    private Map<String, Object> mediaControllers = new HashMap<String, Object>();
    /**
     * Records whether startForeground was called, so unregisterMediaController and onDestroy call
     * stopForeground only when the service is in the foreground.
     */
    private boolean isForeground = false;
    private ArrayList<Messenger> messengers = new ArrayList<Messenger>();
    /**
     * Set once in onCreate; startServiceInForeground both uses and returns it, so callers can
     * refer to the same notification.
     */
    private int foregroundNotificationId;
    private String mPaymentToken = "";
    /**
     * Empty until updated; the file read started in onCreate may also replace it from its own
     * thread.
     */
    private String mPpvToken = "";
    private JSONObject purchasableBundle = new JSONObject();

    public class LocalBinder extends Binder {
        public IfeAodService getService() {
            return IfeAodService.this;
        }
    }

    public void registerMediaController(String mediaPlayerId, Object mediaController) {
        Log.v(TAG, "Received register MediaController client : fragmentId " + mediaPlayerId +
                ": mediaController obj " + mediaController);

        // The first controller registered for an id is kept, and a later registration with the
        // same id is ignored, so a caller must unregister before registering a new controller
        // under that id.
        if (!mediaControllers.containsKey(mediaPlayerId)) {
            mediaControllers.put(mediaPlayerId, mediaController);
        }
    }

    public void unregisterMediaController(String mediaPlayerId) {
        Log.v(TAG, "Received unregister MediaController client");
        mediaControllers.remove(mediaPlayerId);

        // Removing an id that is not in the map still reaches this check; when the map becomes
        // empty, the service leaves the foreground and its notification is removed (true).
        if (mediaControllers.isEmpty()) {
            if (isForeground) {
                stopServiceFromForeground(true);
            }
        }
    }

    public Object getMediaController(String mediaPlayerId) {
        Log.v(TAG, "Received get MediaController client: " + mediaControllers.get(mediaPlayerId));
        // Returns null for an id that was never registered or has already been removed.
        return mediaControllers.get(mediaPlayerId);
    }

    public int startServiceInForeground(Notification notification) {
        Log.v(TAG, "Received startForeground: " + foregroundNotificationId);
        isForeground = true;
        // The returned id is the one passed here, so the caller can later update the same
        // notification.
        startForeground(foregroundNotificationId, notification);

        return foregroundNotificationId;
    }

    public void stopServiceFromForeground(boolean notificationManagerRemoval) {
        Log.v(TAG, "Received stopForeground: " + notificationManagerRemoval);
        isForeground = false;
        stopForeground(notificationManagerRemoval);
    }

    public void updatePaymentToken(String paymentToken) {
        Log.v(TAG, "Received updatePaymentToken: ");
        // Kept only in memory, unlike the PPV token, which is also written to a file.
        mPaymentToken = paymentToken;
    }

    public void updatePpvToken(String token) {
        Log.v(TAG, "Received updatePpvToken: ");
        mPpvToken = token;
        // The write runs on a new thread, so this method returns before the file changes, and the
        // thread writes whatever mPpvToken holds when it runs.
        writePpvTokenToFile();
    }

    private void writePpvTokenToFile() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "updatePpv() : ");
                try {
                    // MODE_PRIVATE replaces the whole file in app-private storage with the token's
                    // bytes in the platform default charset.
                    FileOutputStream ppvFOStream = openFileOutput("inflight_ppv.txt",
                            Context.MODE_PRIVATE);
                    ppvFOStream.write(mPpvToken.getBytes());
                    ppvFOStream.close();
                } catch (FileNotFoundException e) {
                    Log.i(TAG, "FileNotFoundException: inflight_ppv.txt");
                } catch (IOException ex) {
                    Log.i(TAG, "IOException while reading: inflight_ppv.txt");
                }
            }
        });
        thread.start();
    }

    public String getPaymentToken() {
        return mPaymentToken;
    }

    public String getPpvToken() {
        return mPpvToken;
    }

    public void setPurchasableBundle(JSONObject obj) {
        Log.v(TAG, "Received purchasableBundle: " + obj);
        purchasableBundle = obj;
    }

    public JSONObject getPurchasableBundle() {
        Log.v(TAG, "Fetch purchasableBundle: ");
        return purchasableBundle;
    }

    public void updatePaymentStatus(int status) {
        Log.v(TAG, "Received updatePaymentStatus: " + status);
        try {
            if (purchasableBundle != null) {
                // Adds or overwrites the payment_status key in the current bundle in place; if
                // setPurchasableBundle was given null, the update is skipped.
                purchasableBundle.put(PAYMENT_STATUS, status);
            }
        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate: package: " + getApplicationContext().getPackageName().hashCode());
        // Must be created before bindToIfeService, which hands this connection to the bind call.
        serviceConnection = new IfeServiceConnection();
        // Int addition wraps on overflow, so the id can be any int, including a negative one; for
        // example, hashes of 10 and 20 give an id of 30.
        foregroundNotificationId =
                this.hashCode() + getApplicationContext().getPackageName().hashCode();
        readPpvTokenFromFile();
        bindToIfeService();
    }

    private void readPpvTokenFromFile() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "populate token");
                FileInputStream ppvFIStream = null;
                try {
                    ppvFIStream = openFileInput("inflight_ppv.txt");
                    StringBuilder stringBuffer = new StringBuilder();
                    int ppvValue;
                    // Builds the token one byte at a time, converting each byte to one char, until
                    // read returns -1 at the end of the file.
                    while ((ppvValue = ppvFIStream.read()) != -1) {
                        stringBuffer.append(Character.toString((char) ppvValue));
                    }
                    ppvFIStream.close();
                    mPpvToken = stringBuffer.toString();
                    Log.v(TAG, "populated ppv : ");
                } catch (FileNotFoundException e) {
                    // If the file is missing, for example before any token has been saved,
                    // mPpvToken keeps its current value.
                    Log.i(TAG, "FileNotFoundException: inflight_ppv.txt");
                } catch (IOException ex) {
                    Log.i(TAG, "IOException while reading: ");
                } finally {
                    // This also runs on the error paths, so the stream is closed whether or not
                    // the read finished.
                    try {
                        if (ppvFIStream != null) {
                            ppvFIStream.close();
                        }
                    } catch (IOException e) {
                        Log.i(TAG, "IOException while closing: inflight_ppv.txt");
                    }
                }

            }
        });
        thread.start();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        if (mediaControllers != null) {
            mediaControllers.clear();
        }
        if (isForeground) {
            stopServiceFromForeground(true);
        }

        // Unregisters callbacks while the remote interface is still connected, then unbinds;
        // nulling the field afterwards means a repeated call skips this step.
        if (serviceConnection != null) {
            serviceConnection.unregister();
            getApplicationContext().unbindService(serviceConnection);
        }
        serviceConnection = null;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    private void bindToIfeService() {
        // Binds through the application context, which is the same context onDestroy later uses to
        // unbind.
        new ServiceUtil(getApplicationContext())
                .bindToIfeService(serviceConnection, 73);
    }

    /**
     * Holds the remote IFE interface between connecting and disconnecting or unregistering; null
     * means there is no usable connection.
     */
    private class IfeServiceConnection implements ServiceConnection {
        private IIfeServiceApi ifeServiceApi = null;

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "IfeDataService.onRemoteServiceConnected(" + className + ")");

            ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);
            if(ifeServiceApi != null){
                Log.v(TAG, "bind to IfeRemoteService succeed");
                try {
                    // This service's hashCode is the client id for both registrations and must
                    // match the id passed to unsubscribe and unregister.
                    ifeServiceApi.registerPacInternalEvent(IfeAodService.this.hashCode(), pacInternalEventCallback);
                    ifeServiceApi.subscribeLoggingUpdateEvent(IfeAodService.this.hashCode());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "FlightDataEventController.onServiceDisconnected(" + className + ")");
            // The remote side is gone, so only the reference is dropped and nothing is
            // unregistered.
            ifeServiceApi = null;
        }

        public void unregister() {
            if (ifeServiceApi != null){
                try {
                    ifeServiceApi.unsubscribeLoggingUpdateEvent(IfeAodService.this.hashCode());
                    ifeServiceApi.unregisterPacInternalEvent(IfeAodService.this.hashCode());
                } catch (RemoteException e){
                    e.printStackTrace();
                    Log.e(TAG, "FlightDataServiceConnection.onServiceConnected() error!");
                }
                // Cleared even when the remote calls fail, so the calls are attempted at most once
                // per connection.
                ifeServiceApi = null;
            }
        }
    }
    /**
     * Passed to the IFE service when it connects; the IFE service calls it back through binder.
     */
    private final IPacInternalEventCallback.Stub pacInternalEventCallback = new IPacInternalEventCallback.Stub() {
        @Override
        public void onConnectionReset() throws RemoteException {

        }

        @Override
        public void onPacInternalEventUpdate(String message) throws RemoteException {
            Log.v(TAG, "onPacInternalEventUpdate() " + message);
            // The raw message is passed unchanged to the logging helper.
            PacInternalEventHelper.handleLoggingSet(message);
        }
    };
    /**
     * Assigned in onCreate before the bind to the IFE service.
     */
    private IfeServiceConnection serviceConnection;
}
