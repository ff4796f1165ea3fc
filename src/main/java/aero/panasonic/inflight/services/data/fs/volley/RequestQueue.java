/*
 * Wraps a Volley request queue that has a TLS-configured HTTP stack, keeping one wrapper per
 * InFlightServices value. The private constructor builds a TLS SSLContext from
 * CertificateKeyManager's trust managers, gives its socket factory to an HttpConnection, and wraps
 * that in a BasicNetwork. Responses are cached in IfeFileProvider's instance on seatback devices,
 * and otherwise in a disk cache sized from the cache directory. Requests go in through
 * submitRequest, which sets a fixed retry policy, and cancelRequest cancels them by tag.
 */
package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.service.HttpConnection;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 *************************************************************************************
 * Handles all requests including network requests and caching.
 *************************************************************************************
 */

public class RequestQueue {
    private static final String TAG = RequestQueue.class.getSimpleName();

    private RequestQueue(Context context) {

        TrustManagerFactory trustManagerFactory = CertificateKeyManager.getTrustManagerFactory();

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // makes the default source be used.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException | KeyManagementException exception) {
            // Left empty self-explanatory
        }

        httpConnection = new HttpConnection(null, sslContext.getSocketFactory(), context.getPackageName());

        network = new BasicNetwork(httpConnection);
        // BasicNetwork holds this same HttpConnection object, so the user agent set here applies
        // to every request it performs.
        httpConnection.setUserAgent(InFlight.getUserAgentString(context));

        File cacheDir = new File(context.getCacheDir(), "PacMetadataCache");

        if (ServiceUtil.isOnSeatback()) {
            cache = IfeFileProvider.getInstance();
        } else {
            // DiskBasedCache takes its maximum size as an int, which is why getCacheSize caps its
            // result.
            cache = new DiskBasedCache(cacheDir, (int) getCacheSize(context));
        }

        // Runs each delivery at once on the calling thread, so responses and errors reach their
        // listeners on Volley's dispatcher threads, not on the main thread.
        delivery = new ExecutorDelivery(new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                command.run();
            }
        });

        // A network thread pool size of 1 means requests go over the network one at a time.
        volleyQueue = new com.android.volley.RequestQueue(cache, network, 1, delivery);

        VolleyLog.setTag("Volley");
        VolleyLog.DEBUG = false;
        // start() launches the cache and network dispatcher threads that take requests from the
        // queue.
        volleyQueue.start();
    }

    //Cache size is an eighth of the cache directory's total space, capped at Integer.MAX_VALUE
    private long getCacheSize(Context context) {
        File file  = context.getCacheDir();
        long internalMemory = file.getTotalSpace();
        // For example, 17179869184 bytes of total space gives 2147483648, which is one more than
        // Integer.MAX_VALUE, so the cap below lowers it to 2147483647.
        long cacheSize = internalMemory / 8;
        Log.v(TAG,"Queue: internalMemory= "+ internalMemory + "; cacheSize=" + cacheSize);
        if (cacheSize > Integer.MAX_VALUE) cacheSize = Integer.MAX_VALUE;
        return cacheSize;
    }

    private static HashMap<InFlightServices, RequestQueue> instances = new HashMap<>();

    private HttpConnection httpConnection;
    private Cache cache;
    private BasicNetwork network;
    private com.android.volley.RequestQueue volleyQueue;
    private ExecutorDelivery delivery;

    /**
     * The first call for a service builds the queue with that call's context, and later calls
     * return the stored queue and ignore the context passed.
     */
    public static RequestQueue getInstance(Context context, InFlightServices service) {
        if (instances.get(service) == null) {
            instances.put(service, new RequestQueue(context));
        }
        return instances.get(service);
    }
    
    public void submitRequest(Request request) {
        // A 15000 ms timeout with one retry and a backoff multiplier of 1.0 allows at most two
        // attempts of 15000 ms each.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        volleyQueue.add(request);

    }

    public void cancelRequest(String requestId) {
        // Cancels queued and in-flight requests whose tag matches requestId, so a request can only
        // be cancelled this way if it was tagged with its id.
        volleyQueue.cancelAll(requestId);
    }
}
