/*
 * Base for the recommendation endpoint requests. On construction it installs its own JSON listener
 * on the underlying JsonRequest. That listener splits each response: an object with an "error" key
 * becomes onError with the nested code, and any other object is passed to
 * onRecommendationReceived. The caller's listener is attached afterwards through the fluent
 * setter, and responses arriving while it is unset are ignored. Subclasses supply only the path
 * and method.
 */
package aero.panasonic.inflight.services.recommendation.request;

import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.ERROR;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.PARAM_COMMA;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

public abstract class RecommendationBaseRequest extends JsonRequest {
    private static final String TAG = RecommendationBaseRequest.class.getSimpleName();

    /**
     * It inherits onError from RequestListener, so a single listener receives both successes and
     * error codes.
     */
    public interface RecommendationReceivedListener extends RequestListener {
        void onRecommendationReceived(final JSONObject object);
    }

    private RecommendationReceivedListener receivedListener;

    public RecommendationBaseRequest() {
        super();
        // The dataListener field initializer has already run at this point, because field
        // initializers execute after super() and before the rest of the constructor body, so a
        // non-null listener is registered.
        this.setListener(dataListener);
    }

    private final JsonRequestListener dataListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(final Bundle bundle, final JSONObject object) {
            Log.v(TAG, "onDataReceived: " + object.toString());
            if (receivedListener != null) {
                // {"error":{"code":12}} gives onError(12). {"error":"x"}, or an error object
                // without "code", falls through to the fallback below, because optJSONObject
                // returns null for a non-object value.
                if (object.has(ERROR)) {
                    JSONObject error = object.optJSONObject(ERROR);
                    if (error != null && error.has("code")) {
                        // This calls the anonymous listener's own onError, which forwards to
                        // receivedListener.
                        onError(error.optInt("code"));
                    } else {
                        // error reported without a code
                        onError(4098);
                    }
                    // An error response never reaches onRecommendationReceived.
                    return;
                }

                receivedListener.onRecommendationReceived(object);
            }
        }

        @Override
        public void onError(final int errorCode) {
            if (receivedListener != null) {
                receivedListener.onError(errorCode);
            }
        }
    };

    abstract protected String getRequestPath();

    abstract public int getMethod();

    /**
     * Returns this, so a caller can set the listener and then call getRequest() on the same object
     * in one chain.
     */
    public RecommendationBaseRequest setRecommendationReceivedListener(
            final RecommendationReceivedListener receivedListener) {
        this.receivedListener = receivedListener;
        return this;
    }

    /**
     * Each element is followed by a comma and the last character is then cut off, so ["a","b"]
     * becomes "a,b," and then "a,b". An empty list would make the end index -1 and throw
     * StringIndexOutOfBoundsException, so callers pass only non-empty lists.
     */
    protected String getCommaSeparatedList(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String obj : list) {
            sb.append(obj).append(PARAM_COMMA);
        }

        return sb.substring(0, sb.length() - 1);
    }
}
