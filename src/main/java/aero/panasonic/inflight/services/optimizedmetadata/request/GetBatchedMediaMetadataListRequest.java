package aero.panasonic.inflight.services.optimizedmetadata.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.List;

/**
 * GetBatchedMediaMetadataListRequest
 *
 * - To fetch the Batched Metadata list from IFE Data Service
 *
 * - Request to fetch metadata list based on the "media_uri" filter
 */

public class GetBatchedMediaMetadataListRequest extends GetMediaMetadataListRequest {

    /**
     * Constant to represent Class name
     */
    private static final String TAG = GetBatchedMediaMetadataListRequest.class
            .getSimpleName();

    /**
     * "media uri list" passed as mid_list in the batch request URL, used instead of
     * the media uri list of the MetadataFilterParcelable
     */
    private List<String> batchMediaUris;

    /**
     * Holds the same parcelable passed to super. The parent's field is private, so this class
     * reads its filter through its own reference.
     */
    private MetadataRequestParcelable metadataRequestParcelable;

    /**
     * Constructor
     *
     * @param metadataRequestParcelable
     *            : Metadata Request Parcelable
     * @param isGroundMode
     *            : Ground mode flag
     * @param batchMediaUris
     *            : Media uris of this batch
     */
    public GetBatchedMediaMetadataListRequest(
            MetadataRequestParcelable metadataRequestParcelable,
            boolean isGroundMode, List<String> batchMediaUris) {
        super(metadataRequestParcelable, isGroundMode);
        this.metadataRequestParcelable = metadataRequestParcelable;
        // The list is kept by reference, so later changes to the caller's list show up in the next
        // URL built.
        this.batchMediaUris = batchMediaUris;
    }

    /**
     * getRequestPath
     * <p>
     * To frame the request URL
     *
     * @return : String requestURL
     */
    @Override
    protected String getRequestPath() {
            StringBuilder requestBuilder = new StringBuilder();

            // Parameters follow in a fixed order: mid_list, parent_mid_list, lang,
            // requested_fields, seat_class, frequent_flyer_tier, then the ground filters.
            requestBuilder.append("/inflight/services/metadata/v1/media_metadata_list");
        	StringBuilder arguments = new StringBuilder();

        if (metadataRequestParcelable != null
                && metadataRequestParcelable
                .getMetadataFilterParcelable() != null) {
            MetadataFilterParcelable metadataFilterParcel = metadataRequestParcelable
                    .getMetadataFilterParcelable();

            // Appending media uri array
            if (metadataFilterParcel.getMediaUri() != null && !(metadataFilterParcel.getMediaUri().isEmpty())) {

                // Appending "?" or "&" accordingly if a parameter is already appended
                arguments.append((arguments.length() == 0) ? "?" : "&");

                // The filter's media uri only decides whether mid_list appears; the values come
                // from batchMediaUris. A null or empty batch list still sends "mid_list=" with no
                // value. Example: batch [a, b] with lang en gives
                // /inflight/services/metadata/v1/media_metadata_list?mid_list=a,b&lang=en.
                arguments.append("mid_list=").append(joinCommaSeparated(batchMediaUris));
            }

            // For Get mid list
            if (metadataFilterParcel.getParentMediaUri() != null && !(metadataFilterParcel.getParentMediaUri().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                arguments.append((arguments.length() == 0) ? "?" : "&");
                // The values come from the base-class parentMediaUriList, set through
                // setParentMediaUriList, not from the filter. That list starts empty, which gives
                // "parent_mid_list=".
                arguments.append("parent_mid_list=").append(joinCommaSeparated(parentMediaUriList));
            }

            // Appending language
            if (metadataFilterParcel.getLang() != null && !(metadataFilterParcel.getLang().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                arguments.append((arguments.length() == 0) ? "?" : "&");

                // Appended exactly as the filter holds it, with no URL encoding.
                arguments.append("lang=")
                        .append(metadataFilterParcel.getLang());
            }

            // Appending requestedFields
            if (metadataFilterParcel.getRequestedFields() != null && !(metadataFilterParcel.getRequestedFields().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                arguments.append((arguments.length() == 0) ? "?" : "&");

                arguments.append("requested_fields=")
                        .append(metadataFilterParcel.getRequestedFields());
            }

            // Appending seatClass
            if (metadataFilterParcel.getSeatClass() != null && !(metadataFilterParcel.getSeatClass().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                arguments.append((arguments.length() == 0) ? "?" : "&");

                arguments.append("seat_class=")
                        .append(metadataFilterParcel.getSeatClass());
            }

            // Appending frequentFlierTier
            if (metadataFilterParcel.getFrequentFlierTier() != null && !(metadataFilterParcel.getFrequentFlierTier().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                arguments.append((arguments.length() == 0) ? "?" : "&");

                arguments.append("frequent_flyer_tier=")
                        .append(metadataFilterParcel.getFrequentFlierTier());
            }

            if (mGroundMode) {
                appendGroundFilters(arguments, metadataFilterParcel);
            }
        }

        // With no filter, or no filled fields, arguments is empty and the bare path is returned.
        requestBuilder.append(arguments);


        Log.v(TAG, "The Request URL is: " + requestBuilder);

        return requestBuilder.toString();
    }

    // GET Method
    @Override
    public int getMethod() {
        return 0;
    }
}
