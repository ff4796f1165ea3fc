/*
 * Fetches a string through Volley and decodes bodies of one specific content type from Base64 plus
 * a per-byte transform. Other bodies are read with their header charset. When the response headers
 * yield no cache entry, parsing builds a one-hour one. On delivery the string, or a DataError
 * mapped from the Volley error, goes to the attached Job through an inline dispatch, and the
 * RequestQueueManager for the Job's service type is then told the job finished. Subclasses build
 * their request bodies from the map given to setParams.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

class DecodingStringRequest extends StringRequest {

    private static String TAG = DecodingStringRequest.class.getSimpleName();

    /**
     * Of these flags, this class sets errorDelivered in deliverError and cancelled in cancel;
     * cacheEnabled and retryEnabled are neither read nor written here.
     */
    public boolean cacheEnabled = false;
    public boolean retryEnabled = false;
    public boolean errorDelivered = false;
    public boolean cancelled = false;

    private Job dataRequest;

    private Response.Listener<String> listener;

    /**
     * Starts as an empty map so getParams returns a non-null map until setParams replaces it.
     */
    private Map<String, String> params = new HashMap<>();

    private String cacheKey;

    private Request.Priority priority;

    DecodingStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Cache key and priority are captured from Volley's defaults at construction, so the
        // overriding getters return these fixed values.
        this.cacheKey = super.getCacheKey();
        this.priority = super.getPriority();
        this.listener = listener;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Decodes obfuscated JSON bodies; other bodies are read with the charset given in the headers.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String output = null;
        Cache.Entry entry = null;

        try {
            String type = response.headers.get("Content-Type");
            // The match is on the whole header value, ignoring case, so a value carrying a
            // parameter such as "; charset=utf-8" falls through to the charset branch.
            if ("application/vnd.example.inflight.obf+json".equalsIgnoreCase(type)) {
                output = decodeBody(response.data);
            } else {
                // HttpHeaderParser.parseCharset falls back to ISO-8859-1 when the headers name no
                // charset.
                output = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }

            entry = HttpHeaderParser.parseCacheHeaders(response);
            if (entry == null) {
                // The synthesized entry keeps the raw bytes and headers and expires in one hour.
                // For example, with a current time of 1,000,000 ms, softTtl and ttl both become
                // 1,000,000 + 3,600,000 = 4,600,000.
                entry = new Cache.Entry();
                entry.data = response.data;
                entry.softTtl = 0;
                entry.softTtl = System.currentTimeMillis() + 60 * 60 * 1000;
                entry.ttl = entry.softTtl;
                entry.responseHeaders = response.headers;
            }
        } catch (UnsupportedEncodingException e) {
            try {
                // Only reached when the named charset is unsupported; the text is then re-read as
                // UTF-8, and the cache entry stays null.
                output = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        // A success is returned even when output is null, for instance after a failed decode.
        return Response.success(output, entry);
    }


    /**
     * Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException and yields null,
     * and so does input that decodes to zero bytes.
     */
    private String decodeBody(final byte[] data) {
        // Base64-decodes the body, then reverses the per-byte obfuscation.
        try {
            final byte[] decodedBytes = Base64.decode(data,0);
            if(decodedBytes.length > 0) {
                final char[] decodedChars = decodeObfuscatedBytes(decodedBytes);
                return String.valueOf(decodedChars);
            }
            return null;
        }
        catch(IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Maps each byte to one char without any charset decoding. Bytes 0 and 127 pass through
     * unchanged. At even indexes the result is 158 minus the value, and at odd indexes it is the
     * value plus 128 masked to 8 bits. For example, bytes {65, 65} give chars 93 and 193. An
     * even-index byte above 158 goes negative and wraps to a high char code: 200 gives (char)-42,
     * which is 65494.
     */
    private char[] decodeObfuscatedBytes(final byte[] decodedBytes) {
        char[] chars = new char[decodedBytes.length];
        for (int i=0;i<decodedBytes.length;i++){
            // Masking with 0xff turns signed bytes into 0..255, so a byte of -1 becomes 255.
            int c = ((char)decodedBytes[i]&0xff);
            if(c<1||c==127) {
                chars[i]=(char)c;
            } else {
                if (i % 2 == 0) {
                    c = (char) (158 - c);
                } else {
                    c = (char) ((c + 128) & 0xff);
                }
                chars[i] = (char) c;
            }
        }
            return chars;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Volley's error listener runs first; the flag is set before the Job dispatch.
        super.deliverError(error);
        errorDelivered = true;
        postErrorResponse(error);
    }

    @Override
    public void cancel() {
        // The flag is set before Volley's own cancellation runs.
        cancelled = true;
        super.cancel();
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    public void setDataRequest(Job dataRequest) {
        this.dataRequest = dataRequest;
    }

    @Override
    protected void deliverResponse(String response) {
        // The listener sees the raw string before any seatback substitution made for the Job.
        listener.onResponse(response);
        postStringResponse(response);
    }

    /**
     * Post a String response to Data ResponseController.
     */
    private void postStringResponse(String stringResponse) {
        // Without a Job only the listener receives the response, and no finish notification is
        // sent.
        if (dataRequest == null) return;
        if (stringResponse != null) {
            Log.v(TAG, "Posting String Response to DataResponseController");
            // On seatback, with caching on, the Job receives the string form of
            // IfeFileProvider.parseKey for the Job's URL instead of the downloaded text.
            if (ServiceUtil.isOnSeatback() && shouldCache()) {
                stringResponse = IfeFileProvider.parseKey(dataRequest.getRequestUrl()).toString();
            }
            // Payment-form responses are logged as an empty string; all other responses are logged
            // in full.
            String stringLogger = dataRequest.getRequestType() == RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM ? "" : stringResponse;
            Log.v(TAG, "response: " + stringLogger);
            new DirectExecutor().execute(new ResponseDispatcher(dataRequest, stringResponse));
            finish();

        }
    }

    /**
     * Reports the job end to the RequestQueueManager registered for the Job's service type, if one
     * is registered.
     */
    private void finish() {
        RequestQueueManager requestQueueManager =
                (RequestQueueManager) ServiceRegistry.getInstance().getComponent(
                        dataRequest.getServiceType());
        if (requestQueueManager != null) {
            requestQueueManager.onJobFinished(dataRequest);
        }
    }

    /**
     * Post a VolleyError response to Data ResponseController.
     */
    private void postErrorResponse(VolleyError error) {
        if (error != null) {
            Log.v(TAG, "Posting Error Response to DataResponseController: " );
            if(error.networkResponse != null) Log.v(TAG, "Error code:  " + error.networkResponse.statusCode);

            DataError dataError;
            // HTTP status checks run before class checks, so an error with a 401 response maps to
            // the token error whatever its Volley class. 403 and 405 both map to access-forbidden,
            // and 429 maps to service-not-found. Because Volley's NoConnectionError extends
            // NetworkError, it is tested first to keep its own code.
            if (error.networkResponse != null
                    && error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                dataError = DataError.DATA_ERROR_REQUIRED_FIELD_MISSING;
            } else if (error.networkResponse != null
                    && (error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN
                    || error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_METHOD)) {
                dataError = DataError.DATA_ERROR_ACCESS_FORBIDDEN;
            } else if (error.networkResponse != null
                    && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                dataError = DataError.DATA_ERROR_MISSING_INVALID_TOKEN;
            } else if (error.networkResponse != null
                    && error.networkResponse.statusCode == 429) {
                dataError = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            } else if (error instanceof TimeoutError) {
                dataError = DataError.DATA_ERROR_TIMEOUT;
            } else if (error instanceof NoConnectionError) {
                dataError = DataError.DATA_ERROR_NO_CONNECTION_ERROR;
            } else if (error instanceof NetworkError) {
                dataError = DataError.DATA_ERROR_NETWORK_ERROR;
            } else if (error instanceof ServerError) {
                dataError = DataError.DATA_ERROR_SERVER_ERROR;
            } else {
                dataError = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            }

            // Dispatch a direct message
            new DirectExecutor().execute(new ResponseDispatcher(dataRequest, dataError));
            finish();
        }
    }

    /**
     * Runs the dispatcher inline, so the Job is notified before finish() runs.
     */
    private static class DirectExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }
}
