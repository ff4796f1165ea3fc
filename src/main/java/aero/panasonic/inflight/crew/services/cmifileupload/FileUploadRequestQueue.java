/*
 * Keeps pending upload requests in insertion order, keyed by request id, and hands their files one
 * at a time to the upload manager. A request leaves the map when it is taken up. Its file queue
 * then becomes the current queue and is drained before the next request is looked at. An idle
 * flag, set whenever no file could be handed out, decides whether adding a request must start the
 * manager. Removing the current request and skipping a file are passed on to the manager, and
 * clearAll also tears down the manager and this singleton.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FileUploadRequestQueue {

    private static final String TAG = FileUploadRequestQueue.class.getSimpleName();

    private static FileUploadRequestQueue instance;

    /**
     * LinkedHashMap keeps insertion order, so the oldest request is served first. Adding an
     * existing id replaces its request without moving it.
     */
    private Map<String, FileUploadRequest> requestMap = null;

    private int requestCount;

    private int currentFileCount;

    private int completedCount;

    private int queueSize;

    /**
     * Id of the request whose files are being handed out. It is kept after that request leaves the
     * map, so removeFromQueue can still recognise it.
     */
    private String currentRequestId;

    private FileUploadManager uploadManager;

    private FileUploadRequest currentRequest;

    private Iterator requestIterator;

    /**
     * Once a request is taken up, this is that request's own file queue; until then it is an empty
     * queue.
     */
    private Queue<FileUpload> currentFileQueue = null;

    /**
     * Starts true and is reset by every getNextFileUpload call.
     */
    private boolean idle = true;

    private FileUploadRequestQueue() {
        uploadManager = FileUploadManager.getInstance();
        requestMap = new LinkedHashMap<String, FileUploadRequest>();
        currentFileQueue = new ConcurrentLinkedQueue<>();
        completedCount = 0;
        requestCount = 0;
    }

    public static synchronized FileUploadRequestQueue getInstance() {
        if (instance == null) {
            Log.v(TAG, "Creating FileUploadRequestQueue INSTANCE..");
            instance = new FileUploadRequestQueue();
        }

        return instance;
    }

    /**
     * Starts the manager only when idle. While a file is uploading, the new request waits until
     * the queue reaches it.
     */
    public synchronized void addToQueue(FileUploadRequest request) {
        Log.v(TAG, "Add to queue: " + request.getRequestId() + ", files to upload: "+ request.getFileUploads().size());

        try {
            if (requestMap != null) {
                requestMap.put(request.getRequestId(), request);

                queueSize = requestMap.size();
                Log.v(TAG, "Queue size: " + requestMap.size());

                if (idle) {
                    uploadManager.setUpload();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "addToQueue(): " + ex.getMessage());
        }
    }

    /**
     * The match against the current request ignores case. Clearing the current file queue empties
     * that request's own queue, so the cancel that follows makes the manager move to the next
     * request rather than the next file.
     */
    public synchronized void removeFromQueue(String requestId) {
    	if(requestMap != null) {

    		Log.v(TAG, "removeFromQueue() : Current request Id: " + currentRequestId + ": Requested requestId: " + requestId);

            if (!requestMap.isEmpty()) {
                requestMap.remove(requestId);
            }

    		if(currentRequestId != null && currentRequestId.equalsIgnoreCase(requestId)) {
                Log.v(TAG, "remove current request : " + currentRequestId + ": from the queue. ");
    			currentFileQueue.clear();
    			uploadManager.cancelCurrentRequest();
    		}
    	}
    }

    /**
     * Afterwards this instance has no manager, and the next getInstance builds a new queue and a
     * new manager.
     */
    public synchronized void clearAll() {
        if (requestMap != null) {
            if(!requestMap.isEmpty()) {
                requestMap.clear();
            }
        }

        Log.v(TAG, "clearAll() : ");
        currentFileQueue.clear();
        stopLooper();
    }

    public synchronized void skipCurrentComponent() {
        Log.v(TAG, "Current requestID: " + currentRequestId);

        uploadManager.skipCurrentFileUpload();
    }

    /**
     * When the current queue is empty, the oldest request is removed from the map and its files
     * become current. A request with no files is dropped, and the next one is tried by recursion.
     * For example, requests A with two files and B with one file yield A1, A2, B1, then null. idle
     * ends true whenever null is returned and false when a file is returned.
     */
    protected synchronized FileUpload getNextFileUpload() {

        FileUpload fileUpload;


        try {
            if(currentFileQueue.isEmpty()) {

                currentRequest = null;

                requestIterator = requestMap.entrySet().iterator();

                if (requestMap.isEmpty()) {
                    Log.v(TAG, "Queue is empty");

                    idle = true;

                    return null;
                } else if(!requestIterator.hasNext()) {
                    Log.v(TAG, "Queue is empty");

                    idle = true;

                    return null;
                }

                Map.Entry<String , FileUploadRequest> requestPair = (Map.Entry<String , FileUploadRequest>) requestIterator.next();

                currentRequest = requestPair.getValue();

                // Removing through the iterator takes the request out of the map, so it cannot be
                // served twice.
                requestIterator.remove();

                if (currentRequest != null) {
                    Log.v(TAG, "getNextFileUpload()...: " + currentRequest.getRequestId());

                    currentFileCount = currentRequest.getNoOfFiles();

                    currentFileQueue = currentRequest.getFileUploads();

                    currentRequestId = currentRequest.getRequestId();

                    if (!currentFileQueue.isEmpty()) {
                        Log.v(TAG, "Current requestID: " + currentRequestId + ", Currently uploading: " + currentFileQueue.peek().getFileName() + ", file count : " + currentFileQueue.size());

                        idle = false;

                        fileUpload = currentFileQueue.poll();

                        return fileUpload;
                    } else {
                        Log.v(TAG, "Current request: " + currentRequestId + " does not have any files to upload. " + currentFileQueue.size() + ". Get the next request from queue");
                        return getNextFileUpload();
                    }

                } else {
                    Log.v(TAG, "Current request: " + currentRequest + " is null. Get the next request from queue");
                    return getNextFileUpload();
                }

            } else {
                if(!currentFileQueue.isEmpty()) {
                    Log.v(TAG, "Current requestID...1: " + currentRequestId + ", Currently uploading: " + currentFileQueue.peek().getFileName() + ", file count : " + currentFileQueue.size());
                    idle = false;
                    fileUpload = currentFileQueue.poll();
                    return fileUpload;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getNextFileUpload()....1" + e);
        }

        idle = true;
        return null;
    }

    /**
     * Set by getNextFileUpload and null once no request is left. The manager reads it right after
     * asking for a file.
     */
    protected FileUploadRequest getCurrentFileUploadRequest() {
        return currentRequest;
    }

    /**
     * Stops the manager's worker and drops both singletons. This instance's manager reference is
     * null afterwards.
     */
    public void stopLooper() {
        uploadManager.stopLooper();
        uploadManager = null;
        synchronized (FileUploadRequestQueue.class) {
            instance = null;
        }
    }

    private void onStop() {
        this.stopLooper();
    }

    @Override
    protected void finalize() throws Throwable {
        this.onStop();

        super.finalize();
    }
}
