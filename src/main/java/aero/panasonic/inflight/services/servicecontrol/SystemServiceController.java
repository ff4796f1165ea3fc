/*
 * Keeps a local map of system-service descriptions keyed by service code and keeps it current
 * through two bound remote services. The constructor binds to the data service. When that
 * connects, it registers a callback and fetches the available and seat lists on background
 * threads. Each result returns through the callback, is matched to its pending request by id and
 * type, and readiness reaches the client through an internal listener. It also binds to the
 * IfeService, subscribes to service events, and applies each event to the map as a state change or
 * a new entry. Outside requests are posted to a main-looper handler, and onStop unregisters and
 * unbinds both connections.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance registers with both services under its own clientId, so callbacks, fetches and
 * cancellations are scoped to this instance.
 */
class SystemServiceController {

    private static final String TAG = SystemServiceController.class.getSimpleName();

    private Context mContext;

    /**
     * Set once from this object's hashCode() in the constructor and passed with every register,
     * fetch, cancel, subscribe and unregister call in this class.
     */
    private int clientId;
    private DataServiceConnection dataConnection;
    private IfeServiceConnection ifeConnection;
    private SystemServiceHandler handler;

    /**
     * Client callback; set to null once both lists have been reported ready, or after the first
     * error, after which readiness only reaches the change listener.
     */
    private SystemServiceV1.AvailableServicesListReadyListener clientReadyListener;
    /**
     * Given to every request object; forwards readiness to the client listener while it is set and
     * tracks the two ready flags.
     */
    private SystemServiceV1.AvailableServicesListReadyListener internalReadyListener;

    /**
     * Keyed by service code; every read and write in this class synchronizes on the map itself.
     */
    private HashMap<String, SystemServiceV1.SystemServiceInfo> serviceInfos;
    /**
     * Each fetch thread resets its flag to false; the internal listener sets it to true when that
     * list is reported ready.
     */
    private boolean seatListReady, availableListReady;
    private SystemServiceV1.ServiceStateChangedListener serviceStateChangedListener;
    private SystemServiceV1.AvailableServicesListChangedListener availableListChangedListener;

    public SystemServiceController(Context context, SystemServiceV1.AvailableServicesListReadyListener readyListener) {
        mContext = context;
        clientReadyListener = readyListener;
        internalReadyListener = new SystemServiceV1.AvailableServicesListReadyListener() {
            @Override
            public void onAvailableServicesListReady() {
                // Inside the anonymous class, this is the listener object, so the lock serializes
                // the two ready callbacks with each other, not with the controller.
                synchronized (this) {
                    if (clientReadyListener != null) {
                        clientReadyListener.onAvailableServicesListReady();
                        availableListReady = true;
                        // Example: if the seat list was reported first, seatListReady is already
                        // true, so this call sets availableListReady and drops the client listener
                        // because both lists are now in.
                        if (seatListReady) {
                            clientReadyListener = null;
                        }
                    }
                    // The change listener hears every readiness, even after the client listener is
                    // dropped, and each time receives a fresh copy of the map's values.
                    if (availableListChangedListener != null) {
                        availableListChangedListener.onAvailableServicesListChanged(getAvailableServicesList());
                    }
                }
            }

            @Override
            public void onSeatServicesListReady() {
                synchronized (this) {
                    if (clientReadyListener != null) {
                        clientReadyListener.onSeatServicesListReady();
                        seatListReady = true;
                        if (availableListReady) {
                            clientReadyListener = null;
                        }
                    }
                    if (availableListChangedListener != null) {
                        availableListChangedListener.onAvailableServicesListChanged(getAvailableServicesList());
                    }
                }
            }

            @Override
            public void onAvailableServicesListError() {
                // An error drops the client listener at once, so a later readiness of either list
                // never reaches it.
                if (clientReadyListener != null) {
                    clientReadyListener.onAvailableServicesListError();
                    clientReadyListener = null;
                }
            }
        };

        this.clientId = this.hashCode();
        this.serviceInfos = new HashMap<>();

        dataConnection = new DataServiceConnection();
        ifeConnection = new IfeServiceConnection();
        // The handler shares this same connection object, so posted requests and cancels act on
        // its pending-request fields.
        handler = new SystemServiceHandler(dataConnection);

        ServiceUtil serviceUtil = new ServiceUtil(mContext);
        // No fetch starts here; the first fetches run from
        // DataServiceConnection.onServiceConnected once the binding delivers a binder.
        serviceUtil.bindToIfeDataService("systemservice", dataConnection);
        serviceUtil.bindToIfeService(ifeConnection, 73);
    }

