/*
 * Sends a JSON body in which each parameter value is parsed as JSON array text and placed under
 * its own key. For example, {"ids":"[1,2]"} becomes {"ids":[1,2]}. An empty or null parameter map
 * sends no body. The body is built twice per getBody call, once for the log and once for the
 * bytes.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonArrayBodyRequest extends DecodingStringRequest {

    private static String TAG = JsonArrayBodyRequest.class.getSimpleName();

    JsonArrayBodyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Build JSON String for the query
     * with a Map of parameter names and values.
     */
    private String buildJsonArrayParams(Map<String, String> params) {
        String requestBody = "";
        try {
            JSONObject wrapper = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // A value that is not valid array text throws; the catch logs it and returns an
                // empty string, which getBody then sends as zero bytes.
                JSONArray value = new JSONArray(entry.getValue());
                wrapper.put(key, value);
            }
            requestBody = wrapper.toString();
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return requestBody;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + buildJsonArrayParams(params));
                return buildJsonArrayParams(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        // Declared as JSON, so the form-encoded content type that StringRequest uses by default is
        // not sent.
        return "application/json";
    }
}
