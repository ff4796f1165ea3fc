/*
 * Turns a metadata request into one HTTP call or a set of batched calls. processRequest wraps the
 * parcel in a GetMediaMetadataListRequest with a fresh id. When its media URI list fits within
 * MetadataService.MAX_REQUEST_LIMIT, it sends the request through the shared RequestQueue;
 * otherwise it splits the list into consecutive slices of that size and hands the parent request,
 * carrying its batch map, to the MediaMetadataListBatchProcessor. Request ids come from two static
 * counters shared across instances, and one instance is kept in a static field until finalize
 * clears it.
 */
package aero.panasonic.inflight.services.optimizedmetadata.controller;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.BatchRequestDetail;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.MediaMetadataListBatchProcessor;
import aero.panasonic.inflight.services.optimizedmetadata.request.GetBatchedMediaMetadataListRequest;
import aero.panasonic.inflight.services.optimizedmetadata.request.GetMediaMetadataListRequest;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaMetadataListController extends MetadataBaseController {

    private static String TAG = MediaMetadataListController.class.getSimpleName();

    /**
     * Created once by getInstance; later calls get this instance whatever context they pass.
     */
    private static MediaMetadataListController instance;
    private final MediaMetadataListBatchProcessor batchProcessor;
    private RequestQueue requestQueue;
    /**
     * Counters behind generateRequestId; plain requests and batch slices are numbered
     * independently.
     */
    private static volatile int requestCounter = 0;
    private static volatile int batchCounter = 0;


    private MediaMetadataListController(Context context) {
        requestQueue = RequestQueue.getInstance(context,
                InFlightServices.METADATA_V1_SERVICE);
        batchProcessor = MediaMetadataListBatchProcessor.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one controller.
     */
    public static synchronized MediaMetadataListController getInstance(Context context) {
        if (instance == null) {
            Log.v(TAG, "Creating a new instance.");
            instance = new MediaMetadataListController(context);
        }
        return instance;
    }

    @Override
    public MetadataBaseRequest processRequest(int refId,
                                              MetadataRequestParcelable parceler, boolean isGround,
                                              MetadataBaseRequest.MetadataReceivedListener listener) {
        // The request is always returned, but it is sent only when its filter has a non-empty
        // media URI list; otherwise nothing is submitted.
        final GetMediaMetadataListRequest request = new GetMediaMetadataListRequest(parceler,
                isGround);
        request.setRequestId(generateRequestId(false));
        request.setMetadataReceivedListener(listener);

        if (parceler != null && parceler.getMetadataFilterParcelable() != null) {

            final MetadataFilterParcelable metadataFilterParcelable = parceler
                    .getMetadataFilterParcelable();

            if (metadataFilterParcelable.getMediaUriList() != null
                    && !metadataFilterParcelable.getMediaUriList().isEmpty()) {

                if (metadataFilterParcelable.getMediaUriList().size() > MetadataService
                        .MAX_REQUEST_LIMIT) {
                    // Ceiling division: if the limit were 50, 120 URIs give 120/50 = 2 plus 1 for
                    // the remaining 20, so 3 batches, while 100 URIs give exactly 2.
                    if (metadataFilterParcelable.getMediaUriList().size() % MetadataService
                            .MAX_REQUEST_LIMIT > 0) {
                        request.setBatchRequestCount(
                                metadataFilterParcelable.getMediaUriList().size() / MetadataService
                                        .MAX_REQUEST_LIMIT + 1);
                    } else {
                        request.setBatchRequestCount(
                                metadataFilterParcelable.getMediaUriList().size() / MetadataService
                                        .MAX_REQUEST_LIMIT);
                    }

                    // The batch count must be set first because createBatchRequests loops that
                    // many times.
                    request.setBatchRequestList(this.createBatchRequests(request, isGround));
                    sendBatchRequest(request);
                } else {
                    sendSingleRequest(request);
                }
            }
        }

        return request;
    }

    /**
     * Creates batch request for each given sublist based on the max request limit.
     */
    private Map<String,BatchRequestDetail> createBatchRequests(GetMediaMetadataListRequest request,
                                 boolean isGround) {
        int count = 0;
        final Map<String,BatchRequestDetail> batchRequestMap = new LinkedHashMap<>();

        final MetadataFilterParcelable metadataFilterParcelable =
                request.getMetadataRequestParcelable().getMetadataFilterParcelable();

        final List<String> mediaUriList = metadataFilterParcelable.getMediaUriList();
        final List<String> parentMediaUriList = metadataFilterParcelable.getParentMediaUriList();
        List<String> parentSubMediaUriList = new ArrayList<>();
        // Parent URIs are split alongside only when the two lists have the same length; otherwise
        // every slice gets the same empty parent list.
        boolean isParentMediaUriMatch = mediaUriList.size() ==
                (parentMediaUriList != null ? parentMediaUriList.size() : 0);
        Log.v(TAG, "Batch parent mid?  = " + isParentMediaUriMatch);

        int start = 0, end;
        while (count < request.getBatchRequestCount()) {

            // The last slice is clamped to the list end; with 120 URIs and a limit of 50 the
            // slices are [0,50), [50,100) and [100,120).
            if (start + MetadataService.MAX_REQUEST_LIMIT > mediaUriList.size()) {
                end = mediaUriList.size();
            } else {
                end = start + MetadataService.MAX_REQUEST_LIMIT;
            }

            Log.v(TAG, "getBatchedRequest: count = " + count);
            Log.v(TAG, "getBatchedRequest: sublist from = " + start + " to " + end);

            // subList returns views backed by the filter's lists, so those lists must not change
            // structurally while the batches use them.
            List<String> subMediaUriList = mediaUriList.subList(start, end);
            if (isParentMediaUriMatch)
                parentSubMediaUriList = parentMediaUriList.subList(start, end);
            start += subMediaUriList.size();

            Log.v(TAG, "getBatchedRequest: sublist = " + subMediaUriList);
            Log.v(TAG, "getBatchedParentMediaRequest: sublist = " + parentSubMediaUriList);

            final GetBatchedMediaMetadataListRequest batchRequest = new
                    GetBatchedMediaMetadataListRequest(request.getMetadataRequestParcelable(),
                    isGround, subMediaUriList);
            batchRequest.setParentMediaUriList(parentSubMediaUriList);
            // Each slice keeps the parent's request id and gets its own batch id, which keys the
            // map in creation order.
            batchRequest.setRequestId(request.getRequestId());
            batchRequest.setBatchRequestId(generateRequestId(true));
            batchRequest.setBatchRequest(true);

            batchRequestMap.put(batchRequest.getBatchRequestId(),
                    new BatchRequestDetail(batchRequest));

            count++;
        }
        return batchRequestMap;
    }

    private void sendSingleRequest(GetMediaMetadataListRequest request) {
        final StringRequest req = request.getRequest();
        // The queued request is tagged with the request id so it can be matched back to this
        // request.
        req.setTag(request.getRequestId());
        JsonRequest.printRequest(req);
        requestQueue.submitRequest(req);
    }

    private void sendBatchRequest(GetMediaMetadataListRequest request) {
        Log.v(TAG, "batchRequest: " + request);
        // The parent's request is tagged here too, even though it goes to the batch processor
        // rather than the queue.
        request.getRequest().setTag(request.getRequestId());
        batchProcessor.batchRequest(request);
    }

    /**
     * Static and synchronized so ids stay unique across threads; for example, the first calls
     * yield REQUEST_MEDIA_METADATA_LIST-0 and REQUEST_MEDIA_METADATA_LIST-batch-0.
     */
    private static synchronized String generateRequestId(boolean isBatched) {
        if (isBatched) {
            return RequestType.REQUEST_MEDIA_METADATA_LIST.name() + "-batch-" + batchCounter++;
        } else {
            return RequestType.REQUEST_MEDIA_METADATA_LIST.name() + "-" + requestCounter++;
        }
    }


    @Override
    protected void finalize() throws Throwable {
        onStop();
        super.finalize();
    }

    /**
     * Stops the batch processor and clears the static instance, so the next getInstance builds a
     * new controller.
     */
    private void onStop() {
        Log.v(TAG, "onStop()");
        if (batchProcessor != null) {
            batchProcessor.onStop();
        }
        instance = null;
    }
}