    /*
     * access
     */

    public List<SystemServiceV1.SystemServiceInfo> getAvailableServicesList() {
        // Returns a copy, so callers can iterate without holding the lock; the order follows
        // HashMap iteration and is unspecified.
        synchronized (serviceInfos) {
            return new ArrayList<>(serviceInfos.values());
        }
    }

    public List<SystemServiceV1.SystemServiceInfo> getSeatServicesList() {
        List<SystemServiceV1.SystemServiceInfo> seatServiceList = new ArrayList<>();
        synchronized (serviceInfos) {
            for (SystemServiceV1.SystemServiceInfo service : serviceInfos.values()) {
                // Matches only the exact, case-sensitive type string "seat".
                if (service.getServiceType().equals("seat")) {
                    seatServiceList.add(service);
                }
            }
        }
        return seatServiceList;
    }

    public ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    /**
     * @param list the list containing new(if any) and updated service info
     */
    public void addServiceInfos(List<SystemServiceV1.SystemServiceInfo> list) {
        // put replaces any entry with the same service code, so later info overwrites earlier
        // info; nothing is removed here.
        synchronized (serviceInfos) {
            for (SystemServiceV1.SystemServiceInfo info : list) {
                this.serviceInfos.put(info.getServiceCode(), info);
            }
        }
    }

    public void setAvailableServicesListChangedListener(SystemServiceV1.AvailableServicesListChangedListener availablesServicesListener) {
        this.availableListChangedListener = availablesServicesListener;
    }

    public void setServiceStateChangedListener(SystemServiceV1.ServiceStateChangedListener serviceStateChangedListener) {
        this.serviceStateChangedListener = serviceStateChangedListener;
    }

    public SystemServiceV1.ServiceState getServiceState(String serviceCode) throws SystemServiceInvalidServiceCodeException {
        synchronized (serviceInfos) {
            // Returns null when the map has no entry for the code.
            if (this.serviceInfos.get(serviceCode) != null) {
                return serviceInfos.get(serviceCode).getServiceState();
            }
        }
        return null;
    }

    /**
     * Holds the data API proxy plus at most one pending available request and one pending seat
     * request; a field is cleared when its matching success arrives.
     */
    private class DataServiceConnection implements ServiceConnection {

        private final String TAG = SystemServiceController.DataServiceConnection.class.getSimpleName();
        private IDataApi dataApi;
        private SystemServicesRequestBase availableRequest;
        private SystemServicesRequestBase seatRequest;

