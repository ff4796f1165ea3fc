package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Service;
import android.content.Context;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class IfeDataService extends Service {

    private static final String TAG = IfeDataService.class.getSimpleName();

    /**
     * This counter is static, so it is shared by every request in the process and survives service
     * re-creation. The first id ends in 1. After Integer.MAX_VALUE, incrementAndGet wraps to
     * negative numbers.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();
    static MessageHandler handler;
    private String seatClass;

    private static Context appContext;

    private PrivilegeChecker mPrivilegeChecker;

    private List<Integer> pendingIds;

    private FlightDataServiceConnection serviceConnection;


    private static int getSequenceNumber() {
        return requestCounter.incrementAndGet();
    }

    /**
     * Builds an id as a type prefix plus the next global sequence number. For example,
     * REQUEST_MEDIA_METADATA with the counter at 41 gives "md-media-metadata-42". Some prefixes
     * have no trailing hyphen, so REQUEST_REMOTE_MESSAGE_SYNC gives "seat-rc-message-sync42".
     * Several types share a prefix ("parental-control-", "sh-"), so only the number keeps ids
     * distinct, and the prefix does not identify the request type.
     */
    private static String createRequestId(RequestType requestType) {
        StringBuilder requestId = new StringBuilder();
        switch (requestType) {
            case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
                requestId.insert(0, "cm-ec-");
                break;

            case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
                requestId.insert(0, "cm-dc-");
                break;

            case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
                requestId.insert(0, "cm-eo-");
                break;

            case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
                requestId.insert(0, "cm-do-");
                break;

            case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
                requestId.insert(0, "cm-cs-");
                break;

            case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                requestId.insert(0, "cm-os-");
                break;

            case REQUEST_MEDIA_AGGREGATE:
                requestId.insert(0, "md-media-aggregate-");

                break;

            case REQUEST_CATEGORY_ROOT:
            case REQUEST_CATEGORY:

                requestId.insert(0, "md-category-");

                break;

            case REQUEST_GROUP_CATEGORY_MEDIA:
                requestId.insert(0, "md-group-category-media-");

            case REQUEST_CATEGORY_MEDIA:
                requestId.insert(0, "md-category-media-");

                break;

            case REQUEST_MEDIA_METADATA:
                requestId.insert(0, "md-media-metadata-");
                break;

            case REQUEST_MEDIA_METADATA_LIST:
                requestId.insert(0, "md-media-metadata-list-");
                break;

            case REQUEST_MEDIA_META_IMAGE:
                requestId.insert(0, "md-image-");
                break;

            case REQUEST_MEDIA_SEARCH:
                requestId.insert(0, "md-media-text-search-");

                break;

            case REQUEST_MEDIA_SEARCH_BY_FIELD:
                requestId.insert(0, "md-media-field-search-");

                break;

            case REQUEST_FLIGHT_DATA:
                requestId.insert(0, "fd-get-data-");

                break;

            case REQUEST_FLIGHT_MAP_IMAGE:
                requestId.insert(0, "fmi-get-image-");

                break;

            case REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION:
                requestId.insert(0, "fmi-avilable-resolution-");

                break;

            case REQUEST_INITIATE_PAIRING:
                requestId.insert(0, "seat-paring-initiate-");
                break;

            case REQUEST_INITIATE_PAIRING_WITH_PASSCODE:
                requestId.insert(0, "seat-pairing-initiate-with-passcode-");
                break;

            case REQUEST_SWITCH_PAIR_MODE:
                requestId.insert(0, "seat-switch-pair-mode-");
                break;

            case REQUEST_UNPAIR:
                requestId.insert(0, "seat-unpair-");
                break;

            case REQUEST_REMOTE_MESSAGE_ASYNC:
                requestId.insert(0, "seat-rc-message-async");
                break;

            case REQUEST_REMOTE_MESSAGE_SYNC:
                requestId.insert(0, "seat-rc-message-sync");
                break;

            case REQUEST_GET_SEATSERVICE_CAPABILITY:
                requestId.insert(0, "seat-get-seatservice-capability");
                break;

            case REQUEST_AIRPORT_INFO_BY_ICAOS:
                requestId.insert(0, "airportinfo-icaos-");
                break;

            case REQUEST_AVAILABLE_SYSTEM_SERVICES:
                requestId.insert(0, "system-service-info-");
                break;

            case REQUEST_SEAT_SERVICES_LIST:
                requestId.insert(0, "seat-service-info-");
                break;

            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
                requestId.insert(0, "parental-control-");
                break;

            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                requestId.insert(0, "parental-control-");
                break;

            case REQUEST_SHOPPING_CATALOGS:
            case REQUEST_HOSPITALITY_CATALOG_SEARCH:
                requestId.insert(0, "sh-");
                break;

            case REQUEST_SHOPPING_CATALOG_CATEGORIES:
            case REQUEST_SHOPPING_CATEGORY_ITEMS:
            case REQUEST_SHOPPING_CATALOG_SEARCH:
                requestId.insert(0, "sh-");
                break;

            case REQUEST_SHOPPING_CATEGORY_IMAGE:
                requestId.insert(0, "sh-image-");
                break;
            case REQUEST_CREW_SESSION:
                requestId.insert(0, "crew-session-");
                break;

            case REQUEST_CREW_CATALOG_ENABLED_ITEM_LIST:
                requestId.insert(0, "sh-invt-enabled-items-");
                break;

            case REQUEST_CREW_CATALOG_ITEM:
                requestId.insert(0, "sh-invt-item-");
                break;

            case REQUEST_CREW_CATALOG_ENABLED_CATALOGS:
                requestId.insert(0, "sh-invt-enabled-catalogs-");
                break;

            case REQUEST_CREW_CATALOG_ITEM_LIST:
                requestId.insert(0, "sh-invt-items-");
                break;

            case REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT:
                requestId.insert(0, "sh-invt-adjt-");
                break;

            case REQUEST_CREW_INVENTORY_SYNC_TOKEN:
                requestId.insert(0, "sh-invt-sync-token-");
                break;

            case REQUEST_CREW_PUSH_INVENTORY:
                requestId.insert(0, "sh-invt-push-");
                break;

            case REQUEST_COMPONENT_UPLOAD:
                requestId.insert(0, "comp-upload-");
                break;

            case REQUEST_AVAILABLE_SERVICE_DISCOVERY:
                requestId.insert(0, "service-discovery-");
                break;

            case REQUEST_ANALYTICS:
                requestId.insert(0, "analytics-");
                break;

            case REQUEST_LTN_CATEGORIES:
                requestId.insert(0, "ltn-category-");
                break;

            case REQUEST_LTN_ARTICLE:
                requestId.insert(0, "ltn-article-");
                break;

            case REQUEST_LTN_CURRENT_WEATHER:
                requestId.insert(0, "ltn-current-weather-");
                break;

            case REQUEST_LTN_FORECAST_WEATHER:
                requestId.insert(0, "ltn-forecast_weather-");
                break;

            case REQUEST_LTN_IMAGE:
                requestId.insert(0, "ltn-image-");
                break;

            case REQUEST_LTN_PROVIDER:
                requestId.insert(0, "ltn-provider-");
                break;

            case REQUEST_EXTV_METADATA_COMMISSIONING_STATUS:
                requestId.insert(0, "extv-metadata-commissioning-status-");
                break;

            case REQUEST_EXTV_METADATA_AVAILABLE_STATIONS:
                requestId.insert(0, "extv-metadata-stations-");
                break;

            case REQUEST_EXTV_METADATA_STATION_STATUS:
                requestId.insert(0, "extv-metadata-station-status-");
                break;

            case REQUEST_EXTV_METADATA_POSTER_IMAGE:
                requestId.insert(0, "extv-metadata-poster-image-");
                break;

            case REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE:
                requestId.insert(0, "extv-metadata-synopsis-image-");
                break;

            case REQUEST_ADVERTISING_BANNER:
            case REQUEST_ADVERTISING_INTERSTITIAL:
            case REQUEST_ADVERTISING_VIDEO:
                requestId.insert(0, "advertising-by-path-");
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED:
                requestId.insert(0, "payment-client-is-purchasable-");
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED:
                requestId.insert(0, "payment-client-is-payment-required-");
                break;

            case REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION:
                requestId.insert(0, "payment-client-start-");
                break;

            case REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM:
                requestId.insert(0, "payment-client-get-form-");
                break;

            case REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION:
                requestId.insert(0, "payment-client-check-payment-status-");
                break;

            case REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION:
                requestId.insert(0, "payment-client-complete-");
                break;

            case REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION:
                requestId.insert(0, "payment-client-cancel-");
                break;

            case REQUEST_CREW_ORDER_TO_CART:
                requestId.insert(0, "crew-order-convert-to-cart-");
                break;

            case REQUEST_CREW_ORDER_PROCESS_ORDER:
                requestId.insert(0, "crew-order-process-order-");
                break;

            case REQUEST_CREW_ORDER_REVERT_ORDER:
                requestId.insert(0, "crew-order-revert-order-");
                break;

            case REQUEST_CREW_ORDER_GET_ORDER:
                requestId.insert(0, "crew-order-get-order-");
                break;

            case REQUEST_CREW_ORDER_COMPLETE_ORDER:
                requestId.insert(0, "crew-order-complete-order-");
                break;

            case REQUEST_CREW_ORDER_FORCE_COMPLETE_ORDER:
                requestId.insert(0, "crew-order-force-complete-order-");
                break;

            case REQUEST_CREW_ORDER_FULFILL_ORDER:
                requestId.insert(0, "crew-order-fulfill-order-");
                break;

            case REQUEST_CREW_ORDER_CANCEL_ORDER:
                requestId.insert(0, "crew-order-cancel-order-");
                break;

            case REQUEST_CREW_ORDER_REFUND_ORDER:
                requestId.insert(0, "crew-order-refund-order-");
                break;

            case REQUEST_EPG_GET_CHANNELS:
                requestId.insert(0, "epg-get-channels-");
                break;

            case REQUEST_EPG_GET_PROGRAMS:
                requestId.insert(0, "epg-get-programs-");
                break;

            case REQUEST_EPG_GET_CATEGORIES:
                requestId.insert(0, "epg-get-category-");
                break;

            case REQUEST_EPG_SEARCH_PROGRAMS:
                requestId.insert(0, "epg-search-programs-");
                break;

            case REQUEST_EPG_GET_IMAGES:
                requestId.insert(0, "epg-get-image-");
                break;

            case REQUEST_ROUTES_INFO:
                requestId.insert(0, "routes-info-");
                break;

            case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
                requestId.insert(0, "exconnect-cr");
                break;

            case REQUEST_EXCONNECT_STATUS:
                requestId.insert(0, "exconnect-st");
                break;

            case REQUEST_EXCONNECT_WISP:
                requestId.insert(0, "exconnect-wisp");
                break;

            case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
                requestId.insert(0, "exconnect-edfw");
                break;

            case REQUEST_PASSENGER_DATA:
                requestId.insert(0, "passenger-data");
                break;

            case REQUEST_MEDIA_META_IMAGE_V2:
                requestId.insert(0, "image-fetcher-");
                break;

            default:
                requestId.insert(0, "default-request-");
                break;
        }

        // The number is appended after the prefix, so the prefix chosen above always leads the id.
        requestId.append(getSequenceNumber());
        return requestId.toString();
    }

    /**
     * The URL comes entirely from ServerRequestGenerator; requestId does not affect it.
     */
    private static String generateRequestUrl(String requestId, RequestType requestType, String filterParam, boolean isGroundMode) {
        String requestUrl = ServerRequestGenerator.formReqURL(requestType, filterParam, isGroundMode);

        Log.d(TAG, "* generated URL: " + requestUrl);
        return requestUrl;
    }

    protected static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "IfeDataService created");

        // This is kept in a static field so that static helpers can reach a Context. The
        // application context outlives this service instance, unlike the service itself.
        appContext = this.getApplicationContext();

        serviceConnection = new FlightDataServiceConnection();

        pendingIds = new ArrayList<>();

        // Seat class and privilege checking are set up only on seatback hardware. Elsewhere,
        // seatClass and mPrivilegeChecker stay null for the life of this instance.
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
            mPrivilegeChecker = new PrivilegeChecker(this);


            seatClass = IICoreConfigDataSource.getInstance(this).getCabinClass();
            // Strip surrounding double quotes
            seatClass = seatClass.replaceAll("^\"|\"$", "");


            // When the core config gives nothing, or only a pair of quotes, the seat class falls
            // back to the value in lru.cfg. That fallback can itself be empty.
            if (seatClass == null || seatClass.isEmpty()) {
                seatClass = getSeatClass();
            }

            Log.d(TAG, "seatclass=" + seatClass);
        }

    }

    /**
     * Reads the first line of /etc/lru/lru.cfg that contains Cabin_Class_Name. It drops one
     * trailing ';', takes the third whitespace-separated token and strips one leading and one
     * trailing double quote. It returns "" when the file is absent, when no line matches, or on
     * any read or parse exception.
     */
    private String getSeatClass() {
        String result[] = null;
        String line = "";

        try {
            Log.d(TAG, "getSeatClass(): Trying to find file...");

            File file = new File("/etc/lru/lru.cfg");

            android.util.Log.v(TAG, "File exists?: " + file.exists());

            // A missing file is treated as no cabin class, and no exception is raised.
            if (!file.exists()) {
                return "";
            }

            // If we got this far, the file at least exists.
            BufferedReader mni_reader = new BufferedReader(new FileReader(file));

            android.util.Log.v(TAG, "BufferedReader ready?: " + mni_reader.ready());

            while (true) {
                line = mni_reader.readLine();
                // End of file without a Cabin_Class_Name line means no cabin class is configured.
                if (line == null) {
                    return "";
                } else if (line.contains("Cabin_Class_Name")) {
                    // Only one trailing semicolon is removed, so the quote stripping at the end
                    // sees the bare quoted value.
                    if (line.length() > 0 && line.charAt(line.length() - 1) == ';') {
                        line = line.substring(0, line.length() - 1);
                    }
                    // This splits on each single whitespace character, so runs of spaces or tabs
                    // yield empty tokens and shift the value away from index 2. For example,
                    // 'Cabin_Class_Name = "Business";' gives [Cabin_Class_Name, =, "Business"].
                    result = line.split("\\s");

                    for (int i = 0; i < result.length; i++) {
                        android.util.Log.v(TAG, "Value in file: " + result[i]);
                    }
                    break;
                }
            }

            // If the matching line has fewer than three tokens, indexing result[2] throws here.
            // The catch below turns that into an empty seat class, like a missing file.
            android.util.Log.v(TAG, "Value of result[2]: " + result[2]);

        } catch (Exception e) {

            Log.v(TAG, "lru.cfg does not exist");

            return "";
        }

        return result[2].replaceAll("^\"|\"$", "");
    }

    /**
     * The filter object is turned into a query string here, and that string is later passed to the
     * URL builder as filterParam.
     */
    protected String getRequestFilterString(RequestType requestType, Parcelable filterObject, boolean isGroundMode) {
        String filterQueryString = ServerRequestGenerator.formQueryParam(requestType, filterObject, isGroundMode);
        return filterQueryString;
    }

    /**
     * Binder calls arrive on binder threads, not the main thread. Connection changes are therefore
     * forwarded as messages to the shared handler instead of being acted on here.
     */
    private IIfeServiceEventCallback.Stub eventCallback = new IIfeServiceEventCallback.Stub() {

        @Override
        public void onIfeServiceEvent(int eventNumber, String message) throws RemoteException {

            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: eventId = " + eventNumber + ", msg = " + message);
        }

        @Override
        public void onConnectionStateChange(int eventNumber, String message) throws RemoteException {

            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: status = " + eventNumber + ", msg = " + message);
            // eventNumber is used as an ordinal of IfeService.IfeServiceEvent, so the sender and
            // this enum must keep the same constant order. A value outside 0..values().length-1
            // throws ArrayIndexOutOfBoundsException back through this binder call.
            switch (IfeService.IfeServiceEvent.values()[eventNumber]) {

                case RECONNECTION: {
                    Message customMessage = new Message();
                    // The handler tells reconnection and disconnection apart only by these what
                    // codes, so they must match what MessageHandler checks for.
                    customMessage.what = 104;
                    handler.sendMessage(customMessage);
                    break;
                }

                case DISCONNECTION: {
                    Message customMessage = new Message();
                    customMessage.what = 105;
                    handler.sendMessage(customMessage);
                    break;
                }

                default:
                    break;
            }
        }
    };
}
