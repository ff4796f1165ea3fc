/*
 * Collects stateless helpers for an Android SDK client. It converts sizes between dp, sp and
 * pixels from display metrics, routes each RequestType to a ServiceType, and offers yes/no
 * predicates over request types. It also hashes and checksums strings, rounds floats, finds a
 * local network address, checks for vendor native libraries and home-screen status, and compresses
 * or decompresses strings as Base64 text. Two private static caches, for device height and local
 * address, are filled lazily on the first successful call. After that they are returned without
 * re-measuring. The routing switches and the predicates are separate lists, so a new request type
 * has to be added to each one that should recognise it.
 */
package aero.panasonic.inflight.services.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * <p>A class that holds the simple utility implementations.</p>
 */
public class Utils {

    public static final String EVENT_DATA_MEDIA_INTERNAL1 = "internal1";
    public static final String EVENT_DATA_MEDIA_INTERNAL2 = "internal2";
    public static final String EVENT_DATA_MEDIA_INTERNAL3 = "internal3";
    public static final String EVENT_DATA_MEDIA_INTERNAL4 = "internal4";
    // Default version numbers and build time
    public static final String DEFAULT_VERSION   = "01.01.0.1";
    public static final long DEFAULT_BUILD_TIME  = 0;

    /**
     * Fully qualified class name, used as the tag for the Log.v and Log.e calls in this class.
     */
    private static final String TAG = Utils.class.getName();
    /**
     * Zero means the height has not been measured yet. getDeviceHeight fills this on its first
     * call and afterwards returns it unchanged, so a later rotation or display change does not
     * alter the returned value.
     */
    private static int cachedDeviceHeight = 0;
    /**
     * Holds the address chosen by getLocalHostAddress. It stays null or empty until a site-local
     * address is found. isLocal reads it directly so it can skip the interface scan.
     */
    private static String cachedLocalHostAddress;

    /**
     * Multiplies before dividing so integer precision is kept until the end; 160 dpi is the
     * baseline where one dp equals one pixel. Example: 10 dp at densityDpi 320 gives 10*320/160 =
     * 20 px, and 3 dp at 240 gives 720/160 = 4, with 4.5 truncated toward zero. The metrics come
     * from DeviceInfo.getDisplayMetrics rather than from a window.
     */
    public static int convertSizeToDeviceDependent(int sizeInDP, Context cxt) {
        DisplayMetrics dm = DeviceInfo.getDisplayMetrics(cxt);
        return sizeInDP * dm.densityDpi / 160;
    }

    /**
     * Scales by scaledDensity, which also carries the user's font-size setting, and returns a
     * float with no rounding. Example: 14 sp with scaledDensity 2.0 gives 28.0 px.
     */
    public static float convertFontToDeviceDependent(int sizeInSP, Context cxt) {
        DisplayMetrics dm = DeviceInfo.getDisplayMetrics(cxt);
        return sizeInSP * dm.scaledDensity;
    }

    /**
     * Returns the screen width in dp, not pixels, measured on the default display of the
     * activity's window manager.
     */
    public static int getDeviceWidth(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        // The cast truncates. 1080 px at density 3.0 gives 360, and 1080 px at density 2.625 gives
        // 411, with 411.43 cut down. The value is written back only into this local metrics
        // object, which is then read for the return.
        int deviceWidth = (int) (displaymetrics.widthPixels / displaymetrics.density);
        displaymetrics.widthPixels = deviceWidth;

        return displaymetrics.widthPixels;
    }

    /**
     * Returns pixels, not dp, unlike getDeviceWidth; Display.getSize needs API 13, hence the
     * annotation. Only the first call with a nonzero result measures anything. Later calls ignore
     * the context argument and return the cached height. If a measurement yields 0, the next call
     * measures again.
     */
    @TargetApi(13)
    public static int getDeviceHeight(Context context) {
        if (cachedDeviceHeight == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            cachedDeviceHeight = size.y;
        }
        return cachedDeviceHeight;
    }

