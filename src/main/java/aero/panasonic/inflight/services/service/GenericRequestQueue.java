/*
 * Request queue that changes only threadPoolSize, setting it to 4 after the base constructor has
 * run; dispatch and cancellation are inherited unchanged.
 */
package aero.panasonic.inflight.services.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

class GenericRequestQueue extends RequestQueueManager {

    private static final String TAG = GenericRequestQueue.class.getSimpleName();
    private final Map<String, Queue<Job>> stagedRequestsByType = new HashMap<String, Queue<Job>>();

    public GenericRequestQueue(Context context) {
        super(context);
        threadPoolSize = 4;
    }
}
