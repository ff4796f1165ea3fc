package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Each key is written as given, ending in its '=', followed by its value URL-encoded as UTF-8. For
 * example, {"a=":"1 2","b=":"&"} gives "a=1+2&b=%26" (order follows the map).
 */
class FormUrlEncodedRequest extends DecodingStringRequest {

    private static String TAG = FormUrlEncodedRequest.class.getSimpleName();

    FormUrlEncodedRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Build a form body String for the HTTP Post
     * with a Map of parameter names and values.
     */
    private String buildFormBody(Map<String, String> params) {
        StringBuilder formBody = new StringBuilder();
        String formBodyString = "";
        try {
            // Iterate over each param name and add it to the StringBuilder using the proper name of the param.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBody.append(entry.getKey()).append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                // Append the '&' delimiter between parameters.
                formBody.append("&");
            }
            // Remove the last '&' at the end of the string.
            formBodyString = formBody.toString().substring(0, formBody.length() - 1);
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return formBodyString;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + buildFormBody(params));
                return buildFormBody(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
                return null;
            }
        }
        return null;
    }
}
