/*
 * Limits analytics jobs so that at most three are counted in getJobs() before further jobs are
 * held back. dispatchJob places any extra job in a FIFO staging list, and onJobFinished starts
 * staged jobs as room appears. Cancelling by request id or remote reference id also drops matching
 * staged jobs, then calls onJobFinished to refill. The staging list has its own lock, which every
 * staging step takes.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

class AnalyticsQueue extends RequestQueueManager {
    private static final String TAG = AnalyticsQueue.class.getSimpleName();
    /**
     * Jobs held back in arrival order; every read and write except the clear in deleteInstance
     * holds this list's lock.
     */
    private Queue<Job> stagedRequests = new LinkedList<Job>();


    public AnalyticsQueue(Context context) {
        super(context);
    }

    @Override
    protected void dispatchJob(Job request) {
        // The constructor has already started the underlying request queue and set initialized.
        if (!initialized) {
            requestQueue.start();
            initialized = true;
        }
        // The count check and the add share one lock with onJobFinished, so no staged job can be
        // polled between them.
        synchronized (stagedRequests) {
            String requestType = "AnalyticsRequest";
            int requestCount = getJobs().size();
            // For example, with three jobs counted the new job is staged; with two it is
            // dispatched at once.
            if (requestCount >= 3) {
                Log.i(TAG, "Request " + request.getRequestId() + " is put on hold. Queue exceeded max limit with " + requestCount);
                stagedRequests.add(request);
                Log.v(TAG, "Adding to requests " + request.getRequestId());
            } else {
                dispatchRequest(request);
            }
        }
    }

    /**
     * Removes every staged job with this request id; no match leaves the list unchanged.
     */
    private void removeStagedRequest(String request) {
        synchronized (stagedRequests) {
            Log.v(TAG, "Staged Request " + stagedRequests.size());
            Iterator<Job> iterator = stagedRequests.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getRequestId().equals(request)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Drops all staged jobs belonging to one remote reference id.
     */
    private void removeStagedByRemoteRefId(int remoteRefId) {
        synchronized (stagedRequests) {
            Log.v(TAG, "Staged Request " + stagedRequests.size());
            Iterator<Job> iterator = stagedRequests.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getRemoteRefId() == remoteRefId) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    protected void cancelRequest(String request) {
        super.cancelRequest(request);
        removeStagedRequest(request);
        // onJobFinished gets null because no job finished; the call only starts staged jobs into
        // the room the cancellation made.
        onJobFinished(null);
    }

    @Override
    protected void cancelRemoteJobs(int remoteRefId) {
        super.cancelRemoteJobs(remoteRefId);
        removeStagedByRemoteRefId(remoteRefId);
        // A cancelled job never finishes, so start the staged jobs it held back.
        onJobFinished(null);
    }

    @Override
    protected void onJobFinished(Job request) {
        // The base class handles the finished job first, so the count below is read after that.
        super.onJobFinished(request);

        synchronized (stagedRequests) {
            int requestCount = getJobs().size();
            // requestCount is read once, and the loop starts up to 3 - requestCount staged jobs:
            // with 2 running after the finish, one starts.
            while (requestCount++ < 3) {
                Job jobRequest = stagedRequests.poll();
                if (jobRequest == null) break;
                Log.v(TAG, "Processing staged requests for job = " + jobRequest.getRequestId() + ", mStagedRequests count = " + stagedRequests.size());
                dispatchRequest(jobRequest);
            }
        }
    }

    @Override
    protected void deleteInstance() {
        super.deleteInstance();
        // Staged jobs are discarded without being dispatched.
        stagedRequests.clear();
    }

}
