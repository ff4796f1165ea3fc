package aero.panasonic.inflight.services.optimizedmetadata.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.BatchRequestDetail;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.MediaMetadataListBatchManager;
import aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor.BatchResponseMapper;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Abstract Class having all the common utility methods associated with
 * Metadata Requests Metadata dispatching to the caller for the raw json
 * Metadata string
 */
public abstract class MetadataBaseRequest extends JsonRequest {

    /**
     * TAG
     *
     * Constant to represent TAG as Class name
     */
    private static final String TAG = MetadataBaseRequest.class.getSimpleName();

    /**
     * Listener notified with the received metadata or errors
     */
    protected MetadataReceivedListener metadataReceivedListener;

    /**
     * parentMediaUriList
     */
    protected List<String> parentMediaUriList;

    /**
     * Batch request
     */
    private boolean batchRequest;
    /**
     * Batch request count
     */
    private int batchRequestCount;
    /**
     * "request id" to identify each request type
     */
    private String requestId;

    /**
     * "batch request id" is identified the request is part of batch and to
     * identify each request uniquely
     */
    private String batchRequestId;

    /**
     * To store batch response of pending requests
     */
    private JSONObject batchResponse;

    /**
     * "batch request list" will be having all mapping of each request to the
     * requestedIds
     */
    private Map<String, BatchRequestDetail> batchRequestList;

    /**
     * To store the Batch Request Id and Request
     */
    private Map<String, String> pendingBatchRequests;

    /**
     * Text of the last batch response handed to the BatchResponseMapper
     */
    private String batchResponseText = "";

    /**
     * MediaMetadataListBatchManager reference
     */
    private MediaMetadataListBatchManager batchManager;

    /**
     * BatchResponseMapper reference
     */
    private BatchResponseMapper batchResponseMapper;

    /**
     * Constructor : Just initializing required variables
     */
    public MetadataBaseRequest() {
        super();
        // jsonRequestListener is a field initializer, which Java runs after super() and before
        // this body. It is therefore non-null here, even though it is declared further down.
        setListener(jsonRequestListener);
        setShouldCache(true);
        setGroundMode(mGroundMode);
        // Starts empty rather than null, so a request never given parent uris joins them to an
        // empty string.
        parentMediaUriList = new ArrayList<String>();
        batchResponse = new JSONObject();
        // ConcurrentHashMap rejects null keys and values, so addPendingBatchRequest throws
        // NullPointerException for a null id or url.
        pendingBatchRequests = new ConcurrentHashMap<String, String>();
        // Both are shared singletons. Batch state for every request lives there, keyed by
        // requestId.
        batchManager = MediaMetadataListBatchManager.getInstance();
        batchResponseMapper = BatchResponseMapper.getInstance();
    }

    /**
     * getRequestPath
     *
     * An abstract method for getting the Path of the Request URL
     *
     *
     * @return : String
     */
    @Override
    protected abstract String getRequestPath();

    /**
     * An abstract method for getting the Method type of the Request URL
     *
     *
     * @return : int
     */
    @Override
    public abstract int getMethod();

    // JsonRequestListener implementation
    private final JsonRequestListener jsonRequestListener = new JsonRequestListener() {

        @Override
        public void onDataReceived(Bundle headers, JSONObject response) {

            // batchRequest must be set before the response arrives. It alone chooses between
            // direct dispatch and batch collection.
            Log.v(TAG, "onDataReceived: is batch request: " + batchRequest);

            // If Normal metadata request
            if (!batchRequest) {
                dispatchMetadata(response);
            }
            // If batch request
            else {

                // Store the batch request response in the batch manager
                handleBatchResponse(response);
            }

        }

        @Override
        public void onError(int statusCode) {

            // Normal metadata request dispatch
            if (!batchRequest) {
                notifyError(statusCode);
            }
            // If batch request, store an error response into the batch
            // response list
            else {
                // The error becomes {"error":{"code":N}} with the status as it came, and is stored
                // like a normal response. A failed part therefore still counts toward completing
                // the batch; the merged error is mapped once, when the master reports it.
                handleBatchResponse(buildErrorJson(statusCode));
            }

        }
    };

