package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteCallbackList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IfeDataService extends Service {
    private static final String TAG = IfeDataService.class.getSimpleName();
    static ResponseControllerThread responseThread;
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
    private Map<Integer, Object> pendingRequests = new HashMap<>();
    private RequestAdapter requestManager = null;
    private FlightDataServiceConnection serviceConnection;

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
            liveTextNewsCallbacks = new LiveTextNewsCallbackList();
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
        if (responseThread == null) {
            responseThread = new ResponseControllerThread();
            responseThread.start();
        }
        if (handler == null && responseThread != null) {
            handler = new MessageHandler(responseThread.getLooper());
        }

        if (requestManager == null) {
            requestManager = new RequestAdapter(appContext);
        }
        initControllers();

        Log.v(TAG, "After MetaDataQueueManager initInstance:  Request Adapter " + requestManager);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
        }
        IBinder binder = dataApiStub;
        bindServiceConnection();
        initInstances();
        return binder;
    }

    private void bindServiceConnection() {
        new ServiceUtil(appContext).bindToIfeService(serviceConnection, 73);
    }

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

        responseThread.quit();
        handler = null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroy");
        super.onDestroy();
        releaseControllers();
        clearPendingMessages();
        clearServiceRequests();

        unsubscribeFlightData();
        if(catalogCallbacks != null) {
            catalogCallbacks.clear();
        }
        requestManager = null;
        responseThread = null;
        dataApiStub = null;
        if (appContext != null && serviceConnection != null) {
            serviceConnection.unregister();
            appContext.unbindService(serviceConnection);
            serviceConnection = null;
            appContext = null;
        }
    }

    private void unsubscribeFlightData() {
        if (serviceConnection != null) {
            ArrayList data = new ArrayList<>();
            data.add(FlightDataV1Info.OPEN_FLIGHT);
            data.add(FlightDataV1Info.CLOSE_FLIGHT);
            serviceConnection.unsubscribeFlightDataEvents(data);
            serviceConnection.unregister();
        }
    }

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

    private String sendRequest(int remoteRefId, RequestType requestType, String requestData, boolean connected) {
        String requestId = createRequestId(requestType);
        String requestUrl = generateRequestUrl(requestId, requestType, requestData, connected);

        if (!isRequestRegistered(remoteRefId, requestType)) {
            return null;
        }
        if (requestUrl == null || requestUrl.isEmpty()) {
            return null;
        }
        ServiceType serviceType = Utils.getServiceType(requestType, connected);
        Job job = new Job(remoteRefId, requestId, requestUrl, requestType, serviceType);
        requestManager.dispatchRequest(job);
        return requestId;
    }

    private String sendMapRequest(int remoteRefId, RequestType requestType, Map<String, String> mapParams) {
        String requestId = createRequestId(requestType);
        String url = generateRequestUrl(requestId, requestType, "", false);

        if (!isRequestRegistered(remoteRefId, requestType)) {
            return null;
        }
        if (url == null || url.isEmpty()) {
            return null;
        }
        ServiceType serviceType = Utils.getServiceType(requestType);
        Job job = new Job(remoteRefId, requestId, url, requestType, mapParams, serviceType);
        requestManager.dispatchRequest(job);
        return requestId;
    }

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

    private class ResponseControllerThread extends HandlerThread {
        public ResponseControllerThread() {
            super("ResponseController", Process.THREAD_PRIORITY_DEFAULT);
        }

        @Override
        public void run() {
            super.run();
        }
    }

    private static final class MetadataCallbackList extends RemoteCallbackList<IMetadataCallback> {

        private final HashMap<Integer, IMetadataCallback> callbacksById = new HashMap<>();

        public void setCallback(int remoteRefId, IMetadataCallback callback) {
            synchronized (callbacksById) {
                IMetadataCallback oldCallback;
                if (callback != null) {
                    register(callback, remoteRefId);
                    oldCallback = callbacksById.put(remoteRefId, callback);
                } else {
                    oldCallback = callbacksById.remove(remoteRefId);
                }
                if (oldCallback != null && oldCallback != callback) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void onCallbackDied(IMetadataCallback callback, Object cookie) {
            Integer remoteRefId = (Integer) cookie;
            synchronized (callbacksById) {
                callbacksById.remove(remoteRefId);
            }
            unregister(callback);
            Message removeCallbackMsg = new Message();
            removeCallbackMsg.what = 1;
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

        public IMetadataCallback getCallback(int remoteRefId) {
            return callbacksById.get(remoteRefId);
        }
    }

    private static final class FlightDataCallbackList extends RemoteCallbackList<IFlightDataCallback> {

        private final HashMap<Integer, IFlightDataCallback> callbacksById = new HashMap<>();

        public void setCallback(int remoteRefId, IFlightDataCallback callback) {
            synchronized (callbacksById) {
                IFlightDataCallback oldCallback;
                if (callback != null) {
                    register(callback, remoteRefId);
                    oldCallback = callbacksById.put(remoteRefId, callback);
                } else {
                    oldCallback = callbacksById.remove(remoteRefId);
                }
                if (oldCallback != null && oldCallback != callback) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void onCallbackDied(IFlightDataCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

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
}
