package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.analytics.AnalyticsTimeInterval;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeFlightdataDataSourceManager;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Service;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;
import android.os.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of Flight Data Service
 */

public class IfeDataService extends Service{

    /**
     * Bundle keys
     */
    public static final String BUNDLE_EXTRAS_DATA = "data";

    /**
     * Data types key for interface method calls
     */
    public static final String METADATA = "metadata";
    /**
     * These are public values that callers compare against. Changing a value changes what those
     * callers match.
     */
    public static final String CONTENTDISCOVERY = "contentdiscovery";
    public static final String FLIGHTDATA = "flightdata";
    public static final String SEATPAIRING = "seatpairing";
    public static final String BROADCASTMAP = "broadcastmap";

    public static final String AIRPORTINFO = "airportinfo";
    public static final String SYSTEMSERVICE = "systemservice";
    public static final String PARENTALCONTROL = "parentalcontrol";
    public static final String CATALOG = "catalog";
    public static final String SERVICEDISCOVERY = "servicediscovery";
    public static final String ANALYTICS = "analytics";
    public static final String ADVERTISING = "advertising";
    /**
     * Unlike the other keys, this one contains a hyphen, and matching is by the exact string.
     */
    public static final String PASSENGER_DATA = "passenger-data";

    /**
     * Data keys for responses and requests
     */
    public static final String KEY_DATA_RESPONSE = "data_response";
    public static final String KEY_DATABUNDLE_RESPONSE = "databundle_response";
    public static final String KEY_FMI_IMAGE_FILTER = "fmi_image_filter";
    public static final String KEY_REQUEST_TYPE = "request_type";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_INVALID_ICAO = "invalid_icao";

    /**
     * Debug flag
     */
    public static final boolean PACDEBUG = true;

    /**
     * Log cat filter identifier
     */
    private static final String TAG = IfeDataService.class.getSimpleName();

    /**
     * Static, so these are shared by every instance of the service in the process and outlive any
     * one instance.
     */
    static ResponseControllerThread responseThread;
    static MessageHandler handler;


    /**
     * Static and atomic, so concurrent callers each get a distinct value from one counter. The
     * count starts at 0 and wraps to negative after Integer.MAX_VALUE.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    /** App context */
    private static Context appContext;


    /**
     * Callback Lists for remote proxy calls
     */
    private static MetadataCallbackList metadataCallbacks;
    private static FlightDataCallbackList flightDataCallbacks;
    private static FlightMapImageCallbackList flightMapImageCallbacks;
    private static SeatCallbackList seatCallbacks;
    private static AirportInfoCallbackList airportInfoCallbacks;
    private static ParentalControlCallbackList parentalControlCallbacks;
    private static SystemServiceInfoCallbackList systemServiceInfoCallbacks;
    private static CatalogCallbackList catalogCallbacks;
    private static CrewSessionCallbackList crewSessionCallbacks;
    private static ComponentCallbackList componentCallbacks;
    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbacks;
    private static AnalyticsCallbackList analyticsCallbacks;
    private static LiveTextNewsCallbackList liveTextNewsCallbacks;
    private static ExtvMetadataCallbackList extvMetadataCallbacks;
    private static AdvertisingCallbackList advertisingCallbacks;
    private static PayPerViewCallbackList payPerViewCallbacks;
    private static ConnectingGateCallbackList connectingGateCallbacks;
    private static CrewOrderCallbackList crewOrderCallbacks;
    private static CatalogManagementCallbackList catalogManagementCallbacks;
    private static EpgCallbackList epgCallbacks;
    private static RoutesInfoCallbackList routesInfoCallbacks;
    private static ExConnectCallbackList exConnectCallbacks;
    private static PassengerDataCallbackList passengerDataCallbacks;

    /** Analytic section fields */
    private AnalyticsTimeInterval analyticsInterval;

    /** Data Source */
    private IfeFlightdataDataSourceManager dataSourceManager;

    /** Privilege checker */
    private PrivilegeChecker mPrivilegeChecker;

    private String seatClass;
    /**
     * A plain HashMap is not thread-safe, so access from binder threads and the response thread
     * needs outside locking.
     */
    private Map<Integer, String> airlineIdByRefId = new HashMap<Integer,String>();

    /** Internal Callbacks to log internal events */
    private final IFlightDataEventCallback.Stub flightDataEventCallback = new IFlightDataEventCallback.Stub() {
        // Calls from another process arrive on a binder thread, not the main thread.
        @Override
        public void onFlightDataEventUpdate(int eventId, String data) throws RemoteException {
            Log.i(TAG, "onFlightDataEventUpdate("+eventId+", "+data+")");

        }

        @Override
        public void onUnsuscribeDone() throws RemoteException {
            Log.v(TAG, "IFlightDataEventCallback.onUnsuscribeDone()");
        }

        @Override
        public void onConnectionReset() throws RemoteException {

        }
    };

    /** Callback to handle Pac Internal Events */
    private final IPacInternalEventCallback.Stub pacInternalEventCallback = new IPacInternalEventCallback.Stub() {
        @Override
        public void onPacInternalEventUpdate(String strEventInfo) throws RemoteException {
            Log.v(TAG, "onPacInternalEventUpdate() " + strEventInfo);
            // The event string is logged first and then passed on unchanged.
            PacInternalEventHelper.handleLoggingSet(strEventInfo);
        }

        @Override
        public void onConnectionReset() throws RemoteException {

        }
    };

    private Map<Integer, Object> pendingRequests = new HashMap<>();
    private RequestAdapter requestManager = null;
    private HashMap<String, String> icaoByRequestId;
    private List<Integer> pendingIds;
    private RemoteServiceConnection serviceConnection;

    /**
     * Non-static inner class, so each thread object keeps a reference to the IfeDataService
     * instance that created it.
     */
    private class ResponseControllerThread extends HandlerThread {

        public ResponseControllerThread() {
            // The thread is named "ResponseController" and runs at the platform's default thread
            // priority.
            super("ResponseController", Process.THREAD_PRIORITY_DEFAULT);
        }

        @Override
        public void run() {
            // HandlerThread.run() prepares the Looper and loops until quit. Without this call,
            // getLooper() would return null, and no Handler could be bound to this thread.
            super.run();
        }
    }

}
