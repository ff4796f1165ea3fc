/*
 * Limits metadata jobs, holding back a new job when more than three are already counted in
 * getJobs(). Staged jobs sit in a FIFO queue stored in a map under the single key
 * "MetadataRequest". When a job finishes and fewer than three remain, onJobFinished dispatches
 * staged jobs up to a total of four. Cancelling by request id or remote reference id drops
 * matching staged jobs and then refills through onJobFinished. All map and queue access goes
 * through the map's lock, except the clear in deleteInstance.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

class MetadataQueue extends RequestQueueManager {
    private static final String TAG = MetadataQueue.class.getSimpleName();
    /**
     * The only key ever used is "MetadataRequest", so the map holds at most one queue.
     */
    private final Map<String, Queue<Job>> stagedRequestsByType = new HashMap<String, Queue<Job>>();

    public MetadataQueue(Context context) {
        super(context);
    }

    @Override
    protected void dispatchJob(Job request) {
        if (!initialized) {
            requestQueue.start();
            initialized = true;
        }
        synchronized (stagedRequestsByType) {
            String requestType = "MetadataRequest";
            int requestCount = getJobs().size();
            // For example, with three jobs counted the new job is dispatched, making four; with
            // four it is staged.
            if (requestCount > 3) {
                Log.v(TAG, "Request " + request.getRequestId() + " is put on hold. Queue exceeded max limit " + requestCount);

                // The queue is created on the first staging and put back into the map; later calls
                // reuse it.
                Queue<Job> requests = stagedRequestsByType.get(requestType);
                if (requests == null) {
                    requests = new LinkedList<Job>();
                }
                requests.add(request);
                Log.v(TAG, "Adding to stagedRequests " + request.getRequestId());
                stagedRequestsByType.put(requestType, requests);
            } else {
                dispatchRequest(request);
            }
        }
    }

    /**
     * Removes every staged job with this request id; no match, or no queue yet, changes nothing.
     */
    private void removeStagedRequest(String request) {
        synchronized (stagedRequestsByType) {
            String requestType = "MetadataRequest";

            if (stagedRequestsByType.containsKey(requestType)) {
                Queue<Job> prioritiedRequests = stagedRequestsByType.get(requestType);

                Log.v(TAG, "Staged Request " + prioritiedRequests.size());

                if (prioritiedRequests != null && prioritiedRequests.size() > 0) {
                    Iterator<Job> iterator = prioritiedRequests.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getRequestId().equals(request)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops all staged jobs belonging to one remote reference id.
     */
    private void removeStagedByRemoteRefId(int remoteRefId) {
        synchronized (stagedRequestsByType) {
            String requestType = "MetadataRequest";

            if (stagedRequestsByType.containsKey(requestType)) {
                Queue<Job> prioritiedRequests = stagedRequestsByType.get(requestType);

                Log.v(TAG, "Staged Request " + prioritiedRequests.size());

                if (prioritiedRequests != null && prioritiedRequests.size() > 0) {
                    Iterator<Job> iterator = prioritiedRequests.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getRemoteRefId() == remoteRefId) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void cancelRequest(String request) {
        super.cancelRequest(request);
        removeStagedRequest(request);
        // Called with null, since no job finished, so staged jobs can take the room the
        // cancellation made.
        onJobFinished(null);
    }

    @Override
    protected void cancelRemoteJobs(int remoteRefId) {
        super.cancelJobsByRemoteRef(remoteRefId);
        removeStagedByRemoteRefId(remoteRefId);
        // A cancelled job never finishes, so start the staged jobs it held back.
        onJobFinished(null);
    }

    @Override
    protected void onJobFinished(Job request) {
        // The base class handles the finished job first, so the count below is read after that.
        super.onJobFinished(request);

        synchronized (stagedRequestsByType) {
            String requestType = "MetadataRequest";

            if (stagedRequestsByType.containsKey(requestType)) {
                Queue<Job> prioritiedRequests = stagedRequestsByType.get(requestType);
                if (prioritiedRequests != null && prioritiedRequests.size() > 0) {
                    Log.v(TAG, "Staged Request " + prioritiedRequests.size());

                    int requestCount = getJobs().size();
                    int processCount = 0;

                    // Staged jobs resume only when fewer than three are running, and only enough
                    // start to bring the running count up to four.
                    if (requestCount < 3) {
                        // For example, with one job counted the limit is 4 - 1 = 3, so up to three
                        // staged jobs start. With three counted, none start.
                        while (processCount++ < 4 - requestCount) {
                            Job jobRequest = prioritiedRequests.poll();
                            if (jobRequest == null) {
                                break;
                            }
                            Log.v(TAG, "Processing staged requests for job="
                                    + jobRequest.getRequestId() + ".Outstanding "
                                    + "Request count=" + prioritiedRequests.size());
                            dispatchRequest(jobRequest);

                            // Stops as soon as the queue empties; the null check on poll covers
                            // the same case.
                            if (prioritiedRequests.size() == 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void deleteInstance() {
        super.deleteInstance();
        // Staged jobs are discarded without being dispatched.
        stagedRequestsByType.clear();
    }

}