    /**
     * To build the JSONObject with error description
     *
     * @param errorCode
     * @return
     */
    private JSONObject buildErrorJson(int errorCode) {
        JSONObject errorObj = new JSONObject();
        // If building the JSON fails, the exception is logged and the object built so far is
        // returned, possibly empty.
        try {
            JSONObject errorDescription = new JSONObject();
            errorDescription.put("code", errorCode);
            errorObj.put("error", errorDescription);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return errorObj;
    }

    /**
     * To store batch response in the batch manager, keyed by the request id
     * and batch request id
     *
     * @param response
     */
    private void handleBatchResponse(final JSONObject response) {

        // Stored under this request's requestId and batchRequestId. requestId must match the id
        // under which setBatchRequestList registered the batch.
        batchManager.setBatchResponse(requestId, batchRequestId, response);

        // If last request processed updating batch response JSONObject
        if (!batchManager.hasPendingBatchRequest(requestId)
                && (null != batchManager.getBatchRequestMaster(requestId))) {
            // Whichever part reports last, once a master is registered, triggers processing of
            // every stored response.
            processBatchResponses();
        }
    }

    private void processBatchResponses() {

        // The master is looked up rather than taken to be this instance, and it is the one handed
        // to the mapper.
        MetadataBaseRequest batchRequestMaster = batchManager.getBatchRequestMaster(requestId);

        if (null != batchRequestMaster) {
            // Loop through each batch request and hand its response to the mapper

            Map<String, BatchRequestDetail> requestDetailMap = batchManager.get(requestId);

            for (Map.Entry<String, BatchRequestDetail> mapEntry : requestDetailMap.entrySet()) {

                if (null != mapEntry && null != mapEntry.getValue()) {
                    BatchRequestDetail batchRequestDetails = mapEntry.getValue();

                    // Only OutOfMemoryError is caught here. An oversized part is logged and
                    // skipped, and the loop goes on with the rest.
                    try {
                        if (null != batchRequestDetails) {
                            Log.v(TAG, "notifyResponseParser: " + batchRequestDetails.getBatchRequestId());

                            batchResponseText = batchRequestDetails
                                    .getResponse().toString();
                            // Each part's text is added to the mapper under the same requestId, in
                            // the map's iteration order.
                            batchResponseMapper.put(requestId, batchResponseText);
                        }
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "OOM encountered: " + requestId);
                    }
                }
            }


            // Runs once after all parts are added, even if some were skipped.
            batchResponseMapper.processBatchResponse(requestId, batchRequestMaster);
        }
    }


    /**
     * dispatchMetadata
     *
     * To dispatch the Metadata (JSON)
     *
     * @param response
     *            : Metadata in JSON
     */
    private void dispatchMetadata(JSONObject response) {
        // After onStop the listener is null and the response is dropped without notice.
        if (metadataReceivedListener != null) {
            metadataReceivedListener.onMetadataReceived(requestId, response);
        }
    }

    /**
     * notifyError
     *
     * To notify the error to the Listener
     *
     * @param statusCode
     *            : Status Code of the error
     *
     */
    private void notifyError(int statusCode) {
        if (null != metadataReceivedListener) {
            // The code passed on is a DataError ordinal, not the HTTP status.
            metadataReceivedListener.onError(requestId,
                    mapErrorCode(statusCode));
        }
    }

    /**
     * To set the MetadataReceivedListener
     *
     * @param metadataReceivedListener
     * @return
     */
    public MetadataBaseRequest setMetadataReceivedListener(
            MetadataReceivedListener metadataReceivedListener) {
        this.metadataReceivedListener = metadataReceivedListener;
        return this;
    }

    /**
     * @return the requestId
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * @param requestId
     *            the requestId to set
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * @return the batchRequestId
     */
    public String getBatchRequestId() {
        return batchRequestId;
    }

    /**
     * @param batchRequestId
     *            the batchRequestId to set
     */
    public void setBatchRequestId(String batchRequestId) {
        this.batchRequestId = batchRequestId;
    }

    /**
     * @param batchRequestList
     *            the batchRequestList to set
     */
    public void setBatchRequestList(
            Map<String, BatchRequestDetail> batchRequestList) {
        this.batchRequestList = batchRequestList;
        // Registered in the shared manager under the current requestId, so setRequestId must be
        // called first.
        batchManager.put(requestId, batchRequestList);
    }

    /**
     * @return the batchRequestList
     */
    public Map<String, BatchRequestDetail> getBatchRequestList() {
        return batchRequestList;
    }

    /**
     * @return the batchRequest
     */
    public boolean isBatchRequest() {
        return batchRequest;
    }

    /**
     * @param parentMediaUriList
     */
    public void setParentMediaUriList(List<String> parentMediaUriList) {
        this.parentMediaUriList = parentMediaUriList;
    }

    /**
     * @return
     */
    public List<String> getParentMediaUriList() {
        return parentMediaUriList;
    }

    /**
     * @param batchRequest
     *            the batchRequest to set
     */
    public void setBatchRequest(boolean batchRequest) {
        this.batchRequest = batchRequest;
    }

