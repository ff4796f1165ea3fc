/*
 * Runs a bound Android service whose one IDataApi binder lets client apps register a callback per
 * feature under an int reference id and then send requests for that feature. Each request gets a
 * prefixed, counter-based request id and a URL, plus a form map for POST requests, built by
 * ServerRequestGenerator. It is then queued as a Job on a RequestAdapter, and the id is returned
 * to the client. Replies, errors and client deaths travel as numbered Messages to a shared
 * MessageHandler on a background looper, which finds the client's callback by its binder cookie
 * and calls it. The static callback lists, the looper thread and the handler are created on bind
 * and torn down in onDestroy, while a ServiceConnection to IIfeServiceApi subscribes to flight,
 * logging and system events. On a seatback device some requests are answered from local data
 * sources instead of the network, and metadata calls are first checked against the caller's
 * airline id.
 */
package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequest;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequestQueue;
import aero.panasonic.inflight.crew.services.crewcart.CrewCartService;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.advertisementlogger.AdLoggerService;
import aero.panasonic.inflight.services.analytics.AnalyticsTimeInterval;
import aero.panasonic.inflight.services.analytics.AnalyticsType;
import aero.panasonic.inflight.services.analytics.PaxusNative;
import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.contentdiscovery.ContentDiscoveryService;
import aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeFlightdataDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.globalcart.GlobalCartService;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IConnectingGateCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewOrderCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewSessionCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.recommendation.RecommendationsService;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.surveys.SurveysService;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of Flight Data Service
 *
 * Service that delivers inflight data responses to the callbacks
 * registered by client applications.
 *
 * Hosts one RemoteCallbackList per client-facing service type. Each list keys its callbacks by the
 * caller's refId and also registers that refId as the binder cookie, so replies are routed by
 * cookie, not by looking up the map.
 *
 * Hosts one RemoteCallbackList per client-facing feature. Each list keys its callbacks by an int
 * reference id, which is also the cookie given to register(), so replies and cancellations can be
 * routed per client reference.
 *
 * Service that routes crew order, EPG and routes info results back to remote callers and binds to
 * IIfeServiceApi for flight data, logging and system events. The callback lists here use the
 * caller's reference id as the broadcast cookie.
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
    public static final String PASSENGER_DATA = "passenger-data";

    /**
     * Data keys for responses and requests
     */
    public static final String KEY_DATA_RESPONSE = "data_response";
    /**
     * The literal keys used in this class, such as "data_response", "request_type", "request_id",
     * "fmi_image_filter" and "invalid_icao", hold the same values as these constants but do not
     * read them, so changing a constant here does not change what this service reads or writes.
     */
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
     *
     * The handler:
     * Static because the static nested callback lists post to it and cannot reach an instance
     * field. Every list shares this one handler.
     * This is static and is used from binder death notifications. It must be set before any
     * registered client can die.
     * Static so the static AdvertisingCallbackList can reach it. It must be non-null before any
     * callback is removed or dies, since removeCallback posts to it unconditionally.
     */
    static ResponseControllerThread responseThread;
    static MessageHandler handler;


    /**
     * This counter is static, so it is shared by every request in the process and survives service
     * re-creation. The first id ends in 1. After Integer.MAX_VALUE, incrementAndGet wraps to
     * negative numbers.
     * Static and atomic, so concurrent callers each get a distinct value from one counter. The
     * count starts at 0 and wraps to negative after Integer.MAX_VALUE.
     */
    private static AtomicInteger requestCounter = new AtomicInteger();

    /** App context */
    private static Context appContext;


    /**
     * Callback Lists for remote proxy calls
     *
     * These lists are static, so they are shared by every instance of the service and outlive any
     * single instance. Replies, errors and death cancels reach them through MessageHandler; the
     * IDataApi stub registers callbacks and cancels requests on them directly.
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
    /**
     * Although its type is named ImageCallbackList, this field holds ILiveTextNewsCallback
     * clients; its deaths post code 121, and releaseControllers discards it like the others.
     */
    private static ImageCallbackList liveTextNewsCallbacks;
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

    /**
     * Set only on a seatback device, in onCreate, from the cabin class configuration or lru.cfg.
     * sendMetadataRequest writes it into every metadata filter on a seatback, replacing whatever
     * seat class the client supplied.
     */
    private String seatClass;
    /**
     * Filled by setAirlineId and read by every metadata entry point before the privilege check. A
     * refId that never called setAirlineId is checked with a null airline id. All readers and
     * writers are synchronized stub methods, so this plain HashMap is only touched under the
     * stub's lock.
     */
    private Map<Integer, String> airlineIdByRefId = new HashMap<Integer,String>();

    /** Internal Callbacks to log internal events */
    private final IFlightDataEventCallback.Stub flightDataEventCallback = new IFlightDataEventCallback.Stub() {
        @Override
        public void onFlightDataEventUpdate(int eventId, String data) throws RemoteException {
            // Flight data events from the subscriptions made in FlightDataServiceConnection arrive
            // here on a binder thread and are only logged; no service state changes.
            Log.i(TAG, "onFlightDataEventUpdate("+eventId+", "+data+")");

        }

        @Override
        public void onUnsuscribeDone() throws RemoteException {
            // Logged only; nothing in this class waits for the unsubscribe to finish.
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
            // Each event string is handed to PacInternalEventHelper, which applies the logging
            // settings it carries; onServiceConnected seeds the same helper with the current
            // level.
            PacInternalEventHelper.handleLoggingSet(strEventInfo);
        }

        @Override
        public void onConnectionReset() throws RemoteException {

        }
    };

    // pending service types keyed by remote reference id
    private Map<Integer, Object> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Starts null. The cancel cases call it, so it must be assigned before any cancel message is
     * handled.
     * This stays null until assigned elsewhere. The cancelRequest methods check for null; the
     * clear and clearCallbackByReferenceId paths do not.
     * Stays null until assigned. The cancelRequest methods check it for null; clear() and
     * clearCallbackByReferenceId() dereference it directly.
     * It is assigned in initInstances() when a client binds and set back to null in onDestroy().
     */
    private RequestAdapter requestManager = null;
    /**
     * Maps each request id returned by requestAirportInfoByIcao to the ICAO list it asked for, so
     * that case 42 can parse the reply against those codes. It is created on first use, and this
     * class only puts and gets entries, so the map grows by one entry per airport request.
     */
    private HashMap<String, String> icaoByRequestId;
    /**
     * Ordinals of the flight data events subscribed with IIfeServiceApi. onServiceConnected adds
     * the open and close flight ordinals, and unsubscribeFlightDataEvents removes one occurrence
     * of each event it is given.
     */
    private List<Integer> pendingIds;
    /**
     * Created in onCreate, bound to the IFE service in onBind, and unregistered, unbound and set
     * to null in onDestroy.
     */
    private FlightDataServiceConnection serviceConnection;

    /**
     * Background thread named "ResponseController" at default priority. Its run adds nothing to
     * HandlerThread's own loop.
     * Non-static inner class, so each thread object keeps a reference to the IfeDataService
     * instance that created it.
     */
    private class ResponseControllerThread extends HandlerThread {

        public ResponseControllerThread() {
            // The thread's looper is what MessageHandler runs on, so every client callback call
            // and request cancel posted through the handler runs on this one thread, one message
            // at a time.
            super("ResponseController", Process.THREAD_PRIORITY_DEFAULT);
        }

        @Override
        public void run() {
            super.run();
        }
    }

    /**
     * The single binder that onBind hands to every client. Most methods are synchronized on this
     * stub object, so those register, send and cancel calls run one at a time across binder
     * threads. Methods without the keyword, such as the catalog, session, analytics and passenger
     * data ones, can run at the same time as them.
     */
    private IDataApi.Stub dataApiStub = new IDataApi.Stub() {
        @Override
        public synchronized void registerMetadata(IMetadataCallback metadataCallback,  int refId,  boolean isGround) {
            // Registration must come before sendMetadataRequest for the same refId, because
            // isRequestRegistered rejects a metadata request whose refId has no entry in
            // metadataCallbacks.
            Log.v(TAG, "Received register call refId=" +refId);
            // On a seatback, the airline stored for this refId must hold "avod.metadata". If it
            // does not, the error goes straight to the callback given here, using the request id
            // "REQUEST_ID_AUTHORITY" and the not-authorized error id, and nothing is registered or
            // queued.
            if(ServiceUtil.isOnSeatback()) {
                String airlineId = airlineIdByRefId.get(refId);
                if (!mPrivilegeChecker.checkPermission(airlineId, "avod.metadata") ) {
                    Log.w(TAG, "permission not granted");
                    //return error for this request via metadataCallback
                    if (metadataCallback != null) {
                        try {
                            metadataCallback.onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                        } catch (RemoteException e) {
                            Log.exception(e);
                        }
                    }
                    return;
                }
                Log.v(TAG, "permission granted");
            }
            Log.v(TAG, "callback: " + metadataCallback);
            // A null callback leaves any earlier registration for this refId in place, but the
            // pending service type and the queue below are still recorded.
            if(metadataCallback != null)
                metadataCallbacks.setCallback(refId, metadataCallback);
            if(isGround) {
                // pendingRequests is keyed by refId alone, so a client that uses one refId for
                // several features keeps only the type from its latest register call. That type is
                // what the metadata cancel and the death handler codes later pass to the request
                // manager.
                pendingRequests.put(refId, ServiceType.SERVICE_GRND_METADATA);
                ServiceRegistry registry = ServiceRegistry.getInstance();
                // The registry holds one queue per service type. It is created by the first
                // registration and reused by every later one until clearServiceRequests
                // unregisters all types in onDestroy.
                if(registry.getComponent(ServiceType.SERVICE_GRND_METADATA) == null) {
                    registry.registerComponent(ServiceType.SERVICE_GRND_METADATA, new MetadataQueue(appContext));
                }
            } else {
                pendingRequests.put(refId, ServiceType.SERVICE_METADATA);
                ServiceRegistry registry = ServiceRegistry.getInstance();
                if(registry.getComponent(ServiceType.SERVICE_METADATA) == null) {
                    registry.registerComponent(ServiceType.SERVICE_METADATA, new MetadataQueue(appContext));
                }
            }
        }

        @Override
        public synchronized void registerMetadataImage(IMetadataCallback metadataImageCallback,  int refId) {
            Log.v(TAG, "Received register call");
            // The same airline permission check as registerMetadata. A rejected caller gets the
            // error on the callback passed in, and neither the callback nor the pending type is
            // recorded.
            if(ServiceUtil.isOnSeatback()) {
                String airlineId = airlineIdByRefId.get(refId);
                if (!mPrivilegeChecker.checkPermission(airlineId, "avod.metadata") ) {
                    //return error for this request via metadataCallback
                    if (metadataImageCallback != null) {
                        try {
                            metadataImageCallback.onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                        } catch (RemoteException e) {
                            Log.exception(e);
                        }
                    }
                    return;
                }
            }
            Log.v(TAG, "callback: " + metadataImageCallback);
            if(metadataImageCallback != null)
                metadataCallbacks.setCallback(refId, metadataImageCallback);

            // Written under the same refId key as registerMetadata, so whichever of the two was
            // called last decides the type that a later cancel for this refId uses.
            pendingRequests.put(refId, ServiceType.SERVICE_METADATA_IMAGE_V2);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_METADATA_IMAGE_V2) == null) {
                // Image requests use a GenericRequestQueue, while the metadata types use
                // MetadataQueue.
                registry.registerComponent(ServiceType.SERVICE_METADATA_IMAGE_V2, new GenericRequestQueue(appContext));
            }
        }

        @Override
        public synchronized void unregisterMetadata(int refId) {
            Log.v(TAG, "Received unregister call" +refId);
            // Even unregistering is checked. A caller without the permission keeps its callback
            // and pending entry and is sent the authority error on the callback it registered
            // earlier, if there is one.
            if(ServiceUtil.isOnSeatback()) {
                String airlineId = airlineIdByRefId.get(refId);
                if (!mPrivilegeChecker.checkPermission(airlineId, "avod.metadata") ) {
                    //return error for this request via metadataCallback
                    if (metadataCallbacks.callbacksById.get(refId) != null) {
                        try {
                            ((IMetadataCallback) metadataCallbacks.callbacksById.get(refId)).onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                        } catch (RemoteException e) {
                            Log.exception(e);
                        }
                    }
                    return;
                }
            }
            // Passing null removes the map entry and unregisters the old binder from the list, so
            // later broadcasts no longer reach this client.
            metadataCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }


        @Override
        public synchronized String sendMetadataRequest(MetadataRequestParcelable metadataRequestParcelable,  int refId,  boolean isGround) throws RemoteException {
            // A rejected caller gets "REQUEST_ID_AUTHORITY" both as the returned id and as the id
            // in onMetadataError, so it can match the two; no request is queued.
            if(ServiceUtil.isOnSeatback()) {
                String airlineId = airlineIdByRefId.get(refId);
                if (!mPrivilegeChecker.checkPermission(airlineId, "avod.metadata") ) {
                    //return error for this request via metadataCallback
                    if (metadataCallbacks.callbacksById.get(refId) != null) {
                        try {
                            ((IMetadataCallback) metadataCallbacks.callbacksById.get(refId)).onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                        } catch (RemoteException e) {
                            Log.exception(e);
                        }
                    }
                    return "REQUEST_ID_AUTHORITY";
                }
            }
            RequestType requestType = metadataRequestParcelable.getRequestType();
            MetadataFilterParcelable filterParcelable = metadataRequestParcelable.getMetadataFilterParcelable();

            // On a seatback, the cabin class read in onCreate is written into the filter before
            // the query string is built, so it overrides any seat class set by the client.
            if (ServiceUtil.isOnSeatback())
            {
                Log.d(TAG, "seatclass =" + seatClass);

                filterParcelable.setSeatClass(seatClass);
            }
            // The ground flag changes the form of the query string as well as the URL and the
            // service type used in sendRequest.
            String filter = getRequestFilterString(requestType, filterParcelable,isGround);
            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType + " Request Filter : " + filter);
            // Sets a process-wide ground-mode flag on the shared HttpAuthConnection, so the mode
            // from the latest metadata or routes call stays in effect for whatever is sent next.
            HttpAuthConnection.getInstance().setGroundMode(isGround);
            // Returns the new request id, or null when the refId has no metadata callback or no
            // URL could be built.
            return sendRequest(refId,requestType, filter, isGround);
        }

        @Override
        public synchronized void cancelRequest(int refId, String requestId) throws RemoteException {
            // Cancels are checked in the same way as requests, so an unauthorized caller cannot
            // cancel and is told so through its stored callback.
            if(ServiceUtil.isOnSeatback()) {
                String airlineId = airlineIdByRefId.get(refId);
                if (!mPrivilegeChecker.checkPermission(airlineId, "avod.metadata") ) {
                    //return error for this request via metadataCallback
                    if (metadataCallbacks.callbacksById.get(refId) != null) {
                        try {
                            ((IMetadataCallback) metadataCallbacks.callbacksById.get(refId)).onMetadataError("REQUEST_ID_AUTHORITY", DataError.DATA_ERROR_NOT_AUTHORIZED.getErrorId(), "Request rejected since service not authorized");
                        } catch (RemoteException e) {
                            Log.exception(e);
                        }
                    }
                    return;
                }
            }

            // A null or empty request id cancels every pending request of this refId; otherwise
            // only the named request is cancelled. The type comes from pendingRequests, so it is
            // whichever feature this refId registered last, or null after an unregister call.
            if(requestManager != null) {
                ServiceType type = (ServiceType) pendingRequests.get(refId);
                if (requestId == null || requestId.isEmpty()) {
                    requestManager.cancelByRemoteRefId(refId, type);
                } else {
                    requestManager.cancelServiceRequest(type, requestId);
                }
            }
        }

        //Flightdata API Related Methods
        @Override
        public synchronized void unregisterFlightData(int refId) throws RemoteException {
            // After this call a flight data reply for this refId finds no cookie to match, and the
            // removed pending entry means a later cancel passes a null type.
            Log.v(TAG, "Received unregister call for FlightData: " + refId);
            flightDataCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);

        }

        @Override
        public synchronized void registerFlightData(IFlightDataCallback flightDataCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for FlightData");
            Log.v(TAG, "callback: " + flightDataCallback);
            if(flightDataCallback != null)
                flightDataCallbacks.setCallback(refId,flightDataCallback);

            // Flight data requests are queued on a RequestQueueManager under SERVICE_FLIGHTDATA,
            // which is created once and shared by all clients.
            pendingRequests.put(refId, ServiceType.SERVICE_FLIGHTDATA);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_FLIGHTDATA) == null) {
                registry.registerComponent(ServiceType.SERVICE_FLIGHTDATA, new RequestQueueManager(appContext));
            }
        }

        @Override
        public synchronized String fetchFlightData( int refId) throws RemoteException {
            RequestType requestType = RequestType.REQUEST_FLIGHT_DATA;
            Log.v(TAG, "Received FlightData request");
            return sendRequest(refId,requestType, "",false);
        }

        @Override
        public synchronized void registerFlightDataV2( IFlightDataCallback flightDataCallback,  int refId) throws RemoteException {
            Log.v(TAG, "registerFlightDataV2");
            Log.v(TAG, "callback: " + flightDataCallback);
            if(flightDataCallback != null)
                flightDataCallbacks.setCallback(refId,flightDataCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_FLIGHTDATA);
            // On a seatback, replies come from the local flight data source, so no request queue
            // is needed.
            if (! ServiceUtil.isOnSeatback()) {
                ServiceRegistry registry = ServiceRegistry.getInstance();
                if (registry.getComponent(ServiceType.SERVICE_FLIGHTDATA) == null) {
                    registry.registerComponent(ServiceType.SERVICE_FLIGHTDATA, new RequestQueueManager(appContext));
                }
            }
        }

        @Override
        public synchronized String fetchFlightDataV2( int refId) throws RemoteException {
            // On a seatback, no request id is created and the method returns null, even though a
            // reply is posted; elsewhere it returns the id from sendRequest.
            RequestType requestType = RequestType.REQUEST_FLIGHT_DATA;
            String reqId = null;
            Log.v(TAG, "fetchFlightDataV2");
            // Seatback path: the fields are read from IfeFlightdataDataSourceManager, wrapped
            // under "databundle_response", and posted as code 12, the flight data success code, so
            // the reply takes the same handler path as a network reply.
            if(ServiceUtil.isOnSeatback()){
                // The data source is created on first use and kept for later calls on this service
                // instance.
                if (dataSourceManager==null)
                    dataSourceManager = new IfeFlightdataDataSourceManager(IfeDataService.this);
                Bundle bundle = buildDataBundle();
                Message msg = new Message();
                // obj is left unset, so case 12 logs a null request id; the client's
                // onFlightDataSuccess gets only the bundle, so nothing it sees depends on the id.
                msg.what = 12;
                msg.arg1 = refId;
                Bundle bundleResponse = new Bundle();
                bundleResponse.putBundle("databundle_response", bundle);
                msg.setData(bundleResponse);
                // The handler must already exist; onBind creates it through initInstances before
                // it returns the binder.
                handler.sendMessage(msg);
            } else {
                reqId = sendRequest(refId,requestType, "",false);
            }
            return reqId;
        }

        @NonNull
        private Bundle buildDataBundle() {
            Bundle bundle = new Bundle();
            // flight data field ids read from the on-board data source
            ArrayList<Integer> integerArrayList = new ArrayList<>();
            integerArrayList.add(36);
            integerArrayList.add(37);
            integerArrayList.add(38);
            integerArrayList.add(34);
            integerArrayList.add(158);
            integerArrayList.add(39);
            integerArrayList.add(40);
            integerArrayList.add(46);
            integerArrayList.add(42);
            integerArrayList.add(176);
            integerArrayList.add(35);
            integerArrayList.add(173);
            integerArrayList.add(177);
            integerArrayList.add(29);
            integerArrayList.add(172);
            integerArrayList.add(171);
            integerArrayList.add(44);
            integerArrayList.add(64);
            integerArrayList.add(126);
            integerArrayList.add(25);
            integerArrayList.add(33);
            integerArrayList.add(179);
            integerArrayList.add(180);
            integerArrayList.add(47);
            integerArrayList.add(43);
            integerArrayList.add(32);
            integerArrayList.add(52);
            integerArrayList.add(178);
            integerArrayList.add(26);
            integerArrayList.add(30);
            integerArrayList.add(229);
            integerArrayList.add(28);
            // The list order only changes the order of log lines; each id becomes its own key. A
            // null value from getField is stored as a null string under its key.
            for (Integer  i:integerArrayList
                    ) {
                int keyword = i;
                String data = dataSourceManager.getField(keyword);
                Log.d(TAG, "buildDataBundle: "+data);
               bundle.putString(keyword + "" , data);

            }
            return bundle;
        }

        @Override
        public synchronized String getServiceVersion() throws RemoteException {
            // A constant version string that does not depend on device type or state.
            return "V1";
        }

        //Passenger data related methods

        @Override
        public void registerPassengerData( IPassengerDataCallback passengerDataCallback,  int refId) throws RemoteException {
            // Not synchronized, unlike the metadata and flight data methods, so it can run at the
            // same time as other unsynchronized stub calls.
            Log.v(TAG, "registerPassengerData() " + "refId=" + refId  + ", callback=" +passengerDataCallback);
            if (passengerDataCallback != null)
                passengerDataCallbacks.setCallback(refId, passengerDataCallback);

            // The queue is ensured before the pending entry is written, the reverse of most
            // register methods; the end state is the same.
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_PASSENGER_DATA) == null) {
                registry.registerComponent(ServiceType.SERVICE_PASSENGER_DATA, new RequestQueueManager(appContext));
            }
            pendingRequests.put(refId, ServiceType.SERVICE_PASSENGER_DATA);
        }

        @Override
        public String requestPassengerData( PassengerDataRequestParcelable requestParcel,  int refId) throws RemoteException {
            Log.v(TAG, "requestPassengerData() " + "refId=" + refId  + ", PassengerDataRequestParcelable=" +requestParcel);

            RequestType requestType = requestParcel.getRequestType();
            // The filter string is built for every request type, but only passenger data types are
            // dispatched.
            String filter = getRequestFilterString(requestType, requestParcel,false);
            Log.v(TAG, "Received sendPassengerDataRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendPassengerDataRequest call with filter : " + filter);
            // Any other type returns an empty string. That is distinct from the null that
            // sendRequest returns for an unregistered refId or an unbuildable URL.
            if (Utils.isPassengerDataRequest(requestType)) {
                return sendRequest(refId, requestType, filter,false);
            } else {
                return "";
            }
        }

        @Override
        public void unregisterPassengerData( int refId) throws RemoteException {
            Log.v(TAG, "unregisterPassengerData() " + refId);
            passengerDataCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public IBinder requestService( String packageName,  String serviceKey) throws RemoteException {
            // valueOf throws IllegalArgumentException for a key that names no InFlightServices
            // constant, and NullPointerException for a null key; either reaches the binder caller.
            // packageName is not consulted.
            switch (InFlightServices.valueOf(serviceKey)){
                // Each case returns the binder of a singleton obtained with this service as its
                // context; constants without a case fall through and return null.
                case GLOBAL_CART_V1:
                    return GlobalCartService.getInstance(IfeDataService.this);
                case SURVEYS_SERVICE:
                    return SurveysService.getInstance(IfeDataService.this);
                case RECOMMENDATION_V1_SERVICE:
                    return RecommendationsService.getInstance(IfeDataService.this);
                case CREW_CART_V1_SERVICE:
                    return CrewCartService.getInstance(IfeDataService.this);
                case CONTENT_DISCOVERY:
                    return ContentDiscoveryService.getInstance(IfeDataService.this);
                case  METADATA_V1_SERVICE:
                    return MetadataService.getInstance(IfeDataService.this);
                case INTERNAL:
                    return AdLoggerService.getInstance(IfeDataService.this);

            }
            return null;
        }

        @Override
        public synchronized void setAirlineId( int refId,  String airlineId) throws RemoteException {
            // Must be called before any metadata call on a seatback, because the privilege checks
            // read the airline id from this map. A later call replaces the stored id.
            airlineIdByRefId.put(refId, airlineId);
        }

        @Override
        public synchronized void registerFlightMapImage( IFlightMapImageCallback flightMapImageCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for FlightMapImage");
            Log.v(TAG, "callback: " + flightMapImageCallback);
            if(flightMapImageCallback != null)
                flightMapImageCallbacks.setCallback(refId,flightMapImageCallback);
            // Flight map image requests are queued under SERVICE_BROADCASTMAP, and the replies
            // come back as codes 22 and 23.
            pendingRequests.put(refId, ServiceType.SERVICE_BROADCASTMAP);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_BROADCASTMAP) == null) {
                registry.registerComponent(ServiceType.SERVICE_BROADCASTMAP, new RequestQueueManager(appContext));
            }
        }

        @Override
        public synchronized void getAvailableFlightMapImageResolutions( int refId) throws RemoteException {
            RequestType requestType = RequestType.REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION;
            Log.v(TAG, "Received getAvailableFlightMapImageResolutions()");
            // The returned request id is dropped, so the client learns the result only through its
            // callback, as code 22 with REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION or as error code
            // 23.
            sendRequest(refId,requestType, "",false);
        }

        @Override
        public synchronized void downloadFlightMapImage(int refId, Bundle bundle) throws RemoteException {
            // Seatback path: the image named by "fmi_image_filter" is read from the local file
            // store, and its bitmap goes back as a code 22 reply typed REQUEST_FLIGHT_MAP_IMAGE,
            // so case 22 calls onFlightMapImageDownloadComplete.
            if (ServiceUtil.isOnSeatback()) {
                FileStoreDataSourceManager dataSourceManager = FileStoreDataSourceManager.getInstance();
                Bundle responseBundle = new Bundle();
                responseBundle.putString("request_type", RequestType.REQUEST_FLIGHT_MAP_IMAGE.toString());
                try {
                    responseBundle.putParcelable("data_response", dataSourceManager.getImage(bundle.getString("fmi_image_filter")).getBitmap());
                    Message msg = new Message();
                    msg.arg1 = refId;
                    // A fresh request id is created for the local reply, so the shared counter
                    // advances even though no job is dispatched.
                    msg.obj = (createRequestId(RequestType.REQUEST_FLIGHT_MAP_IMAGE));
                    msg.what = 22;
                    msg.setData(responseBundle);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    // On IOException the server error id is stored under "error" and code 23 is
                    // posted. The request type stays in the bundle, but case 23 does not read it.
                    Log.exception(e);
                    responseBundle.putInt("error", DataError.DATA_ERROR_SERVER_ERROR.getErrorId());

                    Message msg = new Message();
                    msg.arg1 = refId;
                    msg.what = 23;
                    msg.setData(responseBundle);
                    handler.sendMessage(msg);
                }
            } else {
                // The same filter key as the seatback path, but here it becomes the query string
                // of a network request.
                String filter = bundle.getString("fmi_image_filter");

                RequestType requestType = RequestType.REQUEST_FLIGHT_MAP_IMAGE;
                Log.v(TAG, "Received downloadFlightMapImage()");
                sendRequest(refId, requestType, filter, false);
            }
        }

        @Override
        public synchronized void unregisterFlightMapImage( int refId) throws RemoteException {
            Log.v(TAG, "Received unregister call for FlightMapImage: " + refId);
            // Clears the callback and pending type for this refId. Replies for requests still in
            // flight then find no matching cookie.
            flightMapImageCallbacks.setCallback(refId,null);
            pendingRequests.remove(refId);
        }

        //SeatPairing API Related methods

        @Override
        public synchronized void registerSeatPairing( int refId,  ISeatCallback seatCallback) throws RemoteException {
            // Takes refId first and the callback second, the reverse of the other register
            // methods.
            Log.v(TAG, "Received register call" +refId);
            Log.v(TAG, "callback: " + seatCallback);
            if(seatCallback != null)
                seatCallbacks.setCallback(refId,seatCallback);
            pendingRequests.put(refId, ServiceType.SERVICE_SEATPAIRING);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SEATPAIRING) == null) {
                registry.registerComponent(ServiceType.SERVICE_SEATPAIRING, new RequestQueueManager(appContext));
            }
        }

        @Override
        public synchronized String initiateSeatPairing( SeatPairingRequestParcelable seatPairingRequestParcelable,  int refId) throws RemoteException {
            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + refId);
            RequestType requestType = seatPairingRequestParcelable.getRequestType();
            // Seat pairing is sent as a POST: the parcel becomes a form map, and sendMapRequest
            // builds its URL with an empty query string.
            Map param = ServerRequestGenerator.formPostParam(requestType, seatPairingRequestParcelable);
            return sendMapRequest(refId,requestType, param);
        }

        @Override
        public synchronized String initiateSeatPairingWithPasscode( SeatPairingRequestParcelable seatPairingRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = seatPairingRequestParcelable.getRequestType();
            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType);
            // Same path as initiateSeatPairing; the request type stored in the parcel, not the
            // method called, decides the id prefix and the URL.
            Map param = ServerRequestGenerator.formPostParam(requestType, seatPairingRequestParcelable);
            return sendMapRequest( refId, requestType, param);
        }

        @Override
        public synchronized void unregisterSeatPairing( int refId) throws RemoteException {
            // Seat callbacks are keyed by refId; removing one also drops the pending type used by
            // the seat death cancel, code 33.
            seatCallbacks.setCallback(refId,null);
            pendingRequests.remove(refId);
        }

        @Override
        public synchronized String unpairSeatPairing( int refId,SeatPairingRequestParcelable seatPairingRequestParcelable) throws RemoteException {
            RequestType requestType = seatPairingRequestParcelable.getRequestType();
            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType);
            // Unpairing goes out as a POST under whatever request type the parcel carries.
            Map param = ServerRequestGenerator.formPostParam(requestType, seatPairingRequestParcelable);
            return sendMapRequest( refId, requestType, param);
        }

        @Override
        public synchronized String sendRemoteControlMessage ( String remoteControlMessage,  String passCode,  int refId) throws RemoteException {
            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : " + remoteControlMessage);
            // A null or empty message returns null, the same value that sendMapRequest returns for
            // an unregistered refId, so callers cannot tell these cases apart by the return value.
            if(remoteControlMessage!= null && !remoteControlMessage.isEmpty()) {
                Map param = ServerRequestGenerator.formPostParam(remoteControlMessage, passCode);
                return sendMapRequest( refId, RequestType.REQUEST_REMOTE_MESSAGE_ASYNC, param);
            }
            return null;
        }
        @Override
        public synchronized String sendRemoteControlMessageSync( String remoteControlMessage,  String passCode,  int refId) throws RemoteException {
            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : " + remoteControlMessage);
            if(remoteControlMessage!= null && !remoteControlMessage.isEmpty()) {
                Map param = ServerRequestGenerator.formPostParam(remoteControlMessage, passCode);
                // Same form map as the async variant, but typed REQUEST_REMOTE_MESSAGE_SYNC, which
                // selects a different URL and a different id prefix.
                return sendMapRequest( refId, RequestType.REQUEST_REMOTE_MESSAGE_SYNC, param);
            }
            return null;
        }
        @Override
        public synchronized String sendGetSeatServiceCapabilityMessage( String remoteControlMessage,  String passCode,  int refId) throws RemoteException {
            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : " + remoteControlMessage);
            if(remoteControlMessage!= null && !remoteControlMessage.isEmpty()) {
                Map param = ServerRequestGenerator.formPostParam(remoteControlMessage, passCode);
                // Reuses the message and passcode form map, sent under
                // REQUEST_GET_SEATSERVICE_CAPABILITY.
                return sendMapRequest( refId, RequestType.REQUEST_GET_SEATSERVICE_CAPABILITY, param);
            }
            return null;
        }

        //AirportInfo API Related methods

        @Override
        public synchronized void registerAirportInfo( IAirportInfoCallback airportInfoCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for airportInfo" + refId);
            Log.v(TAG, "callback: " + airportInfoCallback);
            if(airportInfoCallback != null)
                airportInfoCallbacks.setCallback(refId,airportInfoCallback);
            // make sure the airport cache exists
            AirportCache.getInstance();
            // Airport info replies come back as code 42 or 43 and are matched by this refId as the
            // cookie.
            pendingRequests.put(refId, ServiceType.SERVICE_AIRPORTINFO);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_AIRPORTINFO) == null) {
                registry.registerComponent(ServiceType.SERVICE_AIRPORTINFO, new RequestQueueManager(appContext));
            }
        }

        @Override
        public synchronized String requestAirportInfoByIcao( AirportInfoRequestParcelable requestParcel,  int refId) throws RemoteException {
            RequestType requestType = requestParcel.getRequestType();
            // The ICAO string may shrink after the cache lookup below, so only codes not answered
            // from the cache are fetched.
            String icao = requestParcel.getIcaoCode();

            Log.v(TAG, "icao filter before cache lookup : " + icao);
            AirportCache airportCache = AirportCache.getInstance();
            if(airportCache !=null) {
                // Element 0, when not empty, is sent to the client at once as a code 42 reply;
                // element 1, when not null, replaces the ICAO filter in the parcel.
                String[] cachedValues = airportCache.getCachedResponses(icao);
                if(cachedValues != null) {
                    if(!cachedValues[0].isEmpty()){
                        sendAirportInfoResponse(cachedValues[0], refId);
                    }
                    icao = cachedValues[1];
                    if(icao != null) {
                        Log.v(TAG, "icao filter after cache lookup : " + icao);
                        requestParcel.setIcaoCode(icao);
                    }
                }
            }
            // When the cache answered every code, the filter is now empty, no request is sent, and
            // "" is returned; the client has already received the cached data.
            if(!requestParcel.getIcaoCode().isEmpty()) {
                Log.v(TAG, "Received requestAirportInfoByIcao call Request Type : " + requestType);
                // The map is created on first use and kept for the service's life.
                if (icaoByRequestId == null) icaoByRequestId = new HashMap<>();
                String filter = getRequestFilterString(requestType, requestParcel,false);
                String requestId = sendRequest(refId, requestType, filter, false);
                // The ICAO list is stored under the returned request id so that case 42 can parse
                // the reply against it. When sendRequest returns null, the entry is stored under a
                // null key, which HashMap allows.
                icaoByRequestId.put(requestId, requestParcel.getIcaoCode());
                return requestId;
            }else{
                return "";
            }
        }

        @Override
        public synchronized void unregisterAirportInfo( int refId) throws RemoteException {
            // Once removed, any airport reply or cached answer for this refId finds no matching
            // cookie and is dropped.
            airportInfoCallbacks.setCallback(refId,null);
            pendingRequests.remove(refId);
        }

        //ParentalControl API RelatedMethods
        @Override
        public void registerParentalControl( IParentalControlCallback parentalControlCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for parentalControl" + refId);
            Log.v(TAG, "callback: " + parentalControlCallback);
            if (parentalControlCallback != null)
                parentalControlCallbacks.setCallback(refId, parentalControlCallback);
            // Not synchronized; parental control registration can run concurrently with the
            // synchronized stub methods.
            pendingRequests.put(refId, ServiceType.SERVICE_PARENTAL_CONTROL);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_PARENTAL_CONTROL) == null) {
                registry.registerComponent(ServiceType.SERVICE_PARENTAL_CONTROL, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String setParentalControlRating( ParentalControlRequestParcelable requestParcel,  int refId) throws RemoteException {
            RequestType requestType = requestParcel.getRequestType();
            Log.v(TAG, "Received requestParentalControl call Request Type : " + requestType);
            // Get requests go out as a GET with a null filter; set and reset requests go as a POST
            // with a form map; any other type returns "".
            if (Utils.isParentalControlGetRequest(requestType)) {
                return sendRequest(refId, requestType, null, false);
            } else if (Utils.isParentalControlSetRequest(requestType)) {
                Map param = ServerRequestGenerator.formPostParam(requestType, requestParcel);
                return sendMapRequest(refId, requestType, param);
            } else {
                return "";
            }
        }

        @Override
        public void unregisterParentalControl( int refId) throws RemoteException {
            // Seat deaths and parental control deaths share handler cancel codes 33 and 61, both
            // of which read this pending entry.
            parentalControlCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //SystemServiceInfo API Related methods
        @Override
        public void registerSystemServiceInfo( ISystemServiceInfoCallback systemServiceInfoCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for SystemService" + refId);
            Log.v(TAG, "callback: " + systemServiceInfoCallback);
            if (systemServiceInfoCallback != null)
                systemServiceInfoCallbacks.setCallback(refId, systemServiceInfoCallback);
            // Both the seat service list and the available services list reply through this
            // callback, as code 52 or 53.
            pendingRequests.put(refId, ServiceType.SERVICE_SYSTEMSERVICE);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SYSTEMSERVICE) == null) {
                registry.registerComponent(ServiceType.SERVICE_SYSTEMSERVICE, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String getSeatServiceList(int refId) throws RemoteException {
            RequestType requestType = RequestType.REQUEST_SEAT_SERVICES_LIST;
            Log.v(TAG, "Received getSeatServiceList call Request Type : " + requestType);
            // The reply reaches onSystemServicesListSuccess, the same method that the available
            // services request uses.
            return sendRequest(refId, requestType, "",false);
        }

        @Override
        public String getAvailableServiceList( int refId) throws RemoteException {
            RequestType requestType = RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES;
            Log.v(TAG, "Received getAvailableServiceList call Request Type : " + requestType);
            // It shares the callback and the success method with getSeatServiceList; the client
            // tells the two apart by request id.
            return sendRequest(refId, requestType, "",false);
        }

        @Override
        public void unregisterSystemServiceInfo( int refId) throws RemoteException {
            // Clears the refId's callback and its pending type.
            systemServiceInfoCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //CatalogService API Related methods
        @Override
        public void registerCatalog( ICatalogCallback callback,  int refId) throws RemoteException {
            Log.v(TAG + ":Catalog", "registerCatalog() refId=" + refId + ", callback=" + callback);
            if (callback != null)
                catalogCallbacks.setCallback(refId, callback);

            // The catalog queue is ensured before the pending type is recorded, as in the
            // passenger data registration.
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CATALOG) == null) {
                registry.registerComponent(ServiceType.SERVICE_CATALOG, new RequestQueueManager(appContext));
            }
            pendingRequests.put(refId, ServiceType.SERVICE_CATALOG);
        }

        @Override
        public String sendCatalogRequest( CatalogRequestParcelable catalogRequestParcelable,  int refId) throws RemoteException {
            Log.v(TAG + ":Catalog", "sendCatalogRequest() refId=" + refId + ", catalogRequestParcel=" + catalogRequestParcelable);

            RequestType requestType = catalogRequestParcelable.getRequestType();
            // The query string is built from the shopping filter parcel, not the outer request
            // parcel.
            String filter = getRequestFilterString(requestType, catalogRequestParcelable.getShoppingFilterParcelable(),false);

            Log.v(TAG, "Received sendCatalogRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendCatalogRequest call with filter : " + filter);
            // Catalog queries go out as a GET with that filter; stock adjustments and inventory
            // pushes go as a POST built from the same filter parcel; other types return "".
            if (Utils.isCatalogRequest(requestType)) {
                return sendRequest(refId, requestType, filter,false);
            } else if (Utils.isCatalogAdjustmentRequest(requestType) ||
                    Utils.isCatalogPushInventoryRequest(requestType)) {
                Map param = ServerRequestGenerator.formPostParam(requestType, catalogRequestParcelable.getShoppingFilterParcelable());
                return sendMapRequest(refId, requestType, param);
            } else {
                return "";
            }

        }

        @Override
        public void unregisterCatalog( int refId) throws RemoteException {
            Log.v(TAG + ":Catalog", "unregisterCatalog() refId=" + refId);
            // Catalog requests still in flight for this refId are not cancelled here; a separate
            // cancelCatalogRequest call does that.
            catalogCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void cancelCatalogRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG + ":Catalog", "cancelCatalogRequest() refId" + refId + ", requrstId=" + requestId);
            // The list holds the lock of the service instance while it cancels, and it treats a
            // null or empty id as cancel-all for this refId.
            catalogCallbacks.cancelRequest(refId, requestId);
        }

        // CrewSession Service APIs
        @Override
        public void registerCrewSession( ICrewSessionCallback callback,  int refId) throws RemoteException {
            Log.v(TAG + ":Crew Session", "registerCrewSession() refId=" + refId + ", callback=" + callback);
            if (callback != null)
                crewSessionCallbacks.setCallback(refId, callback);

            // Crew session requests are queued under SERVICE_SESSION; a client death posts code
            // 81.
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SESSION) == null) {
                registry.registerComponent(ServiceType.SERVICE_SESSION, new RequestQueueManager(appContext));
            }
            pendingRequests.put(refId, ServiceType.SERVICE_SESSION);
        }

        @Override
        public String sendCrewAuthenticationRequest( CrewSessionRequestParcelable crewSessionRequestParcelable,  int refId) throws RemoteException {
            Log.v(TAG + ":CrewSession", "sendCrewAuthenticationRequest() refId=" + refId + ", CrewSessionRequestParcelable=" + crewSessionRequestParcelable);

            RequestType requestType = crewSessionRequestParcelable.getRequestType();
            // The GET filter string is only logged; session requests always go out as a POST built
            // from the session filter parcel.
            String filter = getRequestFilterString(requestType, crewSessionRequestParcelable.getSessionFilterParcelable(),false);

            Log.v(TAG, "Received sendCrewAuthenticationRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendCrewAuthenticationRequest call with filter : " + filter);
            // Non-session types return "" without dispatching anything.
            if (Utils.isSessionRequest(requestType)) {
                Map param = ServerRequestGenerator.formPostParam(requestType, crewSessionRequestParcelable.getSessionFilterParcelable());
                return sendMapRequest(refId, requestType, param);
            } else {
                return "";
            }

        }

        @Override
        public void unregisterCrewSession( int refId) throws RemoteException {
            Log.v(TAG + ":CrewSession", "unregisterCrewSession() refId=" + refId);
            // Only the callback and the pending entry go; queued session work stays until it is
            // cancelled.
            crewSessionCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void cancelSessionRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG + ":CrewSession", "cancelSessionRequest() refId" + refId + ", requestId=" + requestId);
            // A null or empty request id cancels every session request of this refId.
            crewSessionCallbacks.cancelRequest(refId, requestId);
        }

        // ComponentManager service APIs
        @Override
        public void registerComponentController( IComponentCallback callback,  int refId) throws RemoteException {
            Log.v(TAG + ":ComponentManger", "registerComponentController() refId=" + refId + ", callback=" + callback);
            if (callback != null)
                componentCallbacks.setCallback(refId, callback);

            // Component replies come as codes 92, 93 and 94, and a client death posts 91.
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_COMPONENT) == null) {
                registry.registerComponent(ServiceType.SERVICE_COMPONENT, new RequestQueueManager(appContext));
            }
            pendingRequests.put(refId, ServiceType.SERVICE_COMPONENT);
        }

        @Override
        public String sendComponentRequest( ComponentRequestParcelable componentRequestParcelable,  int refId) throws RemoteException {
            Log.v(TAG + ":ComponentManager", "sendComponentRequest() refId=" + refId + ", ComponentRequestParcelable=" + componentRequestParcelable);

            RequestType requestType = componentRequestParcelable.getRequestType();
            // The filter string is only logged; upload requests go out as a POST built from the
            // component filter parcel.
            String filter = getRequestFilterString(requestType, componentRequestParcelable.getComponentFilterParcelable(),false);

            Log.v(TAG, "Received sendComponentRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendComponentRequest call with filter : " + filter);
            // Any other request type returns an empty request id and dispatches nothing.
            if (Utils.isComponentUploadRequest(requestType)) {
                Map param = ServerRequestGenerator.formPostParam(requestType, componentRequestParcelable.getComponentFilterParcelable());
                return sendMapRequest(refId, requestType, param);
            } else {
                Log.v(TAG, "sendComponentRequest() empty reqId");
                return "";
            }

        }

        @Override
        public void startComponentUploadRequest( ComponentRequestParcelable componentRequestParcelable,  int refId) throws RemoteException {
            Log.v(TAG + ":ComponentManager", "startComponentUploadRequest() refId=" + refId + ", ComponentRequestParcelable=" + componentRequestParcelable.toString() + ", ComponentFilterParcelable=" + componentRequestParcelable.getComponentFilterParcelable().toString());
            // The file upload bypasses the request adapter: the file list is copied into a new
            // ConcurrentLinkedQueue and wrapped in a FileUploadRequest, with the client's request
            // id, byte size and refId, on the shared FileUploadRequestQueue.
            if (Utils.isComponentUploadRequest(componentRequestParcelable.getRequestType())) {
                FileUploadRequestQueue componentRequestQueue = FileUploadRequestQueue.getInstance();
                // If the queue singleton is unavailable, the call does nothing and reports nothing
                // to the client.
                if (componentRequestQueue != null)
                {
                    try {
                        ConcurrentLinkedQueue uploadQueue = new ConcurrentLinkedQueue<>();
                        uploadQueue.addAll(componentRequestParcelable.getComponentFilterParcelable().getFileUploads());
                        FileUploadRequest fileUploadRequest = new FileUploadRequest(componentRequestParcelable.getRequestId(), componentRequestParcelable.getRequestSizeInBytes(), uploadQueue, refId);
                        componentRequestQueue.addToQueue(fileUploadRequest);
                    } catch (Exception e) {
                        Log.e(TAG, "startComponentUploadRequest() :" + e.getMessage());
                        Bundle errorBundle = new Bundle();
                        errorBundle.putInt("error", DataError.DATA_ERROR_SERVER_ERROR.getErrorId());
                        Message msg = new Message();
                        msg.what = 94;
                        msg.arg1 = refId;
                        msg.obj = String.valueOf(componentRequestParcelable.getRequestId());
                        msg.setData(errorBundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void skipCurrentComponent( int refId,  String requestId) throws RemoteException {
            Log.v(TAG + ":ComponentManager", "skipCurrentComponent() refId=" + refId + " , requestId = " + requestId);
            FileUploadRequestQueue componentRequestQueue = FileUploadRequestQueue.getInstance();
            if (componentRequestQueue != null) {
                try {
                    // An exception from the queue is logged and not reported to the client.
                    componentRequestQueue.skipCurrentComponent();
                } catch (Exception e) {
                    Log.e(TAG, "skipCurrentComponent() :" + e.getMessage());
                }
            }
        }

        @Override
        public void unregisterComponentController( int refId) throws RemoteException {
            Log.v(TAG, "unregisterComponentController() refId= " + refId);
            // Clearing the callback leaves queued uploads in FileUploadRequestQueue untouched.
            componentCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void cancelComponentRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG + ":ComponentManager", "cancelComponentRequest() refId=" + refId + " , requestId = " + requestId);
            // A null request id does nothing at all. An empty id cancels every adapter request of
            // the refId and calls clearAll on the shared upload queue, which is not given the
            // refId. A non-empty id cancels that request and removes it from the upload queue.
            if(requestId != null) {
                componentCallbacks.cancelRequest(refId, requestId);
                FileUploadRequestQueue componentRequestQueue = FileUploadRequestQueue.getInstance();
                if (componentRequestQueue != null) {
                    Log.v(TAG + ":ComponentManager", "cancelComponentRequest() ...1");
                    try {
                        if (requestId.isEmpty()) {
                            Log.v(TAG + ":ComponentManager", "cancelComponentRequest() ...2");
                            componentRequestQueue.clearAll();
                        } else {
                            Log.v(TAG + ":ComponentManager", "cancelComponentRequest() ...3");
                            componentRequestQueue.removeFromQueue(requestId);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }

        //ServiceDiscovery API Related methods
        @Override
        public void registerServiceDiscovery( IServiceDiscoveryCallback serviceDiscoveryCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for Servicediscovery: " + refId);
            if (serviceDiscoveryCallback != null)
                serviceDiscoveryCallbacks.setCallback(refId, serviceDiscoveryCallback);

            // Service discovery callbacks also receive onReconnect and onDisconnect from codes 104
            // and 105, whatever their refId.
            pendingRequests.put(refId, ServiceType.SERVICE_SERVICEDISCOVERY);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_SERVICEDISCOVERY) == null) {
                registry.registerComponent(ServiceType.SERVICE_SERVICEDISCOVERY, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String getAvailableServices( int refId) throws RemoteException {
            RequestType requestType = RequestType.REQUEST_AVAILABLE_SERVICE_DISCOVERY;
            Log.v(TAG, "Received getAvailableServices call Request Type: " + requestType.name());
            // The reply goes to onServiceDiscoverySuccess through code 102, or to
            // onServiceDiscoveryError through code 103.
            return sendRequest(refId,requestType, "", false);
        }

        @Override
        public String getServerStatus( int refId) {
            // Not supported; always returns an empty string.
            return "";
        }

        @Override
        public void unregisterServiceDiscovery( int refId) throws RemoteException {
            Log.v(TAG, "Received ServiceDiscovery unregister call: " + refId);
            // After removal, this client no longer receives the reconnect and disconnect notices
            // either.
            serviceDiscoveryCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //Analytics API Related methods
        @Override
        public void registerAnalytics( IAnalyticsCallback analyticsCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received analytics register call: " + refId);
            if (analyticsCallback != null)
                analyticsCallbacks.setCallback(refId, analyticsCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_ANALYTICS);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_ANALYTICS) == null) {
                // Analytics uses its own AnalyticsQueue instead of RequestQueueManager.
                registry.registerComponent(ServiceType.SERVICE_ANALYTICS, new AnalyticsQueue(appContext));
            }
        }

        @Override
        public String sendAnalyticsRequest( AnalyticsRequestParcelable analyticsRequestParcelable,  int refId) {
            // One interval tracker per service instance, created on the first analytics request,
            // records when each screen was entered.
            if(analyticsInterval==null)analyticsInterval = new AnalyticsTimeInterval();

            RequestType requestType = analyticsRequestParcelable.getRequestType();
            AnalyticsFilterParcelable analyticsFilterParcelable= analyticsRequestParcelable.getAnalyticsFilterParcelable();
            // For a screen change, the destination screen gets a new start time, and the
            // requested, previously shown screen gets a duration computed from its start time and
            // cast to int. This happens before the post map is built, so the duration is sent with
            // the event.
            if(AnalyticsType.SCREEN_CHANGE.name().equalsIgnoreCase(analyticsFilterParcelable.getType())){
                if(analyticsFilterParcelable.getDestinationScreen() != null) {
                    //add new timestamp for new screen
                    analyticsInterval.addTimeStamp(analyticsFilterParcelable.getDestinationScreen());
                }
                if(analyticsFilterParcelable.getRequestedScreen() != null) {
                    //set the time interval for last visited screen
                    analyticsFilterParcelable.setRequestScreenDuration((int) analyticsInterval.calculateTimeInterval(analyticsFilterParcelable.getRequestedScreen()));
                }
                Log.v(TAG, analyticsFilterParcelable.toString());
            }

            // The query string is computed only for the log line; the request itself is sent with
            // the post map.
            String filter = getRequestFilterString(requestType, analyticsFilterParcelable, false );
            Log.v(TAG, "sendAnalyticsRequest: requestType = " + requestType + ", filter = " + filter);

            Map param = ServerRequestGenerator.formPostParam(requestType, analyticsFilterParcelable );
            Log.v(TAG, "Analytics post data");
            for(Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) param.entrySet())) {
                Log.v(TAG, "\t" + entry.getKey() + ": " + entry.getValue());
            }

            // On a seatback the event goes to the native analytics library instead of the network.
            // A request id is created and returned, but no reply message is posted for it.
            if (ServiceUtil.isOnSeatback())
            {
                String reqId = createRequestId(requestType);

                // valueOf on the upper-cased type throws IllegalArgumentException for a type that
                // is not an AnalyticsType name, before the switch is reached.
                AnalyticsType analyticsType = AnalyticsType.valueOf(analyticsFilterParcelable.getType().toUpperCase());
                switch(analyticsType) {
                    case SCREEN_CHANGE:
                        PaxusNative.getInstance().screenChange(analyticsFilterParcelable.getRequestedScreen(), analyticsFilterParcelable.getDestinationScreen());
                        break;
                    case LANGUAGE_CHANGE:
                        // A language change is reported with an empty previous language and only
                        // the new screen language code.
                        PaxusNative.getInstance().languageTransition("", analyticsFilterParcelable.getScreenLanguageCode());
                        break;
                    case APPLICATION_STATE:
                        PaxusNative.getInstance().applicationState(analyticsFilterParcelable.getPara1(), analyticsFilterParcelable.getState());
                        break;
                    case GAME_STATE:
                        // Game state events are only logged on a seatback; nothing is sent.
                        Log.e(TAG, "no native call map to game state");
                        break;
                    default:
                        Log.e(TAG, "invalid analytics type");
                }
                return reqId;
            }
            else
            {
                return sendMapRequest(refId, requestType, param);
            }

        }

        @Override
        public void unregisterAnalytics( int refId) throws RemoteException {
            Log.v(TAG, "Received analytics unregister call: " + refId);
            // Removes the callback and its pending type; code 111 is posted only when a client
            // dies.
            analyticsCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //Live Text and News API Related methods
        @Override
        public void registerLiveTextNewsCallback( ILiveTextNewsCallback liveTextNewsCallback,  int refId) throws RemoteException {
            // No logging here, unlike most register methods.
            if (liveTextNewsCallback != null)
                liveTextNewsCallbacks.setCallback(refId, liveTextNewsCallback);

            // Live text news deaths post code 121, which cancels using the fixed
            // SERVICE_LIVE_TEXT_NEWS type, not this pending entry.
            pendingRequests.put(refId, ServiceType.SERVICE_LIVE_TEXT_NEWS);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_LIVE_TEXT_NEWS) == null) {
                registry.registerComponent(ServiceType.SERVICE_LIVE_TEXT_NEWS, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendLiveTextNewsRequest( LtnRequestParcelable ltnRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = ltnRequestParcelable.getRequestType();
            // The filter is built from the whole request parcel. isRequestRegistered rejects a
            // refId without a live text news callback without logging anything.
            String filter = getRequestFilterString(requestType, ltnRequestParcelable, false);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void cancelLiveTextNewsRequest( String requestId,  int refId) throws RemoteException {
            // A null id is ignored here, so nothing is cancelled. An empty id reaches the list,
            // where it cancels every live text news request of this refId; the list takes the
            // request id first.
            if (requestId != null) {
                liveTextNewsCallbacks.cancelRequest(requestId, refId);
            }
        }

        @Override
        public void unregisterLiveTextNewsCallback( int refId) throws RemoteException {
            // Clears the callback and the pending type; queued requests stay until they are
            // cancelled.
            liveTextNewsCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        // EXTV metadata APIs
        @Override
        public void registerExtvMetadata( IExtvMetadataCallback extvMetadataCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received ExtvMetadata register call: " + refId);
            if (extvMetadataCallback != null)
                extvMetadataCallbacks.setCallback(refId, extvMetadataCallback);

            // Extv metadata replies come as codes 107 and 108, and a death posts 106.
            pendingRequests.put(refId, ServiceType.SERVICE_EXTV_METADATA);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_EXTV_METADATA) == null) {
                registry.registerComponent(ServiceType.SERVICE_EXTV_METADATA, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendExtvMetadataRequest( ExtvMetadataRequestParcelable extvMetadataRequestParcelable,  int refId) {
            String filter = "";
            RequestType requestType = extvMetadataRequestParcelable.getRequestType();
            // Only station status, poster image and synopsis image requests carry a filter; the
            // other extv types go out with an empty query string.
            if (requestType == RequestType.REQUEST_EXTV_METADATA_STATION_STATUS ||
                    requestType == RequestType.REQUEST_EXTV_METADATA_POSTER_IMAGE ||
                    requestType == RequestType.REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE) {
                filter = getRequestFilterString(requestType, extvMetadataRequestParcelable, false);
            }
            Log.v(TAG, "sendExtvMetadataRequest: requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId, requestType, filter, false);        }

        @Override
        public void cancelExtvMetadataRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelExtvMetadataRequest() refId" + refId + ", requestId=" + requestId);
            // Cancels either the one request or, for a null or empty id, everything of this refId
            // under SERVICE_EXTV_METADATA.
            extvMetadataCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterExtvMetadata( int refId) throws RemoteException {
            Log.v(TAG, "Received ExtvMetadata unregister call: " + refId);
            // The pendingRequests entry is left in place, so clearServiceRequests in onDestroy
            // still cancels this refId under SERVICE_EXTV_METADATA.
            extvMetadataCallbacks.setCallback(refId, null);
        }

        @Override
        public void registerAdvertising( IAdvertisingCallback advertisingCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received advertising register call: " + refId);
            if (advertisingCallback != null)
                advertisingCallbacks.setCallback(refId, advertisingCallback);

            // Advertising replies come as codes 132 and 133, matched by this refId as the cookie.
            pendingRequests.put(refId, ServiceType.SERVICE_ADVERTISING);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_ADVERTISING) == null) {
                registry.registerComponent(ServiceType.SERVICE_ADVERTISING, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendAdvertisingRequest( AdvertisingRequestParcelable advertisingRequestParcelable,  int refId) {
            RequestType requestType = advertisingRequestParcelable.getRequestType();
            // Banner, interstitial and video requests all share the "advertising-by-path-" id
            // prefix.
            String filter = getRequestFilterString(requestType, advertisingRequestParcelable, false);
            Log.v(TAG, "sendAdvertisingRequest: requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void unregisterAdvertising( int refId) throws RemoteException {
            Log.v(TAG, "Received advertising unregister call: " + refId);
            // Clears the callback and the pending type.
            advertisingCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerPayPerView( IPayPerViewCallback payPerViewCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerPayPerView: " + refId);
            if (payPerViewCallback != null)
                payPerViewCallbacks.setCallback(refId, payPerViewCallback);

            // Pay-per-view is recorded under SERVICE_PAYMENT_CLIENT, the type its list also uses
            // for cancels.
            pendingRequests.put(refId, ServiceType.SERVICE_PAYMENT_CLIENT);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_PAYMENT_CLIENT) == null) {
                registry.registerComponent(ServiceType.SERVICE_PAYMENT_CLIENT, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendPayPerViewRequest( PayPerViewRequestParcelable payPerViewRequestParcelable,  int refId) throws RemoteException {
            if(payPerViewRequestParcelable != null) {
                RequestType requestType = payPerViewRequestParcelable.getRequestType();
                RequestType subRequestType = payPerViewRequestParcelable.getSubRequestType();
                Log.v(TAG, "sendPayPerViewRequest: requestType = " + requestType);
                // A start-payment request is sent as a GET under the parcel's sub request type, so
                // both the id prefix and the URL come from the sub type. Every other pay-per-view
                // type goes out as a POST with a form map.
                if(requestType == RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION) {
                    String filter = getRequestFilterString(subRequestType, payPerViewRequestParcelable, false);
                    Log.v(TAG, "sendPayPerViewRequest: requestType = " + subRequestType + ", filter = " + filter);
                    return sendRequest(refId, subRequestType, filter, false);
                } else {
                    Map filter = ServerRequestGenerator.formPostParam(requestType, payPerViewRequestParcelable);
                    Log.v(TAG, "sendPayPerViewRequest: requestType = " + requestType + ", filter = " + filter);
                    return sendMapRequest(refId, requestType, filter);
                }
            } else {
                // A null parcel returns "" and dispatches nothing.
                return "";
            }
        }

        @Override
        public void cancelPayPerViewRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelPayPerViewRequest() refId" + refId + ", requestId=" + requestId);
            // Null or empty ids cancel all payment client requests of the refId.
            payPerViewCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterPayPerView( int refId) throws RemoteException {
            Log.v(TAG, "Received payment client unregister call: " + refId);
            // Clears the callback and the pending type.
            payPerViewCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerConnectingGate( IConnectingGateCallback connectingGateCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerConnectingGate: " + refId);
            if (connectingGateCallback != null)
                connectingGateCallbacks.setCallback(refId, connectingGateCallback);

            // Connecting gate replies come as codes 162 and 163, and a death posts 161.
            pendingRequests.put(refId, ServiceType.SERVICE_CONNECTING_GATE);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CONNECTING_GATE) == null) {
                registry.registerComponent(ServiceType.SERVICE_CONNECTING_GATE, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendConnectingGateRequest( ConnectingGateRequestParcelable connectingGateRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = connectingGateRequestParcelable.getRequestType();
            // The filter comes from the whole request parcel; connecting gate requests are always
            // GETs.
            String filter = getRequestFilterString(requestType, connectingGateRequestParcelable, false);
            Log.v(TAG, "sendConnectingGateRequest: requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void cancelConnectingGateRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelConnectingGateRequest() refId" + refId + ", requestId=" + requestId);
            // Delegates to the list, which locks the service instance while it cancels.
            connectingGateCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterConnectingGate( int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterConnectingGate: " + refId);
            // Clears the callback and the pending type.
            connectingGateCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerCrewOrder( ICrewOrderCallback crewOrderCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerCrewOrder: " + refId);
            if (crewOrderCallback != null)
                crewOrderCallbacks.setCallback(refId, crewOrderCallback);

            // Crew order replies come as codes 172 and 173, and a death posts 171.
            pendingRequests.put(refId, ServiceType.SERVICE_CREW_ORDER);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CREW_ORDER) == null) {
                registry.registerComponent(ServiceType.SERVICE_CREW_ORDER, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendCrewOrderRequest( CrewOrderRequestParcelable crewOrderRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = crewOrderRequestParcelable.getRequestType();

            // Fetching an order is the only GET; every other crew order action, such as
            // processing, completing, cancelling or refunding, goes out as a POST form map.
            if(requestType == RequestType.REQUEST_CREW_ORDER_GET_ORDER) {
                String filter = getRequestFilterString(requestType, crewOrderRequestParcelable, false);
                Log.v(TAG, "sendCrewOrderRequest: requestType = " + requestType + ", filter = " + filter);
                return sendRequest(refId, requestType, filter, false);
            } else {
                Map filter = ServerRequestGenerator.formPostParam(requestType, crewOrderRequestParcelable);
                Log.v(TAG, "sendCrewOrderRequest: requestType = " + requestType + ", filter = " + filter);
                return sendMapRequest(refId, requestType, filter);
            }
        }

        @Override
        public void cancelCrewOrderRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelCrewOrderRequest() refId" + refId + ", requestId=" + requestId);
            // Null or empty ids cancel every crew order request of the refId.
            crewOrderCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterCrewOrder( int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterCrewOrder: " + refId);
            crewOrderCallbacks.setCallback(refId, null);
            // Clears the callback and the pending type.
            pendingRequests.remove(refId);
        }

        @Override
        public void registerCatalogStatusCallback( ICatalogManagementCallback catalogManagementCallback,  int refId) throws RemoteException {
            Log.v(TAG, "registerShoppingStatusCallback()");
            if (catalogManagementCallback != null)
                catalogManagementCallbacks.setCallback(refId, catalogManagementCallback);

            // Catalog management deaths post code 151, which cancels under this same fixed type.
            pendingRequests.put(refId, ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT) == null) {
                registry.registerComponent(ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendEnableCatalogRequest( CatalogManagementRequestParcelable catalogManagementRequestParcelable,  int refId) throws RemoteException {
            // Each of these five entry points forwards the parcel's own request type, so the
            // method called does not fix the operation; for example, a parcel carrying a status
            // type sent through sendEnableCatalogRequest is sent as a status query.
            return sendCatalogManagementRequest(catalogManagementRequestParcelable.getRequestType(), catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendDisableCatalogRequest( CatalogManagementRequestParcelable catalogManagementRequestParcelable,  int refId) throws RemoteException {
            return sendCatalogManagementRequest(catalogManagementRequestParcelable.getRequestType(), catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendEnableOrderingRequest( CatalogManagementRequestParcelable catalogManagementRequestParcelable,  int refId) throws RemoteException {
            return sendCatalogManagementRequest(catalogManagementRequestParcelable.getRequestType(), catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendDisableOrderingRequest( CatalogManagementRequestParcelable catalogManagementRequestParcelable,  int refId) throws RemoteException {
            return sendCatalogManagementRequest(catalogManagementRequestParcelable.getRequestType(), catalogManagementRequestParcelable, refId);
        }

        @Override
        public String sendGetCatalogStatusRequest( CatalogManagementRequestParcelable catalogManagementRequestParcelable,  int refId) throws RemoteException {
            return sendCatalogManagementRequest(catalogManagementRequestParcelable.getRequestType(), catalogManagementRequestParcelable, refId);
        }

        // Enable and disable types are sent as a POST with a form map; the catalog and ordering
        // status types as a GET with a query string; anything else returns "".
        public String sendCatalogManagementRequest( RequestType requestType,  CatalogManagementRequestParcelable requestParcel,  int refId) throws RemoteException {
            Log.v(TAG, "sendCatalogManagementRequest() " + requestType.name());

            switch (requestType) {
                case REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG:
                case REQUEST_CATALOG_MANAGEMENT_DISABLE_CATALOG:
                case REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING:
                case REQUEST_CATALOG_MANAGEMENT_DISABLE_ORDERING:
                    Map param = ServerRequestGenerator.formPostParam(requestType, requestParcel);
                    return sendMapRequest(refId, requestType, param);
                case REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS:
                case REQUEST_CATALOG_MANAGEMENT_ORDERING_STATUS:
                    String filter = getRequestFilterString(requestType, requestParcel, false);
                    return sendRequest(refId, requestType, filter, false);
                default:
                    return "";
            }
        }

        @Override
        public void unregisterCatalogStatusCallback( int refId) throws RemoteException {
            // Clears the callback and the pending type.
            catalogManagementCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerEPG( IEPGCallback epgCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerEPG: " + refId);
            if (epgCallback != null)
                epgCallbacks.setCallback(refId, epgCallback);

            // EPG replies come as codes 182 and 183, and a death posts 181.
            pendingRequests.put(refId, ServiceType.SERVICE_EPG);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_EPG) == null) {
                registry.registerComponent(ServiceType.SERVICE_EPG, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendEPGRequest( EPGRequestParcelable epgRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = epgRequestParcelable.getRequestType();
            // The query string comes from the inner EPG filter parcel.
            String filter = getRequestFilterString(requestType, epgRequestParcelable.getEPGFilterParcelable(), false);
            Log.v(TAG, "sendEPGRequest: refId:  "+refId +", requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void cancelEPGRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelEPGRequest() refId" + refId + ", requestId=" + requestId);
            // Null or empty ids cancel every EPG request of the refId.
            epgCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterEPG( int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterEPG: " + refId);
            // Clears the callback and the pending type.
            epgCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerRoutesController( IRoutesInfoCallback routesInfoCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerRoutesController: " + refId);
            if (routesInfoCallback != null)
                routesInfoCallbacks.setCallback(refId, routesInfoCallback);

            // Routes replies come as codes 192 and 193, and a death posts 191.
            pendingRequests.put(refId, ServiceType.SERVICE_ROUTES_INFO);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if (registry.getComponent(ServiceType.SERVICE_ROUTES_INFO) == null) {
                registry.registerComponent(ServiceType.SERVICE_ROUTES_INFO, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendRoutesInfoRequest( RoutesInfoRequestParcelable routesInfoRequestParcelable,  int refId) throws RemoteException {
            // Routes always run in ground mode: the shared HttpAuthConnection flag is set to true,
            // and sendRequest is given true, which selects the ground URL form and service type.
            // The flag stays set for later requests until a metadata call sets it again.
            HttpAuthConnection.getInstance().setGroundMode(true);
            RequestType requestType = routesInfoRequestParcelable.getRequestType();
            String filter = getRequestFilterString(requestType, routesInfoRequestParcelable.getRoutesFilterParcelable(), false);
            Log.v(TAG, "sendRoutesInfoRequest: requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId,requestType, filter, true);
        }

        @Override
        public void cancelRoutesInfoRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelRoutesInfoRequest() refId" + refId + ", requestId=" + requestId);
            // Null or empty ids cancel every routes request of the refId.
            routesInfoCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterRoutesController(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterRoutesController: "+ refId);
            // Clears the callback and the pending type.
            routesInfoCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //ExConnect API Related methods
        @Override
        public void registerExConnect( IExConnectCallback exConnectCallback,  int refId) throws RemoteException {
            Log.v(TAG, "registerExConnect() refId=" + refId + ", callback=" + exConnectCallback);
            if (exConnectCallback != null)
                exConnectCallbacks.setCallback(refId, exConnectCallback);

            // Queue before pending entry, as in the catalog registration; the end state is the
            // same either way.
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_EXCONNECT) == null) {
                registry.registerComponent(ServiceType.SERVICE_EXCONNECT, new RequestQueueManager(appContext));
            }
            pendingRequests.put(refId, ServiceType.SERVICE_EXCONNECT);
        }

        @Override
        public String sendExConnectRequest( ExConnectRequestParcelable exConnectRequestParcelable,  int refId) throws RemoteException {
            Log.v(TAG, "sendExConnectRequest() refId=" + refId + ", exConnectRequestParcelable=" + exConnectRequestParcelable);

            RequestType requestType = exConnectRequestParcelable.getRequestType();
            String filter = getRequestFilterString(requestType, exConnectRequestParcelable,false);

            Log.v(TAG, "Received sendCatalogRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendCatalogRequest call with filter : " + filter);
            // GET types are sent with the query string built from the parcel; POST types are sent
            // with a null parameter map; other types return "".
            if (Utils.isExConnectGetRequest(requestType)) {
                return sendRequest(refId, requestType, filter,false);
            } else if (Utils.isExConnectPostRequest(requestType)) {
                return sendMapRequest(refId, requestType, null);
            } else {
                return "";
            }
        }

        @Override
        public void cancelExConnectRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelExConnectRequest() " + refId + ", " + requestId);
            // The list method takes the request id first and the refId second, the reverse of this
            // stub method.
            exConnectCallbacks.cancelRequest(requestId, refId);
        }

        @Override
        public void unregisterExConnect( int refId) throws RemoteException {
            Log.v(TAG, "unregisterExConnect() " + refId);
            // Clears the callback and the pending type.
            exConnectCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public IBinder asBinder() {
            return super.asBinder();
        }
    };


    /**
     * Returns 1 on the first call in the process, then 2, 3 and so on. All request types draw from
     * this one counter, so until it wraps no two ids share a number.
     */
    private static int getSequenceNumber() {
        return requestCounter.incrementAndGet();
    }

    /**
     * Builds a type prefix plus the next sequence number. For example, REQUEST_FLIGHT_DATA with
     * the counter at 41 gives "fd-get-data-42". insert at 0 on the empty builder acts as an
     * append.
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

            // Metadata types get "md-" prefixes, which differ only in their trailing part.
            case REQUEST_MEDIA_AGGREGATE:
                requestId.insert(0, "md-media-aggregate-");

                break;

            // The root and the child category requests share one prefix; the request type is
            // carried separately in the Job.
            case REQUEST_CATEGORY_ROOT:
            case REQUEST_CATEGORY:

                requestId.insert(0, "md-category-");

                break;

            case REQUEST_GROUP_CATEGORY_MEDIA:
                requestId.insert(0, "md-group-category-media-");
                break;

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

            // This prefix and the two seat ones below have no trailing dash, so the number follows
            // directly, e.g. "seat-rc-message-async7".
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

            // All four parental control types share one prefix, so the ids alone do not show
            // whether a get or a set was made.
            case REQUEST_PARENTAL_CONTROL_GET_RATINGS:
            case REQUEST_PARENTAL_CONTROL_GET_RATING:
                requestId.insert(0, "parental-control-");
                break;

            case REQUEST_PARENTAL_CONTROL_RESET_RATING:
            case REQUEST_PARENTAL_CONTROL_SET_RATING:
                requestId.insert(0, "parental-control-");
                break;

            // All shopping catalog queries share "sh-"; inventory requests use longer "sh-invt-"
            // prefixes below.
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

            // ExConnect and passenger data prefixes also have no trailing dash, e.g.
            // "exconnect-st12".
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

            // Types without a case of their own still get a unique id, with "default-request-" in
            // front of the number.
            default:
                requestId.insert(0, "default-request-");
                break;
        }

        // The number is appended last, so every id ends in its sequence number; clients should
        // treat the id as opaque text.
        requestId.append(getSequenceNumber());
        return requestId.toString();
    }

    private static String generateRequestUrl(String requestId, RequestType requestType, String filterParam, boolean isGroundMode) {
        // The URL depends on the request type, the query string and the ground flag. The send
        // helpers treat a null or empty result as a failed request and return null.
        String requestUrl = ServerRequestGenerator.formReqURL(requestType, filterParam, isGroundMode);

        Log.d(TAG, "* generated URL: " + requestUrl);
        return requestUrl;
    }

    protected static Context getAppContext() {
        // Null before the first onCreate and after onDestroy; the lists and queues created on bind
        // use this application context.
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "IfeDataService created");

        // Kept in a static so that the static callback lists and the queues created later get the
        // application context rather than the service instance.
        appContext = this.getApplicationContext();

        // Only created here; binding happens in onBind through bindServiceConnection.
        serviceConnection = new FlightDataServiceConnection();

        pendingIds = new ArrayList<>();

        // The privilege checker, host names and seat class exist only on a seatback device, which
        // is also the only case in which the stub's permission checks and seat class override run.
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
            mPrivilegeChecker = new PrivilegeChecker(this);


            // The cabin class is read from the IICore configuration, and one leading and one
            // trailing double quote are removed; for example, "\"ABC\"" becomes "ABC".
            seatClass = IICoreConfigDataSource.getInstance(this).getCabinClass();
            // Strip surrounding double quotes
            seatClass = seatClass.replaceAll("^\"|\"$", "");


            // When the configuration gives nothing, lru.cfg is read instead; getSeatClass returns
            // "" on any failure, so the field is then empty, not null.
            if (seatClass == null || seatClass.isEmpty()) {
                seatClass = getSeatClass();
            }

            Log.d(TAG, "seatclass=" + seatClass);
        }

    }

    /**
     * Reads /etc/lru/lru.cfg and returns the third space-separated token of the first line that
     * contains "Cabin_Class_Name", with a trailing semicolon and surrounding double quotes
     * removed. For example, the line Cabin_Class_Name = "ABC"; yields ABC. Returns "" when the
     * file is missing, no line matches, or any exception occurs.
     */
    private String getSeatClass() {
        String result[] = null;
        String line = "";
        BufferedReader mni_reader = null;

        try {
            Log.d(TAG, "getSeatClass(): Trying to find file...");

            File file = new File("/etc/lru/lru.cfg");

            android.util.Log.v(TAG, "File exists?: " + file.exists());

            // A missing file is checked before opening, so it gives "" without going through the
            // catch.
            if (!file.exists()) {
                return "";
            }

            // If we got this far, the file at least exists.
            mni_reader = new BufferedReader(new FileReader(file));

            android.util.Log.v(TAG, "BufferedReader ready?: " + mni_reader.ready());

            while (true) {
                line = mni_reader.readLine();
                // Reaching the end of the file without a matching line returns ""; the finally
                // block still closes the reader.
                if (line == null) {
                    return "";
                } else if (line.contains("Cabin_Class_Name")) {
                    // The trailing semicolon is cut before splitting, so it does not stay attached
                    // to the value token.
                    if (line.length() > 0 && line.charAt(line.length() - 1) == ';') {
                        line = line.substring(0, line.length() - 1);
                    }
                    // The split is on single whitespace characters, so two spaces in a row produce
                    // an empty token and move the value off index 2.
                    result = line.split("\\s");

                    for (int i = 0; i < result.length; i++) {
                        android.util.Log.v(TAG, "Value in file: " + result[i]);
                    }
                    break;
                }
            }

            // A matching line with fewer than three tokens throws here, inside the try, so it is
            // caught and "" is returned.
            android.util.Log.v(TAG, "Value of result[2]: " + result[2]);

        } catch (Exception e) {

            // Every exception, not just a missing file, ends here and gives "".
            Log.v(TAG, "lru.cfg does not exist");

            return "";
        } finally {
            // Runs on every return path above, including the early returns, so the reader is
            // always closed once it was opened.
            if (mni_reader != null) {
                try {
                    mni_reader.close();
                } catch (IOException e) {
                    Log.exception(e);
                }
            }
        }

        // Strips one pair of surrounding double quotes, as onCreate does for the configuration
        // value.
        return result[2].replaceAll("^\"|\"$", "");
    }

    /**
     * Callers pass either a whole request parcel or its inner filter parcel, depending on the
     * feature; ServerRequestGenerator decides which fields go into the query string for each type.
     */
    protected String getRequestFilterString(RequestType requestType, Parcelable filterObject, boolean isGroundMode) {
        String filterQueryString = ServerRequestGenerator.formQueryParam(requestType, filterObject, isGroundMode);
        return filterQueryString;
    }

    private IIfeServiceEventCallback.Stub eventCallback = new IIfeServiceEventCallback.Stub() {

        @Override
        public void onIfeServiceEvent(int eventNumber, String message) throws RemoteException {

            // Plain system service events are only logged; only connection state changes reach
            // clients.
            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: eventId = " + eventNumber + ", msg = " + message);
        }

        @Override
        public void onConnectionStateChange(int eventNumber, String message) throws RemoteException {

            Log.v(TAG, "IfeServiceConnection.onIfeServiceEvent: status = " + eventNumber + ", msg = " + message);
            // The event number is used as an index into IfeService.IfeServiceEvent.values(), so it
            // must be a valid ordinal; an out-of-range number throws
            // ArrayIndexOutOfBoundsException on this binder thread.
            switch (IfeService.IfeServiceEvent.values()[eventNumber]) {

                // A reconnection posts code 104, which calls onReconnect on every service
                // discovery callback, whatever its refId.
                case RECONNECTION: {
                    Message customMessage = new Message();
                    customMessage.what = 104;
                    handler.sendMessage(customMessage);
                    break;
                }

                // A disconnection posts code 105, which calls onDisconnect on every service
                // discovery callback in the same way.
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

    /**
     * Each static list is created only when it is null, so a second bind keeps the existing
     * registrations. New lists appear only after releaseControllers has set them to null in
     * onDestroy.
     */
    private void initControllers() {
        if (metadataCallbacks == null) {
            metadataCallbacks = new MetadataCallbackList();
        }
        if (flightDataCallbacks == null) {
            flightDataCallbacks = new FlightDataCallbackList();
        }
        if (flightMapImageCallbacks == null) {
            flightMapImageCallbacks = new FlightMapImageCallbackList();
        }
        if (seatCallbacks == null) {
            seatCallbacks = new SeatCallbackList();
        }
        if (airportInfoCallbacks == null) {
            airportInfoCallbacks = new AirportInfoCallbackList();
        }
        if (systemServiceInfoCallbacks == null) {
            systemServiceInfoCallbacks = new SystemServiceInfoCallbackList();
        }
        if (parentalControlCallbacks == null) {
            parentalControlCallbacks = new ParentalControlCallbackList();
        }
        if (catalogCallbacks == null) {
            catalogCallbacks = new CatalogCallbackList();
        }
        if (crewSessionCallbacks == null) {
            crewSessionCallbacks = new CrewSessionCallbackList();
        }
        if (componentCallbacks == null) {
            componentCallbacks = new ComponentCallbackList();
        }
        if (serviceDiscoveryCallbacks == null) {
            serviceDiscoveryCallbacks = new ServiceDiscoveryCallbackList();
        }
        if (analyticsCallbacks == null) {
            analyticsCallbacks = new AnalyticsCallbackList();
        }
        if (liveTextNewsCallbacks == null) {
            liveTextNewsCallbacks = new ImageCallbackList();
        }
        if (extvMetadataCallbacks == null) {
            extvMetadataCallbacks = new ExtvMetadataCallbackList();
        }
        if (advertisingCallbacks == null) {
            advertisingCallbacks = new AdvertisingCallbackList();
        }
        if (payPerViewCallbacks == null) {
            payPerViewCallbacks = new PayPerViewCallbackList();
        }
        if (catalogManagementCallbacks == null) {
            catalogManagementCallbacks = new CatalogManagementCallbackList();
        }
        if (connectingGateCallbacks == null) {
            connectingGateCallbacks = new ConnectingGateCallbackList();
        }
        if (crewOrderCallbacks == null) {
            crewOrderCallbacks = new CrewOrderCallbackList();
        }
        if (epgCallbacks == null) {
            epgCallbacks = new EpgCallbackList();
        }
        if (routesInfoCallbacks == null) {
            routesInfoCallbacks = new RoutesInfoCallbackList();
        }
        if (exConnectCallbacks == null) {
            exConnectCallbacks = new ExConnectCallbackList();
        }
        if (passengerDataCallbacks == null) {
            passengerDataCallbacks = new PassengerDataCallbackList();
        }
    }

    private void initInstances() {
        // The thread is started before its looper is read; HandlerThread.getLooper waits until the
        // started thread has prepared its looper.
        if (responseThread == null) {
            responseThread = new ResponseControllerThread();
            responseThread.start();
        }
        // The handler must exist before any list can post a death or reply message; all of them
        // post to it.
        if (handler == null && responseThread != null) {
            handler = new MessageHandler(responseThread.getLooper());
        }

        // requestManager is an instance field, so each new service instance gets its own
        // RequestAdapter even when the static thread and handler survive.
        if (requestManager == null) {
            requestManager = new RequestAdapter(appContext);
        }
        // The lists are created after the handler, so any death notification they trigger finds a
        // handler to post to.
        initControllers();

        Log.v(TAG, "After MetaDataQueueManager initInstance:  Request Adapter " + requestManager);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Host names are prepared on every bind as well as in onCreate.
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
        }
        // Every client receives the same stub; each client's state lives in the refIds it passes.
        IBinder binder = dataApiStub;
        // The IFE service connection and the handler setup run on every onBind call; initInstances
        // only creates what is still null.
        bindServiceConnection();
        initInstances();
        return binder;
    }

    private void bindServiceConnection() {
        // Binds through the application context; onDestroy unbinds on that same context with the
        // same connection object.
        new ServiceUtil(appContext).bindToIfeService(serviceConnection, 73);
    }

    /**
     * kill() on each list unregisters all of its callbacks and disables it. The statics are then
     * set to null, so the next onBind's initControllers builds fresh lists.
     */
    private void releaseControllers() {
        if (metadataCallbacks != null) {
            metadataCallbacks.kill();
        }
        if (flightDataCallbacks != null) {
            flightDataCallbacks.kill();
        }
        if (flightMapImageCallbacks != null) {
            flightMapImageCallbacks.kill();
        }
        if (seatCallbacks != null) {
            seatCallbacks.kill();
        }
        if (airportInfoCallbacks != null) {
            airportInfoCallbacks.kill();
        }
        if (systemServiceInfoCallbacks != null) {
            systemServiceInfoCallbacks.kill();
        }
        if (parentalControlCallbacks != null) {
            parentalControlCallbacks.kill();
        }
        if (catalogCallbacks != null) {
            catalogCallbacks.kill();
        }
        if (crewSessionCallbacks != null) {
            crewSessionCallbacks.kill();
        }
        if (serviceDiscoveryCallbacks != null) {
            serviceDiscoveryCallbacks.kill();
        }
        if (componentCallbacks != null) {
            componentCallbacks.kill();
        }
        if (analyticsCallbacks != null) {
            analyticsCallbacks.kill();
        }
        if (extvMetadataCallbacks != null) {
            extvMetadataCallbacks.kill();
        }
        if (liveTextNewsCallbacks != null) {
            liveTextNewsCallbacks.kill();
            liveTextNewsCallbacks = null;
        }
        if (advertisingCallbacks != null) {
            advertisingCallbacks.kill();
        }
        if (payPerViewCallbacks != null) {
            payPerViewCallbacks.kill();
        }
        if (connectingGateCallbacks != null) {
            connectingGateCallbacks.kill();
        }
        if (crewOrderCallbacks != null) {
            crewOrderCallbacks.kill();
        }
        if (catalogManagementCallbacks != null) {
            catalogManagementCallbacks.kill();
            catalogManagementCallbacks = null;
        }
        if (epgCallbacks != null) {
            epgCallbacks.kill();
            epgCallbacks = null;
        }
        if (routesInfoCallbacks != null) {
            routesInfoCallbacks.kill();
            routesInfoCallbacks = null;
        }
        if (exConnectCallbacks != null) {
            exConnectCallbacks.kill();
            exConnectCallbacks = null;
        }
        if (passengerDataCallbacks != null) {
            passengerDataCallbacks.kill();
            passengerDataCallbacks = null;
        }

        // The remaining lists are dropped together here; the ones already set to null above stay
        // null.
        metadataCallbacks = null;
        flightDataCallbacks = null;
        flightMapImageCallbacks = null;
        seatCallbacks = null;
        airportInfoCallbacks = null;
        systemServiceInfoCallbacks = null;
        parentalControlCallbacks = null;
        catalogCallbacks = null;
        crewSessionCallbacks = null;
        serviceDiscoveryCallbacks = null;
        analyticsCallbacks = null;
        componentCallbacks = null;
        extvMetadataCallbacks = null;
        advertisingCallbacks = null;
        payPerViewCallbacks = null;
        connectingGateCallbacks = null;
        crewOrderCallbacks = null;
        epgCallbacks = null;
        routesInfoCallbacks = null;
    }

    private void clearPendingMessages() {
        // A null object argument to removeMessages removes every message with that code, whatever
        // its obj.
        handler.removeMessages(1, null);
        handler.removeMessages(2, null);
        handler.removeMessages(1, null);
        handler.removeMessages(13, null);
        handler.removeMessages(21, null);
        handler.removeMessages(22, null);
        handler.removeMessages(31, null);
        handler.removeMessages(32, null);
        handler.removeMessages(41, null);
        handler.removeMessages(42, null);
        handler.removeMessages(43, null);
        handler.removeMessages(51, null);
        handler.removeMessages(52, null);
        handler.removeMessages(53, null);
        handler.removeMessages(71, null);
        handler.removeMessages(72, null);
        handler.removeMessages(73, null);
        handler.removeMessages(81, null);
        handler.removeMessages(83, null);
        handler.removeMessages(82, null);
        handler.removeMessages(91, null);
        handler.removeMessages(92, null);
        handler.removeMessages(94, null);
        handler.removeMessages(93, null);
        handler.removeMessages(101, null);
        handler.removeMessages(102, null);
        handler.removeMessages(103, null);
        handler.removeMessages(104, null);
        handler.removeMessages(105, null);
        handler.removeMessages(112, null);
        handler.removeMessages(113, null);
        handler.removeMessages(111, null);
        handler.removeMessages(107, null);
        handler.removeMessages(108, null);
        handler.removeMessages(106, null);
        handler.removeMessages(121);
        handler.removeMessages(123);
        handler.removeMessages(122);
        handler.removeMessages(131);
        handler.removeMessages(133);
        handler.removeMessages(132);
        handler.removeMessages(141);
        handler.removeMessages(142);
        handler.removeMessages(143);
        handler.removeMessages(151);
        handler.removeMessages(152);
        handler.removeMessages(153);
        handler.removeMessages(161);
        handler.removeMessages(162);
        handler.removeMessages(163);
        handler.removeMessages(171);
        handler.removeMessages(172);
        handler.removeMessages(173);
        handler.removeMessages(181);
        handler.removeMessages(182);
        handler.removeMessages(183);
        handler.removeMessages(191);
        handler.removeMessages(192);
        handler.removeMessages(193);
        handler.removeMessages(201);
        handler.removeMessages(202);
        handler.removeMessages(203);

        // quit ends the looper without handling the messages still queued, including codes not
        // listed above.
        responseThread.quit();
        // The handler is dropped here; onDestroy sets responseThread to null next, so the next
        // bind starts a new thread and a new handler.
        handler = null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroy");
        // The order below matters: the lists are killed first so that no new death messages are
        // posted, then the handler is cleared, and only then are pending requests cancelled
        // through requestManager, which is set to null afterwards.
        super.onDestroy();
        releaseControllers();
        clearPendingMessages();
        // Must run before requestManager is set to null, since it cancels each pending refId
        // through it.
        clearServiceRequests();

        // Unsubscribes while serviceConnection is still set and bound; unregister then sets its
        // api to null, so the unregister call below does nothing.
        unsubscribeFlightData();
        if(catalogCallbacks != null) {
            catalogCallbacks.clear();
        }
        requestManager = null;
        responseThread = null;
        // A new service instance builds a new stub from its field initializer.
        dataApiStub = null;
        // appContext is static, so clearing it also clears it for any code that reads
        // getAppContext later.
        if (appContext != null && serviceConnection != null) {
            serviceConnection.unregister();
            appContext.unbindService(serviceConnection);
            serviceConnection = null;
            appContext = null;
        }
    }

    /**
     * Unsubscribes from the open and close flight events subscribed in onServiceConnected, then
     * undoes the other registrations made there.
     */
    private void unsubscribeFlightData() {
        if (serviceConnection != null) {
            ArrayList data = new ArrayList<>();
            data.add(FlightDataV1Info.OPEN_FLIGHT);
            data.add(FlightDataV1Info.CLOSE_FLIGHT);
            serviceConnection.unsubscribeFlightDataEvents(data);
            serviceConnection.unregister();
        }
    }

    /**
     * Unregisters every ServiceType from the shared registry, then cancels each refId's pending
     * work under its recorded type. This instance's map ends as null; a new instance starts with a
     * fresh map from its field initializer.
     */
    private void clearServiceRequests() {

        for (ServiceType serviceType: ServiceType.values()) {
            ServiceRegistry.getInstance().unregisterComponent(serviceType);
        }

        for (Integer id : pendingRequests.keySet()) {
            ServiceType type = (ServiceType) pendingRequests.get(id);
            requestManager.cancelByRemoteRefId(id, type);
        }
        pendingRequests.clear();
        pendingRequests = null;
    }

    /**
     * Checks, in order, whether the request type belongs to a feature whose list has no entry for
     * the refId. Up to live text news a miss returns false; from extv metadata on a miss is only
     * logged. The first seven checks pass when the list is null, while catalog, session,
     * component, discovery, analytics, live text news and catalog status reject in that case. A
     * type matching no feature returns true.
     */
    private boolean isRequestRegistered(int remoteRefId, RequestType requestType) {
        if (Utils.isMetadataService(requestType) && metadataCallbacks != null
                && !metadataCallbacks.callbacksById.containsKey(remoteRefId)) {
            Log.e(TAG, "MetadataController " + remoteRefId + " not yet registered");
            return false;
        }
        if (Utils.isFlightDataService(requestType) && flightDataCallbacks != null
                && !flightDataCallbacks.callbacksById.containsKey(remoteRefId)) {
            Log.e(TAG, "FlightDataController " + remoteRefId + " not yet registered");
            return false;
        }
        if (Utils.isBroadcastMapService(requestType) && flightMapImageCallbacks != null
                && !flightMapImageCallbacks.flightMapCallbacks.containsKey(remoteRefId)) {
            Log.e(TAG, "FlightMapImageController " + remoteRefId + " not yet registered");
            return false;
        }
        if (Utils.isSeatService(requestType) && seatCallbacks != null
                && !seatCallbacks.seatCallbacks.containsKey(remoteRefId)) {
            Log.e(TAG, "SeatPairingController " + remoteRefId + " not yet registered");
            return false;
        }
        if (Utils.isAirportInfoService(requestType) && airportInfoCallbacks != null
                && !airportInfoCallbacks.airportInfoCallbacks.containsKey(remoteRefId)) {
            Log.e(TAG, "AirportInfoController " + remoteRefId + " not yet registered");
            return false;
        }
        if (Utils.isSystemService(requestType) && systemServiceInfoCallbacks != null
                && !systemServiceInfoCallbacks.systemServiceInfoCallbacks.containsKey(remoteRefId)) {
            Log.e(TAG, "SystemServiceInfoController " + remoteRefId + " not yet registered");
            return false;
        }
        if ((Utils.isParentalControlGetRequest(requestType) || Utils.isParentalControlSetRequest(requestType))
                && parentalControlCallbacks != null
                && !parentalControlCallbacks.parentalControlCallbacks.containsKey(remoteRefId)) {
            Log.e(TAG, "ParentalControlController " + remoteRefId + " not yet registered");
            return false;
        }
        // A match in this block returns true at once, so the later checks are skipped for catalog
        // types.
        if (Utils.isCatalogRequest(requestType) || Utils.isCatalogAdjustmentRequest(requestType)
                || Utils.isCatalogPushInventoryRequest(requestType)) {
            if (catalogCallbacks != null && catalogCallbacks.catalogCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "ShoppingController " + remoteRefId + " not registered yet");
            return false;
        }
        if (Utils.isSessionRequest(requestType)) {
            if (crewSessionCallbacks != null && crewSessionCallbacks.crewSessionCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "SessionController " + remoteRefId + " not registered yet");
            return false;
        }
        if (Utils.isComponentUploadRequest(requestType)) {
            if (componentCallbacks != null && componentCallbacks.componentCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "ComponentController " + remoteRefId + " not registered yet");
            return false;
        }
        if (Utils.isServiceDiscoveryRequest(requestType)) {
            if (serviceDiscoveryCallbacks != null
                    && serviceDiscoveryCallbacks.serviceDiscoveryCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "ServiceDiscovery " + remoteRefId + " not registered yet");
            return false;
        }
        if (Utils.isAnalyticsRequest(requestType)) {
            if (analyticsCallbacks != null && analyticsCallbacks.analyticsCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "Analytics " + remoteRefId + " not registered yet");
            return false;
        }
        if (Utils.isLiveTextNewsRequest(requestType)) {
            // Returns false without logging, unlike the checks above.
            return liveTextNewsCallbacks != null && liveTextNewsCallbacks.liveTextNewsCallbacks.containsKey(remoteRefId);
        }
        // The checks below only log an unregistered client; the request is still let through.
        if (Utils.isExtvMetadataRequest(requestType)) {
            if (extvMetadataCallbacks != null && extvMetadataCallbacks.callbacksByRef.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "Extv Metadata " + remoteRefId + " not registered yet");
        }
        if (Utils.isAdvertisingRequest(requestType)) {
            if (advertisingCallbacks != null && advertisingCallbacks.callbacksByRef.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "Advertising " + remoteRefId + "not registered yet");
        }
        if (Utils.isPayPerViewRequest(requestType)) {
            if (payPerViewCallbacks != null && payPerViewCallbacks.callbacksByRef.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "Payment Client " + remoteRefId + "not registered yet");
        }
        if (Utils.isCatalogStatusRequest(requestType)) {
            // Catalog status rejects an unregistered refId silently, inside the logging-only
            // section below.
            return catalogManagementCallbacks != null && catalogManagementCallbacks.catalogManagementCallbacks.containsKey(remoteRefId);
        }
        if (Utils.isConnectingGateRequest(requestType)) {
            if (connectingGateCallbacks != null && connectingGateCallbacks.callbacksByRef.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "Connecting Gate " + remoteRefId + "not registered yet");
        }
        if (Utils.isCrewOrderRequest(requestType)) {
            if (crewOrderCallbacks != null && crewOrderCallbacks.crewOrderCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "Crew Order " + remoteRefId + "not registered yet");
        }
        if (Utils.isEPGRequest(requestType)) {
            if (epgCallbacks != null && epgCallbacks.epgCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "EPG " + remoteRefId + "not registered yet");
        }
        if (Utils.isRoutesInfoRequest(requestType)) {
            if (routesInfoCallbacks != null && routesInfoCallbacks.routesInfoCallbacks.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "Routes Info " + remoteRefId + "not registered yet");
        }
        if (Utils.isExConnectRequest(requestType)) {
            if (exConnectCallbacks != null && exConnectCallbacks.callbacksByRef.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "ExConnect " + remoteRefId + " not registered yet");
        }
        if (Utils.isPassengerDataRequest(requestType)) {
            if (passengerDataCallbacks != null && passengerDataCallbacks.callbacksByRef.containsKey(remoteRefId)) {
                return true;
            }
            Log.e(TAG, "PassengerData " + remoteRefId + " not registered yet");
        }
        return true;
    }

    /**
     * The id is created before the registration check, so the counter advances even when the
     * request is refused. connected is the ground flag for both the URL and the service type; for
     * example, routes requests pass true.
     */
    private String sendRequest(int remoteRefId, RequestType requestType, String requestData, boolean connected) {
        String requestId = createRequestId(requestType);
        String requestUrl = generateRequestUrl(requestId, requestType, requestData, connected);

        // Returns null when the refId has no callback for this feature, so no reply could be
        // routed.
        if (!isRequestRegistered(remoteRefId, requestType)) {
            return null;
        }
        if (requestUrl == null || requestUrl.isEmpty()) {
            return null;
        }
        ServiceType serviceType = Utils.getServiceType(requestType, connected);
        Job job = new Job(remoteRefId, requestId, requestUrl, requestType, serviceType);
        // Once the Job is queued, the reply for this id arrives through the handler under the
        // feature's success or error code.
        requestManager.dispatchRequest(job);
        return requestId;
    }

    /**
     * Same as sendRequest but with an empty query string and a ground flag of false; the post
     * fields travel in the Job, and a null map, as ExConnect POST requests send, is passed through
     * unchanged.
     */
    private String sendMapRequest(int remoteRefId, RequestType requestType, Map<String, String> mapParams) {
        String requestId = createRequestId(requestType);
        String url = generateRequestUrl(requestId, requestType, "", false);

        if (!isRequestRegistered(remoteRefId, requestType)) {
            return null;
        }
        if (url == null || url.isEmpty()) {
            return null;
        }
        ServiceType serviceType = Utils.getServiceType(requestType, false);
        Job job = new Job(remoteRefId, requestId, url, requestType, mapParams, serviceType);
        requestManager.dispatchRequest(job);
        return requestId;
    }

    /**
     * Posts cached airport data as a code 42 success with an empty request id in both obj and the
     * bundle, so case 42 skips parsing and re-caching for it.
     */
    private void sendAirportInfoResponse(String responseData, int remoteRefId) {

        Bundle responseBundle = new Bundle();
        responseBundle.putString("data_response", responseData);
        responseBundle.putString("request_type", RequestType.REQUEST_AIRPORT_INFO_BY_ICAOS.toString());
        responseBundle.putString("request_id", "");

        Message responseMsg = new Message();
        responseMsg.what = 42;
        responseMsg.arg1 = remoteRefId;
        responseMsg.obj = "";
        responseMsg.setData(responseBundle);

        handler.sendMessage(responseMsg);
    }

    /**
     * Metadata and metadata image callbacks, keyed by refId. Static, so it reaches the shared
     * handler directly.
     */
    private static final class MetadataCallbackList extends RemoteCallbackList<IMetadataCallback> {

        private final HashMap<Integer, IMetadataCallback> callbacksById = new HashMap<>();

        /**
         * register() stores the refId as the cookie that later selects this callback in a
         * broadcast. The list keeps one entry per binder, so a callback object registered under
         * two refIds keeps only the later refId as its cookie.
         */
        public void setCallback(int remoteRefId, IMetadataCallback callback) {
            synchronized (callbacksById) {
                IMetadataCallback oldCallback;
                if (callback != null) {
                    register(callback, remoteRefId);
                    oldCallback = callbacksById.put(remoteRefId, callback);
                } else {
                    oldCallback = callbacksById.remove(remoteRefId);
                }
                // The old callback is unregistered only when its binder differs from the new one;
                // for the same binder, unregistering would remove the registration just made.
                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder())) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void onCallbackDied(IMetadataCallback callback, Object cookie) {
            // Runs on a binder thread when the client's process dies; the cookie is the refId
            // given to register.
            Integer remoteRefId = (Integer) cookie;
            synchronized (callbacksById) {
                callbacksById.remove(remoteRefId);
            }
            unregister(callback);
            Message removeCallbackMsg = new Message();
            removeCallbackMsg.what = 1;
            removeCallbackMsg.arg1 = remoteRefId;
            // Code 1 makes the handler thread cancel this refId's requests, so the request manager
            // is only touched on that thread.
            handler.sendMessage(removeCallbackMsg);
        }

        @Override
        public void kill() {
            synchronized (callbacksById) {
                callbacksById.clear();
                super.kill();
            }
        }

        /**
         * Read without the map's lock. Case 2 delivers metadata successes through this lookup,
         * while case 3 finds error recipients by scanning cookies instead.
         */
        public IMetadataCallback getCallback(int remoteRefId) {
            return callbacksById.get(remoteRefId);
        }
    }

    /**
     * Flight data callbacks keyed by refId; replies are delivered by cookie scan in cases 12 and
     * 13.
     */
    private static final class FlightDataCallbackList extends RemoteCallbackList<IFlightDataCallback> {

        private final HashMap<Integer, IFlightDataCallback> callbacksById = new HashMap<>();

        /**
         * Same replace rule as the metadata list: a different old binder is unregistered, and the
         * same one is kept.
         */
        public void setCallback(int remoteRefId, IFlightDataCallback callback) {
            synchronized (callbacksById) {
                IFlightDataCallback oldCallback;
                if (callback != null) {
                    register(callback, remoteRefId);
                    oldCallback = callbacksById.put(remoteRefId, callback);
                } else {
                    oldCallback = callbacksById.remove(remoteRefId);
                }
                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder())) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void onCallbackDied(IFlightDataCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        /**
         * Posts code 11 with the refId, so cancelling runs on the handler thread.
         */
        public void handleCallbackDied(IFlightDataCallback callback, Object cookie) {
            Integer remoteRefId = (Integer) cookie;
            synchronized (callbacksById) {
                callbacksById.remove(remoteRefId);
            }
            unregister(callback);
            Message removeCallbackMsg = new Message();
            removeCallbackMsg.what = 11;
            removeCallbackMsg.arg1 = remoteRefId;
            handler.sendMessage(removeCallbackMsg);
        }

        @Override
        public void kill() {
            synchronized (callbacksById) {
                callbacksById.clear();
                super.kill();
            }
        }

    }


    /**
     * Seat pairing callbacks; replies come as codes 31 and 32, and a death posts 33.
     */
    private static final class SeatCallbackList extends RemoteCallbackList<ISeatCallback> {

        private final HashMap<Integer, ISeatCallback> seatCallbacks = new HashMap<Integer, ISeatCallback>();

        public void setCallback(int callbackObjectId,
                final ISeatCallback callback) {
            synchronized (seatCallbacks){
                ISeatCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG ,"Adding Callback");
                    oldCallback = seatCallbacks.put(callbackObjectId, callback);
                } else
                    oldCallback = seatCallbacks.remove(callbackObjectId);

                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder()))
                    unregister(oldCallback);

            }
        }

        /**
         * Posts code 33, which the handler shares with parental control's 61 and which cancels by
         * the refId's pending type.
         */
        public void removeCallback(ISeatCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (seatCallbacks) {
                seatCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 33;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(ISeatCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (seatCallbacks) {
                seatCallbacks.clear();
                super.kill();
            }

        }
    };

    /**
     * Airport info callbacks; replies come as codes 42 and 43, and a death posts 41.
     */
    private static final class AirportInfoCallbackList extends RemoteCallbackList<IAirportInfoCallback> {

        private final HashMap<Integer, IAirportInfoCallback> airportInfoCallbacks = new HashMap<Integer, IAirportInfoCallback>();

        public void setCallback(int callbackObjectId,
                final IAirportInfoCallback callback) {
            synchronized (airportInfoCallbacks){
                IAirportInfoCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG ,"Adding Callback");
                    oldCallback = airportInfoCallbacks.put(callbackObjectId, callback);
                } else
                    oldCallback = airportInfoCallbacks.remove(callbackObjectId);

                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder()))
                    unregister(oldCallback);

            }
        }

        public void removeCallback(IAirportInfoCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (airportInfoCallbacks) {
                airportInfoCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 41;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(
                IAirportInfoCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (airportInfoCallbacks) {
                // Killing the list also clears the shared AirportCache, so cached airport data
                // does not outlive onDestroy.
                AirportCache.getInstance().clearCache();
                airportInfoCallbacks.clear();
                super.kill();
            }
        }

    };

    /**
     * System service info callbacks; replies come as codes 52 and 53, and a death posts 51.
     */
    private static final class SystemServiceInfoCallbackList extends RemoteCallbackList<ISystemServiceInfoCallback> {

        private final HashMap<Integer, ISystemServiceInfoCallback> systemServiceInfoCallbacks = new HashMap<Integer, ISystemServiceInfoCallback>();

        public void setCallback(int callbackObjectId,
                final ISystemServiceInfoCallback callback) {
            synchronized (systemServiceInfoCallbacks) {
                ISystemServiceInfoCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Adding Callback");
                    oldCallback = systemServiceInfoCallbacks.put(callbackObjectId,
                            callback);
                } else
                    oldCallback = systemServiceInfoCallbacks.remove(callbackObjectId);

                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder()))
                    unregister(oldCallback);

            }
        }

        public void removeCallback(ISystemServiceInfoCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (systemServiceInfoCallbacks) {
                systemServiceInfoCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 51;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(ISystemServiceInfoCallback callback,
                Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (systemServiceInfoCallbacks) {
                systemServiceInfoCallbacks.clear();
                super.kill();
            }
        }

    };

    /**
     * Parental control callbacks; replies come as codes 62 and 63, and a death posts 61.
     */
    private static final class ParentalControlCallbackList extends RemoteCallbackList<IParentalControlCallback> {

        private final HashMap<Integer, IParentalControlCallback> parentalControlCallbacks = new HashMap<Integer, IParentalControlCallback>();

        public void setCallback(int callbackObjectId,
                final IParentalControlCallback callback) {
            synchronized (parentalControlCallbacks) {
                IParentalControlCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Adding Callback");
                    oldCallback = parentalControlCallbacks.put(callbackObjectId,
                            callback);
                } else
                    oldCallback = parentalControlCallbacks
                            .remove(callbackObjectId);

                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder()))
                    unregister(oldCallback);

            }
        }

        public void removeCallback(IParentalControlCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (parentalControlCallbacks) {
                parentalControlCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 61;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IParentalControlCallback callback,
                Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (parentalControlCallbacks) {
                parentalControlCallbacks.clear();
                super.kill();
            }
        }

    };

    /**
     * Flight map image callbacks; replies come as codes 22 and 23, and a death posts 21.
     */
    private static final class FlightMapImageCallbackList extends RemoteCallbackList<IFlightMapImageCallback> {

        private HashMap<Integer, IFlightMapImageCallback> flightMapCallbacks = new HashMap<Integer, IFlightMapImageCallback>();

        public void setCallback(int callbackObjectId, final IFlightMapImageCallback callback) {
            synchronized (flightMapCallbacks) {
                IFlightMapImageCallback old;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    old = flightMapCallbacks.put(callbackObjectId, callback);
                }
                else {
                    old = flightMapCallbacks.remove(callbackObjectId);
                }

                if (old != null && (callback == null || old.asBinder() != callback.asBinder()))
                    unregister(old);
            }
        }

        public void removeCallback(IFlightMapImageCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (flightMapCallbacks) {
                flightMapCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 21;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IFlightMapImageCallback callback, Object o) {
            removeCallback(callback, o);
        }

        @Override
        public void kill() {
            synchronized (flightMapCallbacks) {
                flightMapCallbacks.clear();
                super.kill();
            }

            // The map reference is dropped after kill; releaseControllers then discards the whole
            // list, so the next bind gets a new one.
            flightMapCallbacks = null;
        }
    }

    /**
     * Service discovery callbacks; replies come as codes 102 and 103, reconnect and disconnect
     * notices as 104 and 105, and a death posts 101.
     */
    private static final class ServiceDiscoveryCallbackList extends RemoteCallbackList<IServiceDiscoveryCallback> {

        private final HashMap<Integer, IServiceDiscoveryCallback> serviceDiscoveryCallbacks = new HashMap<Integer, IServiceDiscoveryCallback>();

        public void setCallback(int callbackObjectId,
                final IServiceDiscoveryCallback callback) {

            Log.d(TAG, "ServiceDiscoveryCallbackList.setCallback()");
            synchronized (serviceDiscoveryCallbacks){
                IServiceDiscoveryCallback oldCallback = null;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Add ServiceDiscovery callback");
                    oldCallback = serviceDiscoveryCallbacks.put(callbackObjectId, callback);
                } else
                    oldCallback = serviceDiscoveryCallbacks.remove(callbackObjectId);

                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder()))
                    unregister(oldCallback);

            }

        }

        public void removeCallback(IServiceDiscoveryCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (serviceDiscoveryCallbacks) {
                serviceDiscoveryCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 101;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IServiceDiscoveryCallback callback, Object o) {
            removeCallback(callback, o);
        }

        @Override
        public void kill() {
            synchronized (serviceDiscoveryCallbacks) {
                serviceDiscoveryCallbacks.clear();
                super.kill();
            }

        }

    };

    /**
     * Analytics callbacks; replies come as codes 112 and 113, and a death posts 111.
     */
    private static final class AnalyticsCallbackList extends RemoteCallbackList<IAnalyticsCallback> {

        private final HashMap<Integer, IAnalyticsCallback> analyticsCallbacks = new HashMap<Integer, IAnalyticsCallback>();

        public void setCallback(int callbackObjectId,
                final IAnalyticsCallback callback) {

            Log.d(TAG, "AnalyticsCallbackList.setCallback()");
            synchronized (analyticsCallbacks) {
                IAnalyticsCallback oldCallback = null;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Register analyticsCallback");
                    oldCallback = analyticsCallbacks.put(callbackObjectId,
                            callback);
                } else
                    oldCallback = analyticsCallbacks.remove(callbackObjectId);

                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder()))
                    unregister(oldCallback);

            }

        }

        public void removeCallback(IAnalyticsCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (analyticsCallbacks) {
                analyticsCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 111;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IAnalyticsCallback callback, Object o) {
            removeCallback(callback, o);
        }

        @Override
        public void kill() {
            synchronized (analyticsCallbacks) {
                analyticsCallbacks.clear();
                super.kill();
            }

        }

    };

    /**
     * Handler that turns numbered messages into calls on the registered client callbacks. Codes
     * come in groups of ten per service: x1 cancels, x2 delivers a response and x3 delivers an
     * error, so 11, 12 and 13 cover flight data. In each message arg1 holds the callback reference
     * id, obj holds the request id and the data bundle holds the response, with an int under
     * "error" for failures.
     * Handler bound to the looper passed in, so its messages are processed on that looper's
     * thread.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            // bundle is the message data. replyBundle and errorBundle start empty for each message
            // and are filled only by the cases that repack a reply under the KEY_* names those
            // clients read.
            Bundle bundle = msg.getData();
            Bundle replyBundle = new Bundle();
            Bundle errorBundle = new Bundle();

            switch (msg.what)
            {
                case 1:
                {
                    // Cancels outstanding work for reference id arg1 through the request manager,
                    // once, with no cookie scan, since the callback of a client that died is
                    // already unregistered. The service type comes from pendingRequests: with
                    // no entry for the id, null is passed, and a stored value that is not a
                    // ServiceType fails the cast.
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;
                }

                case 2:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String) msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "SEND_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_RESPONSE_MSG : Bundle response "+requestId);
                    // begin and finish always come as a pair, even though the callback here is
                    // taken from the map; RemoteCallbackList throws IllegalStateException if a
                    // broadcast begins while another is open.
                    metadataCallbacks.beginBroadcast();
                    IMetadataCallback cb = metadataCallbacks.getCallback(callbackRefId);
                    try 
                    {
                        if (cb != null) 
                        {
                            cb.onMetadataSuccess(requestId, responseBundle);
                        }
                    } 
                    catch (RemoteException e) 
                    {
                        e.printStackTrace();
                    }
                    metadataCallbacks.finishBroadcast();
                    break;
                }

                case 3:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String) msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    // The error id becomes a DataError, whose string form is sent to the client as
                    // the message.
                    String errorMessage = DataError.getDataErrorById(errorId).toString();
                    
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = metadataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        // getBroadcastCookie returns the Integer given to register, and equals
                        // compares it with the boxed arg1 by value, so only callbacks registered
                        // under this refId are called.
                        if (metadataCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                metadataCallbacks.getBroadcastItem(i).onMetadataError(requestId, errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    metadataCallbacks.finishBroadcast();
                    break;
                }

                case 11:
                {
                    // cancel the requests of the client whose callback died
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;
                }

                case 12:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "SEND_FLIGHTDATA_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_FLIGHTDATA_RESPONSE_MSG : Bundle response "+requestId);

                    int num = flightDataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (flightDataCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                // onFlightDataSuccess takes only the bundle, so a reply built
                                // without a request id, as on the seatback path, reaches the
                                // client the same way.
                                flightDataCallbacks.getBroadcastItem(i).onFlightDataSuccess(responseBundle);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightDataCallbacks.finishBroadcast();
                    break;
                }

                case 13: 
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = DataError.getDataErrorById(errorId).toString();
                    Log.v(TAG, "SEND_FLIGHTDATA_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = flightDataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (flightDataCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                flightDataCallbacks.getBroadcastItem(i).onFlightDataError(errorId, errorMessage);
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    flightDataCallbacks.finishBroadcast();
                    break;
                }

                case 21: 
                {
                    // cancel the requests of the client whose callback died
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;
                }

                case 22: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_RESPONSE_MSG : Bundle response "+requestId + ", RequsetType: " + requestType);
                    int num = flightMapImageCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (flightMapImageCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                // The "request_type" string in the bundle picks the callback
                                // method, so it must be one of these two names; any other value
                                // reaches no method.
                                if (requestType.equalsIgnoreCase(RequestType.REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION.name()))
                                {
                                    flightMapImageCallbacks.getBroadcastItem(i).onFlightMapImageResolutionAvailable(responseBundle);
                                } 
                                else if (requestType.equalsIgnoreCase(RequestType.REQUEST_FLIGHT_MAP_IMAGE.name()))
                                {
                                    flightMapImageCallbacks.getBroadcastItem(i).onFlightMapImageDownloadComplete(responseBundle);
                                }
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                    break;
                }

                case 23: 
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = DataError.getDataErrorById(errorId).toString();
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = flightMapImageCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (flightMapImageCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                flightMapImageCallbacks.getBroadcastItem(i).onFlightMapImageError(errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                    break;
                }

                case 31: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "SEND_SEATPAIRING_DATA_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_SEATPAIRING_RESPONSE_MSG : Bundle response "+requestId);
                    
                    int num = seatCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (seatCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                // Seat replies carry the request id and the bundle, so the client
                                // can match them to the id its initiate call returned.
                                seatCallbacks.getBroadcastItem(i).onSeatDataSuccess(requestId, responseBundle);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    seatCallbacks.finishBroadcast();
                    break;
                }

                case 32: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    // Seat errors are sent with the error id and an empty message.
                    String errorMessage = "";
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = seatCallbacks.beginBroadcast();
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + callbackRefId+" Count "+num);
                    if(num <= 0) 
                    {
                        break;
                    } 
                    else 
	                for (int i = 0; i < num; i++)
	                {
	                    if (seatCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
	                    {
	                        try 
	                        {
	                            seatCallbacks.getBroadcastItem(i).onSeatDataError(requestId, errorId, errorMessage);
	                        } 
	                        catch (RemoteException e) 
	                        {
	                            e.printStackTrace();
	                        }
	                    }
	                }
                    seatCallbacks.finishBroadcast();
                    break;
                }

                // Seat and parental control deaths share this cancel, which uses the refId's
                // pending type.
                case 33:
                case 61:
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;

                case 41:
                {
                    // cancel the requests of the client whose callback died
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;
                }

                case 42:
                {
                	int callbackRefId = msg.arg1;
                	String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");

                        // An empty request id marks a reply built from the cache by
                        // sendAirportInfoResponse; those skip parsing and re-caching.
                        if (! requestId.isEmpty()) {
                            AirportCache airportCache = AirportCache.getInstance();
                            if (airportCache != null) {
                                if (responseBundle.containsKey("data_response")) {
                                    // parseResponse gets the raw reply and the ICAO list stored
                                    // for this request id; element 0 replaces "data_response", and
                                    // element 1 is added as "invalid_icao".
                                    String[] respData = AirportCache.parseResponse(
                                            responseBundle.getString("data_response"),
                                            icaoByRequestId.get(requestId));

                                    // replace the response with the parsed data and add the invalid ICAO codes
                                    responseBundle.remove("data_response");
                                    responseBundle.putString("data_response", respData[0]);
                                    responseBundle.putString("invalid_icao", respData[1]);
                                }

                                // The reply is added to the cache, so a later lookup for these
                                // codes can be answered in requestAirportInfoByIcao without the
                                // network.
                                airportCache.addToCache(responseBundle.getString("data_response"));
                            }
                        }

                	Log.v(TAG, "SEND_AIRPORT_INFO_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                     Log.v(TAG, "SEND_AIRPORT_INFO_RESPONSE_MSG : Bundle response "+ responseBundle + ", RequsetType: " + requestType);
                     int num = airportInfoCallbacks.beginBroadcast();
                     for (int i = 0; i < num; i++)
                     {
                        if (airportInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                airportInfoCallbacks.getBroadcastItem(i).onAirportInfoSuccess(responseBundle);
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                     }
                     airportInfoCallbacks.finishBroadcast();
                	break;

                }

                case 43: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "SEND_AIRPORT_INFO_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = airportInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (airportInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                // Airport errors carry the request id and error id with an empty
                                // message.
                                airportInfoCallbacks.getBroadcastItem(i).onAirportInfoError(requestId, errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    airportInfoCallbacks.finishBroadcast();
                    break;
                }

                case 51:
                {
                    // cancel the requests of the client whose callback died
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;
                }

                case 52:
                {

                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");
                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_RESPONSE_MSG : Bundle response "+requestId + ", RequsetType: " + requestType);
                    int num = systemServiceInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try
                            {
                                // Both system service request types end in this one success
                                // method; the request type is only logged.
                                systemServiceInfoCallbacks.getBroadcastItem(i).onSystemServicesListSuccess(responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    systemServiceInfoCallbacks.finishBroadcast();
                    break;
                }

                case 53:
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String requestId = (String) msg.obj;
                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = systemServiceInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                // Takes the error id first and the request id second, with no
                                // message text.
                                systemServiceInfoCallbacks.getBroadcastItem(i).onSystemServicesInfoRequestError(errorId, requestId);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    systemServiceInfoCallbacks.finishBroadcast();
                    break;
                }

                case 62:
                {

                     int callbackRefId = msg.arg1;
                     String requestId = (String)msg.obj;
                     Bundle responseBundle = msg.getData();
                     Log.v(TAG, "MsgSendParentalControlResponse Remote Reference received is : " + callbackRefId + " for " + requestId);
                     int num = parentalControlCallbacks.beginBroadcast();
                     for (int i = 0; i < num; i++)
                     {
                        if (parentalControlCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try
                            {
                                // Parental control replies carry the request id, matching the id
                                // returned by setParentalControlRating.
                                parentalControlCallbacks.getBroadcastItem(i).onParentalControlDataSuccess(requestId, responseBundle);
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                     }

                     parentalControlCallbacks.finishBroadcast();
                     break;
                }

                case 63:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "MsgSendParentalControlError Remote Reference received is: " + callbackRefId);
                    int num = parentalControlCallbacks.beginBroadcast();

                    if(num <= 0) 
                    {
                        break;
                    } 
                    else 
                    for (int i = 0; i < num; i++)
                    {
                        if (parentalControlCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                // Parental control errors are sent with an empty message.
                                parentalControlCallbacks.getBroadcastItem(i).onParentalControlDataError(requestId, errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    parentalControlCallbacks.finishBroadcast();
                    break;
                }

                case 71:
                    // The catalog, session and component cases hand the message to the list's own
                    // methods, which do the cookie scan and, for codes 71, 81 and 91, the cancel.
                    catalogCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 72:
                    catalogCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 73:
                    catalogCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 81:
                    crewSessionCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 82:
                    crewSessionCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 83:
                    crewSessionCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 91:
                    componentCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 92:
                    componentCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 93:
                    // Progress updates reuse the response path but call
                    // onComponentUploadRequestProgressChanged.
                    componentCallbacks.sendProgressUpdate(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 94:
                    componentCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 101:
                {
                    // cancel the requests of the client whose callback died
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;
                }

                case 102:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");
                    Log.v(TAG, "SEND_SERVICE_DISCOVERY_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_SERVICE_DISCOVERY_RESPONSE_MSG : Bundle response "+requestId + ", RequsetType: " + requestType);
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try
                            {
                                // Success takes only the bundle; the request id is only logged.
                                serviceDiscoveryCallbacks.getBroadcastItem(i).onServiceDiscoverySuccess(responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 103:
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "SEND_SERVICE_DISCOVERY_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                // Service discovery errors are sent with an empty message.
                                serviceDiscoveryCallbacks.getBroadcastItem(i).onServiceDiscoveryError(errorId, errorMessage);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 104:
                {
                    Log.v(TAG, "MsgSendServerReconnectionToServiceDiscovery");
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    // notify every registered callback, regardless of its cookie
                    for (int i = 0; i < num; i++)
                    {
                        try 
                        {
                            serviceDiscoveryCallbacks.getBroadcastItem(i).onReconnect();
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 105:
                {
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    Log.v(TAG, "MsgSendServerDisconnectionToServiceDiscovery, num = " + num);
                    // notify every registered callback, regardless of its cookie
                    for (int i = 0; i < num; i++)
                    {
                        Log.v(TAG, "mServiceDiscoveryCallbackList.getBroadcastCookie(i) = " + serviceDiscoveryCallbacks.getBroadcastCookie(i));
                        Log.v(TAG, "msg.arg1 = " + msg.arg1);
                        try 
                        {
                            serviceDiscoveryCallbacks.getBroadcastItem(i).onDisconnect();
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 106:
                    extvMetadataCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 107:
                    // Extv metadata replies and errors are delivered by the list's cookie scan.
                    extvMetadataCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 108:
                    extvMetadataCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 111:
                {
                    int callbackRefId = msg.arg1;
                    Log.v(TAG, "clearCallbackByReferenceId() refId = " + callbackRefId);
                    // Cancels with the local copy of arg1; the result is the same as in the
                    // other cancel cases.
                    // cancel the requests of the client whose callback died
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(callbackRefId, (ServiceType) pendingRequests.get(callbackRefId));
                    break;
                }

                case 112:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "sendResponse() refId = " + callbackRefId + ", requestId = " + requestId);
                    int num = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        // Compares with the local int, boxed to Integer, which is the same check
                        // as comparing with msg.arg1.
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(callbackRefId)) 
                        {
                            try
                            {
                                analyticsCallbacks.getBroadcastItem(i).onAnalyticsSuccess(responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    analyticsCallbacks.finishBroadcast();
                    break;
                }

                case 113:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "sendError() refId = " + callbackRefId + "' requestId = " + requestId);
                    int num = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(callbackRefId)) 
                        {
                            try
                            {
                                // Analytics errors pass the "error" int, or 0 if it is missing,
                                // with an empty message.
                                analyticsCallbacks.getBroadcastItem(i).onAnalyticsError(responseBundle.getInt("error"), "");
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    analyticsCallbacks.finishBroadcast();
                    break;
                }

                case 121:
                    // Called with the reference id, so the cancel of live text news is limited
                    // to the client in arg1.
                    requestManager.cancelByRemoteRefId(msg.arg1, ServiceType.SERVICE_LIVE_TEXT_NEWS);
                    break;

                case 122:
                    replyBundle.clear();
                    replyBundle.putString("request_id", (String) msg.obj);
                    // valueOf throws if "request_type" is missing or is not a RequestType name.
                    // Image replies carry the bitmap and its URL; other replies carry the JSON
                    // string; both keep the request id.
                    if (Utils.isImageRequest(RequestType.valueOf(bundle.getString("request_type"))))
                    {
                        replyBundle.putParcelable("KEY_RESPONSE_BITMAP", bundle.getParcelable("data_response"));
                        replyBundle.putString("KEY_URL", bundle.getString("KEY_URL"));
                    }
                    else
                    {
                        replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    }
                    liveTextNewsCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 123:
                    // Live text news errors are repacked under KEY_REQUEST_ID and KEY_ERROR_CODE,
                    // the keys that the client reads from the bundle.
                    errorBundle.clear();
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    liveTextNewsCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                case 131:
                {
                    // cancel the requests of the client whose callback died
                    //call request manager to cancel with callback identifier
                    requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                    break;
                }

                case 132:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "MsgSendAdvertisingResponse refId = " + callbackRefId + ", requestId = " + requestId);
                    int num = advertisingCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (advertisingCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try
                            {
                                // Advertising replies carry the request id and the unchanged
                                // bundle.
                                advertisingCallbacks.getBroadcastItem(i).onAdvertisingSuccess(requestId, responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                    break;
                }

                case 133:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "MsgSendAdvertisingError remote reference received is: " + callbackRefId);
                    int num = advertisingCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (advertisingCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                // Advertising errors are sent with an empty message.
                                advertisingCallbacks.getBroadcastItem(i).onAdvertisingError(requestId, errorId, errorMessage);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                    break;
                }

                case 141:
                    // The pay-per-view cases delegate to the list, which cancels under
                    // SERVICE_PAYMENT_CLIENT and delivers by cookie.
                    payPerViewCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 142:
                    payPerViewCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 143:
                    payPerViewCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 151:
                    // Like the live text news cancel, only the requests of the client in arg1
                    // are cancelled.
                    requestManager.cancelByRemoteRefId(msg.arg1, ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
                    break;

                case 152:
                    replyBundle.clear();
                    replyBundle.putString("request_id", (String) msg.obj);
                    // Catalog management replies are repacked with the JSON string under
                    // KEY_RESPONSE_JSON_STRING.
                    replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    catalogManagementCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 153:
                    errorBundle.clear();
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    catalogManagementCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                case 161:
                    // Connecting gate, crew order, EPG and routes each delegate cancel, reply and
                    // error to their own list in the same way.
                    connectingGateCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 162:
                    connectingGateCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 163:
                    connectingGateCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 171:
                    crewOrderCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 172:
                    crewOrderCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 173:
                    crewOrderCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 181:
                    epgCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 182:
                    epgCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 183:
                    epgCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 191:
                    routesInfoCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 192:
                    routesInfoCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 193:
                    routesInfoCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 201:
                    // Like the live text news cancel, only the requests of the client in arg1
                    // are cancelled.
                    requestManager.cancelByRemoteRefId(msg.arg1, ServiceType.SERVICE_EXCONNECT);
                    break;

                case 202:
                    replyBundle.clear();
                    replyBundle.putString("request_id", (String) msg.obj);
                    // ExConnect replies are repacked in the same way as catalog management
                    // replies.
                    replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    exConnectCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 203:
                    errorBundle.clear();
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    exConnectCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                case 211:
                    // Like the live text news cancel, only the requests of the client in arg1
                    // are cancelled.
                    requestManager.cancelByRemoteRefId(msg.arg1, ServiceType.SERVICE_PASSENGER_DATA);
                    break;

                case 212:
                    replyBundle.clear();
                    replyBundle.putString("request_id", (String) msg.obj);
                    // Passenger data replies are repacked in the same way, with the JSON string
                    // under KEY_RESPONSE_JSON_STRING.
                    replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    passengerDataCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 213:
                    errorBundle.clear();
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    passengerDataCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                default:
                    // Unknown codes go to the base Handler, which does nothing with them.
                    super.handleMessage(msg);
                    break;

            }
        }
    }

    /**
     * Non-static inner class, unlike the lists above, so clearCallbackByReferenceId and
     * cancelRequest use the requestManager of the service instance that created this list.
     */
    private final class CatalogCallbackList extends RemoteCallbackList<ICatalogCallback> {
        /**
         * Shadows the outer TAG, so log lines from this list are tagged with the list's own name.
         */
        private final String TAG = CatalogCallbackList.class.getSimpleName();
        private final HashMap<Integer, ICatalogCallback> catalogCallbacks = new HashMap<>();

        /**
         * Registers with the refId as the cookie and replaces any earlier callback stored under
         * that refId.
         */
        public void setCallback(int refId, ICatalogCallback callback) {
            Log.v(TAG, "setCallback(): refId=" + refId
                    + ", callback hashcode=" + callback);

            ICatalogCallback oldCallback = null;
            synchronized (catalogCallbacks) {

                if (callback != null) {
                    register(callback, refId);
                    Log.v(TAG, "Add Catalog callback");
                    oldCallback = catalogCallbacks.put(refId, callback);
                } else {
                    oldCallback = catalogCallbacks
                            .remove(refId);
                }
                // The binder check keeps a callback that is set again under the same refId
                // registered. Unregistering it here would undo the register call just made.
                if ((oldCallback != null) && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * For each stored refId, requests are cancelled whether or not a registered callback still
         * carries that refId. After that, the map is emptied.
         */
        public void clear() {
            for (Integer refId : catalogCallbacks.keySet()) {
                clearCallbackByReferenceId(refId);
            }
            catalogCallbacks.clear();
        }

        @Override
        public void onCallbackDied(ICatalogCallback callback, Object cookie) {
            Integer referenceId = (Integer) cookie;
            Log.v(TAG, "onCallbackDied() callback hashcode="
                    + callback.hashCode() + ", refId=" + referenceId);
            synchronized (catalogCallbacks) {
                catalogCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message m = new Message();
            // Catalog deaths send code 71, session deaths 81 and component deaths 91, so the
            // handler knows from the code which service the client used; arg1 holds the refId.
            m.what = 71;
            m.arg1 = referenceId;
            handler.sendMessage(m);

        }

        /**
         * Empties the map under its lock, then calls super.kill outside the lock, which
         * unregisters every callback and disables the list.
         */
        @Override
        public void kill() {
            Log.v(TAG, "kill()");
            synchronized (catalogCallbacks) {
                catalogCallbacks.clear();
            }

            super.kill();
        }

        /**
         * This cancels the catalog requests of a refId, e.g. when its client died, whether or not
         * some registered callback still holds that refId as its cookie. A refId with no pending
         * requests cancels nothing.
         */
        public void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            requestManager.cancelByRemoteRefId(referenceId, ServiceType.SERVICE_CATALOG);
        }

        /**
         * Calls every registered callback whose cookie equals refId. A RemoteException from one
         * client is printed, and the loop goes on to the rest.
         */
        public void sendResponse(int refId, String requestId, Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + refId
                    + ", requestId=" + requestId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICatalogCallback cb = (ICatalogCallback) getBroadcastItem(i);
                        cb.onCatalogRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * The error int comes from "error" in the bundle, 0 if it is absent, and the message text
         * is empty.
         */
        public void sendError(int refId, String requestId, Bundle bundleError) {
            Log.v(TAG, "sendError() refId=" + refId
                    + ", requestId=" + requestId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICatalogCallback cb = (ICatalogCallback) getBroadcastItem(i);
                        cb.onCatalogRequestError(requestId, bundleError.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Locks the list, then the service instance. A null or empty id cancels every catalog
         * request of the refId; otherwise only that request is cancelled.
         */
        public synchronized void cancelRequest(int referenceId, String requestId)
                throws RemoteException {
            Log.v(TAG, "cancelRequest() refId=" + referenceId
                    + ", requestId=" + requestId);
            synchronized (IfeDataService.this) {
                if (requestManager != null) {
                    if ((requestId == null) || requestId.isEmpty()) {
                        requestManager.cancelByRemoteRefId(referenceId,
                                ServiceType.SERVICE_CATALOG);
                    } else {
                        requestManager.cancelServiceRequest(
                                ServiceType.SERVICE_CATALOG, requestId);
                    }
                }
            }
        }
    }

    /**
     * Crew session callbacks; the handler routes codes 81, 82 and 83 here.
     */
    private final class CrewSessionCallbackList extends RemoteCallbackList<ICrewSessionCallback> {
        private final String TAG = CrewSessionCallbackList.class.getSimpleName();
        private final HashMap<Integer, ICrewSessionCallback> crewSessionCallbacks = new HashMap<>();

        /**
         * The same replace-and-unregister rule as the catalog list.
         */
        public void setCallback(int refId, ICrewSessionCallback callback) {
            Log.v(TAG, "setCallback(): refId=" + refId
                    + ", callback hashcode=" + callback);

            ICrewSessionCallback oldCallback = null;
            synchronized (crewSessionCallbacks) {

                if (callback != null) {
                    register(callback, refId);
                    Log.v(TAG, "Add Catalog callback");
                    oldCallback = crewSessionCallbacks.put(refId, callback);
                } else {
                    oldCallback = crewSessionCallbacks
                            .remove(refId);
                }
                if ((oldCallback != null) && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Posts code 81, so the handler cancels this refId's session requests on its own thread.
         */
        @Override
        public void onCallbackDied(ICrewSessionCallback callback, Object cookie) {
            Integer referenceId = (Integer) cookie;
            Log.v(TAG, "onCallbackDied() callback hashcode="
                    + callback.hashCode() + ", refId=" + referenceId);
            synchronized (crewSessionCallbacks) {
                crewSessionCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message m = new Message();
            m.what = 81;
            m.arg1 = referenceId;
            handler.sendMessage(m);

        }

        @Override
        public void kill() {
            Log.v(TAG, "kill()");
            synchronized (crewSessionCallbacks) {
                crewSessionCallbacks.clear();
            }

            super.kill();
        }

        /**
         * Cancels the refId's SERVICE_SESSION work, whether or not a callback still holds that
         * refId.
         */
        public void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            requestManager.cancelByRemoteRefId(referenceId, ServiceType.SERVICE_SESSION);
        }

        /**
         * Delivers to callbacks whose cookie matches refId; dead clients are skipped after
         * printing the exception.
         */
        public void sendResponse(int refId, String requestId, Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + refId
                    + ", requestId=" + requestId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICrewSessionCallback cb = (ICrewSessionCallback) getBroadcastItem(i);
                        cb.onSessionRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Sends the "error" int, or 0 when it is absent, with an empty message.
         */
        public void sendError(int refId, String requestId, Bundle bundleError) {
            Log.v(TAG, "sendError() refId=" + refId
                    + ", requestId=" + requestId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICrewSessionCallback cb = (ICrewSessionCallback) getBroadcastItem(i);
                        cb.onSessionRequestError(requestId, bundleError.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * A null or empty id cancels every session request of the refId.
         */
        public synchronized void cancelRequest(int referenceId, String requestId)
                throws RemoteException {
            Log.v(TAG, "cancelRequest() refId=" + referenceId
                    + ", requestId=" + requestId);
            synchronized (IfeDataService.this) {
                if (requestManager != null) {
                    if ((requestId == null) || requestId.isEmpty()) {
                        requestManager.cancelByRemoteRefId(referenceId,
                                ServiceType.SERVICE_SESSION);
                    } else {
                        requestManager.cancelServiceRequest(
                                ServiceType.SERVICE_SESSION, requestId);
                    }
                }
            }
        }
    }

    /**
     * Component upload callbacks; the handler routes codes 91 to 94 here.
     */
    private final class ComponentCallbackList extends RemoteCallbackList<IComponentCallback>{
        private final String TAG = ComponentCallbackList.class.getSimpleName();
        private final HashMap<Integer, IComponentCallback> componentCallbacks = new HashMap<>();

        public void setCallback(int refId, IComponentCallback callback) {
            Log.v(TAG, "setCallback(): refId=" + refId
                    + ", callback hashcode=" + callback);
            IComponentCallback oldCallback = null;
            synchronized (componentCallbacks) {
                if (callback != null) {
                    register(callback, refId);
                    Log.v(TAG, "Add Component callback");
                    oldCallback = componentCallbacks.put(refId, callback);
                } else {
                    oldCallback = componentCallbacks
                            .remove(refId);
                }
                if ((oldCallback != null) && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Posts code 91 so that the refId's component requests are cancelled on the handler
         * thread.
         */
        @Override
        public void onCallbackDied(IComponentCallback callback, Object cookie) {
            Integer referenceId = (Integer) cookie;
            Log.v(TAG, "onCallbackDied() callback hashcode="
                    + callback.hashCode() + ", refId=" + referenceId);
            synchronized (componentCallbacks) {
                componentCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message m = new Message();
            m.what = 91;
            m.arg1 = referenceId;
            handler.sendMessage(m);

        }

        @Override
        public void kill() {
            Log.v(TAG, "kill()");
            synchronized (componentCallbacks) {
                componentCallbacks.clear();
            }

            super.kill();
        }

        /**
         * Cancels the adapter's SERVICE_COMPONENT requests only; the file upload queue is left
         * unchanged.
         */
        public void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            requestManager.cancelByRemoteRefId(referenceId, ServiceType.SERVICE_COMPONENT);
        }

        public void sendResponse(int refId, String requestId, Bundle bundleResponse) {
            Log.v(TAG, "sendResponse() refId=" + refId
                    + ", requestId=" + requestId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        IComponentCallback cb = (IComponentCallback) getBroadcastItem(i);
                        cb.onComponentUploadRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();

        }

        /**
         * Called for code 93; each matching callback gets the request id and the progress bundle.
         */
        public void sendProgressUpdate(int refId, String requestId, Bundle bundleResponse) {
            Log.v(TAG, "sendProgressUpdate() refId=" + refId
                    + ", requestId=" + requestId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        IComponentCallback cb = (IComponentCallback) getBroadcastItem(i);
                        cb.onComponentUploadRequestProgressChanged(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Passes the whole error bundle as well as the error int, so extra fields reach the
         * client.
         */
        public void sendError(int refId, String requestId, Bundle bundleError) {
            Log.v(TAG, "sendError() refId=" + refId
                    + ", requestId=" + requestId);

            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        IComponentCallback cb = (IComponentCallback) getBroadcastItem(i);
                        cb.onComponentUploadRequestError(
                                requestId, bundleError.getInt("error"), bundleError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * A null or empty id cancels every component request of the refId in the adapter.
         */
        public synchronized void cancelRequest(int referenceId, String requestId)
                throws RemoteException {
            Log.v(TAG, "cancelRequest() refId=" + referenceId
                    + ", requestId=" + requestId);
            synchronized (IfeDataService.this) {
                if (requestManager != null) {
                    if ((requestId == null) || requestId.isEmpty()) {
                        requestManager.cancelByRemoteRefId(referenceId,
                                ServiceType.SERVICE_COMPONENT);
                    } else {
                        requestManager.cancelServiceRequest(
                                ServiceType.SERVICE_COMPONENT, requestId);
                    }
                }
            }
        }
    }

    /**
     * Live text news callbacks; replies arrive already repacked by cases 122 and 123.
     */
    private final class ImageCallbackList extends RemoteCallbackList<ILiveTextNewsCallback> {

        private final HashMap<Integer, ILiveTextNewsCallback> liveTextNewsCallbacks = new HashMap<>();

        /**
         * Package-private, unlike the public setters of most lists; it follows the same replace
         * rule.
         */
        void setCallback(int refId, ILiveTextNewsCallback callback) {

            ILiveTextNewsCallback prevCallback = null;
            synchronized (liveTextNewsCallbacks) {
                if (callback != null) {
                    register(callback, refId);
                    prevCallback = liveTextNewsCallbacks.put(refId, callback);
                } else {
                    prevCallback = liveTextNewsCallbacks.remove(refId);
                }
                if (prevCallback != null && (callback == null || prevCallback.asBinder() != callback.asBinder())) {
                    unregister(prevCallback);
                }
            }
        }

        /**
         * Cancels each refId that still has a callback, then empties the map; the key set is read
         * without the map's lock.
         */
        void clear() {
            for(Integer refId : liveTextNewsCallbacks.keySet()) {
                requestManager.cancelByRemoteRefId(refId,
                        ServiceType.SERVICE_LIVE_TEXT_NEWS);
            }
            liveTextNewsCallbacks.clear();
        }

        /**
         * Takes the request id first. A null or empty id cancels all live text news requests of
         * the refId, and a null requestManager is ignored.
         */
        void cancelRequest(String requestId, int referenceId) {
            synchronized (liveTextNewsCallbacks) {
                if (requestManager == null) {
                    return;
                }
                if ((requestId == null) || requestId.isEmpty()) {
                    requestManager.cancelByRemoteRefId(referenceId,
                            ServiceType.SERVICE_LIVE_TEXT_NEWS);
                } else {
                    requestManager.cancelServiceRequest(
                            ServiceType.SERVICE_LIVE_TEXT_NEWS, requestId);
                }
            }
        }

        @Override
        public void onCallbackDied(ILiveTextNewsCallback callback, Object cookie) {
            int referenceId = (Integer) cookie;
            synchronized (liveTextNewsCallbacks) {
                liveTextNewsCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message m = new Message();
            // This code differs from the codes used by the catalog, session and component lists
            // (71, 81 and 91), so the handler can tell these deaths apart.
            m.what = 121;
            m.arg1 = referenceId;
            handler.sendMessage(m);
        }

        @Override
        public void kill() {
            synchronized (liveTextNewsCallbacks) {
                liveTextNewsCallbacks.clear();
            }
            super.kill();
        }

        /**
         * Each matching callback gets the request id and the repacked bundle.
         */
        void sendResponse(int refId, String requestId, Bundle bundleResponse) {
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ILiveTextNewsCallback cb = (ILiveTextNewsCallback) getBroadcastItem(i);
                        cb.onLiveTextNewsRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Passes the bundle built by case 123, which holds KEY_REQUEST_ID and KEY_ERROR_CODE.
         */
        void sendError(int refId, String requestId, Bundle bundleError) {
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ILiveTextNewsCallback cb = (ILiveTextNewsCallback) getBroadcastItem(i);
                        cb.onLiveTextNewsRequestError(requestId, bundleError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }
    }

    /**
     * Catalog management status callbacks; the handler routes codes 151 to 153 here.
     */
    private final class CatalogManagementCallbackList extends RemoteCallbackList<ICatalogManagementCallback>
    {
        private final HashMap<Integer, ICatalogManagementCallback> catalogManagementCallbacks = new HashMap<>();

        void setCallback(int refId, ICatalogManagementCallback callback) {

            ICatalogManagementCallback prevCatalogManagerCallback = null;
            synchronized (catalogManagementCallbacks) {
                if (callback != null) {
                    register(callback, refId);
                    prevCatalogManagerCallback = catalogManagementCallbacks.put(refId, callback);
                } else {
                    prevCatalogManagerCallback = catalogManagementCallbacks.remove(refId);
                }
                if (prevCatalogManagerCallback != null && (callback == null || prevCatalogManagerCallback.asBinder() != callback.asBinder())) {
                    unregister(prevCatalogManagerCallback);
                }
            }
        }

        /**
         * Cancels the requests of every refId in the map, then empties it.
         */
        void clear() {
            for(Integer refId : catalogManagementCallbacks.keySet()) {
                requestManager.cancelByRemoteRefId(refId,
                        ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
            }
            catalogManagementCallbacks.clear();
        }

        /**
         * Posts code 151, which cancels under SERVICE_CREW_CATALOG_MANAGEMENT.
         */
        @Override
        public void onCallbackDied(ICatalogManagementCallback callback, Object cookie) {
            int referenceId = (Integer) cookie;
            synchronized (catalogManagementCallbacks) {
                catalogManagementCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message message = new Message();
            message.what = 151;
            message.arg1 = referenceId;
            handler.sendMessage(message);
        }

        @Override
        public void kill() {
            synchronized (catalogManagementCallbacks) {
                catalogManagementCallbacks.clear();
            }
            super.kill();
        }

        void sendResponse(int refId, String requestId, Bundle bundleResponse) {
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICatalogManagementCallback cb = (ICatalogManagementCallback) getBroadcastItem(i);
                        cb.onCatalogManagementRequestSuccess(requestId, bundleResponse);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Passes the repacked error bundle from case 153 unchanged.
         */
        void sendError(int refId, String requestId, Bundle bundleError) {
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICatalogManagementCallback cb = (ICatalogManagementCallback) getBroadcastItem(i);
                        cb.onCatalogManagementRequestError(requestId, bundleError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }
    }

    /**
     * Extv metadata callbacks; the handler routes codes 106 to 108 here.
     */
    private final class ExtvMetadataCallbackList extends RemoteCallbackList<IExtvMetadataCallback> {

        private final HashMap<Integer, IExtvMetadataCallback> callbacksByRef = new HashMap<>();

        public void setCallback(int refId, IExtvMetadataCallback callback) {
            Log.d(TAG, "AnalyticsCallbackList.setCallback()");
            synchronized (callbacksByRef) {
                IExtvMetadataCallback newCallback = null;
                IExtvMetadataCallback oldCallback = null;

                if(callback != null) {
                    //register callback
                    register(callback, Integer.valueOf(refId));
                    newCallback = callback;
                    Log.v(TAG, "Register extvMetadataCallback");
                    oldCallback = callbacksByRef.put(refId, newCallback);
                } else {
                    oldCallback = callbacksByRef.remove(Integer.valueOf(refId));
                }
                // The binder check matters when the same callback is set again for the same
                // refId. Without it, the callback registered just above would be unregistered
                // straight away.
                if (oldCallback != null && (newCallback == null || oldCallback.asBinder() != newCallback.asBinder())) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * Also called by onCallbackDied; it posts code 106 with the refId.
         */
        public void removeCallback(IExtvMetadataCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 106;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IExtvMetadataCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (callbacksByRef) {
                callbacksByRef.clear();
                super.kill();
            }
        }

        // send back callback to application
        public void sendResponse(int reference_id, String requestId, Bundle response) {
            Log.v(TAG, "sendResponse() refId=" + reference_id + ", requestId=" + requestId);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IExtvMetadataCallback cb = getBroadcastItem(i);
                        cb.onExtvMetadataSuccess(requestId, response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * The "error" int, 0 if it is absent, is sent with an empty message.
         */
        public void sendError(int reference_id, String requestId, Bundle response) {
            Log.v(TAG, "sendError() refId=" + reference_id + ", requestId=" + requestId);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IExtvMetadataCallback cb = getBroadcastItem(i);
                        cb.onExtvMetadataError(requestId, response.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Despite its name, this only cancels pending requests for reference_id, and callbacks
         * stay registered. The cancel call is made once, e.g. when its client died, whether or
         * not some callback still carries that cookie.
         */
        public void clearCallbackByReferenceId(int reference_id) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + reference_id);
            requestManager.cancelByRemoteRefId(reference_id, ServiceType.SERVICE_EXTV_METADATA);
        }

        /**
         * A non-empty id cancels just that request; otherwise, when requestManager is set, all of
         * the refId's extv requests are cancelled.
         */
        public synchronized void cancelRequest(int reference_id, String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + reference_id + ", requestId=" +
                        requestId);
                if (requestManager != null && requestId != null && !requestId.isEmpty()) {
                    requestManager.cancelServiceRequest(ServiceType.SERVICE_EXTV_METADATA, requestId);
                }
                else if (requestManager != null) {
                    requestManager.cancelByRemoteRefId(reference_id, ServiceType.SERVICE_EXTV_METADATA);
                }
            }
        }

    } // class ExtvMetadataCallbackList end

    /* Advertisement callback list */
    private static final class AdvertisingCallbackList extends RemoteCallbackList<IAdvertisingCallback> {
        private final HashMap<Integer, IAdvertisingCallback> callbacksByRef = new HashMap<>();

        /**
         * Registers with the refId boxed as the cookie; a different old binder for the refId is
         * unregistered.
         */
        public void setCallback(int refId, IAdvertisingCallback callback) {
            Log.d(TAG, "IAdvertisingCallback.setCallback()");
            synchronized (callbacksByRef) {
                IAdvertisingCallback newCallback = null;
                IAdvertisingCallback oldCallback = null;
                if (callback != null) {
                    //register callback
                    register(callback, Integer.valueOf(refId));
                    newCallback = callback;
                    Log.v(TAG, "Register advertisingCallback");
                    oldCallback = callbacksByRef.put(refId, newCallback);
                } else {
                    oldCallback = callbacksByRef.remove(Integer.valueOf(refId));
                }
                if (oldCallback != null && (newCallback == null || oldCallback.asBinder() != newCallback.asBinder())) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * Posts code 131 with the reference id in arg1 after unregistering.
         */
        public void removeCallback(IAdvertisingCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 131;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IAdvertisingCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        /**
         * Empties the map and unregisters every callback under the map's lock.
         */
        @Override
        public void kill() {
            synchronized (callbacksByRef) {
                callbacksByRef.clear();
                super.kill();
            }
        }
    }

    /* Extended Connectivity callback list */
    private final class ExConnectCallbackList extends RemoteCallbackList<IExConnectCallback> {

        private final HashMap<Integer, IExConnectCallback> callbacksByRef = new HashMap<>();

        /**
         * A null callback removes refId's entry. Any callback found under refId before this call
         * is unregistered after the new one is registered, unless it is that same callback.
         */
        void setCallback(int refId, IExConnectCallback callback) {
            synchronized (callbacksByRef) {
                IExConnectCallback newCallback = null;
                IExConnectCallback oldCallback = null;
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    newCallback = callback;
                    oldCallback = callbacksByRef.put(refId, newCallback);
                } else {
                    oldCallback = callbacksByRef.remove(Integer.valueOf(refId));
                }
                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder())) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Cancels each stored refId's ExConnect requests, then empties the map, which is read
         * without its lock.
         */
        void clear() {
            for (Integer cookie : callbacksByRef.keySet()) {
                requestManager.cancelByRemoteRefId(cookie, ServiceType.SERVICE_EXCONNECT);
            }
            callbacksByRef.clear();
        }

        /**
         * Holds the map's lock while it cancels. A null or empty id cancels all of the refId's
         * ExConnect requests.
         */
        void cancelRequest(String requestId, int reference_id) {
            synchronized(callbacksByRef) {
                if(requestManager != null) {
                    if(requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelServiceRequest(ServiceType.SERVICE_EXCONNECT, requestId);
                    }
                    else {
                        requestManager.cancelByRemoteRefId(reference_id, ServiceType.SERVICE_EXCONNECT);
                    }
                }
            }
        }

        /**
         * Posts code 201, whose cancel uses the fixed SERVICE_EXCONNECT type.
         */
        public void removeCallback(IExConnectCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }

            unregister(callback);

            Message msg = new Message();
            msg.what = 201;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void kill() {
            synchronized (callbacksByRef) {
                callbacksByRef.clear();
            }
            super.kill();
        }

        @Override
        public void onCallbackDied(IExConnectCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        /**
         * The callback gets the request id and the bundle repacked by case 202.
         */
        void sendResponse(int reference_id, String requestId, Bundle response) {
            int n = beginBroadcast();
            for (int i = 0; i < n; i++) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IExConnectCallback cb = getBroadcastItem(i);
                        cb.onExConnectSuccess(requestId, response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * The callback gets the error bundle repacked by case 203.
         */
        void sendError(int reference_id, String requestId, Bundle response) {
            int n = beginBroadcast();
            for (int i = 0; i < n; i++) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IExConnectCallback cb = getBroadcastItem(i);
                        cb.onExConnectError(requestId, response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }
    }// ExConnectCallbackList end

    /* Passenger Data callback list */
    private final class PassengerDataCallbackList extends RemoteCallbackList<IPassengerDataCallback> {

        private final HashMap<Integer, IPassengerDataCallback> callbacksByRef = new HashMap<>();

        /**
         * Same replace rule as the ExConnect list, with the refId boxed as the cookie.
         */
        void setCallback(int refId, IPassengerDataCallback callback) {
            synchronized (callbacksByRef) {
                IPassengerDataCallback newCallback = null;
                IPassengerDataCallback oldCallback = null;
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    newCallback = callback;
                    oldCallback = callbacksByRef.put(refId, newCallback);
                } else {
                    oldCallback = callbacksByRef.remove(Integer.valueOf(refId));
                }
                if (oldCallback != null && (callback == null || oldCallback.asBinder() != callback.asBinder())) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Cancels each stored refId's passenger data requests, then empties the map.
         */
        void clear() {
            for (Integer cookie : callbacksByRef.keySet()) {
                requestManager.cancelByRemoteRefId(cookie, ServiceType.SERVICE_PASSENGER_DATA);
            }
            callbacksByRef.clear();
        }

        /**
         * Posts code 211, whose cancel uses the fixed SERVICE_PASSENGER_DATA type.
         */
        public void removeCallback(IPassengerDataCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }

            unregister(callback);

            Message msg = new Message();
            msg.what = 211;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void kill() {
            synchronized (callbacksByRef) {
                callbacksByRef.clear();
            }
            super.kill();
        }

        @Override
        public void onCallbackDied(IPassengerDataCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }


        /**
         * The callback gets the request id and the bundle repacked by case 212.
         */
        void sendResponse(int reference_id, String requestId, Bundle response) {
            int n = beginBroadcast();
            for (int i = 0; i < n; i++) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IPassengerDataCallback cb = getBroadcastItem(i);
                        cb.onPassengerDataSuccess(requestId, response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * The callback gets the error bundle repacked by case 213.
         */
        void sendError(int reference_id, String requestId, Bundle response) {
            int n = beginBroadcast();
            for (int i = 0; i < n; i++) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IPassengerDataCallback cb = getBroadcastItem(i);
                        cb.onPassengerDataError(requestId, response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.e(TAG, "remote call error");
                    }
                }
            }
            finishBroadcast();
        }

    }// PassengerDataCallbackList end

    /* PayPerView callback list */
    private final class PayPerViewCallbackList extends RemoteCallbackList<IPayPerViewCallback> {

        private final HashMap<Integer, IPayPerViewCallback> callbacksByRef = new HashMap<>();

        /**
         * Registers with the refId boxed as the cookie; a different old binder is unregistered.
         */
        public void setCallback(int refId, IPayPerViewCallback callback) {
            Log.d(TAG, "IPayPerViewCallback.setCallback()");
            synchronized (callbacksByRef) {
                IPayPerViewCallback newCallback = null;
                IPayPerViewCallback oldCallback = null;
                if (callback != null) {
                    //register callback
                    register(callback, Integer.valueOf(refId));
                    newCallback = callback;
                    Log.v(TAG, "Register advertisingCallback");
                    oldCallback = callbacksByRef.put(refId, newCallback);
                } else {
                    oldCallback = callbacksByRef.remove(Integer.valueOf(refId));
                }
                if (oldCallback != null && (newCallback == null || oldCallback.asBinder() != newCallback.asBinder())) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * Posts code 141 with the reference id in arg1.
         */
        public void removeCallback(IPayPerViewCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 141;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IPayPerViewCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (callbacksByRef) {
                callbacksByRef.clear();
                super.kill();
            }
        }

        // send back callback to application
        public void sendResponse(int reference_id, String requestId, Bundle response) {
            // Each matching callback gets the request id and the unchanged bundle.
            Log.v(TAG, "sendResponse() refId=" + reference_id + ", requestId=" + requestId);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IPayPerViewCallback cb = getBroadcastItem(i);
                        cb.onPayPerViewRequestSuccess(requestId, response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public void sendError(int reference_id, String requestId, Bundle response) {
            // The "error" int, 0 if it is absent, goes with an empty message.
            Log.v(TAG, "sendError() refId=" + reference_id + ", requestId=" + requestId);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IPayPerViewCallback cb = getBroadcastItem(i);
                        cb.onPayPerViewRequestError(requestId, response.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Only cancels SERVICE_PAYMENT_CLIENT requests for reference_id, whether or not a callback
         * still carries that cookie.
         */
        public void clearCallbackByReferenceId(int reference_id) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + reference_id);
            requestManager.cancelByRemoteRefId(reference_id, ServiceType.SERVICE_PAYMENT_CLIENT);
        }

        /**
         * A non-empty id cancels that payment request; otherwise every payment client request of
         * the refId is cancelled.
         */
        public synchronized void cancelRequest(int reference_id, String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + reference_id + ", requestId=" +
                        requestId);
                if (requestManager != null && requestId != null && !requestId.isEmpty()) {
                    requestManager.cancelServiceRequest(ServiceType.SERVICE_PAYMENT_CLIENT, requestId);
                }
                else if (requestManager != null) {
                    requestManager.cancelByRemoteRefId(reference_id, ServiceType.SERVICE_PAYMENT_CLIENT);
                }
            }
        }

    } // class PayPerViewCallbackList end

    /* ConnectingGate callback list */
    private final class ConnectingGateCallbackList extends RemoteCallbackList<IConnectingGateCallback> {

        private final HashMap<Integer, IConnectingGateCallback> callbacksByRef = new HashMap<>();

        /**
         * The same replace rule as the other lists; the refId is the cookie.
         */
        public void setCallback(int refId, IConnectingGateCallback callback) {
            Log.d(TAG, "IPayPerViewCallback.setCallback()");
            synchronized (callbacksByRef) {
                IConnectingGateCallback newCallback = null;
                IConnectingGateCallback oldCallback = null;
                if (callback != null) {
                    //register callback
                    register(callback, Integer.valueOf(refId));
                    newCallback = callback;
                    Log.v(TAG, "Register connectingGateCallback");
                    oldCallback = callbacksByRef.put(refId, newCallback);
                } else {
                    oldCallback = callbacksByRef.remove(Integer.valueOf(refId));
                }
                if (oldCallback != null && (newCallback == null || oldCallback.asBinder() != newCallback.asBinder())) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * Posts code 161 with the reference id in arg1.
         */
        public void removeCallback(IConnectingGateCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 161;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IConnectingGateCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (callbacksByRef) {
                callbacksByRef.clear();
                super.kill();
            }
        }

        // send back callback to application
        public void sendResponse(int reference_id, String requestId, Bundle response) {
            // Each matching callback gets the request id and the unchanged bundle.
            Log.v(TAG, "sendResponse() refId=" + reference_id + ", requestId=" + requestId);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IConnectingGateCallback cb = getBroadcastItem(i);
                        cb.onConnectingGateRequestSuccess(requestId, response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public void sendError(int reference_id, String requestId, Bundle response) {
            // The "error" int, 0 if it is absent, goes with an empty message.
            Log.v(TAG, "sendError() refId=" + reference_id + ", requestId=" + requestId);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    try {
                        IConnectingGateCallback cb = getBroadcastItem(i);
                        cb.onConnectingGateRequestError(requestId, response.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * Cancels SERVICE_CONNECTING_GATE requests for reference_id, matching cookie or not.
         * Registrations are left as they are.
         */
        public void clearCallbackByReferenceId(int reference_id) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + reference_id);
            requestManager.cancelByRemoteRefId(reference_id, ServiceType.SERVICE_CONNECTING_GATE);
        }

        /**
         * A non-empty id cancels that request; otherwise every connecting gate request of the
         * refId is cancelled.
         */
        public synchronized void cancelRequest(int reference_id, String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + reference_id + ", requestId=" +
                        requestId);
                if (requestManager != null && requestId != null && !requestId.isEmpty()) {
                    requestManager.cancelServiceRequest(ServiceType.SERVICE_CONNECTING_GATE, requestId);
                }
                else if (requestManager != null) {
                    requestManager.cancelByRemoteRefId(reference_id, ServiceType.SERVICE_CONNECTING_GATE);
                }
            }
        }

    } // class ConnectingGateCallbackList end



    /* Remote crew order callbacks, keyed by reference id */
    private final class CrewOrderCallbackList extends RemoteCallbackList<ICrewOrderCallback> {
        /**
         * Crew order callbacks keyed by refId; the handler routes codes 171 to 173 here.
         */
        private final HashMap<Integer, ICrewOrderCallback> crewOrderCallbacks = new HashMap<>();

        /**
         * The parameter name flightPhaseCallback is as written; it holds the crew order callback,
         * which is registered with the refId as its cookie.
         */
        public void setCallback(int refId, ICrewOrderCallback flightPhaseCallback) {
            Log.d(TAG, "ICrewOrderCallback.setCallback()");
            synchronized (crewOrderCallbacks) {
                ICrewOrderCallback existingFPCallback = null;
                if (flightPhaseCallback != null) {
                    register(flightPhaseCallback, refId);
                    Log.v(TAG, "Register crewOrderCallback");
                    existingFPCallback = crewOrderCallbacks.put(refId, flightPhaseCallback);
                } else {
                    existingFPCallback = crewOrderCallbacks.remove(refId);
                }
                // Unregister the replaced callback only when it is a different binder. Registering
                // the same binder again would otherwise be undone straight after.
                if (existingFPCallback != null && (flightPhaseCallback == null || existingFPCallback.asBinder() != flightPhaseCallback.asBinder())) {
                    unregister(existingFPCallback);
                }
            }
        }

        /**
         * Also runs on client death; it posts code 171 after removing the entry.
         */
        public void removeCallback(ICrewOrderCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (crewOrderCallbacks) {
                crewOrderCallbacks.remove(refId);
            }
            unregister(callback);
            // Tell the handler that this reference id is gone
            Message msg = new Message();
            msg.what = 171;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void kill() {
            synchronized (crewOrderCallbacks) {
                crewOrderCallbacks.clear();
                super.kill();
            }
        }

        /**
         * taskId is the request id that sendCrewOrderRequest returned.
         */
        public void sendResponse(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + taskId);
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    try {
                        getBroadcastItem(i).onCrewOrderRequestSuccess(taskId, data);
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * The error int is read per matching callback from "error", 0 if it is absent, and sent
         * with an empty message.
         */
        public void sendError(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + taskId);
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    try {
                        int error = data.getInt("error");
                        getBroadcastItem(i).onCrewOrderRequestError(taskId, error, "");
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + refId);
            // Runs once per call, whether or not a registered callback still carries refId,
            // so a dead client's requests are cancelled after its callback is unregistered.
            requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_CREW_ORDER);
        }

        /**
         * A null or empty id cancels every crew order request of the refId.
         */
        public synchronized void cancelRequest(int refId, String taskId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + taskId);
                if (requestManager != null) {
                    if (taskId != null && !taskId.isEmpty()) {
                        requestManager.cancelServiceRequest(ServiceType.SERVICE_CREW_ORDER, taskId);
                    } else {
                        requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_CREW_ORDER);
                    }
                }
            }
        }

        @Override
        public void onCallbackDied(ICrewOrderCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }
    }

    /**
     * EPG callbacks; the handler routes codes 181 to 183 here.
     */
    private final class EpgCallbackList extends RemoteCallbackList<IEPGCallback> {
        private final HashMap<Integer, IEPGCallback> epgCallbacks = new HashMap<>();

        /**
         * The same replace rule as the other lists, with the refId as the cookie.
         */
        public void setCallback(int refId, IEPGCallback epgCallback) {
            Log.d(TAG, "IEPGCallback.setCallback()");
            synchronized (epgCallbacks) {
                IEPGCallback epgCallback1 = null;
                if (epgCallback != null) {
                    register(epgCallback, refId);
                    Log.v(TAG, "Register epgCallback");
                    epgCallback1 = epgCallbacks.put(refId, epgCallback);
                } else {
                    epgCallback1 = epgCallbacks.remove(refId);
                }
                if (epgCallback1 != null && (epgCallback == null || epgCallback1.asBinder() != epgCallback.asBinder())) {
                    unregister(epgCallback1);
                }
            }
        }

        /**
         * Posts code 181, which cancels the refId's EPG requests on the handler thread.
         */
        public void removeCallback(IEPGCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (epgCallbacks) {
                epgCallbacks.remove(refId);
            }
            unregister(callback);
            Message msg = new Message();
            msg.what = 181;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void kill() {
            synchronized (epgCallbacks) {
                epgCallbacks.clear();
                super.kill();
            }
        }

        public void sendResponse(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + taskId);
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    try {
                        getBroadcastItem(i).onEPGRequestSuccess(taskId, data);
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * The "error" int, 0 if it is absent, goes with an empty message.
         */
        public void sendError(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + taskId);
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    try {
                        int error = data.getInt("error");
                        getBroadcastItem(i).onEPGRequestError(taskId, error, "");
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + refId);
            requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_EPG);
        }

        /**
         * A null or empty id cancels every EPG request of the refId.
         */
        public synchronized void cancelRequest(int refId, String taskId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + taskId);
                if (requestManager != null) {
                    if (taskId != null && !taskId.isEmpty()) {
                        requestManager.cancelServiceRequest(ServiceType.SERVICE_EPG, taskId);
                    } else {
                        requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_EPG);
                    }
                }
            }
        }

        @Override
        public void onCallbackDied(IEPGCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }
    }

    /**
     * Routes info callbacks; the handler routes codes 191 to 193 here.
     */
    private final class RoutesInfoCallbackList extends RemoteCallbackList<IRoutesInfoCallback> {
        private final HashMap<Integer, IRoutesInfoCallback> routesInfoCallbacks = new HashMap<>();

        /**
         * The same replace rule as the other lists, with the refId as the cookie.
         */
        public void setCallback(int refId, IRoutesInfoCallback routesInfoCallback) {
            Log.d(TAG, "IRoutesInfoCallback.setCallback()");
            synchronized (routesInfoCallbacks) {
                IRoutesInfoCallback routesInfoCallback1 = null;
                if (routesInfoCallback != null) {
                    register(routesInfoCallback, refId);
                    Log.v(TAG, "Register routesCallback");
                    routesInfoCallback1 = routesInfoCallbacks.put(refId, routesInfoCallback);
                } else {
                    routesInfoCallback1 = routesInfoCallbacks.remove(refId);
                }
                if (routesInfoCallback1 != null && (routesInfoCallback == null || routesInfoCallback1.asBinder() != routesInfoCallback.asBinder())) {
                    unregister(routesInfoCallback1);
                }
            }
        }

        /**
         * Posts code 191, which cancels the refId's routes requests on the handler thread.
         */
        public void removeCallback(IRoutesInfoCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (routesInfoCallbacks) {
                routesInfoCallbacks.remove(refId);
            }
            unregister(callback);
            Message msg = new Message();
            msg.what = 191;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void kill() {
            synchronized (routesInfoCallbacks) {
                routesInfoCallbacks.clear();
                super.kill();
            }
        }

        public void sendResponse(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + taskId);
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    try {
                        getBroadcastItem(i).onRoutesInfoRequestSuccess(taskId, data);
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * The "error" int, 0 if it is absent, goes with an empty message.
         */
        public void sendError(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + taskId);
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    try {
                        int error = data.getInt("error");
                        getBroadcastItem(i).onRoutesInfoRequestError(taskId, error, "");
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public void clearCallbackByReferenceId(int refId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + refId);
            requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_ROUTES_INFO);
        }

        /**
         * A null or empty id cancels every routes request of the refId.
         */
        public synchronized void cancelRequest(int refId, String taskId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + taskId);
                if (requestManager != null) {
                    if (taskId != null && !taskId.isEmpty()) {
                        requestManager.cancelServiceRequest(ServiceType.SERVICE_ROUTES_INFO, taskId);
                    } else {
                        requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_ROUTES_INFO);
                    }
                }
            }
        }

        @Override
        public void onCallbackDied(IRoutesInfoCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }
    }

    /**
     * Connection to IIfeServiceApi. Every registration made here is keyed by this service's
     * hashCode, which unregister and unsubscribeFlightDataEvents pass again to undo them.
     */
    private class FlightDataServiceConnection implements ServiceConnection {

        private IIfeServiceApi ifeServiceApi = null;

        /**
         * Registers, in order, the flight data event controller, the open and close flight
         * subscription, the PAC internal events, the logging updates, the current log level, and
         * the system events.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "IfeDataService.onRemoteServiceConnected(" + className + ")");
            ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);
            if (ifeServiceApi != null) {
                Log.v(TAG, "bind to IfeRemoteService succeed");
                try {
                    ifeServiceApi.registerFlightDataEventController(IfeDataService.this.hashCode(), flightDataEventCallback);
                    // Subscribe OPEN_FLIGHT and CLOSE_FLIGHT events by default
                    pendingIds.add(FlightDataV1Info.OPEN_FLIGHT.ordinal());
                    pendingIds.add(FlightDataV1Info.CLOSE_FLIGHT.ordinal());
                    if(pendingIds.size() > 0 ) {
                        ifeServiceApi.subscribeFlightDataEvent(pendingIds, IfeDataService.this.hashCode(), flightDataEventCallback);
                    }

                    // Register PAC internal event callback
                    ifeServiceApi.registerPacInternalEvent(IfeDataService.this.hashCode(), pacInternalEventCallback);
                    // Subscribe for logging updates
                    ifeServiceApi.subscribeLoggingUpdateEvent(IfeDataService.this.hashCode());
                    // Log current state level
                    IDynamicLoggingService mDynamicLoggingService = IDynamicLoggingService.Stub.asInterface(ifeServiceApi.requestService(InFlightServices.INTERNAL.name()));
                    // The logging binder is fetched with the INTERNAL key. Its int level is used
                    // as an index into Log.LOG_LEVEL.values(), and the same value seeds
                    // PacInternalEventHelper.
                    if (mDynamicLoggingService != null) {
                        Log.v(TAG, "Current log level: " + Log.LOG_LEVEL.values()[mDynamicLoggingService.getLogLevel()]);
                        PacInternalEventHelper.setCurrentLogLevel(Log.LOG_LEVEL.values()[mDynamicLoggingService.getLogLevel()]);
                    }
                    // Register and subscribe for IFE system service events
                    ifeServiceApi.registerIfeSystemEvent(IfeDataService.this.hashCode(),  eventCallback);
                    ifeServiceApi.subscribeSystemServiceEvent(IfeDataService.this.hashCode());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "FlightDataEventController.onServiceDisconnected(" + className + ")");
            // Only the reference is dropped; nothing here binds again, and the event registrations
            // are not repeated until onServiceConnected runs again.
            ifeServiceApi = null;
        }

        /**
         * Converts the events to ordinals for the remote call and removes one matching entry from
         * pendingIds for each event.
         */
        public void unsubscribeFlightDataEvents(List<FlightDataV1Info> events) {
            if (ifeServiceApi != null) {
                try {
                    List<Integer> ifeEvents = new ArrayList<>();
                    for(FlightDataV1Info ifeEvent : events){
                        ifeEvents.add(ifeEvent.ordinal());
                        if(pendingIds.contains(ifeEvent.ordinal())){
                            // Removes by index found with indexOf, because passing the int ordinal
                            // straight to remove would pick the remove-by-index overload.
                            pendingIds.remove(pendingIds.indexOf(ifeEvent.ordinal()));
                        }
                    }
                    Log.i(TAG, "start unsubscribing: " + ifeEvents.toString());
                    ifeServiceApi.unsubscribeFlightDataEvent(ifeEvents, IfeDataService.this.hashCode(), flightDataEventCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a connected api nothing is unsubscribed, and pendingIds is left as it
                // is.
                Log.w(TAG, "mIfeServiceApi is null");
            }
        }

        /**
         * Undoes the registrations made in onServiceConnected. The api is set to null even after a
         * RemoteException, so a second call does nothing.
         */
        public void unregister() {
            if (ifeServiceApi != null) {
                try {
                    ifeServiceApi.unregisterFlightDataEventController(IfeDataService.this.hashCode());
                    // Un-subscribe for logging updates
                    ifeServiceApi.unsubscribeLoggingUpdateEvent(IfeDataService.this.hashCode());
                    // Un-Register PAC internal event callback
                    ifeServiceApi.unregisterPacInternalEvent(IfeDataService.this.hashCode());

                    ifeServiceApi.unregisterIfeSystemEvent(IfeDataService.this.hashCode());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "FlightDataServiceConnection.onServiceConnected() error!");
                }
                ifeServiceApi = null;
            }
        }
    }
}