    /**
     * <p> Converts pixel size to dp size
     * @param pixelSize the size in pixels
     * @param context the context used to read the display metrics
     * @return the dp size
     */
    public static int convertPixelsToDp(int pixelSize, Context context) {
        // Divides by densityDpi/160 computed as a float, then truncates. Example: 300 px at
        // densityDpi 480 is 300/3.0 = 100 dp, and 100 px at 240 is 100/1.5 = 66 dp, with 66.67 cut
        // down. This roughly inverts convertSizeToDeviceDependent, but both directions truncate,
        // so a round trip can lose a unit.
        DisplayMetrics dm = DeviceInfo.getDisplayMetrics(context);
        return (int) (pixelSize / ((float) dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Maps each request type to the service that handles it, with SERVICE_DEFAULT for anything not
     * listed. Compared with the two-argument overload, this version never picks the ground-media
     * metadata service. It also sends the pay-per-view check-transaction and payment-form
     * requests, the live-text-news, advertising and ExConnect requests to SERVICE_DEFAULT. A null
     * request type throws NullPointerException at the switch, as in the other enum switches in
     * this class.
     */
    public static ServiceType getServiceType(RequestType requestType) {
        ServiceType serviceType = ServiceType.SERVICE_DEFAULT;
        switch (requestType) {
            case REQUEST_CATEGORY:
            case REQUEST_CATEGORY_MEDIA:
            case REQUEST_GROUP_CATEGORY_MEDIA:
            case REQUEST_MEDIA_META_IMAGE:
            case REQUEST_MEDIA_AGGREGATE:
            case REQUEST_MEDIA_METADATA:
            case REQUEST_MEDIA_METADATA_LIST:
            case REQUEST_MEDIA_SEARCH:
            case REQUEST_MEDIA_SEARCH_BY_FIELD:
            case REQUEST_CATEGORY_ROOT:
                // These ten metadata types share one service. REQUEST_MEDIA_META_IMAGE_V2 just
                // below is routed separately even though isMetadataService counts it as metadata.
                serviceType = ServiceType.SERVICE_METADATA;
                break;
            case REQUEST_MEDIA_META_IMAGE_V2:
                serviceType = ServiceType.SERVICE_METADATA_IMAGE_V2;
                break;
            case REQUEST_FLIGHT_DATA:
                serviceType = ServiceType.SERVICE_FLIGHTDATA;
                break;
            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
            case REQUEST_FLIGHT_MAP_IMAGE:
                serviceType = ServiceType.SERVICE_BROADCASTMAP;
                break;
            case REQUEST_INITIATE_PAIRING:
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
            case REQUEST_SWITCH_PAIR_MODE:
            case REQUEST_UNPAIR:
            case REQUEST_PED_PAIR_STATUS:
            case REQUEST_REMOTE_MESSAGE_ASYNC:
            case REQUEST_REMOTE_MESSAGE_SYNC:
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                // Pairing and remote-message requests alike go to the seat-pairing service; this
                // is the same eight-type set that isSeatService checks.
                serviceType = ServiceType.SERVICE_SEATPAIRING;
                break;
            case REQUEST_AIRPORT_INFO_BY_ICAOS:
                serviceType = ServiceType.SERVICE_AIRPORTINFO;
                break;
            case REQUEST_SEAT_SERVICES_LIST:
            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
                serviceType = ServiceType.SERVICE_SYSTEMSERVICE;
                break;
            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
                serviceType = ServiceType.SERVICE_PARENTAL_CONTROL;
                break;
            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
            case REQUEST_SHOPPING_CATALOG_SEARCH:
            case REQUEST_HOSPITALITY_CATALOGS:
            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
            case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
            case REQUEST_CREW_CATALOG_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
            case REQUEST_CREW_CATALOG_ITEM:
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
            case REQUEST_CREW_PUSH_INVENTORY:
                // Push-inventory and count-adjustment requests land in SERVICE_CATALOG here even
                // though isCatalogRequest returns false for them. Each of the two is singled out
                // by its own predicate, isCatalogPushInventoryRequest or
                // isCatalogAdjustmentRequest.
                serviceType = ServiceType.SERVICE_CATALOG;
                break;
            case REQUEST_CREW_SESSION:
                serviceType = ServiceType.SERVICE_SESSION;
                break;
            case REQUEST_COMPONENT_UPLOAD:
                serviceType = ServiceType.SERVICE_COMPONENT;
                break;
            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                serviceType = ServiceType.SERVICE_SERVICEDISCOVERY;
                break;
            case REQUEST_ANALYTICS:
                serviceType = ServiceType.SERVICE_ANALYTICS;
                break;
            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
            case REQUEST_EXTV_METADATA_STATION_STATUS:
            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                serviceType = ServiceType.SERVICE_EXTV_METADATA;
                break;
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
            case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                serviceType = ServiceType.SERVICE_PAYMENT_CLIENT;
                break;
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                serviceType = ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT;
                break;
            case REQUEST_CONNECTING_GATE_INFO:
                serviceType = ServiceType.SERVICE_CONNECTING_GATE;
                break;
            case REQUEST_CREW_ORDER_GET_ORDER:
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_TO_CART:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                serviceType = ServiceType.SERVICE_CREW_ORDER;
                break;
            case REQUEST_EPG_GET_CHANNELS:
            case REQUEST_EPG_GET_PROGRAMS:
            case REQUEST_EPG_GET_CATEGORIES:
            case REQUEST_EPG_SEARCH_PROGRAMS:
            case REQUEST_EPG_GET_IMAGES:
                serviceType = ServiceType.SERVICE_EPG;
                break;
            case REQUEST_ROUTES_INFO:
                serviceType = ServiceType.SERVICE_ROUTES_INFO;
                break;
            case REQUEST_PASSENGER_DATA:
                serviceType = ServiceType.SERVICE_PASSENGER_DATA;
                break;
            // The content-discovery types checked by isContentDiscoveryRequest have no case here,
            // so they resolve to SERVICE_DEFAULT.
            default:
                serviceType = ServiceType.SERVICE_DEFAULT;
                break;
        }
        return serviceType;
    }

    /**
     * Gives the same result as the one-argument overload for every type that overload lists, with
     * one exception. When _isGroundMediaMode is true, the metadata family goes to
     * SERVICE_GRND_METADATA. It also routes two more pay-per-view requests and the live-text-news,
     * advertising and ExConnect families, which the other overload leaves at SERVICE_DEFAULT. A
     * new request type must be added to both overloads and to its predicate to be routed
     * consistently.
     */
    public static ServiceType getServiceType(RequestType requestType, boolean _isGroundMediaMode) {
        ServiceType serviceType = ServiceType.SERVICE_DEFAULT;
        switch (requestType) {
            case REQUEST_CATEGORY:
            case REQUEST_CATEGORY_MEDIA:
            case REQUEST_GROUP_CATEGORY_MEDIA:
            case REQUEST_MEDIA_META_IMAGE:
            case REQUEST_MEDIA_AGGREGATE:
            case REQUEST_MEDIA_METADATA:
            case REQUEST_MEDIA_METADATA_LIST:
            case REQUEST_MEDIA_SEARCH:
            case REQUEST_MEDIA_SEARCH_BY_FIELD:
            case REQUEST_CATEGORY_ROOT:
                // Only the ten listed metadata types depend on the flag;
                // REQUEST_MEDIA_META_IMAGE_V2 keeps SERVICE_METADATA_IMAGE_V2 in either mode.
                // Example: REQUEST_MEDIA_SEARCH with true gives SERVICE_GRND_METADATA, and with
                // false gives SERVICE_METADATA.
                if (_isGroundMediaMode)
                    serviceType = ServiceType.SERVICE_GRND_METADATA;
                else
                    serviceType = ServiceType.SERVICE_METADATA;
                break;
            case REQUEST_MEDIA_META_IMAGE_V2:
                serviceType = ServiceType.SERVICE_METADATA_IMAGE_V2;
                break;
            case REQUEST_FLIGHT_DATA:
                serviceType = ServiceType.SERVICE_FLIGHTDATA;
                break;
            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
            case REQUEST_FLIGHT_MAP_IMAGE:
                serviceType = ServiceType.SERVICE_BROADCASTMAP;
                break;
            case REQUEST_INITIATE_PAIRING:
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
            case REQUEST_SWITCH_PAIR_MODE:
            case REQUEST_UNPAIR:
            case REQUEST_PED_PAIR_STATUS:
            case REQUEST_REMOTE_MESSAGE_ASYNC:
            case REQUEST_REMOTE_MESSAGE_SYNC:
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                serviceType = ServiceType.SERVICE_SEATPAIRING;
                break;
            case REQUEST_AIRPORT_INFO_BY_ICAOS:
                serviceType = ServiceType.SERVICE_AIRPORTINFO;
                break;
            case REQUEST_SEAT_SERVICES_LIST:
            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
                serviceType = ServiceType.SERVICE_SYSTEMSERVICE;
                break;
            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
                serviceType = ServiceType.SERVICE_PARENTAL_CONTROL;
                break;
            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
            case REQUEST_SHOPPING_CATALOG_SEARCH:
            case REQUEST_HOSPITALITY_CATALOGS:
            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
            case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
            case REQUEST_CREW_CATALOG_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
            case REQUEST_CREW_CATALOG_ITEM:
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
            case REQUEST_CREW_PUSH_INVENTORY:
                serviceType = ServiceType.SERVICE_CATALOG;
                break;
            case REQUEST_CREW_SESSION:
                serviceType = ServiceType.SERVICE_SESSION;
                break;
            case REQUEST_COMPONENT_UPLOAD:
                serviceType = ServiceType.SERVICE_COMPONENT;
                break;
            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                serviceType = ServiceType.SERVICE_SERVICEDISCOVERY;
                break;
            case REQUEST_ANALYTICS:
                serviceType = ServiceType.SERVICE_ANALYTICS;
                break;
            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
            case REQUEST_EXTV_METADATA_STATION_STATUS:
            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                serviceType = ServiceType.SERVICE_EXTV_METADATA;
                break;
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
            case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
            // These two cases appear only in this overload; isPayPerViewRequest also counts them.
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
                serviceType = ServiceType.SERVICE_PAYMENT_CLIENT;
                break;
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                serviceType = ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT;
                break;
            case REQUEST_CONNECTING_GATE_INFO:
                serviceType = ServiceType.SERVICE_CONNECTING_GATE;
                break;
            case REQUEST_CREW_ORDER_GET_ORDER:
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_TO_CART:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                serviceType = ServiceType.SERVICE_CREW_ORDER;
                break;
            case REQUEST_EPG_GET_CHANNELS:
            case REQUEST_EPG_GET_PROGRAMS:
            case REQUEST_EPG_GET_CATEGORIES:
            case REQUEST_EPG_SEARCH_PROGRAMS:
            case REQUEST_EPG_GET_IMAGES:
                serviceType = ServiceType.SERVICE_EPG;
                break;
            case REQUEST_ROUTES_INFO:
                serviceType = ServiceType.SERVICE_ROUTES_INFO;
                break;
            case REQUEST_PASSENGER_DATA:
                serviceType = ServiceType.SERVICE_PASSENGER_DATA;
                break;
            case REQUEST_LTN_ARTICLE:
            case REQUEST_LTN_CATEGORIES:
            case REQUEST_LTN_CURRENT_WEATHER:
            case REQUEST_LTN_FORECAST_WEATHER:
            case REQUEST_LTN_IMAGE:
            case REQUEST_LTN_PROVIDER:
            	// These six live-text-news types are the same set isLiveTextNewsRequest accepts.
            	serviceType = ServiceType.SERVICE_LIVE_TEXT_NEWS;
            	break;
            case REQUEST_ADVERTISING_BANNER:
            case REQUEST_ADVERTISING_INTERSTITIAL:
            case REQUEST_ADVERTISING_VIDEO:
            	serviceType = ServiceType.SERVICE_ADVERTISING;
            	break;
            // These four types match isExConnectRequest. Only the whitelist request is treated as
            // a post request by isExConnectPostRequest.
            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
            case REQUEST_EXCONNECT_STATUS:
            case REQUEST_EXCONNECT_WISP:
            case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
            	serviceType = ServiceType.SERVICE_EXCONNECT;
            	break;
            default:
                serviceType = ServiceType.SERVICE_DEFAULT;
                break;
        }
        return serviceType;
    }

    /**
     * True for the ten metadata types plus REQUEST_MEDIA_META_IMAGE_V2. getServiceType maps that
     * last one to its own service, so a true result here does not imply SERVICE_METADATA.
     */
    public static boolean isMetadataService(RequestType requestType) {
        boolean isValidRequestType = false;
        switch (requestType) {
            case REQUEST_CATEGORY:
            case REQUEST_CATEGORY_MEDIA:
            case REQUEST_GROUP_CATEGORY_MEDIA:
            case REQUEST_MEDIA_META_IMAGE:
            case REQUEST_MEDIA_AGGREGATE:
            case REQUEST_MEDIA_METADATA:
            case REQUEST_MEDIA_METADATA_LIST:
            case REQUEST_MEDIA_SEARCH:
            case REQUEST_MEDIA_SEARCH_BY_FIELD:
            case REQUEST_CATEGORY_ROOT:
            case REQUEST_MEDIA_META_IMAGE_V2:
                isValidRequestType = true;
                break;
            default:
                isValidRequestType = false;
                break;
        }
        return isValidRequestType;
    }

    /**
     * Equivalent to comparing with REQUEST_FLIGHT_DATA. Because it is a switch, a null argument
     * throws instead of returning false.
     */
    public static boolean isFlightDataService(RequestType requestType) {
        boolean isValidRequestType = false;
        switch (requestType) {
            case REQUEST_FLIGHT_DATA:
                isValidRequestType = true;
                break;
            default:
                isValidRequestType = false;
                break;
        }
        return isValidRequestType;
    }

    /**
     * Both flight-map request types; getServiceType sends exactly these to SERVICE_BROADCASTMAP.
     */
    public static boolean isBroadcastMapService(RequestType requestType) {
        boolean isValidRequestType = false;
        switch (requestType) {
            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
            case REQUEST_FLIGHT_MAP_IMAGE:
                isValidRequestType = true;
                break;
            default:
                break;
        }
        return isValidRequestType;
    }

    /**
     * True for the eight types routed to SERVICE_SEATPAIRING, including the remote-message and
     * capability requests, not only pairing.
     */
    public static boolean isSeatService(RequestType requestType) {
        boolean isSeatRequest = false;

        switch (requestType) {
            case REQUEST_INITIATE_PAIRING:
            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
            case REQUEST_SWITCH_PAIR_MODE:
            case REQUEST_UNPAIR:
            case REQUEST_PED_PAIR_STATUS:
            case REQUEST_REMOTE_MESSAGE_ASYNC:
            case REQUEST_REMOTE_MESSAGE_SYNC:
            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                isSeatRequest = true;
                break;
            default:
                break;
        }

        return isSeatRequest;
    }

    /**
     * Cuts across services. Image requests for metadata, broadcast map, shopping and hospitality
     * catalogs, ExTV, EPG and live text news all qualify. REQUEST_MEDIA_META_IMAGE_V2 counts here
     * and is also the only type isImageFethcherService accepts.
     */
    public static boolean isImageRequest(RequestType rType) {
        boolean isValidRequestType = false;
        switch (rType) {
            case REQUEST_MEDIA_META_IMAGE:
            case REQUEST_MEDIA_META_IMAGE_V2:
            case REQUEST_FLIGHT_MAP_IMAGE:
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
            case REQUEST_EPG_GET_IMAGES:
            case REQUEST_LTN_IMAGE:
                isValidRequestType = true;
                break;
            default:
                isValidRequestType = false;
                break;
        }
        return isValidRequestType;
    }

    /**
     * True only for the ICAO airport lookup, the single type routed to SERVICE_AIRPORTINFO.
     */
    public static boolean isAirportInfoService(RequestType requestType) {
        boolean isValidRequestType = false;
        switch (requestType) {
            case REQUEST_AIRPORT_INFO_BY_ICAOS:
                isValidRequestType = true;
                break;
            default:
                isValidRequestType = false;
                break;
        }
        return isValidRequestType;
    }

    /**
     * REQUEST_SEAT_SERVICES_LIST belongs here, not to seat pairing; isSeatService returns false
     * for it.
     */
    public static boolean isSystemService(RequestType requestType) {
        boolean isSystemServiceRequest = false;
        switch (requestType) {
            case REQUEST_SEAT_SERVICES_LIST:
            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
                isSystemServiceRequest = true;
                break;
            default:
                break;
        }

        return isSystemServiceRequest;
    }

    /**
     * Together with isParentalControlSetRequest this splits the four parental-control types, so
     * each one is true in exactly one of the two. The two get types are true here.
     */
    public static boolean isParentalControlGetRequest(RequestType requestType) {
        boolean isGetRequest = false;
        switch (requestType) {
            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
                isGetRequest = true;
                break;
            default:
                break;
        }
        return isGetRequest;
    }

    /**
     * RESET_RATING is grouped with SET_RATING here; the two get types return false.
     */
    public static boolean isParentalControlSetRequest(RequestType requestType) {
        boolean isGetRequest = false;
        switch (requestType) {
            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                isGetRequest = true;
                break;
            default:
                break;
        }
        return isGetRequest;
    }

    /**
     * True for fifteen of the seventeen types that getServiceType sends to SERVICE_CATALOG. Push
     * inventory and count adjustment are listed next to default so they return false, and each has
     * its own predicate below.
     */
    public static boolean isCatalogRequest(RequestType rType) {
        boolean validServiceType = false;
        switch (rType) {
            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_SHOPPING_CATEGORY_IMAGE:
            case REQUEST_SHOPPING_CATALOG_SEARCH:
            case REQUEST_HOSPITALITY_CATALOGS:
            case REQUEST_HOSPITALITY_CATALOG_CATEGORIES:
            case REQUEST_HOSPITALITY_CATEGORY_ITEMS:
            case REQUEST_HOSPITALITY_CATEGORY_IMAGE:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
            case REQUEST_CREW_CATALOG_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
            case REQUEST_CREW_CATALOG_ITEM:
            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
                validServiceType = true;
                break;
            case REQUEST_CREW_PUSH_INVENTORY:
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
            default:
                validServiceType = false;
                break;
        }
        return validServiceType;
    }
    
    /**
     * True only for the count-adjustment request, which isCatalogRequest excludes.
     */
    public static boolean isCatalogAdjustmentRequest(RequestType rType) {
        boolean validServiceType = false;
        switch (rType) {
            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
                validServiceType = true;
                break;
            default:
                validServiceType = false;
                break;
        }
        return validServiceType;
    }
    
    /**
     * True only for the push-inventory request, which isCatalogRequest also excludes.
     */
    public static boolean isCatalogPushInventoryRequest(RequestType rType) {
        boolean validServiceType = false;
        switch (rType) {
            case REQUEST_CREW_PUSH_INVENTORY:
                validServiceType = true;
                break;
            default:
                validServiceType = false;
                break;
        }
        return validServiceType;
    }
    
    /**
     * True only for the crew session request, the single type routed to SERVICE_SESSION.
     */
    public static boolean isSessionRequest(RequestType rType) {
        boolean validServiceType = false;
        switch (rType) {
            case REQUEST_CREW_SESSION:
                validServiceType = true;
                break;
            default:
                validServiceType = false;
                break;
        }
        return validServiceType;
    }

    /**
     * True only for the component upload request, routed to SERVICE_COMPONENT.
     */
    public static boolean isComponentUploadRequest(RequestType requestType) {
        boolean isComponentRequest = false;

        switch (requestType) {
            case REQUEST_COMPONENT_UPLOAD:
                isComponentRequest = true;
                break;
            default:
                break;
        }

        return isComponentRequest;
    }

    /**
     * True only for the service discovery request, routed to SERVICE_SERVICEDISCOVERY.
     */
    public static boolean isServiceDiscoveryRequest(RequestType requestType) {
        boolean isServiceDiscoveryRequest = false;
        switch (requestType) {
            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                isServiceDiscoveryRequest = true;
                break;
            default:
                break;
        }
        return isServiceDiscoveryRequest;
    }

    /**
     * True only for the analytics request, routed to SERVICE_ANALYTICS.
     */
    public static boolean isAnalyticsRequest(RequestType requestType) {
        boolean isAnalyticsRequest = false;
        switch (requestType) {
            case REQUEST_ANALYTICS:
                isAnalyticsRequest = true;
                break;
            default:
                break;
        }
        return isAnalyticsRequest;
    }
    
    /**
     * There is no default branch. A type not listed leaves the switch and reaches the final return
     * false.
     */
    public static boolean isLiveTextNewsRequest(RequestType requestType) {
    	switch(requestType) {
    	case REQUEST_LTN_ARTICLE:
    	case REQUEST_LTN_CATEGORIES:
    	case REQUEST_LTN_CURRENT_WEATHER:
    	case REQUEST_LTN_FORECAST_WEATHER:
    	case REQUEST_LTN_IMAGE:
    	case REQUEST_LTN_PROVIDER:
    		return true;
    	}
    	return false;
    }
    
    /**
     * The last case needs no break because it ends the switch. Unmatched types keep the initial
     * false.
     */
    public static boolean isExtvMetadataRequest(RequestType requestType) {
    	boolean isExtvMetadataRequest = false;
    	switch(requestType) {
    	case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
    	case REQUEST_EXTV_METADATA_STATION_STATUS:
    	case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
    	case REQUEST_EXTV_METADATA_POSTER_IMAGE:
    	case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
    		isExtvMetadataRequest = true;
    	}
    	return isExtvMetadataRequest;
    }
    
    /**
     * The three advertising types, which only the two-argument getServiceType routes to
     * SERVICE_ADVERTISING.
     */
    public static boolean isAdvertisingRequest(RequestType requestType) {
    	switch(requestType) {
    	case REQUEST_ADVERTISING_BANNER:
    	case REQUEST_ADVERTISING_INTERSTITIAL:
    	case REQUEST_ADVERTISING_VIDEO:
    		return true;
    	default:
    		return false;
    	}
    }

    /**
     * All seven pay-per-view types, including the two that only the two-argument getServiceType
     * routes to the payment client.
     */
    public static boolean isPayPerViewRequest(RequestType requestType) {
        boolean isPayPerViewRequest = false;
        switch (requestType) {
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
            case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
                isPayPerViewRequest = true;
                break;
            default:
                break;
        }
        return isPayPerViewRequest;
    }

    /**
     * Four of the seven pay-per-view types. Start-payment-transaction, check-payment-transaction
     * and get-payment-form return false here, although isPayPerViewRequest is true for them.
     */
    public static boolean isPayPerViewPostRequest(RequestType requestType) {
        boolean isPayPerViewPostRequest = false;
        switch (requestType) {
            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                isPayPerViewPostRequest = true;
                break;
            default:
                isPayPerViewPostRequest = false;
                break;
        }
        return isPayPerViewPostRequest;
    }

    /**
     * With no default branch, every other type keeps the initial false.
     */
    public static boolean isConnectingGateRequest(RequestType requestType) {
        boolean isConnectingGateRequest = false;

        switch (requestType) {
            case REQUEST_CONNECTING_GATE_INFO:
                isConnectingGateRequest = true;
                break;
        }

        return isConnectingGateRequest;
    }

    /**
     * Every crew order type except REQUEST_CREW_ORDER_GET_ORDER; isCrewOrderRequest is the same
     * set plus that one.
     */
    public static boolean isCrewOrderPostRequest(RequestType requestType) {
        boolean isCrewOrderPostRequest = false;
        switch (requestType) {
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_TO_CART:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                isCrewOrderPostRequest = true;
                break;
            default:
                isCrewOrderPostRequest = false;
                break;
        }
        return isCrewOrderPostRequest;
    }

    public static boolean isCrewOrderRequest(RequestType requestType) {
        boolean isCrewOrderRequest = false;
        switch (requestType) {
            case REQUEST_CREW_ORDER_GET_ORDER:
            case REQUEST_CREW_ORDER_PROCESS_ORDER:
            case REQUEST_CREW_ORDER_TO_CART:
            case REQUEST_CREW_ORDER_REVERT_ORDER:
            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
            case REQUEST_CREW_ORDER_FULFILL_ORDER:
            case REQUEST_CREW_ORDER_CANCEL_ORDER:
            case REQUEST_CREW_ORDER_REFUND_ORDER:
                isCrewOrderRequest = true;
                break;
            default:
                isCrewOrderRequest = false;
                break;
        }
        return isCrewOrderRequest;
    }
    
    /**
     * Together with isCatalogManagementRequest this splits the six catalog-management types: the
     * two status queries here, the four enable/disable actions there. The == comparisons make a
     * null argument return false instead of throwing.
     */
    public static boolean isCatalogStatusRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS;
    }
    
    public static boolean isCatalogManagementRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING
                || requestType == RequestType.REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING;
    }
    
    /**
     * The same five EPG types that getServiceType sends to SERVICE_EPG; a null argument returns
     * false.
     */
    public static boolean isEPGRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_EPG_GET_CHANNELS
                || requestType == RequestType.REQUEST_EPG_GET_PROGRAMS
                || requestType == RequestType.REQUEST_EPG_GET_CATEGORIES
                || requestType == RequestType.REQUEST_EPG_SEARCH_PROGRAMS
                || requestType == RequestType.REQUEST_EPG_GET_IMAGES;
    }

