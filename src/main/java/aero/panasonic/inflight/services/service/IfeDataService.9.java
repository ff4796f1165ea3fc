package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewOrderCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Service that routes crew order, EPG and routes info results back to remote callers and binds to
 * IIfeServiceApi for flight data, logging and system events. The callback lists here use the
 * caller's reference id as the broadcast cookie.
 */
public class IfeDataService extends Service {

    private static final String TAG = IfeDataService.class.getSimpleName();

    /* Remote crew order callbacks, keyed by reference id */
    private final class CrewOrderCallbackList extends RemoteCallbackList<ICrewOrderCallback> {
        /**
         * Holds at most one callback per reference id, so a new setCallback for the same id
         * replaces the old one.
         */
        private final HashMap<Integer, ICrewOrderCallback> crewOrderCallbacks = new HashMap<>();

        public void setCallback(int refId, ICrewOrderCallback flightPhaseCallback) {
            Log.d(TAG, "ICrewOrderCallback.setCallback()");
            synchronized (crewOrderCallbacks) {
                ICrewOrderCallback existingFPCallback = null;
                if (flightPhaseCallback != null) {
                    // The refId is stored as the cookie, which sendResponse, sendError and
                    // clearCallbackByReferenceId match against.
                    register(flightPhaseCallback, refId);
                    Log.v(TAG, "Register crewOrderCallback");
                    existingFPCallback = crewOrderCallbacks.put(refId, flightPhaseCallback);
                } else {
                    // A null callback clears whatever was registered for this refId.
                    existingFPCallback = crewOrderCallbacks.remove(refId);
                }
                // Unregister the replaced callback only when it is a different object. Registering
                // the same binder again would otherwise be undone straight after.
                if (existingFPCallback != null && existingFPCallback != flightPhaseCallback) {
                    unregister(existingFPCallback);
                }
            }
        }

        public void removeCallback(ICrewOrderCallback callback, Object cookie) {
            // Cookies are always the Integer refId passed to register() in setCallback.
            Integer refId = (Integer) cookie;
            synchronized (crewOrderCallbacks) {
                crewOrderCallbacks.remove(refId);
            }
            // Unregister outside the map lock, after the mapping is gone, so setCallback sees a
            // consistent map.
            unregister(callback);
            // Tell the handler that this reference id is gone
            Message msg = new Message();
            // Notifies the handler with the refId in arg1. The handler decides what to release for
            // that id.
            msg.what = 171;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void kill() {
            // Clear and kill under the same lock as setCallback, so no registration can land
            // between the two.
            synchronized (crewOrderCallbacks) {
                crewOrderCallbacks.clear();
                super.kill();
            }
        }

        public void sendResponse(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + taskId);
            // Every beginBroadcast is paired with finishBroadcast below. Only callbacks whose
            // cookie equals refId are called. The int is boxed to Integer, so equals compares
            // values.
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    // A failed remote call is caught per callback, so the remaining callbacks are
                    // still reached and finishBroadcast still runs.
                    try {
                        getBroadcastItem(i).onCrewOrderRequestSuccess(taskId, data);
                    } catch (android.os.RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        public void sendError(int refId, String taskId, Bundle data) {
            Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + taskId);
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {
                    try {
                        // Bundle.getInt returns 0 when "error" is absent, so a bundle with no code
                        // reports error 0. The message string is always empty.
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
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {

                    // Runs once per matching registered callback. With one callback per refId,
                    // that is normally a single cancel.
                    requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_CREW_ORDER);

                }
            }
            finishBroadcast();
        }

        /**
         * Holds both this list's lock and the service lock while calling requestManager.
         */
        public synchronized void cancelRequest(int refId, String taskId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + taskId);
                if (requestManager != null) {
                    // A non-empty taskId cancels only that request. A null or empty taskId cancels
                    // every crew order request for refId. Nothing happens before requestManager is
                    // set.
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
            // Called by RemoteCallbackList when the caller's process dies. It uses the same
            // cleanup as an explicit removal.
            removeCallback(callback, cookie);
        }
    }

