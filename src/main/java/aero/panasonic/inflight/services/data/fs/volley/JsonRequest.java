package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the on-board server whose answer is a JSON object. A subclass names the path,
 * method, headers and body; getRequest builds the Volley request that RequestQueue sends, and
 * the listener receives the parsed body or an error code.
 */
public abstract class JsonRequest {

    private static final String TAG = JsonRequest.class.getSimpleName();

    private static final String PROTOCOL_PREFIX = "https://";

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private static final String DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8";

    private JsonRequestListener listener;

    private boolean shouldCache = false;

    /**
     * True sends the request to the ground server instead of the air server.
     */
    protected boolean mGroundMode = false;

    public JsonRequest setListener(JsonRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public JsonRequestListener getListener() {
        return listener;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setGroundMode(boolean groundMode) {
        mGroundMode = groundMode;
    }

    /**
     * The path and query of the request, e.g. "/inflight/services/surveys/v1/survey_response".
     */
    protected abstract String getRequestPath();

    /**
     * A Volley Request.Method code; GET unless a subclass says otherwise.
     */
    public int getMethod() {
        return Request.Method.GET;
    }

    /**
     * The body to send, or null for none.
     */
    public byte[] getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    /**
     * Builds a new Volley request from the current path, method, headers and body.
     */
    public StringRequest getRequest() {
        String hostName = mGroundMode ? HostNameManager.getGrndServerHostName()
                : HostNameManager.getAirServerHostName();
        StringRequest request = new VolleyRequest(getMethod(), PROTOCOL_PREFIX + hostName + getRequestPath());
        request.setShouldCache(shouldCache);
        return request;
    }

    public static void printRequest(Request<?> request) {
        Log.v(TAG, "request: method=" + request.getMethod() + ", url=" + request.getUrl()
                + ", tag=" + request.getTag());
    }

    /**
     * A failed response gives its HTTP status. A request that got no response gives a DataError
     * id, mapped as DecodingStringRequest maps it.
     */
    private static int getErrorCode(VolleyError error) {
        if (error.networkResponse != null) {
            return error.networkResponse.statusCode;
        }
        DataError dataError;
        if (error instanceof TimeoutError) {
            dataError = DataError.DATA_ERROR_TIMEOUT;
        } else if (error instanceof NetworkError) {
            dataError = DataError.DATA_ERROR_NETWORK_ERROR;
        } else if (error instanceof ServerError) {
            dataError = DataError.DATA_ERROR_SERVER_ERROR;
        } else {
            dataError = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
        }
        return dataError.getErrorId();
    }

    /**
     * The Volley side of a JsonRequest. Results go to the listener the JsonRequest has when they
     * are delivered.
     */
    private class VolleyRequest extends StringRequest {

        private Bundle responseHeaders = new Bundle();

        VolleyRequest(int method, String url) {
            super(method, url, null, null);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = JsonRequest.this.getHeaders();
            return headers != null ? headers : new HashMap<String, String>();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return JsonRequest.this.getBody();
        }

        /**
         * A Content-Type among the request's headers is the type of its body.
         */
        @Override
        public String getBodyContentType() {
            Map<String, String> headers = JsonRequest.this.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (HEADER_CONTENT_TYPE.equalsIgnoreCase(header.getKey())) {
                        return header.getValue();
                    }
                }
            }
            return DEFAULT_CONTENT_TYPE;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            Bundle headers = new Bundle();
            if (response.headers != null) {
                for (Map.Entry<String, String> header : response.headers.entrySet()) {
                    headers.putString(header.getKey(), header.getValue());
                }
            }
            responseHeaders = headers;
            return super.parseNetworkResponse(response);
        }

        @Override
        protected void deliverResponse(String response) {
            JsonRequestListener jsonListener = listener;
            if (jsonListener == null) {
                return;
            }
            JSONObject data;
            try {
                data = new JSONObject(response);
            } catch (JSONException e) {
                Log.e(TAG, "response is no JSON object: " + getUrl());
                jsonListener.onError(DataError.DATA_ERROR_SERVER_ERROR.getErrorId());
                return;
            }
            jsonListener.onDataReceived(responseHeaders, data);
        }

        @Override
        public void deliverError(VolleyError error) {
            Log.e(TAG, "deliverError(): " + getUrl() + " " + error);
            JsonRequestListener jsonListener = listener;
            if (jsonListener != null) {
                jsonListener.onError(getErrorCode(error));
            }
        }
    }
}
