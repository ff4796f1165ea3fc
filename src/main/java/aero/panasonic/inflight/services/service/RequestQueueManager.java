/*
 * Owns one Volley request queue and turns each Job into the matching Volley request. The
 * constructor wires a TLS socket factory, an HttpConnection, a network, a cache and the dispatcher
 * count into the queue, then starts it. dispatchRequest records the job in the shared jobs set and
 * picks a builder by request type and method. Each builder tags its request with the job's request
 * id through configureRequest, and that tag is what the cancel methods pass to cancelAll.
 * onJobFinished or a cancel takes the job back out of the set, and deleteInstance clears the set
 * and stops the queue.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class RequestQueueManager {

    private static final String TAG = RequestQueueManager.class.getSimpleName();

    /**
     * Number of network dispatcher threads Volley gets, read when the constructor builds the
     * queue; with 1, requests go over the network one at a time. Being static and non-final, a
     * change affects only managers constructed afterwards.
     */
    protected static int threadPoolSize = 1;
    protected RequestQueue requestQueue;
    /**
     * Set to true only after the queue has been started in the constructor.
     */
    protected boolean initialized = false;
    private BasicNetwork basicNetwork;
    private Cache cache;

    private Context mContext;

    /**
     * Static, so the constructors of all managers in the process run one after another under this
     * one lock.
     */
    private static volatile Object lock = new Object();

    private HttpConnection httpConnection;

    private ImmediateResponseDelivery responseDelivery;

    /**
     * jobSet is only touched through the synchronized wrapper jobs; iterating jobs requires
     * holding its monitor, which is why the loops below synchronize on jobs.
     */
    private final Set<Job> jobSet = new HashSet<>();
    private final Set<Job> jobs = Collections.synchronizedSet(jobSet);

    public RequestQueueManager(Context context) {
        Log.v(TAG, "RequestQueueManager constructor called");

        synchronized (lock) {
            mContext = context;

            // The trust managers from CertificateKeyManager decide which server certificates the
            // TLS connections made through this socket factory accept.
            TrustManagerFactory trustManagerFactory = CertificateKeyManager.getTrustManagerFactory();

            SSLContext sc = null;
            try {
                sc = SSLContext.getInstance("TLS");
                sc.init(null, trustManagerFactory.getTrustManagers(), null);
            } catch (NoSuchAlgorithmException e) {
            } catch (KeyManagementException e) {}

            httpConnection = new HttpConnection(null, sc.getSocketFactory(),
                    context.getPackageName());
            // Every request on this queue goes through this one network and the HttpConnection it
            // wraps.
            basicNetwork = new BasicNetwork(httpConnection);
            httpConnection.setUserAgent(InFlight.getUserAgentString(context));
            // Passed to the queue in place of the delivery Volley would otherwise create on the
            // main thread.
            responseDelivery = new ImmediateResponseDelivery();

            File f = new File(mContext.getCacheDir(), "PacMetadataCache");

            // On a seatback the IfeFileProvider singleton serves as the Volley cache and the
            // PacMetadataCache directory is not used; elsewhere a disk cache in that directory is
            // sized by computeCacheSize.
            if (ServiceUtil.isOnSeatback()) {
                IfeFileProvider fileProvider = IfeFileProvider.getInstance();
                cache = fileProvider;
            } else {
                cache = new DiskBasedCache(f, (int) computeCacheSize());
            }

            // Cache, network, dispatcher count and delivery are all fixed here; start() below
            // launches the cache and network dispatchers.
            requestQueue = new RequestQueue(cache, basicNetwork, threadPoolSize, responseDelivery);

            VolleyLog.setTag("Volley");
            // VolleyLog settings are static, so this turns Volley debug logging off for the whole
            // process.
            VolleyLog.DEBUG = false;
            requestQueue.start();
            // Volley's start() first stops the dispatchers already running. A second start, on a
            // subclass's first dispatch, could hand that job to a stopping, interrupted dispatcher.
            initialized = true;
        }
    }

    /**
     * Sizes the disk cache as one eighth of the total size of the partition holding the app cache
     * directory, not its free space, capped to fit the int that DiskBasedCache takes. Example: an
     * 8 GiB partition gives 1073741824 bytes; a 32 GiB one gives 4294967296, which exceeds
     * Integer.MAX_VALUE and is cut to 2147483647.
     */
    private long computeCacheSize() {
        long externalCacheSize;
        long cacheSize;

        File file = mContext.getCacheDir();
        File cacheDirFile = file;
        long free_disk = cacheDirFile.getTotalSpace();
        externalCacheSize = free_disk;
        cacheSize = externalCacheSize / 8;

        Log.v(TAG, "internalMemory= " + externalCacheSize + "; cacheSize=" + cacheSize);

        if (cacheSize > Integer.MAX_VALUE) { // to set maximum int value if cache size is exceeding
            cacheSize = Integer.MAX_VALUE;
        }

        return cacheSize;
    }

    /**
     * Returns the live synchronized set, not a copy, so callers that iterate it must synchronize
     * on it.
     */
    protected Set<Job> getJobs() {
        return jobs;
    }

    /**
     * Forwards to dispatchRequest, so a job dispatched this way is tracked and queued the same
     * way.
     */
    protected void dispatchJob(Job job) {
        dispatchRequest(job);
    }

    protected void removeJob(Job job) {
        jobs.remove(job);
    }

    /**
     * The queue is stopped rather than drained; jobs still in the set are dropped from it without
     * their requests being cancelled first.
     */
    protected void deleteInstance() {
        jobs.clear();
        requestQueue.stop();
    }

    /**
     * Removes every tracked job with the given remote reference id and cancels its Volley request
     * by tag. The iterator's own remove is used because removing from the set while iterating
     * would throw ConcurrentModificationException. Requests whose jobs are no longer in the set
     * are not reached.
     */
    protected void cancelJobsByRemoteRef(int remoteReferenceId) {
        synchronized (jobs) {
            final Iterator<Job> jobs_iterator = jobs.iterator();
            Job item;
            while (jobs_iterator.hasNext()) {
                item = jobs_iterator.next();
                if (item.getRemoteRefId() == remoteReferenceId) {
                    Log.v(TAG, "Removing Job Id : " + item.getRequestId());
                    requestQueue.cancelAll(item.getRequestId());
                    jobs_iterator.remove();
                }
            }
        }
    }

    /**
     * Linear scan under the set's monitor; returns the first job whose request id equals jobId, or
     * null when none is tracked.
     */
    private Job findJobById(String jobId) {
        synchronized (jobs) {
            final Iterator<Job> jobs_iterator = jobs.iterator();
            Job job;
            while (jobs_iterator.hasNext()) {
                job = jobs_iterator.next();
                if (job.getRequestId().equals(jobId)) {
                    return job;
                }
            }
        }
        return null;
    }

    /**
     * An id with no tracked job is a no-op and the queue is not asked to cancel anything;
     * otherwise every queued request tagged with that id is cancelled, then the job leaves the
     * set.
     */
    protected void cancelRequest(String requestId) {
        Job job = findJobById(requestId);
        if (job != null) {
            requestQueue.cancelAll(requestId);
            removeJob(job);
        }
    }

    protected void cancelRemoteJobs(int remoteRefId) {
        cancelJobsByRemoteRef(remoteRefId);
    }

    /**
     * A null job is ignored, and a job already removed, for example by cancelRequest, leaves the
     * set unchanged.
     */
    protected void onJobFinished(Job job) {
        if (job == null) return;
        Log.d(TAG, "Job " + job.getRequestId() + " finished " + jobs.size());
        jobs.remove(job);
        Log.d(TAG, "Count = " + jobs.size());
    }

    /**
     * Dispatch Request to Volley Queue, add job to list of active jobs
     */
    protected void dispatchRequest(Job job) {
        Log.v(TAG, "dispatchRequest()");
        if (job == null) {
            Log.e(TAG, "dispatchRequest(): JOB WAS NULL");
            return;
        }
        // The job is tracked before its request is built and queued, so from this point a cancel
        // by id or remote reference can find it.
        jobs.add(job);
        Log.v(TAG, "dispatchRequest() job req id: " + job.getRequestId());

        // For the image types this value goes unused, since makeImageRequest builds its request
        // without a method.
        int requestMethod = getRequestMethod(job.getRequestType());

        RequestType type = job.getRequestType();
        // Checks run top to bottom and the first match wins, so a type matched by more than one
        // Utils predicate gets the earliest builder. Images come first, then the POST body
        // formats, with makeStringRequest as the fallback for everything else.
        if (type == RequestType.REQUEST_MEDIA_META_IMAGE
                || type == RequestType.REQUEST_MEDIA_META_IMAGE_V2
                || type == RequestType.REQUEST_FLIGHT_MAP_IMAGE
                || type == RequestType.REQUEST_SHOPPING_CATEGORY_IMAGE
                || type == RequestType.REQUEST_LTN_IMAGE
                || type == RequestType.REQUEST_EXTV_METADATA_POSTER_IMAGE
                || type == RequestType.REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE
                || type == RequestType.REQUEST_EPG_GET_IMAGES) {
            requestQueue.add(makeImageRequest(job));
        } else if (Utils.isParentalControlSetRequest(type)) {
            requestQueue.add(makeParentalControlRequest(requestMethod, job));
        } else if (Utils.isSessionRequest(type)) {
            requestQueue.add(makeSessionRequest(requestMethod, job));
        } else if (Utils.isCatalogAdjustmentRequest(type)) {
            requestQueue.add(makeCatalogAdjustmentRequest(requestMethod, job));
        } else if (Utils.isCatalogPushInventoryRequest(type)) {
            requestQueue.add(makeCatalogPushInventoryRequest(requestMethod, job));
        } else if (Utils.isComponentUploadRequest(type)) {
            requestQueue.add(makeComponentUploadRequest(requestMethod, job));
        } else if (Utils.isAnalyticsRequest(type)) {
            requestQueue.add(makeAnalyticsRequest(requestMethod, job));
        } else if (Utils.isPayPerViewPostRequest(type)) {
            requestQueue.add(makePayPerViewRequest(requestMethod, job));
        } else if (Utils.isCrewOrderPostRequest(type)) {
            // Crew order posts share the pay-per-view builder, so they get the same JSON body
            // request and the 30-second timeout set there.
            requestQueue.add(makePayPerViewRequest(requestMethod, job));
        } else if (Utils.isCatalogManagementRequest(type)) {
            requestQueue.add(makeCatalogManagementRequest(requestMethod, job));
        } else if (type == RequestType.REQUEST_GET_SEATSERVICE_CAPABILITY) {
            requestQueue.add(makeSeatServiceCapabilityRequest(requestMethod, job));
        } else {
            requestQueue.add(makeStringRequest(requestMethod, job));
        }
    }

    /**
     * This function returns Request method GET or POST
     *
     * @param requestType Type of Request
     */
    private int getRequestMethod(RequestType requestType) {

        // GET is the default, and any type in one of the listed categories is sent as POST.
        // Seat-service and ExConnect posts have no builder of their own, so unless another branch
        // in dispatchRequest catches them they reach makeStringRequest as POST.
        int requestMethod = Request.Method.GET;

        if (Utils.isSeatService(requestType) || Utils.isParentalControlSetRequest(requestType)
                || Utils.isCatalogAdjustmentRequest(requestType)
                || Utils.isSessionRequest(requestType)
                || Utils.isComponentUploadRequest(requestType)
                || Utils.isAnalyticsRequest(requestType)
                || Utils.isPayPerViewPostRequest(requestType)
                || Utils.isCatalogManagementRequest(requestType)
                || Utils.isCatalogPushInventoryRequest(requestType)
                || Utils.isCrewOrderPostRequest(requestType)
                || Utils.isExConnectPostRequest(requestType)
                ) {
            requestMethod = Request.Method.POST;
        }
        return requestMethod;
    }

    private void configureRequest(Job job, Request<?> request) {
        // The job's request id becomes the Volley tag, the key that cancelAll matches in the
        // cancel methods.
        request.setTag(job.getRequestId());

        // DefaultRetryPolicy(15000, 1, 1.0F) allows one retry and grows the timeout by timeout
        // times multiplier, so the first try waits 15 s and the retry 30 s. Push inventory
        // requests skip it here but get the same policy in their builder when posted with params.
        if (!Utils.isCatalogPushInventoryRequest(job.getRequestType()))
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));

        // Only metadata and system service responses go into the cache chosen in the constructor;
        // all other types are never cached.
        if (Utils.isMetadataService(job.getRequestType()) || Utils.isSystemService(job.getRequestType())) {
            request.setShouldCache(true);
        } else {
            request.setShouldCache(false);
        }
    }

    //region Volley Reuqests Builder.

    /**
     * Make String Request
     */
    private DecodingStringRequest makeStringRequest(int method, final Job job) {

        Log.v(TAG, "makeStringRequest() " + method + ", " + job.toString());

        DecodingStringRequest stringRequest = new DecodingStringRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Log.d(TAG, "Error Response code: " + volleyError.getMessage());

                    }
                });

        Log.v(TAG, "Request Url " + job.getRequestUrl() + " request params :"
                + job.getPostParams());

        configureRequest(job, stringRequest);

        // Params are attached only for a POST whose job has post params; otherwise setParams is
        // never called. The retry policy set here repeats the one configureRequest already
        // applied.
        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                stringRequest.setParams(job.getPostParams());
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        stringRequest.setDataRequest(job);
        return stringRequest;
    }

    /**
     * Make String Request for Seat Service Capability
     */
    private DecodingStringRequest makeSeatServiceCapabilityRequest(int method, final Job job) {

        Log.v(TAG, "makeGetSeatServiceCapabilityRequest() " + method + ", " + job.toString());

        DecodingStringRequest stringRequest = new DecodingStringRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d(TAG, "Error Response code: " + volleyError.getMessage());
                    }
                });

        Log.v(TAG, "Request Url " + job.getRequestUrl() + " request params :"
                + job.getPostParams());

        configureRequest(job, stringRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                stringRequest.setParams(job.getPostParams());
                // A five-second timeout with zero retries, so a stalled capability query fails
                // after 5 s instead of the 15 s plus 30 s the shared policy allows.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
            }
        }
        stringRequest.setDataRequest(job);
        return stringRequest;
    }

    /**
     * Make Parental Control Request
     */
    private JsonParamsRequest makeParentalControlRequest(int method, final Job job) {

        JsonParamsRequest parentalControlRequest = new JsonParamsRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, "Error Response code: " + error.getMessage());
            }
        });

        Log.v(TAG, "Request Url "
                + job.getRequestUrl());

        // Same order as the other builders: tag, shared retry and cache settings first, then POST
        // params and a builder-specific retry policy that overrides the shared one.
        configureRequest(job, parentalControlRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                parentalControlRequest.setParams(job.getPostParams());
                parentalControlRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }

        parentalControlRequest.setDataRequest(job);
        return parentalControlRequest;
    }

    /**
     * Make Session Request
     */
    private FormUrlEncodedRequest makeSessionRequest(int method, final Job job) {

        FormUrlEncodedRequest sessionRequest = new FormUrlEncodedRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Log.d(TAG, "Error Response code: " + volleyError.getMessage());
                    }
                });

        Log.v(TAG, "Request Url "
                + job.getRequestUrl());

        configureRequest(job, sessionRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                sessionRequest.setParams(job.getPostParams());
                sessionRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }

        sessionRequest.setDataRequest(job);
        return sessionRequest;
    }

    /**
     * Make Push Inventory Request
     */
    private JsonItemsRequest makeCatalogPushInventoryRequest(int method, final Job job) {

        JsonItemsRequest pushInventoryRequest = new JsonItemsRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Log.d(TAG, "Error Response code: " + volleyError.getMessage());
                    }
                });

        Log.v(TAG, "Request Url "
                + job.getRequestUrl());

        configureRequest(job, pushInventoryRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                pushInventoryRequest.setParams(job.getPostParams());
                // Push inventory gets its 15-second, one-retry policy only here, because
                // configureRequest leaves its policy untouched. A push inventory request that is
                // not a POST with params keeps whatever policy the request starts with.
                pushInventoryRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }

        pushInventoryRequest.setDataRequest(job);
        return pushInventoryRequest;
    }

    /**
     * Make Catalog Adjustment Request
     */
    private SkuJsonRequest makeCatalogAdjustmentRequest(int method, final Job job) {

        SkuJsonRequest catalogAdjustmentRequest = new SkuJsonRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Log.d(TAG, "Error Response code: " + volleyError.getMessage());
                    }
                });

        Log.v(TAG, "Request Url "
                + job.getRequestUrl());

        configureRequest(job, catalogAdjustmentRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                catalogAdjustmentRequest.setParams(job.getPostParams());
                catalogAdjustmentRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }

        catalogAdjustmentRequest.setDataRequest(job);
        return catalogAdjustmentRequest;
    }

    private CatalogManagementRequest makeCatalogManagementRequest(int method, final Job job) {
        CatalogManagementRequest catalogManagementRequest = new CatalogManagementRequest(method,
                job.getRequestUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error Response code: " + error.getMessage());
            }
        });

        Log.v(TAG, "Request Url "
                + job.getRequestUrl());

        configureRequest(job, catalogManagementRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                // CatalogManagementRequest builds its body by parsing each key of the map its
                // getParams returns as a JSON object, so these keys must be JSON object strings.
                catalogManagementRequest.setParams(job.getPostParams());
                catalogManagementRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }

        catalogManagementRequest.setDataRequest(job);
        return catalogManagementRequest;
    }

    private JsonArrayBodyRequest makeComponentUploadRequest(int method, final Job job) {
        JsonArrayBodyRequest jsonArrayBodyRequest = new JsonArrayBodyRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d(TAG, "Error Response code: " + volleyError.getMessage());
                    }
                });

        Log.v(TAG, "Request Url "
                + job.getRequestUrl());

        configureRequest(job, jsonArrayBodyRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                jsonArrayBodyRequest.setParams(job.getPostParams());
                jsonArrayBodyRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }

        jsonArrayBodyRequest.setDataRequest(job);
        return jsonArrayBodyRequest;
    }

    /**
     * All analytics requests come through here.
     *
     * @param method HTTP method of the request.
     * @param job    Analytics payload.
     * @return AnalyticsRequest
     */
    private AnalyticsRequest makeAnalyticsRequest(int method, final Job job) {
        AnalyticsRequest analyticsRequest = new AnalyticsRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v(TAG, "response: " + response);
                    }// onResponse
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "Error response code: " + error.getMessage());
                    }// onErrorResponse
                });// AnalyticsRequest object

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, analyticsRequest);

        if (method == Request.Method.POST) {
            if (job.getPostParams() != null) {
                // AnalyticsRequest.getBody turns the map its getParams returns into the
                // client_timestamp/logs body, so the job's params need a type and a numeric
                // timestamp.
                analyticsRequest.setParams(job.getPostParams());
                analyticsRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }// if there's parameters to send.
        }// if it's a POST request.

        analyticsRequest.setDataRequest(job);

        return analyticsRequest;
    }// makeAnalyticsRequest

    private JsonBodyRequest makePayPerViewRequest(int method, final Job job) {

        JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(method,
                job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The payment form response is logged as an empty string, so its body
                        // never reaches the log; every other type's response is logged in full.
                        Log.v(TAG, "response: " + (job.getRequestType() == RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM ? "" : response));
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.w(TAG, "Error response code: " + volleyError.getMessage());
                    }
                });

        Log.v(TAG, "Request Url "
                + job.getRequestUrl());

        configureRequest(job, jsonBodyRequest);

        if (method == Request.Method.POST) {
            // Picking up POST Params
            if (job.getPostParams() != null) {
                jsonBodyRequest.setParams(job.getPostParams());
                // A thirty-second timeout with one retry; with multiplier 1.0 the retry waits 60
                // s, the longest of all the builders here.
                jsonBodyRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            }
        }

        jsonBodyRequest.setDataRequest(job);
        return jsonBodyRequest;
    }

    private CachedImageRequest makeImageRequest(Job job) {
        Log.v(TAG, "makeImageRequest()");
        Log.v(TAG, job.toString());

        CachedImageRequest imageRequest;

        // No method or params are passed, so post params on an image job are not attached; the
        // shared retry and cache settings still apply through configureRequest.
        imageRequest = new CachedImageRequest(job.getRequestUrl(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Log.d(TAG, "Error \tResponse code: " + volleyError.getMessage());
                    }
                });

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, imageRequest);

        imageRequest.setDataRequest(job);
        return imageRequest;
    }

    //endregion
}
