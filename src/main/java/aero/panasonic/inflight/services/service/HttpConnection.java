package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The HTTP stack of the SDK's Volley queues. Every request it sends carries the SDK's User-Agent
 * and, once the app has set one, the airline key held by HttpAuthConnection.
 */
public class HttpConnection extends HurlStack {

    private static final String TAG = HttpConnection.class.getSimpleName();

    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_AIRLINE_KEY = "Airline-Key";

    private volatile String userAgent;

    public HttpConnection(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory, String packageName) {
        super(urlRewriter, sslSocketFactory);
        Log.v(TAG, "HttpConnection for " + packageName);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * The headers of the request itself still take precedence: HurlStack puts them over these.
     */
    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        if (userAgent != null) {
            headers.put(HEADER_USER_AGENT, userAgent);
        }
        String airlineKey = HttpAuthConnection.getInstance().getAirlineKey();
        if (airlineKey != null && !airlineKey.isEmpty()) {
            headers.put(HEADER_AIRLINE_KEY, airlineKey);
        }
        return super.executeRequest(request, headers);
    }
}
