package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same {"params":{...}} shape as JsonBodyRequest, but the content type is inherited and only
 * JSONException is caught.
 */
class JsonParamsRequest extends DecodingStringRequest {

    private static String TAG = JsonParamsRequest.class.getSimpleName();

    JsonParamsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Build JSON String for the query
     * with a Map of parameter names and values.
     * name and value strings are properly wrapped in quotes
     */
    private String buildWrappedParamsJson(Map<String, String> params) {
        String requestBody = "";
        try {
            // Wrap in a top level json object with the name params.
            JSONObject wrapper = new JSONObject();
            // Values go in as JSON strings, so "5" is sent as "5", not 5.
            JSONObject json = new JSONObject();
            // Iterate over each param name and add it to the JSONObject using the proper name of the param.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // quote both keys and values... key as string, value as quoted string
                json.put(entry.getKey(), entry.getValue());
            }
            wrapper.put("params", json);
            requestBody = wrapper.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return requestBody;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // Null or empty params give a null body.
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + buildWrappedParamsJson(params).toString().getBytes("UTF-8"));
                return buildWrappedParamsJson(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
                return null;
            }
        }
        return null;
    }
}
