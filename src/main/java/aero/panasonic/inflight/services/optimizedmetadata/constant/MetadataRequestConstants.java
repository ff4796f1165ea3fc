/*
 * Holds the string constants used to build metadata service requests and read their responses.
 * These are query-parameter names that already end in "=", the separators between them, the media
 * metadata list endpoint path, and keys for data and errors.
 */
package aero.panasonic.inflight.services.optimizedmetadata.constant;

public class MetadataRequestConstants {

    public static final String DATA = "data_response";
    public static final String PARAM_SEAT_CLASS = "seat_class=";
    public static final String FREQUENT_FLYER_TIER = "frequent_flyer_tier=";

    /**
     * The separators are protected, so only this package and subclasses can use them; for example,
     * PATH + QUESTION + LANG + a value reads as the path followed by ?lang= and that value.
     */
    protected static final String QUESTION = "?";
    protected static final String EQUALS = "=";
    protected static final String PARAM_COMMA = ",";
    protected static final String COMBINE = "&";

    public static final String ERROR = "error";

    public static final String CONTENT_TYPE = "content_type=";
    public static final String BLACKLIST_URIS = "blacklist_uris=";
    public static final String CATEGORY_LIST = "category_list=";
    public static final String REQUEST_LIMIT = "request_limit=";


    /**
     * Parameter names for the endpoint at PATH.
     */
    public static final class MediaMetadataList {
        public static final String PATH = "/inflight/services/metadata/v1/media_metadata_list";
        public static final String MID_LIST = "mid_list=";
        public static final String PARENT_MID_LIST = "parent_mid_list=";
        public static final String LANG = "lang=";
        public static final String REQUESTED_FIELDS = "requested_fields=";
    }

    /**
     * Parameter names for ground requests; this group has no path of its own and repeats
     * REQUESTED_FIELDS with the same text.
     */
    public static final class GroundMediaMetadataList {
        public static final String GRD_FLIGHT_NUMBER = "grd_flight_number=";
        public static final String GRD_ORIGIN = "grd_origin=";
        public static final String GRD_DESTINATION = "grd_destination=";
        public static final String GRD_TRAVEL_DATE = "grd_travel_date=";
        public static final String GRD_TAIL_NUMBER = "grd_tail_number=";
        public static final String GRD_AIRCRAFT_TYPE = "grd_aircraft_type=";
        public static final String FORMAT = "format=";
        public static final String REQUESTED_FIELDS = "requested_fields=";
    }

    /**
     * These are plain JSON key names without "=", unlike the outer DATA, which holds
     * "data_response".
     */
    public static final class JsonKeys {
        public static final String DATA = "data";
        public static final String ERROR = "error";
    }
}
