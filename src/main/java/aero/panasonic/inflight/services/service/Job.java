/*
 * Holds the description of one request: the remote reference id, request id, URL, request type,
 * service type and optional POST parameters. RequestAdapter routes a job by its service type, and
 * the queues match cancellations by request id or remote reference id. ResponseDispatcher reads
 * the type, both ids and the URL to build the reply message. Fields are set only in the
 * constructors and have no setters. The parameter map is kept as the reference passed in.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;

import java.util.Map;

class Job {
    private static final String TAG = Job.class.getSimpleName();

    private String mRequestId;
    private RequestType mRequestType;
    private int remoteRefId;
    private String requestUrl;
    private Map<String, String> postParams;
    private ServiceType serviceType;


    /**
     * Leaves postParams null; unlike the other constructor, it logs the URL.
     */
    public Job(int remoteRefId, String requestId, String requestUrl, RequestType requestType, ServiceType serviceType) {
        Log.v(TAG, "requestUrl = " + requestUrl);
        this.mRequestId = requestId;
        this.mRequestType = requestType;
        this.remoteRefId = remoteRefId;
        this.requestUrl = requestUrl;
        this.serviceType = serviceType;
    }

    public Job(int remoteRefId, String requestId, String requestUrl, RequestType requestType, Map<String, String> postParams, ServiceType serviceType) {
        this.mRequestId = requestId;
        this.mRequestType = requestType;
        this.remoteRefId = remoteRefId;
        this.requestUrl = requestUrl;
        this.postParams = postParams;
        this.serviceType = serviceType;
    }

    protected String getRequestId() {
        return mRequestId;
    }

    protected int getRemoteRefId() {
        return remoteRefId;
    }

    protected String getRequestUrl() {
        return requestUrl;
    }

    protected RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Null for jobs built with the constructor that takes no parameter map.
     */
    protected Map<String, String> getPostParams() {
        return postParams;
    }

    protected ServiceType getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        // Absent parameters print as "null".
        return "Job{" +
                "mRequestId=" + mRequestId +
                ", mRemoteRefId=" + remoteRefId +
                ", mRequestUrl=" + requestUrl +
                ", mPostParams=" + ((postParams == null) ? "null" : postParams.toString()) +
                ", mRequestType=" + mRequestType +
                ", mServiceType=" + serviceType +
                '}';
    }
}
