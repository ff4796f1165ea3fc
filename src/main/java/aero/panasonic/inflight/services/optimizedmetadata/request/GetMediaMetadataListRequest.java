/*
 * Builds the GET path for the media metadata list call from a MetadataRequestParcelable's filter,
 * adding only the filter fields that are non-null and non-empty as query parameters.
 * getRequestPath writes the parameters in a fixed order into a separate builder, where the first
 * one gets "?" and each later one gets "&". In ground mode the static appendGroundFilters adds the
 * grd_* filters to that same builder. The batched subclass reuses appendGroundFilters and
 * joinCommaSeparated but supplies its own mid_list values.
 */
package aero.panasonic.inflight.services.optimizedmetadata.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcelable;

/**
 * GetMediaMetadataListRequest
 * <p>
 * - To fetch the metadata list from IFE Data Service
 * <p>
 */

public class GetMediaMetadataListRequest extends MetadataBaseRequest {

    /**
     * Constant to represent Class name
     */
    private static final String TAG = GetMediaMetadataListRequest.class
            .getSimpleName();

    /**
     * Private to this class: the batched subclass stores its own copy of the parcelable and reads
     * that copy in its own getRequestPath.
     */
    private MetadataRequestParcelable metadataRequestParcelable;

    /**
     * Constructor
     *
     * @param metadataRequestParcelable
     *            : Metadata Request Parcelable
     * @param isGroundMode
     *            : Ground mode flag
     */
    public GetMediaMetadataListRequest(
            MetadataRequestParcelable metadataRequestParcelable,
            boolean isGroundMode) {
        // This runs after the MetadataBaseRequest constructor, so the listener, cache flag and
        // batch maps are already set up.
        this.metadataRequestParcelable = metadataRequestParcelable;
        // Read later by getRequestPath to decide whether the grd_* filters are appended.
        mGroundMode = isGroundMode;
    }

    /**
     * @return the metadataRequestParcelable
     */
    public MetadataRequestParcelable getMetadataRequestParcelable() {
        return metadataRequestParcelable;
    }

