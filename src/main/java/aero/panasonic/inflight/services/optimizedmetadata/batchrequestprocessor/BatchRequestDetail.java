package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;

import org.json.JSONObject;

/**
 * This class is a representation of batch item request sub item.
 * It holds the batch item request id, batch request, response and pending status.
 */
public class BatchRequestDetail {
  /**
   * The id is read from the request only in the constructor; setBatchRequest leaves it unchanged,
   * so a caller that swaps the request must also set the id.
   */
  private String batchRequestId;

  private MetadataBaseRequest batchRequest;

  private JSONObject response;

  private boolean pending;

  /**
   * Constructor for BatchRequestDetail
   *
   * @param batchRequest Metadata subitem to job type
   */
  public BatchRequestDetail(MetadataBaseRequest batchRequest) {
    this.batchRequestId = batchRequest.getRequestId();
    this.batchRequest = batchRequest;
    // Starts as an empty object rather than null, so getResponse returns a non-null value until
    // setResponse is called.
    this.response = new JSONObject();
    // Every new item starts pending; MediaMetadataListBatchManager.setBatchResponse clears the
    // flag when its response is stored.
    this.pending = true;
  }

  /**
   * @return batchRequestId request id
   */
  public String getBatchRequestId() {
    return batchRequestId;
  }

  /**
   * @param batchRequestId request id
   */
  public void setBatchRequestId(String batchRequestId) {
    this.batchRequestId = batchRequestId;
  }

  /**
   * @return batchRequest batch request object
   */
  public MetadataBaseRequest getBatchRequest() {
    return batchRequest;
  }

  /**
   * @param batchRequest Sub item request in batch
   */
  public void setBatchRequest(MetadataBaseRequest batchRequest) {
    this.batchRequest = batchRequest;
  }

  /**
   * @return response Json object
   */
  public JSONObject getResponse() {
    return response;
  }

  /**
   * @param response response from metadata service
   */
  public void setResponse(JSONObject response) {
    this.response = response;
  }

  /**
   * @return pending flag status
   */
  public boolean isPending() {
    return pending;
  }

  /**
   * @param pending set pending flag
   */
  public void setPending(boolean pending) {
    this.pending = pending;
  }
}
