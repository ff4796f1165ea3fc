package aero.panasonic.inflight.services.advertisementlogger.v1;

import android.content.Context;

/**
 * The public interface for the Advertisement Logger
 */

public class AdvertisementLogger {
    private static AdvertisementLogger instance;

    private AdLoggerController controller;

    /**
     * Initialize the AdLoggerController
     *
     * @param context Application context
     */
    private AdvertisementLogger(Context context) {
        controller = new AdLoggerController(context);
    }

    /**
     * Initialize the AdvertisementLogger instance
     *
     * @param context Application context
     * @return Self Instance
     */
    public static synchronized AdvertisementLogger getInstance(Context context) {
        if (null == instance) {
            instance = new AdvertisementLogger(context);
        }
        return instance;
    }

    public interface Listener {
        void onSuccess();
        void onError(Error error);
    }

    /**
     * Log impression of the Advertisement
     *
     * @param advertisementItem AdvertisementItem object which includes the Ad details like advertisement ID and
     * zone path which are mandatory parameters
     *
     */
    public void logImpression(AdvertisementItem advertisementItem) {
        // Returns at once; the request is sent later on a worker thread, or held until the service
        // connects.
        controller.logImpression(advertisementItem);
    }


    /**
     * Release the instance
     */
    private void onStop() {
        // Clearing the static instance lets a later getInstance build a fresh controller.
        controller.onStop();
        controller = null;
        instance = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        onStop();
    }
}