        public DataServiceConnection() {
            this.dataApi = null;
            this.availableRequest = null;
            this.seatRequest = null;
        }

        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + className + ")");
            // A null binder leaves dataApi unchanged, and the fetches run only if a proxy is
            // present.
            if (binder != null) {
                dataApi = IDataApi.Stub.asInterface(binder);
            }
            if (dataApi != null) {
                Log.v(TAG, "Service bound succeed!");
                try {
                    // The callback is registered before both fetches so the responses to them have
                    // a destination.
                    dataApi.registerSystemServiceInfo(infoCallback, clientId);
                    Log.v(TAG, "register callback succeed!");
                    fetchAvailableServices();
                    fetchSeatServices();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "aidl call error!");
                }
            }
        }

        public void fetchAvailableServices() {
            Log.v(TAG, "fetchSystemServiceInfo()");
            // The request object is created on the caller's thread, but its id is only set once
            // the remote call returns on the new thread.
            availableRequest = new AvailableServicesRequest(SystemServiceController.this, internalReadyListener);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Resetting the flag means this list must be reported ready again for this
                        // fetch.
                        availableListReady = false;
                        // The infoCallback methods are synchronized on this same Stub object, so
                        // holding its lock until setRequestId finishes keeps a success callback
                        // from being matched before the id is stored.
                        synchronized (infoCallback) {
                            availableRequest.setRequestId(dataApi.getAvailableServiceList(clientId));
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }
            }).start();
        }

        public void fetchSeatServices() {
            Log.v(TAG, "fetchSeatServiceInfo()");
            seatRequest = new SeatServicesRequest(SystemServiceController.this, internalReadyListener);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        seatListReady = false;
                        synchronized (infoCallback) {
                            seatRequest.setRequestId(dataApi.getSeatServiceList(clientId));
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }
            }).start();
        }

        /**
         * Clearing dataApi makes isConnected false, so the request and cancel paths skip their
         * remote calls until the service reconnects.
         */
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "onServiceDisconnected(" + className + ")");
            dataApi = null;
        }

        public boolean isConnected() {
            return dataApi != null;
        }

        /**
         * Cancels the pending available request through the service, then, when connected, fetches
         * the available list again on a new thread and stores the returned id on availableRequest.
         */
        public void handleAvailableRequest(SystemServicesRequestBase request) {
            Log.v(TAG, "getAvailbaleServicesList()");
            if (availableRequest != null) {
                cancelRequest(availableRequest);
            }
            if (isConnected()) {
                Log.v(TAG, availableRequest.toString());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            availableRequest.setRequestId(dataApi.getAvailableServiceList(clientId));
                        } catch (RemoteException e) {
                            Log.exception(e);
                        }
                    }
                }).start();
            }
        }

        /**
         * When connected, fetches the seat list on a new thread and stores the returned id on
         * seatRequest.
         */
        public void handleSeatRequest(SystemServicesRequestBase request) {
            Log.v(TAG, "getSeatServicesList()");
            if (seatRequest != null) {
                seatRequest = request;
            }
            if (isConnected()) {
                Log.v(TAG, seatRequest.toString());
                Log.v(TAG, seatRequest.toString());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            seatRequest.setRequestId(dataApi.getSeatServiceList(clientId));
                        } catch (RemoteException e) {
                            Log.exception(e);
                        }
                    }
                }).start();
            }
        }

        /**
         * When connected, asks the service to cancel by request id; when not connected, only the
         * pending available request is cleared locally.
         */
        public void cancelRequest(SystemServicesRequestBase request) {
            if (isConnected()) {
                try {
                    dataApi.cancelRequest(clientId, request.getRequestId());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "aidl call error!");
                }
            } else {
                availableRequest = null;
            }
        }

        /**
         * Called from onStop before the connection is unbound, so the service stops calling back
         * under this clientId.
         */
        public void unregister() {
            Log.v(TAG, "unregister()");
            if (this.dataApi != null) {
                try {
                    this.dataApi.unregisterSystemServiceInfo(clientId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.toString());
                }
            }
        }

        private ISystemServiceInfoCallback infoCallback = new ISystemServiceInfoCallback.Stub() {
            @Override
            public synchronized void onSystemServicesListSuccess(Bundle b) throws RemoteException {
                Log.v(TAG, "onSystemServicesListSuccess()");

                // The bundle carries the JSON payload under "data_response" and the routing keys
                // "request_id" and "request_type"; a missing payload drops the callback before any
                // matching.
                String dataResponse = b.getString("data_response");
                if (dataResponse == null) {
                    Log.e(TAG, "the response string is null");
                    return;
                }

                String requestId = b.getString("request_id");
                String requestType = b.getString("request_type");
                if (requestId == null || requestType == null) {
                    Log.e(TAG, "requestId=" + requestId + ", requestType=" + requestType);
                    Log.e(TAG, "requestType or/and requestType is null from aidl call onSystemServicesListSuccess()");
                } else if (availableRequest != null && requestId.equalsIgnoreCase(availableRequest.getRequestId())) {
                    if (requestType.equalsIgnoreCase(availableRequest.getRequestType().name())) {
                        availableRequest.onAvailableServicesListReceived(dataResponse);
                        // Clearing marks the request done, so a duplicate response falls through
                        // to the final branch and is only logged.
                        availableRequest = null;
                    }
                } else if (seatRequest != null && requestId.equalsIgnoreCase(seatRequest.getRequestId())) {
                    if (requestType.equalsIgnoreCase(seatRequest.getRequestType().name())) {
                        seatRequest.onSeatServicesListReceived(dataResponse);
                        seatRequest = null;
                    }
                } else {
                    Log.v(TAG, "receiving json string: " + dataResponse);
                    Log.v(TAG, "but the requestId or requestType is not correct: ");
                    Log.v(TAG, "incoming requestId=" + requestId + ", requestType=" + requestType);
                }
            }

            @Override
            public synchronized void onSystemServicesInfoRequestError(int errorId, String requestId) throws RemoteException {
                Log.v(TAG, "onSystemServicesInfoRequestError()");

                new ServiceUtil(mContext);
                // On seatback, only a seat-request error reaches the client, and an error for the
                // available request counts as the available list being ready. Off seatback it is
                // the reverse. An error whose id is null or matches neither request is ignored,
                // and neither branch clears the matching request field.
                if (ServiceUtil.isOnSeatback()) {
                    if (seatRequest != null && requestId != null && requestId.equalsIgnoreCase(seatRequest.getRequestId())) {
                        seatRequest.onAvailableServicesListError(convertDataError(DataError.getDataErrorById(errorId)));
                    } else if (availableRequest != null && requestId != null && requestId.equalsIgnoreCase(availableRequest.getRequestId())) {
                        Log.v(TAG, "on seatback - ignoring error. triggering onAvailableServicesListReady");
                        internalReadyListener.onAvailableServicesListReady();
                    }
                } else if (!ServiceUtil.isOnSeatback()) {
                    if (availableRequest != null && requestId != null && requestId.equalsIgnoreCase(availableRequest.getRequestId())) {
                        availableRequest.onAvailableServicesListError(convertDataError(DataError.getDataErrorById(errorId)));
                    } else if (seatRequest != null && requestId != null && requestId.equalsIgnoreCase(seatRequest.getRequestId())) {
                        Log.v(TAG, "not on seatback - ignoring error. triggering onSeatServicesListReady");
                        internalReadyListener.onSeatServicesListReady();
                    }
                }
            }
        };
    }

    /**
     * Registers the event callback on connect and subscribes to system service events under
     * clientId.
     */
    private class IfeServiceConnection implements ServiceConnection {

        private IIfeServiceApi ifeApi;

        public IfeServiceConnection() {
            this.ifeApi = null;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "IfeServiceConnection.onServiceConnected(" + className + ")");
            this.ifeApi = IIfeServiceApi.Stub.asInterface(service);
            try {
                if (this.ifeApi != null) {
                    Log.v(TAG, "bind to IfeService succeed");
                    // The callback is registered first, then the subscription; onStop undoes them
                    // in reverse, unsubscribing before unregistering.
                    this.ifeApi.registerSystemServiceController(clientId, eventCallback);
                    this.ifeApi.subscribeSystemServiceEvent(clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, "IfeServiceConnection.onServiceConnected()");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "IfeServiceConnection.onServiceDisconnected(" + className + ")");
            this.ifeApi = null;
        }

        public void unsubscribeEvents() {
            try {
                if (this.ifeApi != null) {
                    this.ifeApi.unsubscribeSystemServiceEvent(clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, "IfeServiceConnection.unsubscribe() error!");
            }
        }

        public void unregister() {
            try {
                if (this.ifeApi != null) {
                    this.ifeApi.unregisterSystemServiceController(clientId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, "IfeServiceConnection.unregister() error!");
            }
        }

        /**
         * Receives pushed service updates, one service per JSON string, plus a reset notice that
         * triggers a full refetch.
         */
        private ISystemServiceEventCallback eventCallback = new ISystemServiceEventCallback.Stub() {
            @Override
            public void onSystemServiceEventUpdate(String jsonServiceString) throws RemoteException {
                try {
                    Log.v(TAG, "onSystemServiceEventUpdate() " + jsonServiceString);
                    JSONObject serviceObject = new JSONObject(jsonServiceString);
                    SystemServiceV1.SystemServiceInfo newService = new SystemServiceV1.SystemServiceInfo(serviceObject);

                    // update serviceInfo HashMap
                    synchronized (serviceInfos) {
                        // For a known code, only the state is copied into the stored object, the
                        // event's other fields are ignored, and the state listener gets the stored
                        // object. An unknown code stores the whole new object and the list
                        // listener gets a fresh copy.
                        if (serviceInfos.get(newService.getServiceCode()) != null) {
                            SystemServiceV1.SystemServiceInfo serviceInfo = serviceInfos.get(newService.getServiceCode());
                            serviceInfo.setServiceState(newService.getServiceState());
                            if (serviceStateChangedListener != null) {
                                serviceStateChangedListener.onServiceStateChanged(serviceInfo);
                            }
                        } else {
                            serviceInfos.put(newService.getServiceCode(), newService);
                            if (availableListChangedListener != null) {
                                // This runs while holding the map's lock; getAvailableServicesList
                                // takes the same lock again, which Java allows because monitors
                                // are reentrant.
                                availableListChangedListener.onAvailableServicesListChanged(getAvailableServicesList());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An event that fails to parse is logged and dropped, leaving the map
                    // unchanged.
                    Log.e(TAG, "ISystemServiceEventCallback.onSystemServiceEventUpdate() parsing json string error: " + jsonServiceString);
                }
            }

            @Override
            public void onConnectionReset() throws RemoteException{
                // Refetches both lists, which resets both ready flags and replaces both pending
                // requests with new ones.
                dataConnection.fetchAvailableServices();
                dataConnection.fetchSeatServices();
            }
        };
    }

    /**
     * Bound to the main looper, so handle and cancel calls run on the main thread, while the
     * remote fetches they start run on their own threads.
     */
    private static class SystemServiceHandler extends Handler {

        private DataServiceConnection dataConnection;

        public SystemServiceHandler(DataServiceConnection dataApiConnection) {
            // A null connection is only logged; the field still stores it.
            super(Looper.getMainLooper());
            this.dataConnection = dataApiConnection;
            if (dataApiConnection == null) {
                Log.e(TAG, "ifeDataServiceConnection is null!");
            }
        }

        public void sendInfoRequest(SystemServicesRequestBase request) {
            Log.v(TAG, "sendSystemServiceInfoRequest() ");
            // 1: send request
            Message message = obtainMessage(1);
            message.obj = request;
            sendMessage(message);
        }

        public void sendCancelRequest(SystemServicesRequestBase request) {
            Log.v(TAG, "cancelRequest() ");
            // 2: cancel request
            Message message = obtainMessage(2);
            message.obj = request;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "handleMessage() " + msg.what);
            switch (msg.what) {

                case 1:
                    // Dispatches by the request's concrete class; a message with what 1 holding
                    // any other subclass, or a non-request object, is dropped.
                    if (msg.obj instanceof AvailableServicesRequest) {
                        SystemServicesRequestBase request = (SystemServicesRequestBase) msg.obj;
                        dataConnection.handleAvailableRequest(request);
                    } else if (msg.obj instanceof SeatServicesRequest) {
                        SystemServicesRequestBase request = (SystemServicesRequestBase) msg.obj;
                        dataConnection.handleSeatRequest(request);
                    }
                    break;

                case 2:
                    // Cancel accepts any subclass of SystemServicesRequestBase; other objects are
                    // ignored.
                    if (msg.obj instanceof SystemServicesRequestBase) {
                        SystemServicesRequestBase request = (SystemServicesRequestBase) msg.obj;
                        dataConnection.cancelRequest(request);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exposes the main-looper handler that sendRequest and cancelRequest post to.
     */
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Only posts the request, so this returns before it reaches the data service.
     */
    public void sendRequest(SystemServicesRequestBase request) {
        handler.sendInfoRequest(request);
    }

    public void cancelRequest(SystemServicesRequestBase request) {
        handler.sendCancelRequest(request);
    }

    /**
     * Maps three DataError values to client error codes, and any other value to UNKNOWN. Example:
     * DATA_ERROR_REQUIRED_FIELD_MISSING becomes SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST.
     */
    private SystemServiceV1.SystemServiceInfoError convertDataError(DataError dataError) {
        SystemServiceV1.SystemServiceInfoError infoError = SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_UNKNOWN;
        switch (dataError) {
            case DATA_ERROR_SERVER_ERROR:
                infoError = SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR;
                break;
            case DATA_ERROR_SERVICE_NOT_FOUND:
                infoError = SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND;
                break;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                infoError = SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST;
                break;
            default:
                break;
        }
        return infoError;
    }

    void onStop() {
        Log.v(TAG, "SeatController stopped");

        // Unregisters from the data service before unbinding so the service drops this clientId
        // while the binder is still usable.
        if (this.dataConnection != null) {
            this.dataConnection.unregister();
            mContext.unbindService(this.dataConnection);
        }
        if (this.ifeConnection != null) {
            // Unsubscribes, then unregisters, then unbinds, reversing the order used in
            // onServiceConnected.
            this.ifeConnection.unsubscribeEvents();
            this.ifeConnection.unregister();
            mContext.unbindService(this.ifeConnection);
        }
        // Nulling both fields makes a second onStop skip both blocks.
        dataConnection = null;
        ifeConnection = null;
    }

}
