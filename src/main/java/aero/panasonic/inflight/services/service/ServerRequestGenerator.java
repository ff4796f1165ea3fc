/*
 * Builds the pieces of HTTP requests to the inflight server. `formReqURL` joins a scheme, a host
 * chosen by ground or air mode, a fixed service path for each `RequestType`, and a query string.
 * `formQueryParam` turns a request Parcelable into that query string, in the shape `formReqURL`
 * expects as `queryParams`: empty, starting with '?', or, for image-style types, a complete URL
 * that replaces everything built so far. For POST requests, the first `formPostParam` overload
 * maps the same Parcelables to key-value pairs, and the second wraps a JSON payload with an auth
 * token and a CRC32 checksum. Every member is static and no method writes to the class fields.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadJson;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Package-private and final, with only static members, so it serves as a set of helpers inside the
 * service package. No method keeps per-request state between calls. Each call builds its own
 * buffer or map and returns it, so results from separate calls never share storage.
 */
final class ServerRequestGenerator {

	/**
	 * Log tag for the verbose and error messages written below, taken from the simple class name
	 * at class-load time.
	 */
	private final static String TAG = ServerRequestGenerator.class.getSimpleName();

    private static String httpPrefix = "http://";

    /**
     * Address to be prepended for requesting for secure parts of the server
     */
    private static String httpsPrefix = "https://";

