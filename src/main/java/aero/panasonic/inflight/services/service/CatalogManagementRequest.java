/*
 * Sends catalog objects as a JSON body. Each key of the params map must itself be the text of a
 * JSON object, and the map values are ignored. buildCatalogPayload parses every key, collects the
 * results in keySet order into a catalogs array and wraps it as {"params":{"catalogs":[...]}}.
 * getBody encodes that string as UTF-8, or returns null when there are no params.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogManagementRequest extends DecodingStringRequest {
    private static String TAG = CatalogManagementRequest.class.getSimpleName();

    CatalogManagementRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    // Each param key is a JSON catalog object; wraps them as {"params":{"catalogs":[...]}}
    private String buildCatalogPayload(Map<String, String> params) {
        Log.v(TAG, "getPayload() " + params);
        String payload = "";
        try {
            JSONObject object = new JSONObject();
            JSONObject paramObjects = new JSONObject();
            JSONArray catalogArray = new JSONArray();
            // A single key that is not valid JSON throws JSONException, which drops the whole
            // payload to an empty string rather than skipping only that key.
            for (String param : params.keySet()) {
                Log.v(TAG, param);
                catalogArray.put(new JSONObject(param));
            }
            paramObjects.put("catalogs", catalogArray);
            object.put("params", paramObjects);
            payload = object.toString();
        }
        catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return payload;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            try {
                // The payload is built twice, once for this log line and once for the body, so
                // each getBody call parses every key two times.
                Log.v(TAG, "Post Params "+buildCatalogPayload(params).toString().getBytes("UTF-8"));
                return buildCatalogPayload(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }
}