    /**
     * @param metadataRequestParcelable the metadataRequestParcelable to set
     */
    public void setMetadataRequestParcelable(
            MetadataRequestParcelable metadataRequestParcelable) {
        // Changes only the parcelable that this class's getRequestPath reads.
        this.metadataRequestParcelable = metadataRequestParcelable;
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

        // Example: media URIs [m1, m2], lang "eng", ground mode off gives
        // "/inflight/services/metadata/v1/media_metadata_list?mid_list=m1,m2&lang=eng".
        StringBuilder requestURL = new StringBuilder();
        requestURL.append("/inflight/services/metadata/v1/media_metadata_list");

        // Kept apart from requestURL so that its length tells whether a parameter is already
        // present, which decides between "?" and "&".
        StringBuilder appendQueryParam = new StringBuilder();

        // If the parcelable or its filter is null, no query string is built and the bare path is
        // returned.
        if (metadataRequestParcelable != null
                && metadataRequestParcelable.getMetadataFilterParcelable() != null) {
            // Every check below is null-and-empty, so an empty string or list leaves that
            // parameter out entirely.
            MetadataFilterParcelable metadataFilterParcel = metadataRequestParcelable
                    .getMetadataFilterParcelable();

            // For Get Media Metadata
            if (metadataFilterParcel.getMediaUri() != null && !(metadataFilterParcel.getMediaUri().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                appendQueryParam
                        .append((appendQueryParam.length() == 0) ? "?"
                                : "&");
                // Presence is checked through getMediaUri, but the value comes from
                // getMediaUriList; joinCommaSeparated turns [m1, m2] into "m1,m2," and then drops
                // the trailing comma.
                appendQueryParam.append("mid_list=")
                        .append(joinCommaSeparated(metadataFilterParcel.getMediaUriList()));
            }
            // For Get mid list
            if (metadataFilterParcel.getParentMediaUri() != null && !(metadataFilterParcel.getParentMediaUri().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                appendQueryParam
                        .append((appendQueryParam.length() == 0) ? "?"
                                : "&");
                // Follows the same pattern as mid_list, using the parent media URI list from the
                // filter.
                appendQueryParam.append("parent_mid_list=")
                        .append(joinCommaSeparated(metadataFilterParcel.getParentMediaUriList()));
            }
            // Appending language
            if (metadataFilterParcel.getLang() != null && !(metadataFilterParcel.getLang().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                appendQueryParam
                        .append((appendQueryParam.length() == 0) ? "?"
                                : "&");

                // The language string is appended exactly as the filter holds it.
                appendQueryParam.append("lang=")
                        .append(metadataFilterParcel.getLang());
            }
            // Appending requestedFields
            if (metadataFilterParcel.getRequestedFields() != null && !(metadataFilterParcel.getRequestedFields().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                appendQueryParam
                        .append((appendQueryParam.length() == 0) ? "?"
                                : "&");

                // requested_fields is appended as a single string, not joined from a list.
                appendQueryParam.append("requested_fields=")
                        .append(metadataFilterParcel.getRequestedFields());
            }
            // Appending seatClass
            if (metadataFilterParcel.getSeatClass() != null && !(metadataFilterParcel.getSeatClass().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                appendQueryParam
                        .append((appendQueryParam.length() == 0) ? "?"
                                : "&");

                // seat_class comes after lang and requested_fields, so the parameter order stays
                // fixed.
                appendQueryParam.append("seat_class=")
                        .append(metadataFilterParcel.getSeatClass());
            }
            // Appending frequentFlierTier
            if (metadataFilterParcel.getFrequentFlierTier() != null && !(metadataFilterParcel.getFrequentFlierTier().isEmpty())) {
                // Appending "?" or "&" accordingly if a parameter is already appended
                appendQueryParam
                        .append((appendQueryParam.length() == 0) ? "?"
                                : "&");

                // The query key is spelled frequent_flyer_tier, while the getter is
                // getFrequentFlierTier.
                appendQueryParam.append("frequent_flyer_tier=")
                        .append(metadataFilterParcel.getFrequentFlierTier());
            }

            // When ground mode is off, no grd_* parameter is added, even if the filter holds
            // values for them.
            if (mGroundMode) {
                // Ground filters are appended directly into appendQueryParam
                appendGroundFilters(appendQueryParam, metadataFilterParcel);
            }
        }
        // An empty builder leaves the path unchanged.
        requestURL.append(appendQueryParam);

        // Logs the complete path at verbose level before returning it.
        Log.v(TAG, "The Request URL is: " + requestURL);
        return requestURL.toString();
    }

    /**
     * Appends up to six ground filters to the given builder in place and returns that same
     * builder, so the caller's builder already holds the result. If the builder is empty, the
     * first filter gets "?".
     */
    static StringBuilder appendGroundFilters(final StringBuilder appendQueryParam,
                                                     final Parcelable metadataFilterParcel) {

        // The cast throws ClassCastException for any Parcelable that is not a
        // MetadataFilterParcelable.
        MetadataFilterParcelable metadataFilterParcelable = (MetadataFilterParcelable) metadataFilterParcel;
        // Appending grdFlightNumber
        if (metadataFilterParcelable.getGrdFlightNumber() != null
                && !(metadataFilterParcelable.getGrdFlightNumber()
                .isEmpty())) {
            // A non-empty builder means a normal filter has already opened the query, so this adds
            // "&".
            appendQueryParam
                    .append((appendQueryParam.length() == 0) ? "?"
                            : "&");
            appendQueryParam
                    .append("grd_flight_number=")
                    .append(metadataFilterParcelable.getGrdFlightNumber());
        }

        // Appending grdOrigin
        if (metadataFilterParcelable.getGrdOrigin() != null
                && !(metadataFilterParcelable.getGrdOrigin().isEmpty())) {
            // Example: if only grd_flight_number was added so far, this adds "&" before
            // grd_origin.
            appendQueryParam
                    .append((appendQueryParam.length() == 0) ? "?"
                            : "&");

            appendQueryParam.append("grd_origin=")
                    .append(metadataFilterParcelable.getGrdOrigin());
        }
        // Appending grdDestination
        if (metadataFilterParcelable.getGrdDestination() != null
                && !(metadataFilterParcelable.getGrdDestination().isEmpty())) {
            // Each grd_* value is checked independently, so any subset of them can appear.
            appendQueryParam
                    .append((appendQueryParam.length() == 0) ? "?"
                            : "&");

            appendQueryParam.append("grd_destination=")
                    .append(metadataFilterParcelable.getGrdDestination());
        }
        // Appending grd_travel_date
        if (metadataFilterParcelable.getGrdTravelDate() != null
                && !(metadataFilterParcelable.getGrdTravelDate()
                .isEmpty())) {
            // The travel date goes into the query in whatever string form the filter holds.
            appendQueryParam
                    .append((appendQueryParam.length() == 0) ? "?"
                            : "&");
            appendQueryParam.append("grd_travel_date=")
                    .append(metadataFilterParcelable.getGrdTravelDate());
        }
        // Appending grd_tail_number
        if ( metadataFilterParcelable.getGrdTailNumber() != null
                && !(metadataFilterParcelable.getGrdTailNumber().isEmpty())) {
            // Uses the same separator rule as the earlier ground filters.
            appendQueryParam
                    .append((appendQueryParam.length() == 0) ? "?"
                            : "&");
            appendQueryParam.append("grd_tail_number=")
                    .append(metadataFilterParcelable.getGrdTailNumber());
        }
        // Appending grd_aircraft_type
        if (metadataFilterParcelable.getGrdAircraftType() != null
                && !(metadataFilterParcelable.getGrdAircraftType().isEmpty())) {
            // grd_aircraft_type is always the last ground filter, when present.
            appendQueryParam
                    .append((appendQueryParam.length() == 0) ? "?"
                            : "&");
            appendQueryParam.append("grd_aircraft_type=")
                    .append(metadataFilterParcelable.getGrdAircraftType());
        }

        // Returning the argument lets callers chain the call; the return value can also be
        // ignored.
        return appendQueryParam;
    }

    // GET Method
    @Override
    public int getMethod() {
        return 0;
    }
}