    /**
     * Creates URL for the desired request for the local server as well as the server
     * hosted on ground.
     *
     * @param requestType type of request being made
     * @param queryParams a string containing the query paramaters.
     * @param isGroundMode indicates if the request is for local or server hosted on ground
     * @return URL formed for making a HTTP request
     */
    protected static String formReqURL(RequestType requestType, String queryParams, boolean isGroundMode) {
        // Collects scheme, host, path and query in that order. For the image-style request types
        // the whole buffer is later replaced by `queryParams`, so the scheme and host appended
        // first are discarded for them.
        StringBuffer urlBuffer = new StringBuffer();
        // Add protocol prefix.
        String protocolPrefix = getProtocolPrefix(requestType, isGroundMode);
        // Add hostname or ip address of required  server
        String serverIp = getServerHostName(requestType, isGroundMode);

        // If `getProtocolPrefix` has no case for the type it returns null, and
        // `StringBuffer.append` then writes the text "null". Every type that gets an appended path
        // below has a case there.
        urlBuffer.append(protocolPrefix);
        urlBuffer.append(serverIp);

        switch (requestType) {
            // Root and ordinary category requests share one endpoint. `formQueryParam` builds no
            // base parameters for `REQUEST_CATEGORY_ROOT`, so in air mode its query is empty and
            // in ground mode it carries only the grd_ parameters.
            case REQUEST_CATEGORY_ROOT:
            case REQUEST_CATEGORY: {
                urlBuffer.append("/inflight/services/metadata/v1/categories" + queryParams);
                break;
            }

            // `formQueryParam` fills this with seat_class, category_id, lang, frequent_flyer_tier
            // and requested_fields, each only when present.
            case REQUEST_CATEGORY_MEDIA: {
                urlBuffer.append("/inflight/services/metadata/v1/category_media" + queryParams);
                break;
            }

            // For this endpoint `formQueryParam` sends the category under the plural key
            // category_ids and also adds offset and pageSize paging values.
            case REQUEST_GROUP_CATEGORY_MEDIA: {
                urlBuffer.append("/inflight/services/metadata/v1/group_media_by_categories" + queryParams);
                break;
            }

            // The child_media path receives media_uri, lang, requested_fields and seat_class from
            // `formQueryParam`; the frequent-flyer tier is not added for this type.
            case REQUEST_MEDIA_AGGREGATE: {
                urlBuffer.append("/inflight/services/metadata/v1/child_media" + queryParams);
                break;
            }

            case REQUEST_MEDIA_METADATA: {
                urlBuffer.append("/inflight/services/metadata/v1/media_metadata" + queryParams);
                break;
            }

            // `formQueryParam` puts the media URI under the key mid_list for this type instead of
            // media_uri, so one call can name the list the server should return.
            case REQUEST_MEDIA_METADATA_LIST: {
                urlBuffer.append("/inflight/services/metadata/v1/media_metadata_list" + queryParams);
                break;
            }

            // The entire buffer, scheme and host included, is replaced by `queryParams`, so the
            // returned URL is exactly the media URI that `formQueryParam` produced. With a null
            // filter that string is empty, and the result is an empty URL.
            case REQUEST_MEDIA_META_IMAGE: {
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;
            }

            // Handled the same way as the first image type: `formQueryParam` treats both alike,
            // and the URL returned is the media URI unchanged.
            case REQUEST_MEDIA_META_IMAGE_V2: {
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;
            }

            // Free-text search and search by field share this path. They differ only in the query:
            // this type sends a URL-encoded text parameter, while the by-field type sends encoded
            // cast, title, genre, actor, director, year and rating values.
            case REQUEST_MEDIA_SEARCH: {
                urlBuffer.append("/inflight/services/metadata/v1/search" + queryParams);
                break;
            }

            case REQUEST_MEDIA_SEARCH_BY_FIELD: {
                urlBuffer.append("/inflight/services/metadata/v1/search" + queryParams);
                break;
            }

            // Flight data, map resolution and all the remote_comm paths below take no query
            // string. Any `queryParams` passed for them is ignored.
            case REQUEST_FLIGHT_DATA: {
                urlBuffer.append("/inflight/services/flightdata/v2/flightdata");
                break;
            }

            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION: {
                urlBuffer.append("/inflight/services/maps/v1/flight_map");
                break;
            }

            case REQUEST_INITIATE_PAIRING: {
                urlBuffer.append("/inflight/services/remote_comm/v1/initiate_pair");
                break;
            }

            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE: {
                urlBuffer.append("/inflight/services/remote_comm/v1/ped_pair");
                break;
            }

            // The unpair body comes from `formPostParam`, which puts an auth_token entry in the
            // map even when the request carries none.
            case REQUEST_UNPAIR:
                urlBuffer.append("/inflight/services/remote_comm/v1/ped_unpair");
                break;

            case REQUEST_PED_PAIR_STATUS: {
                urlBuffer.append("/inflight/services/remote_comm/v1/pair_status_v2");
                break;
            }

            case REQUEST_SWITCH_PAIR_MODE: {
                urlBuffer.append("/inflight/services/remote_comm/v1/switch_pair_mode");
                break;
            }

            case REQUEST_REMOTE_MESSAGE_ASYNC: {
                urlBuffer.append("/inflight/services/remote_comm/v1/send_message");
                break;
            }

            // Sync messages and seat-service capability queries use the same endpoint.
            // `formPostParam` has no case for either, so nothing in this class separates the two.
            case REQUEST_REMOTE_MESSAGE_SYNC:
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                urlBuffer.append("/inflight/services/remote_comm/v1/send_message_sync");
                break;

            // Replaced by `queryParams` like the other image types. `formQueryParam` has no case
            // for `REQUEST_FLIGHT_MAP_IMAGE`, so its output here would be empty and so would the
            // URL; the full map image URL has to arrive as `queryParams` by other means.
            case REQUEST_FLIGHT_MAP_IMAGE:
                urlBuffer.replace(0, urlBuffer.length(), queryParams);

                break;

            // `formQueryParam` builds "?icao_codes=" followed by the request's ICAO string as
            // given, without encoding or splitting, so several codes must already be joined in
            // that single string.
            case REQUEST_AIRPORT_INFO_BY_ICAOS:
                urlBuffer.append("/inflight/services/airport_info/v1/multi_airport_info" + queryParams);
                break;

            // Both service-control lists append `queryParams`, but `formQueryParam` has no case
            // for them, so with its output the query here is empty.
            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
                urlBuffer.append("/inflight/services/service_control/v1/all_services" + queryParams);
                break;

            case REQUEST_SEAT_SERVICES_LIST:
                urlBuffer.append("/inflight/services/service_control/v1/all_seat_services" + queryParams);
                break;

            // None of the four parental-control paths takes a query. Set and reset carry the
            // hashed passcode, and for set also the rating, in the map built by `formPostParam`.
            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
                urlBuffer.append("/inflight/services/parental_control/v1/ratings");
                break;

            case REQUEST_PARENTAL_CONTROL_GET_RATING:
                urlBuffer.append("/inflight/services/parental_control/v1/rating");
                break;

            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
                urlBuffer.append("/inflight/services/parental_control/v1//reset_rating");
                break;

            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                urlBuffer.append("/inflight/services/parental_control/v1//rating");
                break;

            // Shopping and hospitality paths mirror each other and share `formQueryParam` and
            // `getProtocolPrefix` cases. A change to one group's parameters changes the other's
            // too.
            case REQUEST_SHOPPING_CATALOGS:
                urlBuffer.append("/inflight/services/catalogs/shopping/browse/v1/catalogs" + queryParams);
                break;

            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
                urlBuffer.append("/inflight/services/catalogs/shopping/browse/v1/categories" + queryParams);
                break;

            case REQUEST_SHOPPING_CATEGORY_ITEMS:
                urlBuffer.append("/inflight/services/catalogs/shopping/browse/v1/items" + queryParams);
                break;

            // The category image URL returned by `getImageUrl` becomes the whole request URL. When
            // it is null, `formQueryParam` returns an empty string and so does this method.
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;

            case REQUEST_SHOPPING_CATALOG_SEARCH:
                urlBuffer.append("/inflight/services/catalogs/shopping/browse/v1/search" + queryParams);
                break;

            case REQUEST_HOSPITALITY_CATALOGS:
                urlBuffer.append("/inflight/services/catalogs/hospitality/browse/v1/catalogs" + queryParams);
                break;

            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
                urlBuffer.append("/inflight/services/catalogs/hospitality/browse/v1/categories" + queryParams);
                break;

            case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
                urlBuffer.append("/inflight/services/catalogs/hospitality/browse/v1/items" + queryParams);
                break;

            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;

            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
                urlBuffer.append("/inflight/services/catalogs/hospitality/browse/v1/search" + queryParams);
                break;

            // The login path ends in a slash before `queryParams`. `formQueryParam` returns an
            // empty string for this type, and the username and hashed password go in
            // `formPostParam`'s map instead.
            case REQUEST_CREW_SESSION:
                urlBuffer.append("/inflight/services/cmi/auth/login/" + queryParams);
                break;

            // The crew inventory GET paths below get lang, seat_class, or sku/title/lang from
            // `formQueryParam`, depending on the type.
            case REQUEST_CREW_CATALOG_ITEM_LIST:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/inventory/v1/all_items" + queryParams);
                break;

            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/inventory/v1/enabled_items" + queryParams);
                break;

            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/inventory/v1/enabled_catalogs" + queryParams);
                break;

            case REQUEST_CREW_CATALOG_ITEM:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/inventory/v1/item" + queryParams);
                break;

            // Adjustment, sync-token and push paths append no query of their own except the sync
            // token; adjustment and push carry their data in the POST map.
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/inventory/v1/adjust_item_quantity");
                break;

            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/inventory/v1/get_sync_token" + queryParams);
                break;

            case REQUEST_CREW_PUSH_INVENTORY:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/inventory/v1/push_inventory");
                break;

            // The upload body is a single "files" entry, holding the JSON array text produced by
            // `toFileUploadsJson`.
            case REQUEST_COMPONENT_UPLOAD:
                urlBuffer.append("/inflight/services/cmi/lms/v2/lms_package_upload");
                break;

            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                urlBuffer.append("/inflight/services/service_discovery/v1/services");
                break;

            // Service discovery takes no body here, and analytics sends its event fields through
            // the map from `formPostParam`.
            case REQUEST_ANALYTICS:
                urlBuffer.append("/inflight/services/analytics/v1/log");
                break;

            // `formQueryParam` writes "?id=" and the article id for this type whenever it is
            // called, so this URL always carries an id parameter.
            case REQUEST_LTN_ARTICLE:
                urlBuffer.append("/inflight/services/livetextnews/v1/article").append(queryParams);
                break;

            case REQUEST_LTN_CATEGORIES:
                urlBuffer.append("/inflight/services/livetextnews/v1/categories").append(queryParams);
                break;

            // `formQueryParam` has no case for current weather or providers, so with its output
            // these two URLs end at the bare path.
            case REQUEST_LTN_CURRENT_WEATHER:
                urlBuffer.append("/inflight/services/livetextnews/v1/current_weather").append(queryParams);
                break;

            case REQUEST_LTN_FORECAST_WEATHER:
                urlBuffer.append("/inflight/services/livetextnews/v1/forecast_weather").append(queryParams);
                break;

            // The LTN image URL from the request replaces the whole buffer and is returned
            // unchanged.
            case REQUEST_LTN_IMAGE:
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;

            case REQUEST_LTN_PROVIDER:
                urlBuffer.append("/inflight/services/livetextnews/v1/providers").append(queryParams);
                break;

            // Commissioning status and the station list take no query; only station status below
            // appends one.
            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
                urlBuffer.append("/inflight/services/extv_metadata/v1/commissioning_status");
                break;

            // `formQueryParam` writes '?' whenever a filter is given and adds "id=" only for a
            // non-negative station id. With id -1 this URL ends in a lone '?', and with id 7 it
            // ends in "?id=7".
            case REQUEST_EXTV_METADATA_STATION_STATUS:
                urlBuffer.append("/inflight/services/extv_metadata/v1/station_status" + queryParams);
                break;

            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
                urlBuffer.append("/inflight/services/extv_metadata/v1/stations");
                break;

            // Poster and synopsis image URLs replace the whole buffer. If the filter's image URL
            // is null or empty, the result is an empty string.
            case REQUEST_EXTV_METADATA_POSTER_IMAGE: {
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;
            }

            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE: {
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;
            }

            // Banner and interstitial queries carry zone_path, zone_width, zone_height and
            // language_id; the video query below carries only zone_path and language_id.
            case REQUEST_ADVERTISING_BANNER:
                urlBuffer.append("/inflight/services/one_media/v1/banner").append(queryParams);
                break;

            case REQUEST_ADVERTISING_INTERSTITIAL:
                urlBuffer.append("/inflight/services/one_media/v1/interstitial").append(queryParams);
                break;

            case REQUEST_ADVERTISING_VIDEO:
                urlBuffer.append("/inflight/services/one_media/v1/video").append(queryParams);
                break;

            // The payper-view types split across two services: purchase and payment checks and
            // completion under ppv/v2, the form and token lookup under payment/v1. Only the token
            // lookup gets a query, form_id, from `formQueryParam`; the others carry their data in
            // the POST map or send none.
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                urlBuffer.append("/inflight/services/ppv/v2/check_purchase_requirement").append(queryParams);
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                urlBuffer.append("/inflight/services/ppv/v2/check_payment_requirement").append(queryParams);
                break;

            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
                urlBuffer.append("/inflight/services/payment/v1/form").append(queryParams);
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
                urlBuffer.append("/inflight/services/payment/v1/get_token").append(queryParams);
                break;

            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                urlBuffer.append("/inflight/services/ppv/v2/purchase").append(queryParams);
                break;

            // `formQueryParam` adds lang, sort_order and sort_field here, each only when
            // non-empty.
            case REQUEST_CONNECTING_GATE_INFO:
                urlBuffer.append("/inflight/services/connecting_gate/v1/connecting_gate_info").append(queryParams);
                break;

            // Order lookup filters by lang, order_id, status and seat, each added by
            // `formQueryParam` only when non-empty.
            case REQUEST_CREW_ORDER_GET_ORDER:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/orders/v1/list").append(queryParams);
                break;

            // Process, revert and complete all post to update_status. `formPostParam` builds the
            // same order_id, status and comment entries for each, so the requested status value
            // decides what the server does.
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/orders/v1/update_status").append(queryParams);
                break;

            // The to-cart type maps to the revert path, while `REQUEST_CREW_ORDER_REVERT_ORDER`
            // goes to update_status above; the two enum names do not line up with the paths.
            case REQUEST_CREW_ORDER_TO_CART:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/orders/v1/revert").append(queryParams);
                break;

            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/orders/v1/force_complete").append(queryParams);
                break;

            case REQUEST_CREW_ORDER_FULFILL_ORDER:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/orders/v1/fulfill").append(queryParams);
                break;

            case REQUEST_CREW_ORDER_CANCEL_ORDER:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/orders/v1/cancel").append(queryParams);
                break;

            case REQUEST_CREW_ORDER_REFUND_ORDER:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/orders/v1/refund").append(queryParams);
                break;

            // Enable and disable requests for catalogs and ordering each have their own path, with
            // seat-id pairs in the POST map. Both status types share one path and get identical
            // seat_class/lang queries, so only the enum value tells them apart in this class.
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/management/v1/enable_catalogs").append(queryParams);
                break;

            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/management/v1/disable_catalogs").append(queryParams);
                break;

            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/management/v1/status").append(queryParams);
                break;

            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/management/v1/enable_ordering").append(queryParams);
                break;

            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/management/v1/disable_ordering").append(queryParams);
                break;

            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                urlBuffer.append("/inflight/services/cmi/catalogs/shopping/management/v1/status").append(queryParams);
                break;

            // Channels and categories append `queryParams`, but `formQueryParam` only builds
            // queries for programs and search, so those two get none from it.
            case REQUEST_EPG_GET_CHANNELS:
                urlBuffer.append("/inflight/services/extv/v2/channels").append(queryParams);
                break;

            case REQUEST_EPG_GET_PROGRAMS:
                urlBuffer.append("/inflight/services/extv/v2/programs").append(queryParams);
                break;

            case REQUEST_EPG_GET_CATEGORIES:
                urlBuffer.append("/inflight/services/extv/v2/categories").append(queryParams);
                break;

            case REQUEST_EPG_SEARCH_PROGRAMS:
                urlBuffer.append("/inflight/services/extv/v2/search").append(queryParams);
                break;

            // `getImageUrls` returns a single string, which becomes the whole URL. Unlike the
            // other image types, `getProtocolPrefix` has no case for this one, which does not
            // matter because the prefix is replaced.
            case REQUEST_EPG_GET_IMAGES: {
                urlBuffer.replace(0, urlBuffer.length(), queryParams);
                break;
            }

            // Routes info takes lang, flight_number and departure and arrival IATA codes from
            // `formQueryParam`.
            case REQUEST_ROUTES_INFO:
                urlBuffer.append("/inflight/services/airline_data/v1/routes_info").append(queryParams);
                break;

            // Only the captcha check and wisp get queries from `formQueryParam`; status and
            // whitelist get none from it.
            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
                urlBuffer.append("/inflight/services/exconnect/v1/check_captcha_requirement").append(queryParams);
                break;

            case REQUEST_EXCONNECT_STATUS:
                urlBuffer.append("/inflight/services/exconnect/v1/status").append(queryParams);
                break;

            case REQUEST_EXCONNECT_WISP:
                urlBuffer.append("/inflight/services/exconnect/v1/wisp").append(queryParams);
                break;

            case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
                urlBuffer.append("/inflight/services/exconnect/v1/enable_device_for_whitelist").append(queryParams);
                break;

            // The passenger-data query is a fixed list of groups, written whenever a
            // `PassengerDataRequestParcelable` is supplied.
            case REQUEST_PASSENGER_DATA:
                urlBuffer.append("/inflight/services/pax_profile/v1/pdi" + queryParams);
                break;
        }
        return urlBuffer.toString();
    }

