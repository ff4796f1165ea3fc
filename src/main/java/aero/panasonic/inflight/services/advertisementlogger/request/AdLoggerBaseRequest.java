package aero.panasonic.inflight.services.advertisementlogger.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Class to handle the common attributes of the Advertisement Logger requests
 */
public abstract class AdLoggerBaseRequest extends JsonRequest {
    private static final String TAG = AdLoggerBaseRequest.class.getSimpleName();

    private AdLoggedListener adLoggedListener;

    /**
     * Listener callback for implementing the request success and failure callbacks
     */
    public interface AdLoggedListener extends RequestListener {
        /**
         * Callback indicating that the ad was successfully logged
         *
         * @param data response JSON received on success
         */
        void onAdLogged(JSONObject data);
    }

    /**
     * Subclass to implement the callback listener methods for success and failure
     */
    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle bundle, JSONObject data) {
            Log.v(TAG, "onDataReceived: " + data.toString());
            // With no listener set, the response is logged and then dropped.
            if (adLoggedListener != null) {
                // A body that contains "error" is a failure even if the transport succeeded. Its
                // "code" is passed on, or 4098 when the error is no object or has no code. Any other
                // body goes to onAdLogged whole.
                if (data.has(AdLoggerRequestConstants.ERROR)) {
                    JSONObject mErrorObj = data.optJSONObject(AdLoggerRequestConstants.ERROR);

                    if (mErrorObj != null && mErrorObj.has("code")) {
                        onError(mErrorObj.optInt("code"));
                    } else {
                        onError(4098);
                    }
                } else {
                    adLoggedListener.onAdLogged(data);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (adLoggedListener != null) {
                adLoggedListener.onError(errorCode);
            }
        }
    };

    /**
     * Initialise listener to handle responses
     */
    public AdLoggerBaseRequest() {
        // Set in the constructor so every subclass routes responses through jsonListener. The
        // AdLoggedListener can be attached later, before the request is queued.
        setListener(jsonListener);
    }

    @Override
    protected abstract String getRequestPath();

    @Override
    public abstract int getMethod();

    /**
     * Returns this so callers can chain, e.g. setAdLoggedListener(l).getRequest().
     */
    public AdLoggerBaseRequest setAdLoggedListener(AdLoggedListener listener) {
        adLoggedListener = listener;
        return this;
    }

}
