/*
 * Builds the form-style body for analytics POSTs from the string params map set on the request.
 * getBody reads that map and passes it to buildAnalyticsPayload. That method turns it into one log
 * item holding type, timestamp and a data object whose keys depend on the event type, wraps the
 * item in a one-element JSON array, and prefixes it with client_timestamp. A JSONException leaves
 * the body empty, and a request with no params sends no body at all.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.analytics.AnalyticsType;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A StringRequest whose body is the analytics payload, in the form
 * client_timestamp=123&logs=[{"type":...,"timestamp":...,"data":{...}}]
 */
class AnalyticsRequest extends DecodingStringRequest {
    private static final String TAG = AnalyticsRequest.class.getSimpleName();

    AnalyticsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Takes the params map and box it into the format that analytics want it to be (ie. client_timestamp=123&logs=[{...}])
     */
    private String buildAnalyticsPayload(Map<String, String> params) {
        // Stays empty if a JSONException is thrown part way, so getBody then sends an empty body.
        String payload = "";
        String type = "";
        JSONArray array = new JSONArray();
        JSONObject logItem = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            // The type string selects which data keys are filled in below; when it is missing,
            // type stays empty, matches none of the branches, and data goes out as an empty
            // object.
            if (params.get("type") != null) {
                type = params.get("type");
                logItem.put("type", type);
            }

            if (params.get("timestamp") != null) {
                // The timestamp is parsed to an int so it is serialised as a JSON number; a
                // non-numeric value throws NumberFormatException, which the JSONException catch
                // below does not handle.
                int timestamp = Integer.parseInt(params.get("timestamp"));
                logItem.put("timestamp", timestamp);
            }

            if (AnalyticsType.SCREEN_CHANGE.getAnalyticsType().equalsIgnoreCase(type)) {

                //data
                if (params.get("param1") != null) {
                    String param1 = params.get("param1");
                    data.put("requested_screen", param1);
                }

                if (params.get("param2") != null) {
                    String param2 = params.get("param2");
                    data.put("destination_screen", param2);
                }

                if (params.get("requestedScreen") != null) {
                    String screen = params.get("requestedScreen");
                    data.put("current_screen", screen);
                }

                // Both param1 and destinationScreen write requested_screen, and put replaces an
                // existing key, so when both are present the destinationScreen value is the one
                // sent.
                if (params.get("destinationScreen") != null) {
                    String screen = params.get("destinationScreen");
                    data.put("requested_screen", screen);
                }

                if (params.get("screenContent") != null) {
                    String content = params.get("screenContent");
                    data.put("screen_content", content);
                }

                if (params.get("screenCategory") != null) {
                    String category = params.get("screenCategory");
                    data.put("screen_category", category);
                }

                if (params.get("screenLanguageCode") != null) {
                    String code = params.get("screenLanguageCode");
                    data.put("screen_language_code", code);
                }

                // Like the timestamp, the duration is sent as a number, so "42" becomes 42 in the
                // data object.
                String duration = params.get("current_screen_duration");
                if(duration != null) {
                    data.put("current_screen_duration", Integer.parseInt(duration));
                }
            }

            else if (AnalyticsType.LANGUAGE_CHANGE.toString().equalsIgnoreCase(type)) {

                if (params.get("param1") != null) {
                    String param1 = params.get("param1");
                    data.put("current_language", param1);
                }

                if (params.get("param2") != null) {
                    String param2 = params.get("param2");
                    data.put("requested_language", param2);
                }
            }

            else if (AnalyticsType.APPLICATION_STATE.toString().equalsIgnoreCase(type)) {
                if (params.get("param1") != null) {
                    String appname = params.get("param1");
                    data.put("app_name", appname);
                }

                if (params.get("state") != null) {
                    String state = params.get("state");
                    data.put("state", state);
                }
            }

            else if (AnalyticsType.GAME_STATE.toString().equalsIgnoreCase(type)) {
                if (params.get("param1") != null) {
                    String gamename = params.get("param1");
                    data.put("game_name", gamename);
                }

                if (params.get("state") != null) {
                    String state = params.get("state");
                    data.put("state", state);
                }
            }

            // data is attached even when empty, so every log item carries a data key.
            logItem.put("data", data);
            Log.v(TAG, "Analytics data: " + data);
            array.put(logItem);
            String clientTime = params.get("timestamp");
            // Example: timestamp "1000" and param1 "home" for a screen change give something like
            // client_timestamp=1000&logs=[{"type":...,"timestamp":1000,"data":{"requested_screen":"home"}}].
            // The timestamp is read again here, so it must be present and numeric whatever the
            // type branch needed.
            payload = "client_timestamp=" + Integer.parseInt(clientTime) + "&logs=" + array;

        }
        catch (JSONException e){
            Log.e(TAG, "JSONException : " + e.toString());
        }

        return payload;
    }// buildAnalyticsPayload

    @Override
    public byte[] getBody() throws AuthFailureError {

        Map<String, String> params = getParams();
        // A null or empty params map yields null, so Volley sends the request without a body.
        if (params != null && params.size() > 0) {
            try {
                return buildAnalyticsPayload(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }
}
