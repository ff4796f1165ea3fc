/*
 * Sends only the "params" map entry, parsed as a JSON array and nested as
 * {"params":{"items":[...]}}; every other key is ignored. For example, {"params":"[1,2]"} becomes
 * {"params":{"items":[1,2]}}. The retry policy is pinned regardless of what callers pass, and
 * array text that does not parse surfaces as an unchecked exception from getBody.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonItemsRequest extends DecodingStringRequest {

    private static String TAG = JsonItemsRequest.class.getSimpleName();

    JsonItemsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Any policy passed in is replaced by a 60-second timeout with zero retries and a backoff
     * multiplier of 1.0. Volley's Request constructor itself calls setRetryPolicy, so this policy
     * is in effect from construction.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        //increase init timeout to 60 sec, retry 0 times, multiplier 1
        retryPolicy = new DefaultRetryPolicy(60000, 0, 1.0F);
        return super.setRetryPolicy(retryPolicy);
    }

    /**
     * Build JSON String for the query
     * with a Map of parameter names and values.
     */
    private String buildItemsJson(Map<String, String> params) {
        String requestBody = "";
        try {
            // Wrap in a top level json object with the name params.
            JSONObject wrapper = new JSONObject();
            JSONObject json = new JSONObject();
            // The "params" entry holds a JSON array of items.
            json.put("items", new JSONArray(params.get("params")));
            wrapper.put("params", json);
            requestBody = wrapper.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
            // Rethrown as an unchecked exception with the original as cause; getBody catches only
            // encoding errors, so it propagates to the caller.
            throw new IllegalArgumentException("Invalid \"params\" entry: " + e.getMessage(), e);
        }
        return requestBody;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // An empty or null map yields a null body.
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + buildItemsJson(params).toString().getBytes("UTF-8"));
                return buildItemsJson(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
                return null;
            }
        }
        return null;
    }

}
