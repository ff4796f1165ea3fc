package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends every param unchanged as a string under "params", e.g. {"params":{"a":"1"}}, with an
 * application/json content type.
 */
class JsonBodyRequest extends DecodingStringRequest {

    private static String TAG = JsonBodyRequest.class.getSimpleName();

    JsonBodyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Build JSON String for the query
     * with a Map of parameter names and values.
     */
    private String buildParamsJson(Map<String, String> params) {
        String requestBody = "";
        try {
            // Wrap in a top level json object with the name params.
            JSONObject wrapper = new JSONObject();
            JSONObject json = new JSONObject();
            // Iterate over each param name and add it to the JSONObject using the proper name of the param.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            wrapper.put("params", json);
            requestBody = wrapper.toString();
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return requestBody;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // Null or empty params give a null body, not "{}".
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + buildParamsJson(params));
                return buildParamsJson(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