    /**
     * To determine the protocol to be prepended on the address based on request
     *
     * @param requestType Type of request message
     * @return relevant protocol prefix, or null for request types without one
     */
    private static String getProtocolPrefix(RequestType requestType, boolean isGroundMode) {
        // Starts as null, so a type without a case returns null. Every case below picks
        // `httpsPrefix`, and `isGroundMode` is not read, so ground and air URLs use the same
        // scheme.
        String protocolPrefix = null;
        switch (requestType) {
            case REQUEST_CATEGORY_ROOT:
            case REQUEST_CATEGORY:
            case REQUEST_CATEGORY_MEDIA:
            case REQUEST_GROUP_CATEGORY_MEDIA:
            case REQUEST_MEDIA_AGGREGATE:
            case REQUEST_MEDIA_METADATA:
            case REQUEST_MEDIA_METADATA_LIST:
            case REQUEST_MEDIA_META_IMAGE:
            case REQUEST_MEDIA_SEARCH:
            case REQUEST_MEDIA_SEARCH_BY_FIELD:
            case REQUEST_MEDIA_META_IMAGE_V2: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_FLIGHT_DATA: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
            case REQUEST_FLIGHT_MAP_IMAGE: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_INITIATE_PAIRING:
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
            case REQUEST_UNPAIR:
            case REQUEST_PED_PAIR_STATUS:
            case REQUEST_SWITCH_PAIR_MODE:
            case REQUEST_REMOTE_MESSAGE_ASYNC:
            case REQUEST_REMOTE_MESSAGE_SYNC:
            case REQUEST_GET_SEATSERVICE_CAPABILITY: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_AIRPORT_INFO_BY_ICAOS: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
            case REQUEST_SEAT_SERVICES_LIST: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_SET_RATING: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
            case REQUEST_SHOPPING_CATALOG_SEARCH:
            case REQUEST_HOSPITALITY_CATALOGS:
            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
            case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_CREW_CATALOG_ITEM_LIST: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_CREW_CATALOG_ITEM: {
                protocolPrefix = httpsPrefix;
                break;
            }

            case REQUEST_CREW_SESSION:
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
            case REQUEST_CREW_PUSH_INVENTORY:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_COMPONENT_UPLOAD:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
            case REQUEST_ANALYTICS:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_LTN_IMAGE:
            case REQUEST_LTN_ARTICLE:
            case REQUEST_LTN_CATEGORIES:
            case REQUEST_LTN_CURRENT_WEATHER:
            case REQUEST_LTN_FORECAST_WEATHER:
            case REQUEST_LTN_PROVIDER:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
            case REQUEST_EXTV_METADATA_STATION_STATUS:
            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_ADVERTISING_BANNER:
            case REQUEST_ADVERTISING_INTERSTITIAL:
            case REQUEST_ADVERTISING_VIDEO:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
            // These two payment-transaction types get a scheme here, but `formReqURL` has no path
            // case for them, so their URL is just scheme and host.
            case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                protocolPrefix = httpsPrefix;
                break;
            case REQUEST_CONNECTING_GATE_INFO:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_CREW_ORDER_GET_ORDER:
            case REQUEST_CREW_ORDER_TO_CART:
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_EPG_GET_CHANNELS:
            case REQUEST_EPG_GET_PROGRAMS:
            case REQUEST_EPG_GET_CATEGORIES:
            case REQUEST_EPG_SEARCH_PROGRAMS:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_ROUTES_INFO:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
            case REQUEST_EXCONNECT_STATUS:
            case REQUEST_EXCONNECT_WISP:
            case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
                protocolPrefix = httpsPrefix;
                break;

            case REQUEST_PASSENGER_DATA:
                protocolPrefix = httpsPrefix;
                break;
        }
        return protocolPrefix;
    }

    /**
     * For the given request type, the hostname or IP of the ground or air server is
     * returned.
     *
     * @param requestType
     * @param isGroundMode indicates if the request is for local or server hosted on ground
     * @return hostname or IP of the server
     */
    private static String getServerHostName(RequestType requestType, boolean isGroundMode) {
       // `requestType` is not consulted. Every request goes to one of the two hosts held by
       // `HostNameManager`, chosen only by the mode flag.
       String hostName = (isGroundMode == true) ? HostNameManager.getGrndServerHostName(): HostNameManager.getAirServerHostName();

        return hostName;
    }

    /**
     * Will form the query paramters for requests having GET method.
     *
     * @param requestType
     * @param request Contains the required information for forming query params
     * @return A string containing query params in valid format
     */
    protected static String formQueryParam(RequestType requestType, Parcelable request, boolean isGroundMode) {

        // Typed views of `request` made with instanceof, so each is null when `request` is null or
        // of another class. The catalog, LTN and ExConnect cases call methods on them directly, so
        // for those types `request` must be of the matching class; the advertising and passenger
        // cases check for null first.
        CatalogFilterParcelable catalogRequest;
        LtnRequestParcelable ltnRequest;
        ExConnectRequestParcelable exConnectRequest;
        AdvertisingRequestParcelable advertisingRequest;
        PassengerDataRequestParcelable passengerDataRequest;

        catalogRequest = (request instanceof CatalogFilterParcelable) ? (CatalogFilterParcelable) request : null;
        ltnRequest = (request instanceof LtnRequestParcelable) ? (LtnRequestParcelable) request : null;
        exConnectRequest = (request instanceof ExConnectRequestParcelable) ? (ExConnectRequestParcelable) request : null;
        advertisingRequest = (request instanceof AdvertisingRequestParcelable) ? (AdvertisingRequestParcelable) request : null;
        passengerDataRequest = (request instanceof PassengerDataRequestParcelable) ? (PassengerDataRequestParcelable) request : null;

        // Every optional parameter uses the same idiom: '?' while the buffer is still empty,
        // otherwise '&'. The first present value therefore opens the query, and a filter with
        // nothing set yields "". Example: no seat class, lang "en" and format "json" give
        // "?lang=en&format=json".
        StringBuilder queryParamsBuffer = new StringBuilder();

        // Cases that cast `request` directly accept null and then add nothing, but they throw
        // `ClassCastException` when `request` is another Parcelable type.
        switch (requestType) {
            // Order is seat_class, root_type, lang, frequent_flyer_tier, format. None of these
            // values is URL-encoded, so they must already be safe to place in a query.
            case REQUEST_CATEGORY: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    if (filter.getSeatClass() != null && !filter.getSeatClass().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(filter.getSeatClass());
                    }

                    if (filter.getRootCategory() != null && !filter.getRootCategory().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("root_type=");
                        queryParamsBuffer.append(filter.getRootCategory());
                    }

                    if (filter.getLang() != null && !filter.getLang().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(filter.getLang());
                    }

                    if (filter.getFrequentFlierTier() != null && !filter.getFrequentFlierTier().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("frequent_flyer_tier=");
                        queryParamsBuffer.append(filter.getFrequentFlierTier());
                    }

                    if(filter.getFormat() != null && !filter.getFormat().isEmpty()){
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("format=");
                        queryParamsBuffer.append(filter.getFormat());
                    }

                }
                break;
            }

            // Same pattern as categories, but with category_id and requested_fields in place of
            // root_type and format.
            case REQUEST_CATEGORY_MEDIA: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    if (filter.getSeatClass() != null && !filter.getSeatClass().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(filter.getSeatClass());
                    }

                    if (filter.getCategoryId() != null && !filter.getCategoryId().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("category_id=");
                        queryParamsBuffer.append(filter.getCategoryId());
                    }

                    if (filter.getLang() != null && !filter.getLang().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(filter.getLang());
                    }

                    if (filter.getFrequentFlierTier() != null && !filter.getFrequentFlierTier().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("frequent_flyer_tier=");
                        queryParamsBuffer.append(filter.getFrequentFlierTier());
                    }

