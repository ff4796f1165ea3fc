package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends only the sku, adjustment and lang params, wrapped as {"params":{...}}.
 */
class SkuJsonRequest extends DecodingStringRequest {

    private static String TAG = SkuJsonRequest.class.getSimpleName();

    SkuJsonRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Build JSON String for the query
     * with a Map of parameter names and values.
     */
    private String buildSkuJson(Map<String, String> params) {
        String requestBody = "";
        try {
            // Wrap in a top level json object with the name params.
            JSONObject wrapper = new JSONObject();
            JSONObject json = new JSONObject();
            // Iterate over each param name and add it to the JSONObject using the proper name of the param.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys match by prefix, so "sku1" is sent as "sku". When several keys share a
                // prefix, the one iterated last wins. Keys with other prefixes are dropped.
                if (entry.getKey().startsWith("sku")) {
                    json.put("sku", entry.getValue());
                } else if (entry.getKey().startsWith("adjustment")) {
                    // Sent as a JSON number. A non-integer value throws NumberFormatException,
                    // which the JSONException catch does not handle.
                    json.put("adjustment", Integer.parseInt(entry.getValue()));
                } else if (entry.getKey().startsWith("lang")) {
                    json.put("lang", entry.getValue());
                }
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
                Log.v(TAG, "Post Params " + buildSkuJson(params).toString().getBytes("UTF-8"));
                return buildSkuJson(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
                return null;
            }
        }
        return null;
    }
}
