package aero.panasonic.inflight.services.optimizedmetadata.controller;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;

/**
 * @hide
 * This class is extended by Type of Request Controllers.
 */
public abstract class MetadataBaseController {

    protected MetadataBaseController() {
    }

    /**
     * Every RequestType, including any not listed, maps to the media metadata list controller.
     */
    public static synchronized MetadataBaseController getInstance(Context context,
                                                                  RequestType requestType) {
        switch (requestType) {
            case REQUEST_MEDIA_METADATA_LIST:
                return MediaMetadataListController.getInstance(context);
            default:
                return MediaMetadataListController.getInstance(context);
        }
    }

    /**
     * Processes a metadata request.
     *
     * @param refId                - Reference Id used to identify the request.
     * @param metadataRequestParcelable - Requested metadata attributes.
     * @param isGround             - True if the request is ground request else false.
     * @param listener             - Receives the response or error; set before the request is sent.
     * @return MetadataBaseRequest
     */
    public abstract MetadataBaseRequest processRequest(int refId,
                                                       MetadataRequestParcelable metadataRequestParcelable,
                                                       boolean isGround,
                                                       MetadataBaseRequest.MetadataReceivedListener listener);
}