                    if (filter.getRequestedFields() != null && !filter.getRequestedFields().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("requested_fields=");
                        queryParamsBuffer.append(filter.getRequestedFields());
                    }
                }
                break;
            }

            // Uses the plural key category_ids and is the only metadata listing here that pages
            // results.
            case REQUEST_GROUP_CATEGORY_MEDIA: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    if (filter.getSeatClass() != null && !filter.getSeatClass().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(filter.getSeatClass());
                    }

                    if (filter.getCategoryId() != null && !filter.getCategoryId().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("category_ids=");
                        queryParamsBuffer.append(filter.getCategoryId());
                    }

                    if (filter.getLang() != null && !filter.getLang().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(filter.getLang());
                    }

                    if (filter.getFrequentFlierTier() != null && !filter.getFrequentFlierTier().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("frequent_flyer_tier=");
                        queryParamsBuffer.append(filter.getFrequentFlierTier());
                    }

                    if (filter.getRequestedFields() != null && !filter.getRequestedFields().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("requested_fields=");
                        queryParamsBuffer.append(filter.getRequestedFields());
                    }

                    // Anything above -1 counts as set, so an offset of 0 is sent; offset 0 and
                    // pageSize 20 add "offset=0&pageSize=20".
                    int offset = filter.getStartOffset();
                    if (offset > -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("offset=");
                        queryParamsBuffer.append(offset);
                    }

                    int pageSize = filter.getPageSize();
                    if(pageSize >-1){
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("pageSize=");
                        queryParamsBuffer.append(pageSize);
                    }
                }
                break;
            }

            // Aggregate requests send media_uri first, then lang, requested_fields and seat_class;
            // the frequent-flyer tier is not added for this type.
            case REQUEST_MEDIA_AGGREGATE: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    if (filter.getMediaUri() != null && !filter.getMediaUri().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("media_uri=");
                        queryParamsBuffer.append(filter.getMediaUri());
                    }

                    if (filter.getLang() != null && !filter.getLang().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(filter.getLang());
                    }

                    if (filter.getRequestedFields() != null && !filter.getRequestedFields().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("requested_fields=");
                        queryParamsBuffer.append(filter.getRequestedFields());
                    }

                    if (filter.getSeatClass() != null && !filter.getSeatClass().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(filter.getSeatClass());
                    }
                }

                break;
            }

            // Same fields as the aggregate case plus frequent_flyer_tier, which is appended last.
            case REQUEST_MEDIA_METADATA: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    if (filter.getMediaUri() != null && !filter.getMediaUri().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("media_uri=");
                        queryParamsBuffer.append(filter.getMediaUri());
                    }

                    if (filter.getLang() != null && !filter.getLang().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(filter.getLang());
                    }

                    if (filter.getRequestedFields() != null && !filter.getRequestedFields().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("requested_fields=");
                        queryParamsBuffer.append(filter.getRequestedFields());
                    }

                    if (filter.getSeatClass() != null && !filter.getSeatClass().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(filter.getSeatClass());
                    }

                    if (filter.getFrequentFlierTier() != null && !filter.getFrequentFlierTier().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("frequent_flyer_tier=");
                        queryParamsBuffer.append(filter.getFrequentFlierTier());
                    }
                }

                break;
            }

            // The media URI value, which can name several items, is sent under mid_list; the
            // remaining parameters match the single-item metadata case.
            case REQUEST_MEDIA_METADATA_LIST: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    if (filter.getMediaUri() != null && !filter.getMediaUri().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("mid_list=");
                        queryParamsBuffer.append(filter.getMediaUri());
                    }

                    if (filter.getLang() != null && !filter.getLang().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(filter.getLang());
                    }

                    if (filter.getRequestedFields() != null && !filter.getRequestedFields().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("requested_fields=");
                        queryParamsBuffer.append(filter.getRequestedFields());
                    }

                    if (filter.getSeatClass() != null && !filter.getSeatClass().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(filter.getSeatClass());
                    }

                    if (filter.getFrequentFlierTier() != null && !filter.getFrequentFlierTier().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("frequent_flyer_tier=");
                        queryParamsBuffer.append(filter.getFrequentFlierTier());
                    }
                }

                break;
            }

            // No '?' is written: the media URI itself is the result, and `formReqURL` uses it as
            // the whole URL. `StringBuilder` would append the text "null" for a null URI.
            case REQUEST_MEDIA_META_IMAGE:
            case REQUEST_MEDIA_META_IMAGE_V2: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    queryParamsBuffer.append(filter.getMediaUri());
                }
                break;
            }

            // Only the search text is URL-encoded here; seat class, language, media type, subtitle
            // and soundtrack languages and the numbers are appended raw.
            case REQUEST_MEDIA_SEARCH: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    String seatClass = filter.getSeatClass();
                    if (seatClass != null && !seatClass.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(seatClass);
                    }

                    String lang = filter.getLang();
                    if (lang != null && !lang.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(lang);
                    }

                    if (filter.getFrequentFlierTier() != null && !filter.getFrequentFlierTier().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("frequent_flyer_tier=");
                        queryParamsBuffer.append(filter.getFrequentFlierTier());
                    }

                    // exact_match and match_type treat exactly -1 as unset, so any other value is
                    // sent, including -2. offset and pageSize instead need a value above -1, so -2
                    // is dropped for them.
                    int exactMatch = filter.getExactMatch();
                    if (exactMatch != -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("exact_match=");
                        queryParamsBuffer.append(exactMatch);
                    }

                    String text = filter.getSearchText();
                    if (text != null && !text.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("text=");
                        // `URLEncoder` uses form encoding, so a space becomes '+' and other
                        // reserved characters become %XX escapes; "star wars" is sent as
                        // "star+wars".
                        queryParamsBuffer.append(urlEncode(text));
                    }

                    String mediatype = filter.getMediaType();
                    if (mediatype != null && !mediatype.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("mediatype=");
                        queryParamsBuffer.append(mediatype);
                    }

                    int matchType = filter.getMatchType();
                    if (matchType != -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("match_type=");
                        queryParamsBuffer.append(matchType);
                    }

                    int offset = filter.getStartOffset();
                    if (offset > -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("offset=");
                        queryParamsBuffer.append(offset);
                    }

                    int pageSize = filter.getPageSize();
                    if (pageSize > -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("pageSize=");
                        queryParamsBuffer.append(pageSize);
                    }

                    String subtitleLang = filter.getSubtitleLanguage();
                    if (subtitleLang != null && !subtitleLang.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("subtitle_lang=");
                        queryParamsBuffer.append(subtitleLang);
                    }

                    String audioLang = filter.getSoundtrackLanguage();
                    if (audioLang != null && !audioLang.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("soundtrack_lang=");
                        queryParamsBuffer.append(audioLang);
                    }
                }

                break;
            }

            // Adds the field-specific filters to the base search set. cast, title, genre, actor,
            // director, year and rating are URL-encoded; seat class, tier, language and media type
            // are not.
            case REQUEST_MEDIA_SEARCH_BY_FIELD: {
                MetadataFilterParcelable filter = (MetadataFilterParcelable) request;
                if (filter != null) {
                    String seatClass = filter.getSeatClass();
                    if (seatClass != null && !seatClass.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat_class=");
                        queryParamsBuffer.append(seatClass);
                    }

                    if (filter.getFrequentFlierTier() != null && !filter.getFrequentFlierTier().isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("frequent_flyer_tier=");
                        queryParamsBuffer.append(filter.getFrequentFlierTier());
                    }

                    String lang = filter.getLang();
                    if (lang != null && !lang.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=");
                        queryParamsBuffer.append(lang);
                    }

                    int exactMatch = filter.getExactMatch();
                    if (exactMatch != -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("exact_match=");
                        queryParamsBuffer.append(exactMatch);
                    }

                    String mediatype = filter.getMediaType();
                    if (mediatype != null && !mediatype.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("mediatype=");
                        queryParamsBuffer.append(mediatype);
                    }

                    String cast = filter.getCast();
                    if (cast != null && !cast.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("cast=");
                        queryParamsBuffer.append(urlEncode(cast));
                    }

                    String title = filter.getTitle();
                    if (title != null && !title.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("title=");
                        queryParamsBuffer.append(urlEncode(title));
                    }

                    String genre = filter.getGenre();
                    if (genre != null && !genre.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("genre=");
                        queryParamsBuffer.append(urlEncode(genre));
                    }

                    String actor = filter.getActor();
                    if (actor != null && !actor.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("actor=");
                        queryParamsBuffer.append(urlEncode(actor));
                    }

                    String director = filter.getDirector();
                    if (director != null && !director.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("director=");
                        queryParamsBuffer.append(urlEncode(director));
                    }

                    String year = filter.getYear();
                    if (year != null && !year.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("year=");
                        queryParamsBuffer.append(urlEncode(year));
                    }

                    String rating = filter.getRating();
                    if (rating != null && !rating.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("rating=");
                        queryParamsBuffer.append(urlEncode(rating));
                    }

                    // match_type, offset, pageSize and the two language filters follow the same
                    // rules as in free-text search.
                    int matchType = filter.getMatchType();
                    if (matchType != -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("match_type=");
                        queryParamsBuffer.append(matchType);
                    }

                    int offset = filter.getStartOffset();
                    if (offset > -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("offset=");
                        queryParamsBuffer.append(offset);
                    }

                    int pageSize = filter.getPageSize();
                    if (pageSize > -1) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("pageSize=");
                        queryParamsBuffer.append(pageSize);
                    }

                    String subtitleLang = filter.getSubtitleLanguage();
                    if (subtitleLang != null && !subtitleLang.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("subtitle_lang=");
                        queryParamsBuffer.append(subtitleLang);
                    }

                    String audioLang = filter.getSoundtrackLanguage();
                    if (audioLang != null && !audioLang.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("soundtrack_lang=");
                        queryParamsBuffer.append(audioLang);
                    }
                }

                break;
            }

            // The '?' is written as soon as a filter exists, not through the usual idiom, so a
            // null or empty ICAO string yields "?" alone.
            case REQUEST_AIRPORT_INFO_BY_ICAOS: {
                AirportInfoRequestParcelable filter = (AirportInfoRequestParcelable) request;
                if (filter != null) {
                    queryParamsBuffer.append('?');

                    String icaos = filter.getIcaoCode();
                    if (icaos != null && !icaos.isEmpty()) {
                        queryParamsBuffer.append("icao_codes=").append(icaos);
                    }
                }
                break;
            }

            // These catalog cases call `equals("")` on the getters' results, so `catalogRequest`
            // and its seat class and language must be non-null. The seat class goes under the key
            // class, not seat_class.
            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_HOSPITALITY_CATALOGS: {
                String seatClass = catalogRequest.getSeatClass();
                if (!(seatClass.equals(""))) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    // Concatenated without URL-encoding, so a seat class or language containing
                    // '&' or spaces would change the query.
                    queryParamsBuffer.append("class=" + seatClass);
                }

                String language = catalogRequest.getLanguage();
                if (!(language.equals(""))) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("lang=" + language);
                }
                break;
            }

            // Catalog categories are filtered by catalog_id and lang; both getters must return
            // non-null.
            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES: {
                String catalogId = catalogRequest.getCatalogId();
                if (!(catalogId.equals(""))) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("catalog_id=" + catalogId);
                }

                String language = catalogRequest.getLanguage();
                if (!(language.equals(""))) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("lang=" + language);
                }
                break;
            }

            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_HOSPITALITY_CATEGORY_ITEMS: {
                String categoryId = catalogRequest.getCategoryId();
                if (!(categoryId.equals(""))) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("category_id=" + categoryId);
                }

                // Item ids are joined with commas in list order: [a, b, c] gives item_ids=a,b,c.
                // An empty list adds nothing, and `getItemIds` must not return null.
                List<String> itemIdsList = catalogRequest.getItemIds();
                if (itemIdsList.size() > 0) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    String itemIds = itemIdsList.get(0);
                    for (int i = 1; i < itemIdsList.size(); i++) {
                        itemIds = itemIds + "," + itemIdsList.get(i);
                    }
                    queryParamsBuffer.append("item_ids=" + itemIds);
                }

                String language = catalogRequest.getLanguage();
                if (!(language.equals(""))) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("lang=" + language);
                }
                break;
            }

            // The image URL is the entire result, with no '?'; a null URL leaves the query empty.
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
            case REQUEST_HOSPITALITY_CATEGORY_IMAGE: {
                String imageUrl = catalogRequest.getImageUrl();
                if (imageUrl != null) {
                    queryParamsBuffer.append(imageUrl);
                }
                break;
            }

            // title and text are URL-encoded. Prices treat `Integer.MIN_VALUE` as unset, so 0 and
            // negative prices are sent: a low price of 0 gives price_low=0.
            case REQUEST_SHOPPING_CATALOG_SEARCH:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH: {
                String title = catalogRequest.getTitle();
                if (title != null && !title.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("title=" + urlEncode(title));
                }

                String searchText = catalogRequest.getText();
                if (searchText != null && !searchText.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("text=" + urlEncode(searchText));
                }

                String language = catalogRequest.getLanguage();
                if ((language != null) && !language.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("lang=" + language);
                }

                String currency = catalogRequest.getCurrency();
                if ((currency != null) && !currency.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("currency=" + currency);
                }

                int lowPrice = catalogRequest.getLowPrice();
                if (lowPrice > Integer.MIN_VALUE) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("price_low=" + lowPrice);
                }

                int highPrice = catalogRequest.getHighPrice();
                if (highPrice > Integer.MIN_VALUE) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("price_high=" + highPrice);
                }

                break;
            }

            // Only lang is sent; `getLanguage` must return non-null because `isEmpty` is called on
            // it directly.
            case REQUEST_CREW_CATALOG_ITEM_LIST: {
                String language = catalogRequest.getLanguage();

                if (!language.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("lang=").append(language);
                }
                break;
            }

            // The seat class is logged at verbose level and sent as seat_class when non-empty; it
            // must not be null.
            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST: {
                String seatClass = catalogRequest.getSeatClass();
                Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST: " + seatClass);
                if (!seatClass.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("seat_class=").append(seatClass);
                }
                break;
            }

            // Same seat_class-only query as the enabled-items case, with its own log label.
            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS: {
                String seatClass = catalogRequest.getSeatClass();
                Log.v(TAG, "REQUEST_CREW_CATALOG_ENABLED_CATALOGS: " + seatClass);
                if (!seatClass.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("seat_class=").append(seatClass);
                }
                break;
            }

            // sku, title and language are read first and each must be non-null. Only the title is
            // URL-encoded; sku and language are appended raw.
            case REQUEST_CREW_CATALOG_ITEM: {
                String sku = catalogRequest.getSku();
                String title = catalogRequest.getTitle();
                String language = catalogRequest.getLanguage();

                if (!sku.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("sku=").append(sku);
                }

                if (!title.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("title=").append(urlEncode(title));
                }

                if (!language.isEmpty()) {
                    queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                    queryParamsBuffer.append("lang=").append(language);
                }

                break;
            }

            // '?' and the id are written without any presence check or encoding, so `ltnRequest`
            // must be non-null for this type.
            case REQUEST_LTN_ARTICLE: {
                queryParamsBuffer.append("?")
                        .append("id").append("=").append(ltnRequest.getArticleId());
                break;
            }

            // Same unconditional single-parameter form as the article case, carrying provider_id.
            case REQUEST_LTN_CATEGORIES: {
                queryParamsBuffer.append("?")
                        .append("provider_id").append("=").append(ltnRequest.getProviderId());
                break;
            }

            // Forecast requests carry one icao_code parameter, written unconditionally like the
            // other LTN cases.
            case REQUEST_LTN_FORECAST_WEATHER: {
                queryParamsBuffer.append("?")
                        .append("icao_code").append("=").append(ltnRequest.getIcaoCode());
                break;
            }

            // The LTN image URL becomes the whole result, which `formReqURL` then uses as the
            // request URL.
            case REQUEST_LTN_IMAGE: {
                queryParamsBuffer.append(ltnRequest.getUrl());
                break;
            }

            // '?' is written for any non-null filter, and the id only when it is zero or more; -1
            // leaves "?" alone.
            case REQUEST_EXTV_METADATA_STATION_STATUS: {
                ExtvMetadataRequestParcelable filter = (ExtvMetadataRequestParcelable) request;
                if (filter != null) {
                    queryParamsBuffer.append('?');

                    int stationId = filter.getStationId();
                    if (stationId >= 0) {
                        queryParamsBuffer.append("id=").append(stationId);
                    }
                }

                break;
            }

            // Logs the poster URL and returns it as the whole query; null or empty gives "".
            case REQUEST_EXTV_METADATA_POSTER_IMAGE: {
                ExtvMetadataRequestParcelable filter = (ExtvMetadataRequestParcelable) request;
                if (filter != null) {
                    String url = filter.getImageUrl();
                    Log.v(TAG, "Poster url: " + url);
                    if (url != null && !url.isEmpty()) {
                        queryParamsBuffer.append(url);
                    }
                }

                break;
            }

            // Same as the poster case, without logging: the synopsis image URL is the whole result
            // when non-empty.
            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE: {
                ExtvMetadataRequestParcelable filter = (ExtvMetadataRequestParcelable) request;
                if (filter != null) {
                    filter.getStationId();
                    String url = filter.getImageUrl();
                    if (url != null && !url.isEmpty()) {
                        queryParamsBuffer.append(url);
                    }
                }

                break;
            }

            // Width and height are sent only when positive, so 0 means unset. `TextUtils.isEmpty`
            // treats null and "" alike for the language. Example: path "p", width 320, height 0
            // gives "?zone_path=p&zone_width=320".
            case REQUEST_ADVERTISING_BANNER: {
                if (advertisingRequest != null) {
                    String path = advertisingRequest.getPath();
                    if (path != null && !path.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("zone_path=");
                        queryParamsBuffer.append(path);
                    }

                    int width = advertisingRequest.getWidth();
                    if (width > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("zone_width=");
                        queryParamsBuffer.append(width);
                    }

                    int height = advertisingRequest.getHeight();
                    if (height > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("zone_height=");
                        queryParamsBuffer.append(height);
                    }

                    String language = advertisingRequest.getLanguageCode();
                    if (!TextUtils.isEmpty(language)) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("language_id=").append(language);
                    }
                }
                break;
            }

            // Interstitial uses exactly the banner parameter rules.
            case REQUEST_ADVERTISING_INTERSTITIAL: {
                if (advertisingRequest != null) {
                    String path = advertisingRequest.getPath();
                    if (path != null && !path.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("zone_path=");
                        queryParamsBuffer.append(path);
                    }

                    int width = advertisingRequest.getWidth();
                    if (width > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("zone_width=");
                        queryParamsBuffer.append(width);
                    }

                    int height = advertisingRequest.getHeight();
                    if (height > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("zone_height=");
                        queryParamsBuffer.append(height);
                    }

                    String language = advertisingRequest.getLanguageCode();
                    if (!TextUtils.isEmpty(language)) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("language_id=").append(language);
                    }
                }
                break;
            }

            // Video ads send only zone_path and language_id; the request's width and height are
            // not read.
            case REQUEST_ADVERTISING_VIDEO: {
                if (advertisingRequest != null) {
                    String path = advertisingRequest.getPath();
                    if (path != null && !path.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("zone_path=");
                        queryParamsBuffer.append(path);
                    }

                    String language = advertisingRequest.getLanguageCode();
                    if (!TextUtils.isEmpty(language)) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("language_id=").append(language);
                    }
                }
                break;
            }

            // A null form id is normalised to "", so one `isEmpty` check covers both null and
            // empty.
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION: {
                PayPerViewRequestParcelable filter = (PayPerViewRequestParcelable) request;
                if (filter != null) {
                    String formId = (filter.getFormId() !=  null) ? filter.getFormId() : "";

                    if (!formId.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("form_id=").append(formId);
                    }
                }

                break;
            }

            // lang, sort_order and sort_field are each normalised from null to "" and appended
            // raw, in that order.
            case REQUEST_CONNECTING_GATE_INFO: {
                ConnectingGateRequestParcelable filter = (ConnectingGateRequestParcelable) request;
                if (filter != null) {
                    String language = (filter.getLanguage() !=  null) ? filter.getLanguage() : "";

                    if (!language.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=").append(language);
                    }

                    String sortOrder = (filter.getSortOrder() !=  null) ? filter.getSortOrder() : "";

                    if (!sortOrder.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("sort_order=").append(sortOrder);
                    }

                    String sortField = (filter.getSortField() !=  null) ? filter.getSortField() : "";

                    if (!sortField.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("sort_field=").append(sortField);
                    }
                }
                break;
            }

            // Order lookup keys are written as separate appends (key, '=', value) but produce the
            // same "key=value" form as the other cases.
            case REQUEST_CREW_ORDER_GET_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;
                if (filter != null) {

                    String language = (filter.getLanguage() !=  null) ? filter.getLanguage() : "";

                    if (!language.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang").append("=").append(language);
                    }

                    String orderId = (filter.getOrderId() !=  null) ? filter.getOrderId() : "";

                    if (!orderId.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("order_id").append("=").append(orderId);
                    }

                    String status = (filter.getOrderStatus() !=  null) ? filter.getOrderStatus() : "";

                    if (!status.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("status").append("=").append(status);
                    }

                    String seatId = (filter.getSeat() !=  null) ? filter.getSeat() : "";

                    if (!seatId.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("seat").append("=").append(seatId);
                    }
                }

                break;
            }

            // instanceof is used here, so a request of the wrong class yields an empty query
            // instead of an exception.
            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS: {
                CatalogManagementRequestParcelable filter = (request instanceof CatalogManagementRequestParcelable) ? (CatalogManagementRequestParcelable) request : null;
                if (filter != null) {
                    if (filter.getSeatClass() != null && !filter.getSeatClass().equals("")) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&").append("seat_class").append("=").append(filter.getSeatClass());
                    }
                    if (filter.getLanguage() != null && !filter.getLanguage().equals("")) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&").append("lang").append("=").append(filter.getLanguage());
                    }
                }
                break;
            }

            // Start offset and range duration are clamped to 0 and sent only when positive, so 0
            // is omitted here, unlike the metadata offset, where 0 is sent. Example: a range
            // duration of 120 adds end_data_limit=120.
            case REQUEST_EPG_GET_PROGRAMS: {
                EPGFilterParcelable filter = (EPGFilterParcelable) request;

                if (filter != null) {
                    String startDateTime = (filter.getStartDateTime() !=  null) ? filter.getStartDateTime() : "";

                    if (!startDateTime.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("start_date_time=").append(startDateTime);
                    }

                    int startOffset = (filter.getStartOffset() > 0) ? filter.getStartOffset() : 0;

                    if (startOffset > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("start_offset=").append(startOffset);
                    }

                    String endDateTime = (filter.getEndDateTime() !=  null) ? filter.getEndDateTime() : "";

                    if (!endDateTime.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("end_date_time=").append(endDateTime);
                    }

                    int endDataLimit = (filter.getRangeDuration() > 0) ? filter.getRangeDuration() : 0;

                    if (endDataLimit > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("end_data_limit=").append(endDataLimit);
                    }

                    String ids = (filter.getChannelUris() != null) ? filter.getChannelUris() : "";

                    if (!ids.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("channel_uris=").append(ids);
                    }

                    String category = (filter.getCategory() != null) ? filter.getCategory() : "";

                    if (!category.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("category=").append(category);
                    }

                    String requestedFields = (filter.getRequestedFields() != null) ? filter.getRequestedFields() : "";

                    if (!requestedFields.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("requested_fields=").append(requestedFields);
                    }
                }

                break;
            }

            // The time-window fields match the programs case. program_title, channel_title and
            // text are URL-encoded; call sign, category and requested_fields are not.
            case REQUEST_EPG_SEARCH_PROGRAMS: {
                EPGFilterParcelable filter = (EPGFilterParcelable) request;

                if (filter != null) {
                    String startDateTime = (filter.getStartDateTime() !=  null) ? filter.getStartDateTime() : "";

                    if (!startDateTime.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("start_date_time=").append(startDateTime);
                    }

                    int startOffset = (filter.getStartOffset() > 0) ? filter.getStartOffset() : 0;

                    if (startOffset > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("start_offset=").append(startOffset);
                    }

                    String endDateTime = (filter.getEndDateTime() !=  null) ? filter.getEndDateTime() : "";

                    if (!endDateTime.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("end_date_time=").append(endDateTime);
                    }

                    int endDataLimit = (filter.getRangeDuration() > 0) ? filter.getRangeDuration() : 0;

                    if (endDataLimit > 0) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("end_data_limit=").append(endDataLimit);
                    }

                    String programTitle = (filter.getProgramTitle() != null) ? filter.getProgramTitle() : "";

                    if (!programTitle.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("program_title=").append(urlEncode(programTitle));
                    }

                    String channelCallSign = (filter.getChannelCallSign() != null) ? filter.getChannelCallSign() : "";

                    if (!channelCallSign.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("channel_call_sign=").append(channelCallSign);
                    }

                    String channelTitle = (filter.getChannelTitle() != null) ? filter.getChannelTitle() : "";

                    if (!channelTitle.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("channel_title=").append(urlEncode(channelTitle));
                    }

                    String category = (filter.getCategory() != null) ? filter.getCategory() : "";

                    if (!category.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("category=").append(category);
                    }

                    String searchText = (filter.getSearchText() != null) ? filter.getSearchText() : "";

                    if (!searchText.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("text=").append(urlEncode(searchText));
                    }

                    String requestedFields = (filter.getRequestedFields() != null) ? filter.getRequestedFields() : "";

                    if (!requestedFields.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("requested_fields=").append(requestedFields);
                    }
                }

                break;
            }

            // `getImageUrls` is logged and used as the whole result when non-empty.
            case REQUEST_EPG_GET_IMAGES: {
                EPGFilterParcelable filter = (EPGFilterParcelable) request;

                if (filter != null) {
                    String url = filter.getImageUrls();
                    Log.v(TAG, "Poster url: " + url);
                    if (url != null && !url.isEmpty()) {
                        queryParamsBuffer.append(url);
                    }
                }

                break;
            }

            // Each routes field is normalised from null to "" and appended raw in the order lang,
            // flight_number, departure_iata_code, arrival_iata_code.
            case REQUEST_ROUTES_INFO: {
                RoutesFilterParcelable filter = (RoutesFilterParcelable) request;

                if (filter != null) {
                    String language = (filter.getLanguage() !=  null) ? filter.getLanguage() : "";

                    if (!language.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("lang=").append(language);
                    }

                    String flightNumber = (filter.getFlightNumber() !=  null) ? filter.getFlightNumber() : "";

                    if (!flightNumber.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("flight_number=").append(flightNumber);
                    }

                    String departureIataCode = (filter.getDepartureIata() !=  null) ? filter.getDepartureIata() : "";

                    if (!departureIataCode.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("departure_iata_code=").append(departureIataCode);
                    }

                    String arrivalIataCode = (filter.getArrivalIata() !=  null) ? filter.getArrivalIata() : "";

                    if (!arrivalIataCode.isEmpty()) {
                        queryParamsBuffer.append((queryParamsBuffer.length() == 0) ? "?" : "&");
                        queryParamsBuffer.append("arrival_iata_code=").append(arrivalIataCode);
                    }
                }
                break;
            }

            // The chained appends on the builder run before the encode argument is evaluated, so
            // if encoding threw, "?url=" would remain with no value. The URL is encoded as UTF-8
            // so that its own '?' and '&' stay inside the value.
            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT: {
                try {
                    queryParamsBuffer.append('?').append("url").append('=')
                            .append(URLEncoder.encode(exConnectRequest.getUrl(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            }

            // Gives "?lang=xx" when a language is set and "" otherwise; `exConnectRequest` must be
            // non-null.
            case REQUEST_EXCONNECT_WISP: {
                if (!TextUtils.isEmpty(exConnectRequest.getLanguage())) {
                    queryParamsBuffer.append('?').append("lang").append('=').append(
                            exConnectRequest.getLanguage());
                }
                break;
            }

            // Only the presence of a passenger-data request is checked; none of its fields are
            // read, and the same group list is always requested.
            case REQUEST_PASSENGER_DATA: {
                if (passengerDataRequest != null) {
                    queryParamsBuffer.append('?').append("groups=");
                    queryParamsBuffer.append("pii,demographic,contact_info,travel_info,frequent_flyer");
                }
                break;
            }
        }

        // In ground mode the metadata types get grd_ parameters appended after their own,
        // continuing the '?'/'&' idiom. Example: "?media_uri=m" plus a ground flight number F
        // becomes "?media_uri=m&grd_flight_number=F".
        if(isGroundMode) {
            switch (requestType) {
                case REQUEST_CATEGORY:
                case REQUEST_CATEGORY_MEDIA:
                case REQUEST_GROUP_CATEGORY_MEDIA:
                case REQUEST_MEDIA_AGGREGATE:
                case REQUEST_MEDIA_METADATA:
                case REQUEST_MEDIA_METADATA_LIST:
                case REQUEST_MEDIA_SEARCH:
                case REQUEST_MEDIA_SEARCH_BY_FIELD:
                case REQUEST_CATEGORY_ROOT: {
                    // Append the grd common params to each request
                    return appendGroundParams(queryParamsBuffer, request);
                }
                default:
                    return queryParamsBuffer.toString();
            }
        }

        return queryParamsBuffer.toString();
    }

    /**
     * Calls the filter's getters directly, so in ground mode each metadata request needs a
     * non-null `MetadataFilterParcelable`. Adds flight number, origin, destination, travel date,
     * tail number and aircraft type in that order, each when non-empty and none encoded.
     */
    private static String appendGroundParams(StringBuilder queryParamsBuffer, Parcelable request) {
        MetadataFilterParcelable commonFilter = (MetadataFilterParcelable) request;

        if (commonFilter.getGrdFlightNumber() != null && !commonFilter.getGrdFlightNumber().isEmpty()) {
            queryParamsBuffer.append(queryParamsBuffer.length() == 0 ? '?' : '&');
            queryParamsBuffer.append("grd_flight_number=");
            queryParamsBuffer.append(commonFilter.getGrdFlightNumber());
        }

        if (commonFilter.getGrdOrigin() != null && !commonFilter.getGrdOrigin().isEmpty()) {
            queryParamsBuffer.append(queryParamsBuffer.length() == 0 ? '?' : '&');
            queryParamsBuffer.append("grd_origin=");
            queryParamsBuffer.append(commonFilter.getGrdOrigin());
        }

        if (commonFilter.getGrdDestination() != null && !commonFilter.getGrdDestination().isEmpty()) {
            queryParamsBuffer.append(queryParamsBuffer.length() == 0 ? '?' : '&');
            queryParamsBuffer.append("grd_destination=");
            queryParamsBuffer.append(commonFilter.getGrdDestination());
        }

        if (commonFilter.getGrdTravelDate() != null && !commonFilter.getGrdTravelDate().isEmpty()) {
            queryParamsBuffer.append(queryParamsBuffer.length() == 0 ? '?' : '&');
            queryParamsBuffer.append("grd_travel_date=");
            queryParamsBuffer.append(commonFilter.getGrdTravelDate());
        }

        if (commonFilter.getGrdTailNumber() != null && !commonFilter.getGrdTailNumber().isEmpty()) {
            queryParamsBuffer.append(queryParamsBuffer.length() == 0 ? '?' : '&');
            queryParamsBuffer.append("grd_tail_number=");
            queryParamsBuffer.append(commonFilter.getGrdTailNumber());
        }

        if (commonFilter.getGrdAircraftType() != null && !commonFilter.getGrdAircraftType().isEmpty()) {
            queryParamsBuffer.append(queryParamsBuffer.length() == 0 ? '?' : '&');
            queryParamsBuffer.append("grd_aircraft_type=");
            queryParamsBuffer.append(commonFilter.getGrdAircraftType());
        }

        return queryParamsBuffer.toString();
    }

    /**
     * Form-encodes text as UTF-8 through `URLEncoder`. If encoding fails it logs and returns the
     * text unchanged, so callers get a string either way. Every caller here checks the text for
     * null or empty before calling.
     */
    private static String urlEncode(String text) {
        String encodedText = text;
        try {
            encodedText = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Error occured while genrating utf-8 encoding for: " + text);
            e.printStackTrace();
        }
        return encodedText;
    }

    /**
     * Will form the query paramters for requests having POST method
     *
     * @param requestType
     * @param request Contains the required information for forming param list
     * @return A Map containing key-value of params
     */
    protected static Map<String, String> formPostParam(RequestType requestType, Parcelable request) {
        // The map has no key order. Unknown types return an empty map rather than null, as do the
        // guarded cases when `request` is null.
        Map<String, String> postParams = new HashMap<>();
        String filterValue;
        List<String> filterArray;

        switch (requestType) {
            // seat_number is added whenever non-null, even when empty, while the other fields need
            // a non-empty value. Capabilities are joined by commas: [a, b] gives "a,b".
            case REQUEST_INITIATE_PAIRING:
                if (request != null) {
                    filterValue = ((SeatPairingRequestParcelable) request).getSeatNumber();
                    if (filterValue != null) {
                        postParams.put("seat_number", filterValue);
                    }

                    filterValue = ((SeatPairingRequestParcelable) request).getDeviceName();
                    if (filterValue != null && !filterValue.isEmpty()) {
                        postParams.put("device_name", filterValue);
                    }

                    filterValue = ((SeatPairingRequestParcelable) request).getMessageToDisplay();
                    if (filterValue != null && !filterValue.isEmpty()) {
                        postParams.put("device_message", filterValue);
                    }

                    filterArray = ((SeatPairingRequestParcelable) request).getPairingCapability();
                    if (filterArray != null && !filterArray.isEmpty()) {
                        StringBuilder pairingList = new StringBuilder();
                        // A comma goes after every element except the last, so a one-element list
                        // yields just that element.
                        for (int i = 0; i < filterArray.size(); i++) {
                            pairingList.append(filterArray.get(i));
                            if (i != filterArray.size() - 1) {
                                pairingList.append(',');
                            }
                        }
                        postParams.put("pairing_capabilities", pairingList.toString());
                    }
                }

                break;

            // The passcode variant requires a non-empty seat_number and sends the passcode as
            // given; it sends no capability list.
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
                if (request != null) {
                    filterValue = ((SeatPairingRequestParcelable) request).getSeatNumber();
                    if (filterValue != null && !filterValue.isEmpty()) {
                        postParams.put("seat_number", filterValue);
                    }

                    filterValue = ((SeatPairingRequestParcelable) request).getPasscode();
                    if (filterValue != null && !filterValue.isEmpty()) {
                        postParams.put("passcode", filterValue);
                    }

                    filterValue = ((SeatPairingRequestParcelable) request).getDeviceName();
                    if (filterValue != null && !filterValue.isEmpty()) {
                        postParams.put("device_name", filterValue);
                    }

                    filterValue = ((SeatPairingRequestParcelable) request).getMessageToDisplay();
                    if (filterValue != null && !filterValue.isEmpty()) {
                        postParams.put("device_message", filterValue);
                    }
                }

                break;

            // auth_token is always put, as "" when missing, so this map always has that one key.
            // `request` must be a non-null `SeatPairingRequestParcelable`.
            case REQUEST_UNPAIR: {
                filterValue = ((SeatPairingRequestParcelable) request).getAuthToken();
                if (filterValue != null && !filterValue.isEmpty()) {
                    postParams.put("auth_token", filterValue);
                } else {
                    postParams.put("auth_token", "");
                }

                break;
            }


            // Only pair_mode is sent, and only when non-empty; otherwise the map is empty.
            case REQUEST_SWITCH_PAIR_MODE: {
                filterValue = ((SeatPairingRequestParcelable) request).getPairMode();
                if (filterValue != null && !filterValue.isEmpty()) {
                    postParams.put("pair_mode", filterValue);
                }

                break;
            }


            // The hash from `Utils.computeSHA256` goes under crew_passcode. If the algorithm is
            // unavailable, the stack trace is printed and the key is left out, so the map can come
            // back empty.
            case REQUEST_PARENTAL_CONTROL_RESET_RATING: {

                filterValue = ((ParentalControlRequestParcelable) request).getPasscode();

                /*
                    since passcode is always sent with sha-256 encoding
                 */
                if (filterValue != null && !filterValue.isEmpty()) {
                    try {
                        postParams.put("crew_passcode", Utils.computeSHA256(filterValue));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }

            case REQUEST_PARENTAL_CONTROL_SET_RATING: {
                filterValue = ((ParentalControlRequestParcelable) request).getPasscode();
                String rating = ((ParentalControlRequestParcelable) request).getParentalControlRating();

                // Normalising a null rating to "" lets the rating entry be put without a null
                // value.
                if (rating == null)
                    rating = "";

                // rating is added only inside this block, so without a passcode the map is empty.
                // If hashing throws, rating is still added but passcode is not.
                if (filterValue != null && !filterValue.isEmpty()) {
                    /*
                    since passcode is always sent with sha-256 encoding
                    */
                    try {
                        postParams.put("passcode", Utils.computeSHA256(filterValue));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    postParams.put("rating", rating);
                }
                break;
            }

            // The username is sent unchanged and the password as the result of `Utils.computeMD5`.
            // Both getters must return non-null because `isEmpty` is called on them. The keys are
            // used exactly as written.
            case REQUEST_CREW_SESSION: {
                CrewSessionFilterParcelable crewSessionFilter = (CrewSessionFilterParcelable) request;
                Log.v(TAG, crewSessionFilter.toString());
                if (crewSessionFilter != null) {
                    String userNameValue = crewSessionFilter.getUserName();
                    String passwordValue = crewSessionFilter.getPassword();

                    if (!userNameValue.isEmpty()) {
                        postParams.put("_u1=", userNameValue);
                    }

                    if (!passwordValue.isEmpty()) {
                        try {
                            postParams.put("_u2=", Utils.computeMD5(passwordValue));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            // `Integer.MIN_VALUE` marks an unset adjustment, so 0 and negative values are sent: -3
            // becomes "-3". sku and language must be non-null.
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT: {
                CatalogFilterParcelable crewCatalogAdjustment = (CatalogFilterParcelable) request;
                if (crewCatalogAdjustment != null) {
                    String requestSku = crewCatalogAdjustment.getSku();
                    int itemAdjustments = crewCatalogAdjustment.getAdjustment();
                    String requestLanguage = crewCatalogAdjustment.getLanguage();

                    if (!requestSku.isEmpty()) {
                        postParams.put("sku=", requestSku);
                    }

                    if (itemAdjustments != Integer.MIN_VALUE) {
                        postParams.put("adjustment", Integer.toString(itemAdjustments));
                    }

                    if (!requestLanguage.isEmpty()) {
                        postParams.put("lang=", requestLanguage);
                    }

                    Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT" + postParams);
                }
                break;
            }

            // The sku-to-quantity map only decides whether to send; the body itself is the text
            // from `getJsonArrayOfInventoryPush`, under the key params.
            case REQUEST_CREW_PUSH_INVENTORY: {
                CatalogFilterParcelable crewCatalogPush = (CatalogFilterParcelable) request;
                if (crewCatalogPush != null) {
                    Map<String, Integer> inventoryMap = crewCatalogPush.getSkuWithQuantity();
                    if (inventoryMap != null && !inventoryMap.isEmpty()) {
                        postParams.put("params", crewCatalogPush.getJsonArrayOfInventoryPush());

                    }

                    Log.v(TAG, "REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT" + postParams);

                }
                break;
            }

            // `toFileUploadsJson` returns null for a null or empty list, and `HashMap` accepts
            // that, so the map then holds "files" mapped to null.
            case REQUEST_COMPONENT_UPLOAD: {
                ComponentFilterParcelable componentFilterParcelable = (ComponentFilterParcelable) request;
                if (componentFilterParcelable != null) {
                    postParams.put("files", toFileUploadsJson(componentFilterParcelable.getFileUploads()));
                }
                break;
            }

            // Unset markers differ per field: timestamp 0, state below 0, screen duration -1, and
            // null or empty for the strings.
            case REQUEST_ANALYTICS: {
                AnalyticsFilterParcelable analyticsFilterParcelable = (AnalyticsFilterParcelable) request;
                if (analyticsFilterParcelable != null) {
                    String type = analyticsFilterParcelable.getType();
                    int timestamp = analyticsFilterParcelable.getTime();
                    String param1 = analyticsFilterParcelable.getPara1();
                    String param2 = analyticsFilterParcelable.getPara2();
                    String requestedScreen = analyticsFilterParcelable.getRequestedScreen();
                    String destinationScreen = analyticsFilterParcelable.getDestinationScreen();
                    String screenContent = analyticsFilterParcelable.getScreenContent();
                    String screenCategory = analyticsFilterParcelable.getScreenCategory();
                    String screenLanguageCode = analyticsFilterParcelable.getScreenLanguageCode();
                    int screenDuration = analyticsFilterParcelable.getRequestScreenDuration();
                    int state = analyticsFilterParcelable.getState();

                    if (type != null && !type.isEmpty()) {
                        postParams.put("type", type);
                    }

                    if (timestamp != 0) {
                        postParams.put("timestamp", Integer.toString(timestamp));
                    }

                    if (param1 != null && !param1.isEmpty()) {
                        postParams.put("param1", param1);
                    }

                    if (param2 != null && !param2.isEmpty()) {
                        postParams.put("param2", param2);
                    }

                    if (state > -1) {
                        postParams.put("state", String.valueOf(state));
                    }

                    if (requestedScreen != null && !requestedScreen.isEmpty()) {
                        postParams.put("requestedScreen", requestedScreen);
                    }

                    if (destinationScreen != null && !destinationScreen.isEmpty()) {
                        postParams.put("destinationScreen", destinationScreen);
                    }

                    if (screenContent != null && !screenContent.isEmpty()) {
                        postParams.put("screenContent", screenContent);
                    }

                    if (screenCategory != null && !screenCategory.isEmpty()) {
                        postParams.put("screenCategory", screenCategory);
                    }

                    if (screenLanguageCode != null && !screenLanguageCode.isEmpty()) {
                        postParams.put("screenLanguageCode", screenLanguageCode);
                    }

                    // Integer division by 1000 truncates, so 2500 is sent as "2" and 999 as "0".
                    if (screenDuration != -1) {
                        postParams.put("current_screen_duration", Integer.toString(screenDuration / 1000));
                    }
                }

                break;
            }

            // The media id is sent under media_uri, with the payment token when present.
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED: {
                PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) request;

                if (payPerViewRequestParcelable != null) {
                    String mediaId = payPerViewRequestParcelable.getMediaId();
                    String paymentToken = payPerViewRequestParcelable.getPaymentToken();

                    if (mediaId != null && !mediaId.isEmpty()) {
                        postParams.put("media_uri", mediaId);
                    }
                    if (paymentToken != null && !paymentToken.isEmpty()) {
                        postParams.put("payment_token", paymentToken);
                    }
                }

                break;
            }

            // Sends media_uri and ppv_token; the payment token is not read for this check.
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED: {
                PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) request;

                if (payPerViewRequestParcelable != null) {
                    String mediaId = payPerViewRequestParcelable.getMediaId();
                    String ppvToken = payPerViewRequestParcelable.getPpvToken();

                    if (mediaId != null && !mediaId.isEmpty()) {
                        postParams.put("media_uri", mediaId);
                    }
                    if (ppvToken != null && !ppvToken.isEmpty()) {
                        postParams.put("ppv_token", ppvToken);
                    }
                }

                break;
            }

            // Completion combines media_uri, payment_token and ppv_token, each only when
            // non-empty.
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION: {
                PayPerViewRequestParcelable payPerViewRequestParcelable = (PayPerViewRequestParcelable) request;

                if (payPerViewRequestParcelable != null) {
                    String mediaId = payPerViewRequestParcelable.getMediaId();
                    String paymentToken = payPerViewRequestParcelable.getPaymentToken();
                    String ppvToken = payPerViewRequestParcelable.getPpvToken();

                    if (mediaId != null && !mediaId.isEmpty()) {
                        postParams.put("media_uri", mediaId);
                    }
                    if (paymentToken != null && !paymentToken.isEmpty()) {
                        postParams.put("payment_token", paymentToken);
                    }
                    if (ppvToken != null && !ppvToken.isEmpty()) {
                        postParams.put("ppv_token", ppvToken);
                    }
                }
                break;
            }

            // To-cart and the three update_status types below build identical maps of order_id,
            // status and comment.
            case REQUEST_CREW_ORDER_TO_CART: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String orderStatus = filter.getOrderStatus();
                    String comment = filter.getComment();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (orderStatus != null && !orderStatus.isEmpty()) {
                        postParams.put("status", orderStatus);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("comment", comment);
                    }
                }
                break;
            }

            case REQUEST_CREW_ORDER_PROCESS_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String orderStatus = filter.getOrderStatus();
                    String comment = filter.getComment();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (orderStatus != null && !orderStatus.isEmpty()) {
                        postParams.put("status", orderStatus);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("comment", comment);
                    }
                }
                break;
            }

            case REQUEST_CREW_ORDER_REVERT_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String orderStatus = filter.getOrderStatus();
                    String comment = filter.getComment();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (orderStatus != null && !orderStatus.isEmpty()) {
                        postParams.put("status", orderStatus);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("comment", comment);
                    }
                }
                break;
            }

            case REQUEST_CREW_ORDER_COMPLETE_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String orderStatus = filter.getOrderStatus();
                    String comment = filter.getComment();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (orderStatus != null && !orderStatus.isEmpty()) {
                        postParams.put("status", orderStatus);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("comment", comment);
                    }
                }
                break;
            }

            // Force complete sends only order_id and comment; the status is not read.
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String comment = filter.getComment();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("comment", comment);
                    }
                }
                break;
            }

            // `getItems` returns a single string that is passed through unchanged as items.
            case REQUEST_CREW_ORDER_FULFILL_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String comment = filter.getComment();
                    String itemId = filter.getItems();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("comment", comment);
                    }


                    if (itemId != null && !itemId.isEmpty()) {
                        postParams.put("items", itemId);
                    }
                }
                break;
            }

            case REQUEST_CREW_ORDER_CANCEL_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String comment = filter.getComment();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("comment", comment);
                    }
                }
                break;
            }

            // The comment goes under the key reason here rather than comment. crew_id, amount and
            // items are sent as the strings the request holds.
            case REQUEST_CREW_ORDER_REFUND_ORDER: {
                CrewOrderRequestParcelable filter = (CrewOrderRequestParcelable) request;

                if (filter != null) {
                    String orderId = filter.getOrderId();
                    String comment = filter.getComment();
                    String crewId = filter.getCrewId();
                    String amount = filter.getAmount();
                    String itemId = filter.getItems();

                    if (orderId != null && !orderId.isEmpty()) {
                        postParams.put("order_id", orderId);
                    }

                    if (comment != null && !comment.isEmpty()) {
                        postParams.put("reason", comment);
                    }

                    if (crewId != null && !crewId.isEmpty()) {
                        postParams.put("crew_id", crewId);
                    }

                    if (amount != null && !amount.isEmpty()) {
                        postParams.put("amount", amount);
                    }


                    if (itemId != null && !itemId.isEmpty()) {
                        postParams.put("items", itemId);
                    }
                }
                break;
            }

            // The JSON text of each seat-id pair becomes a map key with an empty value, so pairs
            // whose JSON text is identical collapse into one entry. A request of another class
            // leaves the map empty.
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING: {
                CatalogManagementRequestParcelable filter = (request instanceof CatalogManagementRequestParcelable) ? (CatalogManagementRequestParcelable) request : null;
                if (filter != null && filter.getSeatIdPairs() != null) {
                    List<CatalogManagementRequestParcelable.SeatIdPair> seatIdPairs = filter.getSeatIdPairs();
                    JSONArray jsonArray = new JSONArray();
                    if (seatIdPairs.size() > 0) {
                        for (CatalogManagementRequestParcelable.SeatIdPair seatIdPair : seatIdPairs) {
                            postParams.put(seatIdPair.toJson().toString(), "");
                        }
                    }
                }
                break;
            }
        }
        return postParams;
    }

    /**
     * Converts each upload through the `FileUploadJson` singleton, logs the array and returns its
     * text; a null or empty list returns null.
     */
    private static String toFileUploadsJson(List<FileUpload> fileUploads) {
        if (fileUploads != null && fileUploads.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (FileUpload fileUpload : fileUploads) {
                jsonArray.put(FileUploadJson.getInstance().getFileUploadJson(fileUpload));
            }
            Log.v(TAG, "getJsonArrayOfFileUploads() " + jsonArray.toString());

            return jsonArray.toString();
        }

        return null;
    }

    /**
     * To get post parameters for a request carrying a payload.
     *
     * @param payload     Json String containing necessary contents
     * @param authToken Key that needs to be part of the request
     * @return Map containing the mandatory params for the request
     */
    protected static Map<String, String> formPostParam(String payload, String authToken) {
        // Returns an empty map unless both payload and token are non-null; empty strings still
        // pass. Otherwise it holds three entries, with the payload's CRC32 from
        // `Utils.computeCRC32Cksum` written as a decimal long.
        Map<String, String> postParams = new HashMap<>();

        if (payload != null && authToken != null) {
            postParams.put("auth_token", authToken);
            postParams.put("payload", payload);
            postParams.put("payload_checksum", Long.toString(Utils.computeCRC32Cksum(payload)));
        }

        return postParams;
    }
}
