package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.Map;

/**
 * The MediaMetadataListBatchProcessor handles the submission of batch jobs to inflight media
 * services.
 */
public class MediaMetadataListBatchProcessor {

  private static String TAG = MediaMetadataListBatchProcessor.class.getSimpleName();
  private static MediaMetadataListBatchProcessor instance;
  private RequestQueue requestQueue;
  private MediaMetadataListBatchManager batchManager;

  /**
   * Constructor for MediaMetadataBatchProcessor
   *
   * @param context application context
   */
  private MediaMetadataListBatchProcessor(Context context) {
    // Every batch item goes to the METADATA_V1_SERVICE queue.
    requestQueue = RequestQueue.getInstance(context, InFlightServices.METADATA_V1_SERVICE);
    batchManager = MediaMetadataListBatchManager.getInstance();
  }

  /**
   * Get the instance of MediaMetadataListBatchProcessor
   *
   * @param context application context
   * @return MediaMetadataBatchProcessor object
   */
  public static synchronized MediaMetadataListBatchProcessor getInstance(Context context) {
    // The context is used only when the instance is first created; later calls ignore it.
    if (instance == null) {
      instance = new MediaMetadataListBatchProcessor(context);
    }
    return instance;
  }

  /**
   * Queue a request for access by the metadata service.
   *
   * @param request MetadataBaseRequest object to be processed
   */
  public synchronized void batchRequest(MetadataBaseRequest request) {
    Log.v(TAG, "batchRequest: " + request.getBatchRequestList().isEmpty());
    // An empty batch list stores and submits nothing. The master is stored before any item is
    // submitted, so it can be looked up by id once responses start arriving.
    if (!request.getBatchRequestList().isEmpty()) {
      batchManager.putBatchMasterRequest(request.getRequestId(), request);
      submitBatchRequests(request);
    }
  }

  /**
   * Submit each individual request items to the metadata service.
   *
   * @param baseRequest request items
   */
  private void submitBatchRequests(MetadataBaseRequest baseRequest) {
    for (Map.Entry<String, BatchRequestDetail> request : baseRequest.getBatchRequestList()
        .entrySet()) {
      BatchRequestDetail detail = request.getValue();

      // Null details, or details without a request, are skipped.
      if (detail != null) {
        if (detail.getBatchRequest() != null) {
          MetadataBaseRequest requestBase = detail.getBatchRequest();
          Log.v(TAG, "submitRequest: " + requestBase);
          StringRequest volleyRequest = requestBase.getRequest();
          // Every item of one batch carries the master request id as its tag.
          volleyRequest.setTag(baseRequest.getRequestId());
          JsonRequest.printRequest(volleyRequest);
          requestQueue.submitRequest(volleyRequest);
        }
      }
    }
  }

  /**
   * Handle cleanup upon application stop.
   */
  public void onStop() {
    Log.v(TAG, "onStop()");
    // Only the cached processor is dropped; the shared batch manager keeps its contents, and the
    // next getInstance builds a new processor.
    instance = null;
  }
}