    /**
     * @return the batchRequestCount
     */
    public int getBatchRequestCount() {
        return batchRequestCount;
    }

    /**
     * @param batchRequestCount
     *            the batchRequestCount to set
     */
    public void setBatchRequestCount(int batchRequestCount) {
        this.batchRequestCount = batchRequestCount;
    }

    /**
     * @return the pendingBatchRequest
     */
    public Map<String, String> getPendingBatchRequest() {
        return pendingBatchRequests;
    }

    /**
     * @param batchRequestId
     * @param requestUrl
     */
    public void addPendingBatchRequest(String batchRequestId, String requestUrl) {
        // A repeated batch request id replaces the earlier url.
        pendingBatchRequests.put(batchRequestId, requestUrl);
    }

    /**
     * @return the batchResponse
     */
    public JSONObject getBatchResponse() {
        return batchResponse;
    }

    /**
     * @param batchResponse
     *            the batchResponse to set
     */
    public void setBatchResponse(JSONObject batchResponse) {
        this.batchResponse = batchResponse;
    }

    /**
     * mapErrorCode
     *
     * To map the errors into Integers defined in the DataError Enum
     *
     * @param statusCode
     *            : HTTP Status Code of the error
     *
     * @return : Integer for mapping the DataError Enum
     */
    private int mapErrorCode(int statusCode) {
        // Returns enum ordinals, so reordering DataError changes the codes listeners receive. 403
        // and 405 both map to access forbidden. Any unlisted status, such as 502, maps to server
        // error, the same as 500.
        switch (statusCode) {
            case 400:
                return DataError.DATA_ERROR_REQUIRED_FIELD_MISSING.ordinal();
            case 401:
                return DataError.DATA_ERROR_MISSING_INVALID_TOKEN.ordinal();
            case 403:
            case 405:
                return DataError.DATA_ERROR_ACCESS_FORBIDDEN.ordinal();
            case 404:
                return DataError.DATA_ERROR_SERVICE_NOT_FOUND.ordinal();
            case 500:
                return DataError.DATA_ERROR_SERVER_ERROR.ordinal();
            default:
                return DataError.DATA_ERROR_SERVER_ERROR.ordinal();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TAG).append(": [ ");
        builder.append("RequestId: ");
        builder.append(requestId);
        builder.append(", is Ground mode: ");
        builder.append(mGroundMode);
        builder.append(", BatchRequestId: ");
        builder.append(batchRequestId);
        builder.append(", isBatchRequest: ");
        builder.append(batchRequest);
        builder.append(", Batch Request List: ");
        builder.append(batchRequestList);
        builder.append(", response: ");
        // Includes the whole batch response JSON, which can make this string large.
        builder.append(batchResponse);
        return builder.toString();
    }

    /**
     * To join the list of String objects with comma separated and return as a
     * non-zero length string
     *
     * @param commaSeparatedList
     * @return
     */
    String joinCommaSeparated(final List<String> commaSeparatedList) {
        // Example: [a, b] gives "a,b". A null or empty list gives "". Elements are not escaped, so
        // a comma inside one reads as a separator, and a null element becomes "null".
        StringBuilder commaSeparatedStringBuilder = new StringBuilder();
        if ((null != commaSeparatedList) && (!commaSeparatedList.isEmpty())) {
            for (String stringObj : commaSeparatedList) {
                commaSeparatedStringBuilder.append(stringObj).append(",");
            }
        }
        String commaSeparatedString = commaSeparatedStringBuilder.toString();
        // The trailing comma is removed only when the length exceeds 1, so a list holding one
        // empty string returns ",".
        return ((commaSeparatedString.length() > 1) &&
                commaSeparatedString.endsWith(",")) ? commaSeparatedString.substring(0, commaSeparatedString.length() - 1)
                : commaSeparatedString;
    }

    /**
     * Method is used to clear the references to prevent memory leaks
     */
    public void onStop() {
        Log.v(TAG, "onStop()");
        // Later responses and errors for this request are then dropped, since both dispatch paths
        // check for a null listener.
        metadataReceivedListener = null;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only at garbage collection, whose timing is not guaranteed. Call onStop directly to
        // detach the listener at a known point.
        onStop();
        super.finalize();
    }

    /**
     * Interface For Notifying the Caller when Response Received
     *
     */
    public interface MetadataReceivedListener extends RequestListener {
        /**
         * To notify the response through listener
         * response
         *
         * @param requestId
         * @param response
         */
        public void onMetadataReceived(final String requestId,
                                       final JSONObject response);

        /**
         * onError
         *
         * To return the error
         *
         * @param errorCode
         *            : Error Code
         */
        public void onError(final String requestId, final int errorCode);

    }
}
