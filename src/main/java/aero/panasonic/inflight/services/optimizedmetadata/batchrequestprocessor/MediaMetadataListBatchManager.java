package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Class responsible for storing and retrieving all the Batch request for metadata.
 */
public class MediaMetadataListBatchManager {

  private static final String TAG = MediaMetadataListBatchManager.class.getSimpleName();

  private static MediaMetadataListBatchManager instance = null;

  /**
   * Outer key is the master request id, inner key the sub-request id; LinkedHashMap keeps masters
   * in insertion order.
   */
  private Map<String, Map<String, BatchRequestDetail>> detailsByRequest;
  private Map<String, MetadataBaseRequest> masterRequests;

  /**
   * Private constructor as it is a singleton class.
   * Initialize detailsByRequest and masterRequests
   */
  private MediaMetadataListBatchManager() {
    detailsByRequest = new LinkedHashMap<String, Map<String, BatchRequestDetail>>();
    masterRequests = new LinkedHashMap<String, MetadataBaseRequest>();
  }

  /**
   * @return instance of MediaMetadataListBatchManager
   */
  public static synchronized MediaMetadataListBatchManager getInstance() {
    if (instance == null) {
      instance = new MediaMetadataListBatchManager();
    }
    return instance;
  }

  /**
   * Store Batch request items
   * Put items in master request with each sub item request stored in detailsByRequest map.
   *
   * @param key     Master Batch request id
   * @param request Pending batch item sub requests
   */
  public synchronized void put(String key, Map<String, BatchRequestDetail> request) {
    Log.v(TAG, "put: " + key + ", request: " + request);
    if (detailsByRequest != null) {
      // Replaces any earlier entry for the same master id; the given map itself is stored, so
      // later changes by the caller show up here.
      detailsByRequest.put(key, request);
    }
  }

  /**
   * Store the master batch request.
   *
   * @param key     Master request id
   * @param request Master request
   */
  public synchronized void putBatchMasterRequest(String key, MetadataBaseRequest request) {
    Log.v(TAG, "putBatchMasterRequest: " + key + ", request: " + request);
    if (masterRequests != null) {
      masterRequests.put(key, request);
    }
  }

  /**
   * Fetch the batch request item details
   *
   * @param key Master request id
   * @return detailsByRequest Batch request item details
   */
  public synchronized Map<String, BatchRequestDetail> get(String key) {
    Log.v(TAG, "get: " + key + ", is request available: " + detailsByRequest.containsKey(key));
    // For an unknown key a fresh empty map is returned but not stored, so entries added to it are
    // never seen by setBatchResponse or hasPendingBatchRequest.
    return detailsByRequest != null ? detailsByRequest.containsKey(key) ?
        detailsByRequest.get(key) :
        new ConcurrentHashMap<String, BatchRequestDetail>() :
        new ConcurrentHashMap<String, BatchRequestDetail>();

  }

  /**
   * Remove the item from the requested list
   *
   * @param key Master request id
   * @return Removed Batch request item details
   */
  public synchronized Map<String, BatchRequestDetail> remove(String key) {
    // An unknown key yields an empty map rather than null.
    return detailsByRequest != null ? detailsByRequest.containsKey(key) ?
        detailsByRequest.remove(key) :
        new ConcurrentHashMap<String, BatchRequestDetail>() :
        new ConcurrentHashMap<String, BatchRequestDetail>();
  }

  /**
   * Fetch the master BatchRequest
   *
   * @param key Master request id
   * @return BatchRequest Master batch request
   */
  public synchronized MetadataBaseRequest getBatchRequestMaster(String key) {
    Log.v(TAG, "getBatchRequestMaster: " + key + ", is request available: " + masterRequests
        .containsKey(key));
    // Null for an unknown key; masters leave this map only through clear.
    return masterRequests != null ?
        masterRequests.containsKey(key) ? masterRequests.get(key) : null :
        null;
  }

  /**
   * Clean original request collections
   */
  public void clear() {
    if (detailsByRequest != null) {
      detailsByRequest.clear();
    }
    if (masterRequests != null) {
      masterRequests.clear();
    }
  }

  /**
   * Store the batch responses with reference of its unique request id
   *
   * @param key             master request id
   * @param batchRequestKey batch request id
   * @param response        response from data service
   */
  public synchronized void setBatchResponse(String key, String batchRequestKey, JSONObject response) {
    // Only items already registered through put are updated; a response for an unknown master or
    // sub-request id is ignored.
    if (detailsByRequest != null && detailsByRequest.containsKey(key)) {
      Map<String, BatchRequestDetail> batchRequestDetails = detailsByRequest.get(key);
      if (batchRequestDetails != null && batchRequestDetails.containsKey(batchRequestKey)) {
        // The detail is changed in place, so holders of the inner map see the response and the
        // cleared flag.
        BatchRequestDetail requestDetail = batchRequestDetails.get(batchRequestKey);
        if (requestDetail != null) {
          requestDetail.setResponse(response);
          requestDetail.setPending(false);
          batchRequestDetails.put(batchRequestKey, requestDetail);
        }
        detailsByRequest.put(key, batchRequestDetails);
      }
    }

  }

  /**
   * Determine whether there are any pending batch requests.
   *
   * @param key master request id
   * @return pending status
   */
  public synchronized boolean hasPendingBatchRequest(String key) {
    // False for an unknown key or an empty batch; true as soon as one item is still pending.
    boolean isAnyPending = false;
    if (detailsByRequest != null && detailsByRequest.containsKey(key)) {
      Map<String, BatchRequestDetail> batchRequestDetails = detailsByRequest.get(key);
      if (batchRequestDetails != null && !batchRequestDetails.isEmpty()) {
        for (Map.Entry<String, BatchRequestDetail> requestEntry : batchRequestDetails.entrySet()) {
          if (requestEntry.getValue().isPending()) {
            isAnyPending = true;
            break;
          }
        }
      }
    }
    return isAnyPending;
  }
}
