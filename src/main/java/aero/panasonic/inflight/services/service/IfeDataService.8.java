package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IConnectingGateCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import java.util.HashMap;

/**
 * Hosts one RemoteCallbackList per client-facing feature. Each list keys its callbacks by an int
 * reference id, which is also the cookie given to register(), so replies and cancellations can be
 * routed per client reference.
 */
public class IfeDataService extends Service {

    private static final String TAG = IfeDataService.class.getSimpleName();

    /**
     * Stays null until assigned. The cancelRequest methods check it for null; clear() and
     * clearCallbackByReferenceId() dereference it directly.
     */
    private RequestAdapter requestManager = null;
    /**
     * Static so the static AdvertisingCallbackList can reach it. It must be non-null before any
     * callback is removed or dies, since removeCallback posts to it unconditionally.
     */
    static MessageHandler handler;

    /**
     * Mirrors registrations in callbacksByRef so that at most one callback is kept per reference
     * id.
     */
    private final class ExtvMetadataCallbackList extends RemoteCallbackList<IExtvMetadataCallback> {

        private final HashMap<Integer, IExtvMetadataCallback> callbacksByRef = new HashMap<>();

        /**
         * A non-null callback is registered with refId as its cookie and replaces any earlier one
         * for that id. A null callback drops the id's entry. Either way, a displaced callback is
         * unregistered.
         */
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
                // The identity check matters when the same callback is set again for the same
                // refId. Without it, the callback registered just above would be unregistered
                // straight away.
                if (oldCallback != null && oldCallback != newCallback) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * The cookie is the Integer passed to register(), so the cast holds for anything
         * registered through setCallback. The map lock is released before unregistering and
         * posting to the handler.
         */
        public void removeCallback(IExtvMetadataCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            // Tells the handler, with arg1 carrying the reference id, that this client's callback
            // is gone.
            Message msg = new Message();
            msg.what = 106;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        /**
         * RemoteCallbackList calls this when the client's process dies. Routing it through
         * removeCallback keeps the map, the list and the handler in step.
         */
        @Override
        public void onCallbackDied(IExtvMetadataCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        /**
         * Clears the map, then lets super.kill() unregister every callback. Once killed, later
         * register() calls have no effect.
         */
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
            // beginBroadcast must always be matched by finishBroadcast. A second beginBroadcast on
            // the same list before that throws IllegalStateException.
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    // A RemoteException from one client is caught here, so the loop still reaches
                    // the remaining callbacks and finishBroadcast.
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
         * response must not be null. The error code is read from its "error" key, and
         * Bundle.getInt gives 0 when the key is absent. The message argument is always an empty
         * string.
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
         * stay registered. Nothing is cancelled unless some callback carries that cookie. With
         * several matches, the cancel call is made once per match.
         */
        public void clearCallbackByReferenceId(int reference_id) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + reference_id);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    requestManager.cancelRequestsByReferenceId(reference_id, ServiceType.SERVICE_EXTV_METADATA);
                }
            }
            finishBroadcast();
        }

        /**
         * A non-empty requestId cancels just that request. A null or empty requestId cancels every
         * request under reference_id. Nothing happens while requestManager is null. Locks both
         * this list and the service instance.
         */
        public synchronized void cancelRequest(int reference_id, String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + reference_id + ", requestId=" +
                        requestId);
                if (requestManager != null && requestId != null && !requestId.isEmpty()) {
                    requestManager.cancelRequestByRequestId(ServiceType.SERVICE_EXTV_METADATA, requestId);
                }
                else if (requestManager != null) {
                    requestManager.cancelRequestsByReferenceId(reference_id, ServiceType.SERVICE_EXTV_METADATA);
                }
            }
        }

    } // class ExtvMetadataCallbackList end

    /* Advertisement callback list */
    private static final class AdvertisingCallbackList extends RemoteCallbackList<IAdvertisingCallback> {
        private final HashMap<Integer, IAdvertisingCallback> callbacksByRef = new HashMap<>();

        /**
         * Same replace-or-remove rule as the other lists. Setting the same callback again for a
         * refId keeps it registered.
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
                if (oldCallback != null && oldCallback != newCallback) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * Posts code 111 with the reference id in arg1 after unregistering.
         */
        public void removeCallback(IAdvertisingCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 111;
            msg.arg1 = refId;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IAdvertisingCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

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
         * is unregistered after the new one is registered.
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
                if (oldCallback != null) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Cancels pending SERVICE_EXCONNECT requests for every reference id in the map, then
         * empties the map. requestManager must be non-null here.
         */
        void clear() {
            for (Integer cookie : callbacksByRef.keySet()) {
                requestManager.cancelRequestsByReferenceId(cookie, ServiceType.SERVICE_EXCONNECT);
            }
            callbacksByRef.clear();
        }

        /**
         * A non-empty requestId cancels that request alone. Otherwise all requests for
         * reference_id are cancelled.
         */
        void cancelRequest(String requestId, int reference_id) {
            synchronized(callbacksByRef) {
                if(requestManager != null) {
                    if(requestId != null && !requestId.isEmpty()) {
                        requestManager.cancelRequestByRequestId(ServiceType.SERVICE_EXCONNECT, requestId);
                    }
                    else {
                        requestManager.cancelRequestsByReferenceId(reference_id, ServiceType.SERVICE_EXCONNECT);
                    }
                }
            }
        }

        /**
         * Posts code 201 with the reference id in arg1.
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

        /**
         * Unlike some of the other lists, the map lock is released before super.kill() runs.
         */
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
         * Only callbacks registered with a cookie equal to reference_id receive the reply. The
         * Bundle is passed through unchanged.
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
         * The whole Bundle is forwarded, with no error code extracted from it.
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
         * Follows the same rules as ExConnectCallbackList.setCallback, but for passenger data
         * callbacks.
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
                if (oldCallback != null) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Cancels SERVICE_PASSENGER_DATA requests for each mapped reference id before emptying the
         * map. requestManager must be non-null.
         */
        void clear() {
            for (Integer cookie : callbacksByRef.keySet()) {
                requestManager.cancelRequestsByReferenceId(cookie, ServiceType.SERVICE_PASSENGER_DATA);
            }
            callbacksByRef.clear();
        }

        /**
         * Posts code 211 with the reference id in arg1.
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
         * Follows the same replace-or-remove rule. A repeated set of the same callback keeps it
         * registered.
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
                if (oldCallback != null && oldCallback != newCallback) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * Posts code 111, the same code AdvertisingCallbackList uses, with the reference id in
         * arg1.
         */
        public void removeCallback(IPayPerViewCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 111;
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

        /**
         * The error code comes from the "error" key, or 0 if absent. response must not be null.
         */
        public void sendError(int reference_id, String requestId, Bundle response) {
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
         * Only cancels SERVICE_PAYMENT_CLIENT requests for reference_id, and only if a callback
         * carries that cookie.
         */
        public void clearCallbackByReferenceId(int reference_id) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + reference_id);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    requestManager.cancelRequestsByReferenceId(reference_id, ServiceType.SERVICE_PAYMENT_CLIENT);
                }
            }
            finishBroadcast();
        }

        /**
         * A non-empty requestId targets that one request. A null or empty one cancels all of
         * reference_id's requests.
         */
        public synchronized void cancelRequest(int reference_id, String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + reference_id + ", requestId=" +
                        requestId);
                if (requestManager != null && requestId != null && !requestId.isEmpty()) {
                    requestManager.cancelRequestByRequestId(ServiceType.SERVICE_PAYMENT_CLIENT, requestId);
                }
                else if (requestManager != null) {
                    requestManager.cancelRequestsByReferenceId(reference_id, ServiceType.SERVICE_PAYMENT_CLIENT);
                }
            }
        }

    } // class PayPerViewCallbackList end

    /* ConnectingGate callback list */
    private final class ConnectingGateCallbackList extends RemoteCallbackList<IConnectingGateCallback> {

        private final HashMap<Integer, IConnectingGateCallback> callbacksByRef = new HashMap<>();

        /**
         * A null callback drops refId's entry. A different earlier callback for refId is
         * unregistered.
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
                if (oldCallback != null && oldCallback != newCallback) {
                    unregister(oldCallback); // unregisterCallback
                }
            }
        }

        /**
         * Posts code 111 with the reference id in arg1.
         */
        public void removeCallback(IConnectingGateCallback callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized (callbacksByRef) {
                callbacksByRef.remove(refId);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 111;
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

        /**
         * The error code is taken from the "error" key, defaulting to 0. The message is always
         * empty.
         */
        public void sendError(int reference_id, String requestId, Bundle response) {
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
         * Cancels SERVICE_CONNECTING_GATE requests for reference_id when a matching cookie exists.
         * Registrations are left as they are.
         */
        public void clearCallbackByReferenceId(int reference_id) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + reference_id);
            int n = beginBroadcast();
            for (int i = 0; i < n; i++ ) {
                if (getBroadcastCookie(i).equals(reference_id)) {
                    requestManager.cancelRequestsByReferenceId(reference_id, ServiceType.SERVICE_CONNECTING_GATE);
                }
            }
            finishBroadcast();
        }

        /**
         * A non-empty requestId cancels one request. Otherwise every request for reference_id is
         * cancelled. Nothing happens while requestManager is null.
         */
        public synchronized void cancelRequest(int reference_id, String requestId) throws RemoteException {
            synchronized (IfeDataService.this) {
                Log.v(TAG, "cancelRequest() refId=" + reference_id + ", requestId=" +
                        requestId);
                if (requestManager != null && requestId != null && !requestId.isEmpty()) {
                    requestManager.cancelRequestByRequestId(ServiceType.SERVICE_CONNECTING_GATE, requestId);
                }
                else if (requestManager != null) {
                    requestManager.cancelRequestsByReferenceId(reference_id, ServiceType.SERVICE_CONNECTING_GATE);
                }
            }
        }

    } // class ConnectingGateCallbackList end

}
