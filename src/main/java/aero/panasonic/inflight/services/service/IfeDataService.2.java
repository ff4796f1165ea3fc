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
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.recommendation.RecommendationsService;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.surveys.SurveysService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IfeDataService extends Service {
    private static final String TAG = IfeDataService.class.getSimpleName();
    static MessageHandler handler;
    private static Context appContext;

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
    private IfeFlightdataDataSourceManager dataSourceManager;
    private String seatClass;
    private AnalyticsTimeInterval analyticsInterval;

    private PrivilegeChecker mPrivilegeChecker;

    private Map<Integer, String> airlineIdByRefId = new HashMap<>();

    private Map<Integer, Object> pendingRequests = new HashMap<>();

    private ServiceRequestManager requestManager = null;
    private HashMap<String, String> icaoByRequestId;

    private IDataApi.Stub dataApiStub = new IDataApi.Stub() {
        @Override
        public synchronized void registerMetadata(IMetadataCallback metadataCallback,  int refId,  boolean isGround) {
            Log.v(TAG, "Received register call refId=" +refId);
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
            if(metadataCallback != null)
                metadataCallbacks.setCallback(refId, metadataCallback);
            if(isGround) {
                pendingRequests.put(refId, ServiceType.SERVICE_GRND_METADATA);
                ServiceRegistry registry = ServiceRegistry.getInstance();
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

            pendingRequests.put(refId, ServiceType.SERVICE_METADATA_IMAGE_V2);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_METADATA_IMAGE_V2) == null) {
                registry.registerComponent(ServiceType.SERVICE_METADATA_IMAGE_V2, new GenericRequestQueue(appContext));
            }
        }

        @Override
        public synchronized void unregisterMetadata(int refId) {
            Log.v(TAG, "Received unregister call" +refId);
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
            metadataCallbacks.setCallback(refId, null);
            pendingRequests.remove(refId);
        }


        @Override
        public synchronized String sendMetadataRequest(MetadataRequestParcelable metadataRequestParcelable,  int refId,  boolean isGround) throws RemoteException {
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

            if (ServiceUtil.isOnSeatback())
            {
                Log.d(TAG, "seatclass =" + seatClass);

                filterParcelable.setSeatClass(seatClass);
            }
            String filter = getRequestFilterString(requestType, filterParcelable,isGround);
            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType + " Request Filter : " + filter);
            HttpAuthConnection.getInstance().setGroundMode(isGround);
            return sendRequest(refId,requestType, filter, isGround);
        }

        @Override
        public synchronized void cancelRequest(int refId, String requestId) throws RemoteException {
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
            Log.v(TAG, "Received unregister call for FlightData: " + refId);
            flightDataCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);

        }

        @Override
        public synchronized void registerFlightData(IFlightDataCallback flightDataCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for FlightData");
            Log.v(TAG, "callback: " + flightDataCallback);
            if(flightDataCallback != null)
                flightDataCallbacks.updateCallback(refId,flightDataCallback);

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
                flightDataCallbacks.updateCallback(refId,flightDataCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_FLIGHTDATA);
            if (! ServiceUtil.isOnSeatback()) {
                ServiceRegistry registry = ServiceRegistry.getInstance();
                if (registry.getComponent(ServiceType.SERVICE_FLIGHTDATA) == null) {
                    registry.registerComponent(ServiceType.SERVICE_FLIGHTDATA, new RequestQueueManager(appContext));
                }
            }
        }

        @Override
        public synchronized String fetchFlightDataV2( int refId) throws RemoteException {
            RequestType requestType = RequestType.REQUEST_FLIGHT_DATA;
            String reqId = null;
            Log.v(TAG, "fetchFlightDataV2");
            if(ServiceUtil.isOnSeatback()){
                if (dataSourceManager==null)
                    dataSourceManager = new IfeFlightdataDataSourceManager(IfeDataService.this);
                Bundle bundle = buildDataBundle();
                Message msg = new Message();
                msg.what = 12;
                msg.arg1 = refId;
                Bundle bundleResponse = new Bundle();
                bundleResponse.putBundle("databundle_response", bundle);
                msg.setData(bundleResponse);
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
            return "V1";
        }

        //Passenger data related methods

        @Override
        public void registerPassengerData( IPassengerDataCallback passengerDataCallback,  int refId) throws RemoteException {
            Log.v(TAG, "registerPassengerData() " + "refId=" + refId  + ", callback=" +passengerDataCallback);
            if (passengerDataCallback != null)
                passengerDataCallbacks.updateCallback(refId, passengerDataCallback);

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
            String filter = getRequestFilterString(requestType, requestParcel,false);
            Log.v(TAG, "Received sendPassengerDataRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendPassengerDataRequest call with filter : " + filter);
            if (Utils.isPassengerDataRequest(requestType)) {
                return sendRequest(refId, requestType, filter,false);
            } else {
                return "";
            }
        }

        @Override
        public void unregisterPassengerData( int refId) throws RemoteException {
            Log.v(TAG, "unregisterPassengerData() " + refId);
            pendingRequests.remove(refId);
        }

        @Override
        public IBinder requestService( String packageName,  String serviceKey) throws RemoteException {
            switch (InFlightServices.valueOf(serviceKey)){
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
        public void setAirlineId( int refId,  String airlineId) throws RemoteException {
            airlineIdByRefId.put(refId, airlineId);
        }

        @Override
        public synchronized void registerFlightMapImage( IFlightMapImageCallback flightMapImageCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for FlightMapImage");
            Log.v(TAG, "callback: " + flightMapImageCallback);
            if(flightMapImageCallback != null)
                flightMapImageCallbacks.updateCallback(refId,flightMapImageCallback);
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
            sendRequest(refId,requestType, "",false);
        }

        @Override
        public synchronized void downloadFlightMapImage(int refId, Bundle bundle) throws RemoteException {
            if (ServiceUtil.isOnSeatback()) {
                FileStoreDataSourceManager dataSourceManager = FileStoreDataSourceManager.getInstance();
                Bundle responseBundle = new Bundle();
                responseBundle.putString("request_type", RequestType.REQUEST_FLIGHT_MAP_IMAGE.toString());
                try {
                    responseBundle.putParcelable("data_response", dataSourceManager.getImage(bundle.getString("fmi_image_filter")).getBitmap());
                    Message msg = new Message();
                    msg.arg1 = refId;
                    msg.obj = (createRequestId(RequestType.REQUEST_FLIGHT_MAP_IMAGE));
                    msg.what = 22;
                    msg.setData(responseBundle);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    Log.exception(e);
                    responseBundle.putInt("error", DataError.DATA_ERROR_SERVER_ERROR.getErrorId());

                    Message msg = new Message();
                    msg.arg1 = refId;
                    msg.what = 23;
                    msg.setData(responseBundle);
                    handler.sendMessage(msg);
                }
            } else {
                String filter = bundle.getString("fmi_image_filter");

                RequestType requestType = RequestType.REQUEST_FLIGHT_MAP_IMAGE;
                Log.v(TAG, "Received downloadFlightMapImage()");
                sendRequest(refId, requestType, filter, false);
            }
        }

        @Override
        public synchronized void unregisterFlightMapImage( int refId) throws RemoteException {
            Log.v(TAG, "Received unregister call for FlightMapImage: " + refId);
            flightMapImageCallbacks.updateCallback(refId,null);
            pendingRequests.remove(refId);
        }

        //SeatPairing API Related methods

        @Override
        public synchronized void registerSeatPairing( int refId,  ISeatCallback seatCallback) throws RemoteException {
            Log.v(TAG, "Received register call" +refId);
            Log.v(TAG, "callback: " + seatCallback);
            if(seatCallback != null)
                seatCallbacks.updateCallback(refId,seatCallback);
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
            Map param = ServerRequestGenerator.formPostParam(requestType, seatPairingRequestParcelable);
            return sendMapRequest(refId,requestType, param);
        }

        @Override
        public synchronized String initiateSeatPairingWithPasscode( SeatPairingRequestParcelable seatPairingRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = seatPairingRequestParcelable.getRequestType();
            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType);
            Map param = ServerRequestGenerator.formPostParam(requestType, seatPairingRequestParcelable);
            return sendMapRequest( refId, requestType, param);
        }

        @Override
        public synchronized void unregisterSeatPairing( int refId) throws RemoteException {
            seatCallbacks.updateCallback(refId,null);
            pendingRequests.remove(refId);
        }

        @Override
        public synchronized String unpairSeatPairing( int refId,SeatPairingRequestParcelable seatPairingRequestParcelable) throws RemoteException {
            RequestType requestType = seatPairingRequestParcelable.getRequestType();
            Log.v(TAG, "Received IFEDataMetadataRequest call Request Type : " + requestType);
            Map param = ServerRequestGenerator.formPostParam(requestType, seatPairingRequestParcelable);
            return sendMapRequest( refId, requestType, param);
        }

        @Override
        public synchronized String sendRemoteControlMessage ( String remoteControlMessage,  String passCode,  int refId) throws RemoteException {
            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : " + remoteControlMessage);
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
                return sendMapRequest( refId, RequestType.REQUEST_REMOTE_MESSAGE_SYNC, param);
            }
            return null;
        }
        @Override
        public synchronized String sendGetSeatServiceCapabilityMessage( String remoteControlMessage,  String passCode,  int refId) throws RemoteException {
            Log.v(TAG, "Received IFEDataMetadataRequest call Remote Control Message : " + remoteControlMessage);
            if(remoteControlMessage!= null && !remoteControlMessage.isEmpty()) {
                Map param = ServerRequestGenerator.formPostParam(remoteControlMessage, passCode);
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
                airportInfoCallbacks.updateCallback(refId,airportInfoCallback);
            // make sure the airport cache exists
            AirportCache.getInstance();
            pendingRequests.put(refId, ServiceType.SERVICE_AIRPORTINFO);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_AIRPORTINFO) == null) {
                registry.registerComponent(ServiceType.SERVICE_AIRPORTINFO, new RequestQueueManager(appContext));
            }
        }

        @Override
        public synchronized String requestAirportInfoByIcao( AirportInfoRequestParcelable requestParcel,  int refId) throws RemoteException {
            RequestType requestType = requestParcel.getRequestType();
            String icao = requestParcel.getIcaoCode();

            Log.v(TAG, "icao filter before cache lookup : " + icao);
            AirportCache airportCache = AirportCache.getInstance();
            if(airportCache !=null) {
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
            if(!requestParcel.getIcaoCode().isEmpty()) {
                Log.v(TAG, "Received requestAirportInfoByIcao call Request Type : " + requestType);
                if (icaoByRequestId == null) icaoByRequestId = new HashMap<>();
                String filter = getRequestFilterString(requestType, requestParcel,false);
                String requestId = sendRequest(refId, requestType, filter, false);
                icaoByRequestId.put(requestId, requestParcel.getIcaoCode());
                return requestId;
            }else{
                return "";
            }
        }

        @Override
        public synchronized void unregisterAirportInfo( int refId) throws RemoteException {
            airportInfoCallbacks.updateCallback(refId,null);
            pendingRequests.remove(refId);
        }

        //ParentalControl API RelatedMethods
        @Override
        public void registerParentalControl( IParentalControlCallback parentalControlCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for parentalControl" + refId);
            Log.v(TAG, "callback: " + parentalControlCallback);
            if (parentalControlCallback != null)
                parentalControlCallbacks.updateCallback(refId, parentalControlCallback);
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
            parentalControlCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //SystemServiceInfo API Related methods
        @Override
        public void registerSystemServiceInfo( ISystemServiceInfoCallback systemServiceInfoCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received register call for SystemService" + refId);
            Log.v(TAG, "callback: " + systemServiceInfoCallback);
            if (systemServiceInfoCallback != null)
                systemServiceInfoCallbacks.updateCallback(refId, systemServiceInfoCallback);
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
            return sendRequest(refId, requestType, "",false);
        }

        @Override
        public String getAvailableServiceList( int refId) throws RemoteException {
            RequestType requestType = RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES;
            Log.v(TAG, "Received getAvailableServiceList call Request Type : " + requestType);
            return sendRequest(refId, requestType, "",false);
        }

        @Override
        public void unregisterSystemServiceInfo( int refId) throws RemoteException {
            pendingRequests.remove(refId);
        }

        //CatalogService API Related methods
        @Override
        public void registerCatalog( ICatalogCallback callback,  int refId) throws RemoteException {
            Log.v(TAG + ":Catalog", "registerCatalog() refId=" + refId + ", callback=" + callback);
            if (callback != null)
                catalogCallbacks.updateCallback(refId, callback);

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
            String filter = getRequestFilterString(requestType, catalogRequestParcelable.getShoppingFilterParcelable(),false);

            Log.v(TAG, "Received sendCatalogRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendCatalogRequest call with filter : " + filter);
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
            pendingRequests.remove(refId);
        }

        @Override
        public void cancelCatalogRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG + ":Catalog", "cancelCatalogRequest() refId" + refId + ", requrstId=" + requestId);
            catalogCallbacks.cancelRequest(refId, requestId);
        }

        // CrewSession Service APIs
        @Override
        public void registerCrewSession( ICrewSessionCallback callback,  int refId) throws RemoteException {
            Log.v(TAG + ":Crew Session", "registerCrewSession() refId=" + refId + ", callback=" + callback);
            if (callback != null)
                crewSessionCallbacks.updateCallback(refId, callback);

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
            String filter = getRequestFilterString(requestType, crewSessionRequestParcelable.getSessionFilterParcelable(),false);

            Log.v(TAG, "Received sendCrewAuthenticationRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendCrewAuthenticationRequest call with filter : " + filter);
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
            pendingRequests.remove(refId);
        }

        @Override
        public void cancelSessionRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG + ":CrewSession", "cancelSessionRequest() refId" + refId + ", requestId=" + requestId);
            crewSessionCallbacks.cancelRequest(refId, requestId);
        }

        // ComponentManager service APIs
        @Override
        public void registerComponentController( IComponentCallback callback,  int refId) throws RemoteException {
            Log.v(TAG + ":ComponentManger", "registerComponentController() refId=" + refId + ", callback=" + callback);
            if (callback != null)
                componentCallbacks.updateCallback(refId, callback);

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
            String filter = getRequestFilterString(requestType, componentRequestParcelable.getComponentFilterParcelable(),false);

            Log.v(TAG, "Received sendComponentRequest call Request Type : " + requestType);
            Log.v(TAG, "Received sendComponentRequest call with filter : " + filter);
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
            if (Utils.isComponentUploadRequest(componentRequestParcelable.getRequestType())) {
                FileUploadRequestQueue componentRequestQueue = FileUploadRequestQueue.getInstance();
                if (componentRequestQueue != null)
                {
                    try {
                        ConcurrentLinkedQueue uploadQueue = new ConcurrentLinkedQueue<>();
                        uploadQueue.addAll(componentRequestParcelable.getComponentFilterParcelable().getFileUploads());
                        FileUploadRequest fileUploadRequest = new FileUploadRequest(componentRequestParcelable.getRequestId(), componentRequestParcelable.getRequestSizeInBytes(), uploadQueue, refId);
                        componentRequestQueue.addToQueue(fileUploadRequest);
                    } catch (Exception e) {
                        Log.e(TAG, "startComponentUploadRequest() :" + e.getMessage());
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
                    componentRequestQueue.skipCurrentComponent();
                } catch (Exception e) {
                    Log.e(TAG, "skipCurrentComponent() :" + e.getMessage());
                }
            }
        }

        @Override
        public void unregisterComponentController( int refId) throws RemoteException {
            Log.v(TAG, "unregisterComponentController() refId= " + refId);
            pendingRequests.remove(refId);
        }

        @Override
        public void cancelComponentRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG + ":ComponentManager", "cancelComponentRequest() refId=" + refId + " , requestId = " + requestId);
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
                serviceDiscoveryCallbacks.updateCallback(refId, serviceDiscoveryCallback);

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
            serviceDiscoveryCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //Analytics API Related methods
        @Override
        public void registerAnalytics( IAnalyticsCallback analyticsCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received analytics register call: " + refId);
            if (analyticsCallback != null)
                analyticsCallbacks.updateCallback(refId, analyticsCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_ANALYTICS);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_ANALYTICS) == null) {
                registry.registerComponent(ServiceType.SERVICE_ANALYTICS, new AnalyticsQueue(appContext));
            }
        }

        @Override
        public String sendAnalyticsRequest( AnalyticsRequestParcelable analyticsRequestParcelable,  int refId) {
            if(analyticsInterval==null)analyticsInterval = new AnalyticsTimeInterval();

            RequestType requestType = analyticsRequestParcelable.getRequestType();
            AnalyticsFilterParcelable analyticsFilterParcelable= analyticsRequestParcelable.getAnalyticsFilterParcelable();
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

            String filter = getRequestFilterString(requestType, analyticsFilterParcelable, false );
            Log.v(TAG, "sendAnalyticsRequest: requestType = " + requestType + ", filter = " + filter);

            Map param = ServerRequestGenerator.formPostParam(requestType, analyticsFilterParcelable );
            Log.v(TAG, "Analytics post data");
            for(Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) param.entrySet())) {
                Log.v(TAG, "\t" + entry.getKey() + ": " + entry.getValue());
            }

            if (ServiceUtil.isOnSeatback())
            {
                String reqId = createRequestId(requestType);

                AnalyticsType analyticsType = AnalyticsType.valueOf(analyticsFilterParcelable.getType().toUpperCase());
                switch(analyticsType) {
                    case SCREEN_CHANGE:
                        PaxusNative.getInstance().screenChange(analyticsFilterParcelable.getRequestedScreen(), analyticsFilterParcelable.getDestinationScreen());
                        break;
                    case LANGUAGE_CHANGE:
                        PaxusNative.getInstance().languageTransition("", analyticsFilterParcelable.getScreenLanguageCode());
                        break;
                    case APPLICATION_STATE:
                        PaxusNative.getInstance().applicationState(analyticsFilterParcelable.getPara1(), analyticsFilterParcelable.getState());
                        break;
                    case GAME_STATE:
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
            analyticsCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //Live Text and News API Related methods
        @Override
        public void registerLiveTextNewsCallback( ILiveTextNewsCallback liveTextNewsCallback,  int refId) throws RemoteException {
            if (liveTextNewsCallback != null)
                liveTextNewsCallbacks.updateCallback(refId, liveTextNewsCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_LIVE_TEXT_NEWS);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_LIVE_TEXT_NEWS) == null) {
                registry.registerComponent(ServiceType.SERVICE_LIVE_TEXT_NEWS, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendLiveTextNewsRequest( LtnRequestParcelable ltnRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = ltnRequestParcelable.getRequestType();
            String filter = getRequestFilterString(requestType, ltnRequestParcelable, false);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void cancelLiveTextNewsRequest( String requestId,  int refId) throws RemoteException {
            if (requestId != null) {
                liveTextNewsCallbacks.cancelRequestById(requestId, refId);
            }
        }

        @Override
        public void unregisterLiveTextNewsCallback( int refId) throws RemoteException {
            liveTextNewsCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        // EXTV metadata APIs
        @Override
        public void registerExtvMetadata( IExtvMetadataCallback extvMetadataCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received ExtvMetadata register call: " + refId);
            if (extvMetadataCallback != null)
                extvMetadataCallbacks.updateCallback(refId, extvMetadataCallback);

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
            extvMetadataCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterExtvMetadata( int refId) throws RemoteException {
            Log.v(TAG, "Received ExtvMetadata unregister call: " + refId);
        }

        @Override
        public void registerAdvertising( IAdvertisingCallback advertisingCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received advertising register call: " + refId);
            if (advertisingCallback != null)
                advertisingCallbacks.updateCallback(refId, advertisingCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_ADVERTISING);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_ADVERTISING) == null) {
                registry.registerComponent(ServiceType.SERVICE_ADVERTISING, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendAdvertisingRequest( AdvertisingRequestParcelable advertisingRequestParcelable,  int refId) {
            RequestType requestType = advertisingRequestParcelable.getRequestType();
            String filter = getRequestFilterString(requestType, advertisingRequestParcelable, false);
            Log.v(TAG, "sendAdvertisingRequest: requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void unregisterAdvertising( int refId) throws RemoteException {
            Log.v(TAG, "Received advertising unregister call: " + refId);
            advertisingCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerPayPerView( IPayPerViewCallback payPerViewCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerPayPerView: " + refId);
            if (payPerViewCallback != null)
                payPerViewCallbacks.updateCallback(refId, payPerViewCallback);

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
                return "";
            }
        }

        @Override
        public void cancelPayPerViewRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelPayPerViewRequest() refId" + refId + ", requestId=" + requestId);
            payPerViewCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterPayPerView( int refId) throws RemoteException {
            Log.v(TAG, "Received payment client unregister call: " + refId);
            payPerViewCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerConnectingGate( IConnectingGateCallback connectingGateCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerConnectingGate: " + refId);
            if (connectingGateCallback != null)
                connectingGateCallbacks.updateCallback(refId, connectingGateCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_CONNECTING_GATE);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CONNECTING_GATE) == null) {
                registry.registerComponent(ServiceType.SERVICE_CONNECTING_GATE, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendConnectingGateRequest( ConnectingGateRequestParcelable connectingGateRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = connectingGateRequestParcelable.getRequestType();
            String filter = getRequestFilterString(requestType, connectingGateRequestParcelable, false);
            Log.v(TAG, "sendConnectingGateRequest: requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void cancelConnectingGateRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelConnectingGateRequest() refId" + refId + ", requestId=" + requestId);
            connectingGateCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterConnectingGate( int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterConnectingGate: " + refId);
            connectingGateCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerCrewOrder( ICrewOrderCallback crewOrderCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerCrewOrder: " + refId);
            if (crewOrderCallback != null)
                crewOrderCallbacks.updateCallback(refId, crewOrderCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_CREW_ORDER);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CREW_ORDER) == null) {
                registry.registerComponent(ServiceType.SERVICE_CREW_ORDER, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendCrewOrderRequest( CrewOrderRequestParcelable crewOrderRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = crewOrderRequestParcelable.getRequestType();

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
            crewOrderCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterCrewOrder( int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterCrewOrder: " + refId);
            crewOrderCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerCatalogStatusCallback( ICatalogManagementCallback catalogManagementCallback,  int refId) throws RemoteException {
            Log.v(TAG, "registerShoppingStatusCallback()");
            if (catalogManagementCallback != null)
                catalogManagementCallbacks.updateCallback(refId, catalogManagementCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT) == null) {
                registry.registerComponent(ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendEnableCatalogRequest( CatalogManagementRequestParcelable catalogManagementRequestParcelable,  int refId) throws RemoteException {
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
            catalogManagementCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerEPG( IEPGCallback epgCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerEPG: " + refId);
            if (epgCallback != null)
                epgCallbacks.updateCallback(refId, epgCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_EPG);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if(registry.getComponent(ServiceType.SERVICE_EPG) == null) {
                registry.registerComponent(ServiceType.SERVICE_EPG, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendEPGRequest( EPGRequestParcelable epgRequestParcelable,  int refId) throws RemoteException {
            RequestType requestType = epgRequestParcelable.getRequestType();
            String filter = getRequestFilterString(requestType, epgRequestParcelable.getEPGFilterParcelable(), false);
            Log.v(TAG, "sendEPGRequest: refId:  "+refId +", requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId, requestType, filter, false);
        }

        @Override
        public void cancelEPGRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelEPGRequest() refId" + refId + ", requestId=" + requestId);
            epgCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterEPG( int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterEPG: " + refId);
            epgCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        @Override
        public void registerRoutesController( IRoutesInfoCallback routesInfoCallback,  int refId) throws RemoteException {
            Log.v(TAG, "Received registerRoutesController: " + refId);
            if (routesInfoCallback != null)
                routesInfoCallbacks.updateCallback(refId, routesInfoCallback);

            pendingRequests.put(refId, ServiceType.SERVICE_ROUTES_INFO);
            ServiceRegistry registry = ServiceRegistry.getInstance();
            if (registry.getComponent(ServiceType.SERVICE_ROUTES_INFO) == null) {
                registry.registerComponent(ServiceType.SERVICE_ROUTES_INFO, new RequestQueueManager(appContext));
            }
        }

        @Override
        public String sendRoutesInfoRequest( RoutesInfoRequestParcelable routesInfoRequestParcelable,  int refId) throws RemoteException {
            HttpAuthConnection.getInstance().setGroundMode(true);
            RequestType requestType = routesInfoRequestParcelable.getRequestType();
            String filter = getRequestFilterString(requestType, routesInfoRequestParcelable.getRoutesFilterParcelable(), false);
            Log.v(TAG, "sendRoutesInfoRequest: requestType = " + requestType + ", filter = " + filter);
            return sendRequest(refId,requestType, filter, true);
        }

        @Override
        public void cancelRoutesInfoRequest( int refId,  String requestId) throws RemoteException {
            Log.v(TAG, "cancelRoutesInfoRequest() refId" + refId + ", requestId=" + requestId);
            routesInfoCallbacks.cancelRequest(refId, requestId);
        }

        @Override
        public void unregisterRoutesController(int refId) throws RemoteException {
            Log.v(TAG, "Received unregisterRoutesController: "+ refId);
            routesInfoCallbacks.updateCallback(refId, null);
            pendingRequests.remove(refId);
        }

        //ExConnect API Related methods
        @Override
        public void registerExConnect( IExConnectCallback exConnectCallback,  int refId) throws RemoteException {
            Log.v(TAG, "registerExConnect() refId=" + refId + ", callback=" + exConnectCallback);
            if (exConnectCallback != null)
                exConnectCallbacks.updateCallback(refId, exConnectCallback);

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
            exConnectCallbacks.cancelRequestById(requestId, refId);
        }

        @Override
        public void unregisterExConnect( int refId) throws RemoteException {
            Log.v(TAG, "unregisterExConnect() " + refId);
            pendingRequests.remove(refId);
        }

        @Override
        public IBinder asBinder() {
            return super.asBinder();
        }
    };
}
