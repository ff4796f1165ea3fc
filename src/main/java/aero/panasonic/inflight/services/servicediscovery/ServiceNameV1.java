/*
 * Plain string constants naming services, split into a passenger-device group and a seat group.
 * Nothing here is computed or checked. ServiceInfo.equals and hashCode compare serviceName with
 * String.equals, so a name that differs from the server's "name" field in case, spacing or
 * punctuation counts as a different service. Such a value can be passed as serviceName to
 * ServiceDiscoveryV1.getServiceState.
 */
package aero.panasonic.inflight.services.servicediscovery;

/**
 * List of service names used by service discovery.
 */
public final class ServiceNameV1 {

    /**
     * list of pax service name.
     */
    public final static class PaxService {

        /**
         * Names in this group use a dot to split a feature from its sub-service, so "avod" plus
         * "metadata" gives "avod.metadata". Underscores join the words inside a single part.
         */
        public final static String AVOD_METADATA                = "avod.metadata";
        public final static String AVOD_STREAMING               = "avod.streaming";
        public final static String AVOD_PAYMENT                 = "avod.payment";
        public final static String EXTV_METADATA                = "extv.metadata";
        public final static String EXTV_STREAMING               = "extv.streaming";
        public final static String EXTV_PAYMENT                 = "extv.payment";
        public final static String LIVE_TEXT_NEWS               = "live_text_news";
        public final static String HOSPITALITY_METADATA         = "hospitality.metadata";
        public final static String HOSPITALITY_PAYMENT          = "hospitality.payment";
        public final static String HOSPITALITY_ORDERS           = "hospitality.orders";
        public final static String SHOPPING_METADATA            = "shopping.metadata";
        public final static String SHOPPING_PAYMENT             = "shopping.payment";
        public final static String SHOPPING_ORDERS              = "shopping.orders";
        public final static String INTERNET                     = "internet";
        public final static String SEAT_MEDIA_REMOTE_CONTROL    = "seat_media_remote_control";
        /**
         * SEAT_PAIRING is the only value here with a sub-service whose feature has no bare
         * constant of its own, so callers must use the full dotted string.
         */
        public final static String SEAT_PAIRING                 = "seat_pairing.wifi_pairing";
        public final static String CAPTCHA                      = "captcha";
        public final static String BROADCAST_MAPS               = "broadcast_maps";
        public final static String ONEMEDIA                     = "one_media";
        public final static String PUSH_NOTIFICATION            = "push_notification";
        public final static String FLIGHT_LEG_INFO              = "flight_leg_info";
        public final static String FLIGHT_PATH_INFO             = "flight_path_info";
        public final static String ANALYTICS                    = "analytics";
        public final static String PED_CLASS_INFO               = "ped_class_info";
        public final static String SURVEY                       = "survey";
        public final static String EXPHONE                      = "exphone";
    }

    /**
     * list of seat service name.
     */
    public final static class PaxSeatService {

        /**
         * Several seat names share a value with a PaxService constant, such as AVOD_PAYMENT and
         * ONEMEDIA. Matching uses the string alone, so such a pair names the same service entry
         * whichever group it comes from.
         */
        public final static String AVOD                         = "avod";
        public final static String AVOD_PAYMENT                 = "avod.payment";
        public final static String EXTV                         = "extv";
        public final static String EXTV_PAYMENT                 = "extv.payment";
        public final static String LIVE_TEXT_NEWS               = "live_text_news";
        public final static String HOSPITALITY                  = "hospitality";
        public final static String HOSPITALITY_PAYMENT          = "hospitality.payment";
        public final static String SHOPPING                     = "shopping";
        public final static String SHOPPING_PAYMENT             = "shopping.payment";
        public final static String AIRPORT_INFO                 = "airport_info";
        public final static String HOSPITALITY_INVENTORY        = "hospitality.inventory";
        public final static String SEAT_CONTROLS                = "seat_controls";
        public final static String PARENTAL_CONTROLS            = "parental_controls";
        public final static String GAMES                        = "games";
        /**
         * From here some seat names contain spaces or hyphens, as in "games payment". They must
         * stay exactly as written, because any change, even trimming, stops them from matching.
         */
        public final static String GAMES_PAYMENT                = "games payment";
        public final static String PED_PAIRING_REMOTE_CONTROL   = "ped pairing - remote control";
        public final static String PED_PAIRING                  = "ped pairing";
        public final static String MAPS                         = "maps";
        public final static String ONEMEDIA                     = "one_media";
        public final static String PUSH_NOTIFICATIONS           = "push notifications";
        public final static String FLIGHT_INFO                  = "flight_info";
        /**
         * FLIGHT_DATA uses a space while FLIGHT_INFO above uses an underscore. The two cannot be
         * brought to one style without changing which services they match.
         */
        public final static String FLIGHT_DATA                  = "flight data";
        public final static String ANALYTICS                    = "analytics";
        public final static String CONNECTING_GATE              = "connecting gate";
        public final static String SEAT_CLASS_INFO              = "seat class info";
        public final static String EXPHONE                      = "exphone";
        /**
         * These are compile-time constant strings, so code that uses them embeds their values.
         * Changing one here only takes effect after every caller is recompiled.
         */
        public final static String SURVEY                       = "survey";
    }
}
