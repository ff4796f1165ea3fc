package aero.panasonic.inflight.services;

/**
 * API Constants for the In-Flight Data Services. This Class holds the entire
 * constant that's required by the API's. It also has few of the event and its
 * data that's sent by the SDK to the Applications
 *
 */
public final class InFlightAPIConstants {

    /**
     * Intent Actions
     **/
    /* -- Action for Media Event -- */
    public final static String ACTION_MEDIAPLAYER_EVENT = "aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT";

    /* -- Action for System Event -- */
    public final static String ACTION_SYSTEM_EVENT = "aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT";

    /* -- Action for Shell App Event -- */
    public final static String ACTION_SHELLAPP_EVENT = "aero.panasonic.inflight.services.shellapp.MEDIA_PLAYER_EVENT";
    /** Special Note: Add the new Intent Actions Here. */

    /**
     * ServiceDiscovery Constants
     **/
    /* -- Support Services -- */
    public final static String MEDIA_PLAYER_V1_SERVICE = "MediaPlayerV1";
    /**
     * Like MediaPlayerV1 above, these strings match the names held by InFlightServices. Changing
     * one here without the other makes the two disagree.
     */
    public final static String SYSTEM_V1_SERVICE = "SystemV1";
    public final static String SHELL_APP_V1_SERVICE = "ShellAppV1";
    public final static String METADATA_V1_SERVICE = "MetadataV1";
    public final static String GND_METADATA_V1_SERVICE = "GroundMetadataV1";
    public final static String FLIGHTDATA_V1_SERVICE = "FlightdataV1";
    public final static String BROADCAST_MAP_V1_SERVICE = "BroadcastMapV1";
    public final static String AIRPORT_INFO_V1_SERVICE = "AirportInfoV1";
    public final static String PARENTAL_CONTROL_V1_SERVICE = "ParentalControlV1";
    public final static String SYSTEM_SERVICE_INFO_V1_SERVICE = "SystemServiceInfoV1";
    public final static String SHOPPING_V1_SERVICE = "ShoppingV1";
    public final static String HOSPITALITY_V1_SERVICE = "HospitalityV1";
    public final static String SERVICE_DISCOVERY_V1_SERVICE = "ServiceDiscoveryV1";
    /** Special Note : Add the New Service identifier here. */

    /** Prevents Default no args constructor. */
    private InFlightAPIConstants() {
        // Throws even if the constructor is reached by reflection, so this class can never be
        // instantiated.
        throw new AssertionError();
    }

    /**
     * Extras that are transferred through the broadcaster message.
     *
     */
    public static final class IntentExtras {

        /* -- Extras -- */
        public static final String STRING_EXTRAS_SERVICE_INSTANCE_ID = "serviceInstanceId";
        /**
         * The event name, its data bundle and the service instance id travel together as extras of
         * one broadcast.
         */
        public static final String STRING_EXTRAS_EVENT_NAME = "eventName";
        public static final String BUNDLE_EXTRAS_EVENT_DATA = "data";

        /* -- Extra Data --  */
        public static final String EVENT_DATA_MEDIA_CURRENT_TIME = "currentTime";
        public static final String EVENT_DATA_MEDIA_DURATION = "duration";
        /**
         * Keys mix camelCase and snake_case. Each string is used verbatim, so changing its case
         * produces a different key.
         */
        public static final String EVENT_DATA_MEDIA_SEEK_RANGE_INFO = "seek_range_info";
        public static final String EVENT_DATA_MEDIA_DISPLAY_STATE = "displayState";
        public static final String EVENT_DATA_MEDIA_CURRENT_INDEX = "currentIndex";
        public static final String EVENT_DATA_MEDIA_VOLUME_LEVEL = "volumeLevel";
        public static final String EVENT_DATA_MEDIA_PLAYLIST = "playlist";
        public static final String EVENT_DATA_ERROR_WARNING_CODE = "code";
        public static final String EVENT_DATA_SYSTEM_STATE = "state";
        public static final String EVENT_DATA_PA_STATE = "pa_state";
        public static final String EVENT_DATA_DECOMPRESSION_STATE = "decompression";
        public static final String EVENT_DATA_WEIGHT_ON_WHEELS_STATE = "weight_on_wheels";
        /**
         * The local network state travels under the key "online", not a name containing "network".
         */
        public static final String EVENT_DATA_LOCAL_NETWORK_AVAILABILITY_STATE = "online"; // Local
        // Network
        // state.

        public static final String EVENT_DATA_PORTAL_NOTIFICATION_MESSAGE = "message";
        public static final String EVENT_DATA_PORTAL_NOTIFICATION_MESSAGE_VERSION = "ifapi.avod.version";
        public static final String EVENT_DATA_PORTAL_NOTIFICATION_MESSAGE_EXIT = "ifapi.avod.exit";
        /**
         * Pairs with the message key. The version and exit entries above are message names, and
         * this key carries the accompanying value.
         */
        public static final String EVENT_DATA_PORTAL_NOTIFICATION_VALUE = "value";
        public static final String EVENT_DATA_PORTAL_URL = "url";
        public static final String EVENT_DATA_MEDIA_SOUNDTRACK = "soundtrack";
        public static final String EVENT_DATA_MEDIA_SUBTITLE = "subtitle";

        /** Special Note : Add the New Event String Param Here. */
    }

}
