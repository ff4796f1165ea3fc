/*
 * Routes jobs and cancellations to the RequestQueueManager that ServiceRegistry returns for a
 * service type. The registry is queried on every call, and the adapter keeps no state of its own.
 * When the registry has no component for a type, dispatch logs an error and cancellation does
 * nothing.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import android.content.Context;

/**
 * The {@link RequestAdapter} dispatches the Jobs to the appropriate
 * {@link RequestQueueManager}s
 */
class RequestAdapter {
    private static String TAG = RequestAdapter.class.getSimpleName();

    /**
     * Instantiates a new request adapter.
     *
     * @param context
     *            the context
     */
    public RequestAdapter(Context context) {
        // The context is not stored.
        Log.v(TAG, "RequestAdapter constructor called");
    }

    /**
     * Add to appropriate {@link RequestQueueManager}
     *
     * @param request
     *            the request
     */
    protected void dispatchRequest(Job request) {

        Log.v(TAG, "job == null ? " + (request == null));

        // A null job is logged and ignored.
        if (request == null)
            return;

        Log.v(TAG, "job.getServiceType() = " + request.getServiceType());
        // The cast throws ClassCastException if the registered component is not a
        // RequestQueueManager.
        RequestQueueManager q = (RequestQueueManager) ServiceRegistry
                .getInstance().getComponent(request.getServiceType());

        if (q != null) {
            Log.v(TAG, "addToRequestQueue()");
            q.dispatchJob(request);
        } else {
            Log.e(TAG, "request queue is null");
        }
    }

    protected void cancelServiceRequest(ServiceType serviceType, String request) {
        RequestQueueManager q = (RequestQueueManager) ServiceRegistry
                .getInstance().getComponent(serviceType);

        // With no queue registered for the type, the cancellation is skipped without logging.
        if (q != null)
            q.cancelRequest(request);
    }

    /**
     * Takes its arguments in the opposite order to cancelServiceRequest.
     */
    protected void cancelByRemoteRefId(int remoteRefId, ServiceType serviceType) {
        RequestQueueManager q = (RequestQueueManager) ServiceRegistry
                .getInstance().getComponent(serviceType);

        if (q != null)
            q.cancelRemoteJobs(remoteRefId);
    }
}
