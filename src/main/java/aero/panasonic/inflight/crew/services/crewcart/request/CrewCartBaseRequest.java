/*
 * Base for the crew-cart HTTP requests. Its constructor installs a JSON listener, and that
 * listener turns each response into either a success or an error for one CrewCartReceivedListener.
 * Subclasses supply the path and HTTP method, and some also supply a body. The service sets the
 * receiver through setCrewCartReceivedListener and then takes the underlying request to put on the
 * queue.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

public abstract class CrewCartBaseRequest extends JsonRequest {
    
    private static final String TAG = CrewCartBaseRequest.class.getSimpleName();
    
    /**
     * Set after construction. While it is null, both responses and errors are ignored.
     */
    private CrewCartReceivedListener receivedListener;
    
    private final JsonRequestListener requestListener = new JsonRequestListener() {


        @Override
        public void onDataReceived(Bundle bundle, JSONObject response) {
            Log.v(TAG, "onDataReceived: " + response.toString());
            if (receivedListener != null) {
                // The presence of an "error" key alone decides failure, whatever else the response
                // holds. For example, {"error":{"code":17}} leads to onError(17).
                if (response.has("error")) {
                    JSONObject error = response.optJSONObject("error");
                    if (error != null && error.has("code")) {
                        // This calls the listener's own onError below, which forwards the code to
                        // receivedListener.
                        onError(error.optInt("code"));
                    } else {
                        // When the error is no object or has no "code", the fixed value 4098 is used.
                        onError(4098);
                    }
                } else {
                    // Responses without an "error" key are handed over whole as the success
                    // result.
                    receivedListener.onCrewCartsReceived(response);
                }
            }
        }


        @Override
        public void onError(int errorCode) {
            if (receivedListener != null) {
                receivedListener.onError(errorCode);
            }
        }
    };
    
    public CrewCartBaseRequest() {
        // Set in the constructor so that every subclass instance routes its responses through
        // requestListener.
        setListener(requestListener);
    }

    /**
     * Appends a comma after every entry and then cuts off the last character. For example,
     * ["a","b"] gives "a,b," and then "a,b".
     */
    protected String getCommaSeparatedList(List<String> similarMediaAttrMediaUris) {
        StringBuilder builder = new StringBuilder();
        for (String uri : similarMediaAttrMediaUris) {
            builder.append(uri).append(CrewCartRequestConstants.PARAM_COMMA);
        }
        return builder.substring(0, builder.length() - 1);
    }
    
    @Override
    protected abstract String getRequestPath();
    
    @Override
    public abstract int getMethod();

    /**
     * Returns this so that the call can be chained, as sendCrewCartRequest does before calling
     * getRequest.
     */
    public CrewCartBaseRequest setCrewCartReceivedListener(CrewCartReceivedListener receivedListener) {
        this.receivedListener = receivedListener;
        return this;
    }
    
    /**
     * The error callback comes from RequestListener; this interface only adds the success
     * callback.
     */
    public interface CrewCartReceivedListener extends RequestListener {
        void onCrewCartsReceived(JSONObject crewCartJson);
    }
}
