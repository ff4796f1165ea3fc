package aero.panasonic.inflight.services.dynamiclogging;

import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.RemoteException;

/**
 * AIDL service that tells clients the log level of the IFE service process, used as a single
 * instance.
 */
public class DynamicLoggingService extends IDynamicLoggingService.Stub {

    private static final String TAG = DynamicLoggingService.class.getSimpleName();

    private static DynamicLoggingService INSTANCE = null;

    private DynamicLoggingService() {
    }

    /**
     * Get instance to DynamicLoggingService
     *
     * @param context the calling service
     * @return Object to DynamicLoggingService
     */
    public static synchronized DynamicLoggingService getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DynamicLoggingService();
        }
        Log.v(TAG, "Returning Instance: " + INSTANCE);
        return INSTANCE;
    }

    /**
     * @return ordinal of the current Log.LOG_LEVEL
     */
    @Override
    public int getLogLevel() throws RemoteException {
        return Log.getLogLevel().ordinal();
    }
}