    /**
     * Same scheme as CrewOrderCallbackList, for EPG callbacks and SERVICE_EPG requests.
     */
    private final class EpgCallbackList extends RemoteCallbackList<IEPGCallback> {
        private final HashMap<Integer, IEPGCallback> epgCallbacks = new HashMap<>();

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
                if (epgCallback1 != null && epgCallback1 != epgCallback) {
                    unregister(epgCallback1);
                }
            }
        }

        public void removeCallback(IEPGCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (epgCallbacks) {
                epgCallbacks.remove(refId);
            }
            unregister(callback);
            Message msg = new Message();
            // The handler receives the refId of the removed EPG callback in arg1.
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
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {

                    requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_EPG);

                }
            }
            finishBroadcast();
        }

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
     * Same scheme as CrewOrderCallbackList, for routes info callbacks and SERVICE_ROUTES_INFO
     * requests.
     */
    private final class RoutesInfoCallbackList extends RemoteCallbackList<IRoutesInfoCallback> {
        private final HashMap<Integer, IRoutesInfoCallback> routesInfoCallbacks = new HashMap<>();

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
                if (routesInfoCallback1 != null && routesInfoCallback1 != routesInfoCallback) {
                    unregister(routesInfoCallback1);
                }
            }
        }

        public void removeCallback(IRoutesInfoCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (routesInfoCallbacks) {
                routesInfoCallbacks.remove(refId);
            }
            unregister(callback);
            Message msg = new Message();
            // The handler receives the refId of the removed routes info callback in arg1.
            msg.what = 181;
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
            int nbCallbacks = beginBroadcast();
            for (int i = 0; i < nbCallbacks; i++) {
                if (getBroadcastCookie(i).equals(refId)) {

                    requestManager.cancelByRemoteRefId(refId, ServiceType.SERVICE_ROUTES_INFO);

                }
            }
            finishBroadcast();
        }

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

    private RequestAdapter requestManager = null;
    /**
     * Ordinals of FlightDataV1Info events to subscribe when the IFE service connects.
     */
    private List<Integer> pendingIds;

    static MessageHandler handler;

    private class FlightDataServiceConnection implements ServiceConnection {

        /**
         * Stays null until connected and after a disconnect. Every method checks it before calling
         * out.
         */
        private IIfeServiceApi ifeServiceApi = null;

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "IfeDataService.onRemoteServiceConnected(" + className + ")");
            ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);
            if (ifeServiceApi != null) {
                Log.v(TAG, "bind to IfeRemoteService succeed");
                try {
                    // This service's hashCode() is the client id for every registration here.
                    // unregister() must pass the same value to undo them.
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
                    if (mDynamicLoggingService != null) {
                        // getLogLevel() is used directly as an index into LOG_LEVEL.values(). An
                        // out-of-range value throws ArrayIndexOutOfBoundsException, which the
                        // RemoteException handler does not catch.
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
            // Clearing the proxy turns unsubscribeFlightDataEvents and unregister into no-ops
            // until the next connection.
            ifeServiceApi = null;
        }

        public void unsubscribeFlightDataEvents(List<FlightDataV1Info> events) {
            if (ifeServiceApi != null) {
                try {
                    List<Integer> ifeEvents = new ArrayList<>();
                    for(FlightDataV1Info ifeEvent : events){
                        // Events travel over the binder as enum ordinals, matching what
                        // onServiceConnected subscribed.
                        ifeEvents.add(ifeEvent.ordinal());
                        if(pendingIds.contains(ifeEvent.ordinal())){
                            // indexOf is needed because remove(int) removes by position. Passing
                            // the ordinal directly would drop the wrong entry. Only the first
                            // occurrence is removed.
                            pendingIds.remove(pendingIds.indexOf(ifeEvent.ordinal()));
                        }
                    }
                    Log.i(TAG, "start unsubscribing: " + ifeEvents.toString());
                    ifeServiceApi.unsubscribeFlightDataEvent(ifeEvents, IfeDataService.this.hashCode(), flightDataEventCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Log.w(TAG, "mIfeServiceApi is null");
            }
        }

        /**
         * Undoes the controller, logging, PAC internal event and system event registrations, all
         * made under this service's hashCode().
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
                // The proxy is cleared even when a call failed, so a second unregister() does
                // nothing.
                ifeServiceApi = null;
            }
        }
    }
}