    public static boolean isRoutesInfoRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_ROUTES_INFO;
    }

    /**
     * The same four types the two-argument getServiceType sends to SERVICE_EXCONNECT.
     */
    public static boolean isExConnectRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT
                || requestType == RequestType.REQUEST_EXCONNECT_STATUS
                || requestType == RequestType.REQUEST_EXCONNECT_WISP
                || requestType == RequestType.REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST;
    }

    public static boolean isPassengerDataRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_PASSENGER_DATA;
    }

    /**
     * Eight content-discovery types. Neither getServiceType overload has a case for them, so they
     * resolve to SERVICE_DEFAULT there.
     */
    public static boolean isContentDiscoveryRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_CD_TAG
        || requestType == RequestType.REQUEST_CD_TAG_NAME
        || requestType == RequestType.REQUEST_CD_CONTENTTYPE
        || requestType == RequestType.REQUEST_CD_BUNDLE
        || requestType == RequestType.REQUEST_CD_CATEGORY
        || requestType == RequestType.REQUEST_CD_ITEM
        || requestType == RequestType.REQUEST_CD_ITEM_DETAIL
        || requestType == RequestType.REQUEST_CD_LANGUAGE;
    }

    /**
     * Derived from the other two predicates, so the captcha check, status and WISP requests are
     * true here. Adding a type to isExConnectPostRequest removes it from this set automatically.
     */
    public static boolean isExConnectGetRequest(RequestType requestType) {
        return isExConnectRequest(requestType) && !isExConnectPostRequest(requestType);
    }

    public static boolean isExConnectPostRequest(RequestType requestType) {
        return requestType == RequestType.REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST;
    }

    /**
     * <p> Checks if the request type is ImageFetcher's new API
     * @param rType the request type to check
     * @return whether the request type is ImageFetcher's new API
     */
    public static boolean isImageFethcherService(RequestType rType) {
        // True only for REQUEST_MEDIA_META_IMAGE_V2, which getServiceType maps to
        // SERVICE_METADATA_IMAGE_V2.
        boolean validServiceType = false;
        switch (rType) {
            case REQUEST_MEDIA_META_IMAGE_V2:
                validServiceType = true;
                break;
            default:
                validServiceType = false;
                break;
        }
        return validServiceType;
    }

	/**
	 * Returns 0 for null input. Otherwise it returns the CRC-32 of the string's UTF-8 bytes.
	 * CRC32.getValue keeps the unsigned 32-bit result in a long, so the value lies in 0 to
	 * 4294967295 and is never negative.
	 */
	public static long computeCRC32Cksum(String str) {
		long checksum = 0;
		if (null != str) {
			byte[] byteArray = new byte[] { 0 };
			try {
				byteArray = str.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Checksum crc32 = new CRC32();
			crc32.update(byteArray, 0, byteArray.length);
			checksum = crc32.getValue();
			// Logs every computed checksum at verbose level.
			Log.v(TAG, "CRC32 checksum for input string is: " + checksum);
		}
		return checksum;
	}

    /**
     * String.getBytes() takes the platform default charset, so non-ASCII input hashes by that
     * encoding. The result is 64 lowercase hex digits from bytesToHex. A null argument throws
     * NullPointerException.
     */
    public static String computeSHA256(String data)
            throws NoSuchAlgorithmException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
        mDigest.update(data.getBytes());
        return bytesToHex(mDigest.digest());
    }

    /**
     * Same steps as computeSHA256 with MD5, giving 32 lowercase hex digits.
     */
    public static String computeMD5(String data) throws NoSuchAlgorithmException {
        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
        digest.update(data.getBytes());
        return bytesToHex(digest.digest());
    }

    /*
     * Converts bytes to a lowercase hex string, two digits per byte.
     */
    @SuppressLint("DefaultLocale")
    public static String bytesToHex(byte[] bytes) {
        // Adding 0x100 forces a three-digit hex string so substring(1) keeps a leading zero. Byte
        // 0x0A becomes 0x10A, which is "10a", then "0a". Byte -1 masks to 255, plus 256 is 511,
        // which is "1ff", then "ff". An empty array yields an empty string.
        StringBuffer result = new StringBuffer();
        for (byte byt : bytes)
            result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1));
        // This locale-less toLowerCase call is what the DefaultLocale lint suppression above
        // covers.
        return result.toString().toLowerCase();
    }

    /**
     * Rounds to at most two decimals with DecimalFormat's default half-even rounding, then parses
     * the text back. Locale.US fixes '.' as the separator, so parseFloat accepts the text whatever
     * the device locale is. Examples: 3.14159 becomes "3.14" and then 3.14f; 2.0 becomes "2" and
     * then 2.0f. The result is the nearest float, not an exact decimal.
     */
    public static float format(float number) {
        DecimalFormat decFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        return Float.parseFloat(decFormat.format(number));
    }

    /**
     * Walks every interface address, skipping loopback and link-local ones, and collects each
     * site-local address followed by "-". It then prefers the first address beginning "172." that
     * comes after another entry, falling back to the first collected one. The choice depends on
     * the order the platform enumerates interfaces and addresses.
     */
    public static String getLocalHostAddress() {
        String ip = "";
        if (TextUtils.isEmpty(cachedLocalHostAddress)) {
            StringBuilder localIP = new StringBuilder();
            try {
                Enumeration<NetworkInterface> n = NetworkInterface.getNetworkInterfaces();
                while (n.hasMoreElements()) {
                    NetworkInterface e = n.nextElement();
                    Enumeration<InetAddress> a = e.getInetAddresses();
                    while (a.hasMoreElements()) {
                        InetAddress addr = a.nextElement();

                        if (addr.isLoopbackAddress() || addr.isLinkLocalAddress()) {
                            continue;
                        }
                        if (addr.isSiteLocalAddress()) {
                            Log.v(TAG, "getLocalHostAddress: " + addr.getHostAddress().toString());
                            localIP.append(addr.getHostAddress().toString()).append("-");
                        }
                    }
                }
            } catch (SocketException ex) {
                // On a SocketException the addresses gathered before the failure are still used.
                Log.e(TAG, ex.toString());
            }
            Log.v(TAG, "getLocalHostAddress: " + localIP.toString());
            int indexStartValue = 0;
            if (localIP.indexOf("-172.") >= 0) {
                indexStartValue = localIP.indexOf("-172.") + 1;
            }
            ip = localIP.toString().substring(indexStartValue);
            // Cuts at the first "-" to keep a single address. If nothing was collected, there is
            // no "-", so "" is cached. The isEmpty check above then makes the next call scan
            // again.
            cachedLocalHostAddress = (ip != null && ip.indexOf("-") >= 0) ? ip.substring(0, ip.indexOf("-")) : "";
        }
        return cachedLocalHostAddress;
    }

    /**
     * ip must not be null, since equalsIgnoreCase is called on it. The comparison ignores case,
     * which only affects IPv6 hex digits. When no local address can be found, hostIp is "" and
     * only an empty ip matches.
     */
    public static Boolean isLocal(String ip) {
        String hostIp = !TextUtils.isEmpty(cachedLocalHostAddress) ? cachedLocalHostAddress : getLocalHostAddress();
        return ip.equalsIgnoreCase(hostIp);
    }

    /**
     * Checks only that the library file exists on disk, not that it can be loaded.
     */
    public static boolean isBroadcastMapLibInstalled() {
        File moduleFile = new File("/vendor/lib/libimagestream.so");
        return (moduleFile.exists()) ? true : false;
    }

    /**
     * Same existence check as isBroadcastMapLibInstalled, for a different vendor library path.
     */
    public static boolean isIICoreLibInstalled() {
        File moduleFile = new File("/vendor/lib/libiicore.so");
        return (moduleFile.exists()) ? true : false;
    }

    /**
     * True when any activity answering MAIN with CATEGORY_HOME belongs to this app's package. That
     * means the app can act as a home screen; it says nothing about whether it is the current
     * default.
     */
    public static boolean isLauncher(Context _context) {
        // Get package manager instance
        PackageManager pkgManager = _context.getPackageManager();
        // Get intent filter with main action and home category
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // Flags value 0 passed below lists every matching activity, including ones without
        // CATEGORY_DEFAULT.
        intent.addCategory(Intent.CATEGORY_HOME);

        // Get the list of activities performed on 'intent'
        List<ResolveInfo> list = pkgManager.queryIntentActivities(intent, 0);

        // Sort the list
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pkgManager));
        // Package names are compared ignoring case, and the method returns at the first match.
        for (ResolveInfo info : list) {
            if (info.activityInfo.packageName.equalsIgnoreCase(_context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method encodes a text string to zip-base64 string by using deflate
     * algorithm.
     * 
     * @param srcTxt : original string to be encoded.
     * @return base-64 string encoded from 'srcTxt' string.
     */
    public static String compress(String srcTxt)
            throws IOException {
        // zip-encoding
        Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
        // getBytes() takes the platform default charset. uncompress rebuilds the text with the
        // same default, so a round trip on one device returns the original string. A null srcTxt
        // throws NullPointerException.
        compresser.setInput(srcTxt.getBytes());
        // finish() must precede the loop. Without it, deflate would return 0 once input is
        // consumed, finished() would never become true, and the loop would not end.
        compresser.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Output of any size is drained in 8 KiB chunks and accumulated in bos.
        byte[] retBuf = new byte[8 * 1024];
        while (!compresser.finished()) {
            int byteCnt = compresser.deflate(retBuf);
            bos.write(retBuf, 0, byteCnt);
        }
        // end() releases the native zlib state; the Deflater is not used again.
        compresser.end();

        // output
        byte[] zippedBytes = bos.toByteArray();
        // NO_WRAP gives a single line with no newlines, and uncompress decodes with the same flag.
        // The Deflater was built without nowrap, so the bytes carry the zlib header that the
        // default Inflater expects.
        return Base64.encodeToString(zippedBytes, Base64.NO_WRAP);
    }

    /**
     * This method decodes a base-64 encoded, zip string to a text string.
     * 
     * @param zippedBase64Str : base-64 encoded, zip string.
     * @return text string decoded from 'zippedBase64Str'.
     */
    public static String uncompress(String zippedBase64Str)
            throws IOException {
        // Base64 decoding to zip string
        byte[] zippedBytes = Base64.decode(zippedBase64Str, Base64.NO_WRAP);

        // un-zip
        Inflater decompresser = new Inflater();
        // The default Inflater expects the zlib header written by compress. Raw deflate or gzip
        // data fails here with DataFormatException.
        decompresser.setInput(zippedBytes);
        decompresser.finished();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] retBuf = new byte[8 * 1024];
        while (!decompresser.finished()) {
            int byteCnt = 0;
            try {
                // Corrupt data is wrapped in IOException after end() frees the native state, so
                // callers deal only with IOException.
                byteCnt = decompresser.inflate(retBuf);
            } catch (DataFormatException e) {
                Log.exception(e);
                decompresser.end();
                throw new IOException(e);
            }
            // Stops on truncated input. With no output, no end of stream and a need for more input
            // or a dictionary, another pass could not progress and the loop would never exit. An
            // empty Base64 string decodes to zero bytes and ends here. No dictionary is ever set,
            // so a stream asking for one also ends here.
            if (byteCnt == 0 && !decompresser.finished()
                    && (decompresser.needsInput() || decompresser.needsDictionary())) {
                decompresser.end();
                throw new IOException("Incomplete compressed data");
            }
            bos.write(retBuf, 0, byteCnt);
        }
        // Releases the native inflater state after the stream ends normally.
        decompresser.end();

        // output
        byte[] decodedBytes = bos.toByteArray();
        // Decodes with the platform default charset, matching the getBytes() call in compress.
        return new String(decodedBytes);
    }

    /**
     * <p> The SDK version name
     * @return The version name for the current SDK build
     */
    public static String getSdkVersionName() {
        // Returns a literal kept in this source; it is a separate value from DEFAULT_VERSION.
        return "03.89.00.1";
    }

    /**
     * <p> The build time stamp for the current SDK build
     * @return The build time stamp for the current SDK build,
     *         reported as a timestamp in ms since epoch
     */
    public static long getSdkBuildTimestamp() {
        // A fixed literal in milliseconds; it is a separate value from DEFAULT_BUILD_TIME, which
        // is 0.
        return 1501285015642L;
    }

}
