package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewSessionCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import android.app.Service;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import java.util.HashMap;

/**
 * Hosts one RemoteCallbackList per client-facing service type. Each list keys its callbacks by the
 * caller's refId and also registers that refId as the binder cookie, so replies are routed by
 * cookie, not by looking up the map.
 */
public class IfeDataService extends Service {

    private static final String TAG = IfeDataService.class
            .getSimpleName();

    /**
     * This stays null until assigned elsewhere. The cancelRequest methods check for null; the
     * clear and clearCallbackByReferenceId paths do not.
     */
    private RequestAdapter requestManager = null;

    /**
     * This is static and is used from binder death notifications. It must be set before any
     * registered client can die.
     */
    static MessageHandler handler;

    private final class CatalogCallbackList extends RemoteCallbackList<ICatalogCallback> {
        private final String TAG = CatalogCallbackList.class.getSimpleName();
        private final HashMap<Integer, ICatalogCallback> catalogCallbacks = new HashMap<>();

        /**
         * A null callback removes the refId's entry. A non-null callback replaces any earlier
         * callback for that refId, and the replaced callback is unregistered.
         */
        public void setCallback(int refId, ICatalogCallback callback) {
            Log.v(TAG, "setCallback(): refId=" + refId
                    + ", callback hashcode=" + callback);

            ICatalogCallback oldCallback = null;
            synchronized (catalogCallbacks) {

                if (callback != null) {
                    // The refId becomes the cookie that getBroadcastCookie returns during later
                    // broadcasts.
                    register(callback, refId);
                    Log.v(TAG, "Add Catalog callback");
                    oldCallback = catalogCallbacks.put(refId, callback);
                } else {
                    oldCallback = catalogCallbacks
                            .remove(refId);
                }
                // The identity check keeps a callback that is set again under the same refId
                // registered. Unregistering it here would undo the register call just made.
                if ((oldCallback != null) && (oldCallback != callback)) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * For each stored refId, requests are cancelled only if a registered callback still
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
            // The cookie is always the Integer passed to register in setCallback.
            Integer referenceId = (Integer) cookie;
            Log.v(TAG, "onCallbackDied() callback hashcode="
                    + callback.hashCode() + ", refId=" + referenceId);
            synchronized (catalogCallbacks) {
                catalogCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message m = new Message();
            // Catalog, session and component deaths all send this same code, so the handler gets
            // only the refId in arg1, not which service the client used.
            m.what = 71;
            m.arg1 = referenceId;
            handler.sendMessage(m);

        }

        @Override
        public void kill() {
            Log.v(TAG, "kill()");
            synchronized (catalogCallbacks) {
                catalogCallbacks.clear();
            }

            // The map is cleared under its own lock first. super.kill() then drops every
            // registration held by the base list.
            super.kill();
        }

        /**
         * This cancels the catalog requests of a refId only while some registered callback holds
         * that refId as its cookie. An unknown refId cancels nothing.
         */
        public void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            // beginBroadcast cannot be nested on the same list, so nothing called inside this loop
            // may start another broadcast on this list before finishBroadcast runs.
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                // The cookie is a boxed Integer, so it must be compared with equals, not ==. With
                // refId 1000, two separately boxed Integers are different objects but equal in
                // value.
                if (cookie.equals(referenceId)) {
                    requestManager.cancelByRemoteRefId(referenceId,
                            ServiceType.SERVICE_CATALOG);
                }
            }
            // finishBroadcast must follow every beginBroadcast, or the next broadcast on this list
            // fails.
            finishBroadcast();
        }

        /**
         * Every registered callback whose cookie equals refId receives the same Bundle instance.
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

        public void sendError(int refId, String requestId, Bundle bundleError) {
            Log.v(TAG, "sendError() refId=" + refId
                    + ", requestId=" + requestId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICatalogCallback cb = (ICatalogCallback) getBroadcastItem(i);
                        // Only the int under "error" is passed on, with an empty message. If that
                        // key is missing, Bundle.getInt returns 0. bundleError must not be null.
                        cb.onCatalogRequestError(requestId, bundleError.getInt("error"), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

        /**
         * This locks the callback list first and then the service. Any other code that takes both
         * locks must use the same order, or the two can deadlock.
         */
        public synchronized void cancelRequest(int referenceId, String requestId)
                throws RemoteException {
            Log.v(TAG, "cancelRequest() refId=" + referenceId
                    + ", requestId=" + requestId);
            synchronized (IfeDataService.this) {
                // Nothing is cancelled while requestManager is null, and no error is reported.
                if (requestManager != null) {
                    // A null or empty requestId cancels every request of this refId for the
                    // catalog service. Otherwise only the named request is cancelled.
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
     * Same scheme as the catalog list, with requests cancelled under SERVICE_SESSION. This list
     * has no clear method.
     */
    private final class CrewSessionCallbackList extends RemoteCallbackList<ICrewSessionCallback> {
        private final String TAG = CrewSessionCallbackList.class.getSimpleName();
        private final HashMap<Integer, ICrewSessionCallback> crewSessionCallbacks = new HashMap<>();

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
                if ((oldCallback != null) && (oldCallback != callback)) {
                    unregister(oldCallback);
                }
            }
        }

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
            m.what = 71;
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

        public void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(referenceId)) {
                    requestManager.cancelByRemoteRefId(referenceId,
                            ServiceType.SERVICE_SESSION);
                }
            }
            finishBroadcast();
        }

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
     * Same scheme as the catalog list under SERVICE_COMPONENT. It adds progress updates, and
     * errors carry the whole Bundle.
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
                if ((oldCallback != null) && (oldCallback != callback)) {
                    unregister(oldCallback);
                }
            }
        }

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
            m.what = 71;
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

        public void clearCallbackByReferenceId(int referenceId) {
            Log.v(TAG, "clearCallbackByReferenceId() refId=" + referenceId);
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(referenceId)) {
                    requestManager.cancelByRemoteRefId(referenceId,
                            ServiceType.SERVICE_COMPONENT);
                }
            }
            finishBroadcast();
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
         * Progress updates go to the same callbacks as the final response and may arrive any
         * number of times before it.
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

        public void sendError(int refId, String requestId, Bundle bundleError) {
            Log.v(TAG, "sendError() refId=" + refId
                    + ", requestId=" + requestId);

            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        IComponentCallback cb = (IComponentCallback) getBroadcastItem(i);
                        // The error code is passed separately and also stays inside the Bundle
                        // that is sent along.
                        cb.onComponentUploadRequestError(
                                requestId, bundleError.getInt("error"), bundleError);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            finishBroadcast();
        }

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
     * Unlike the lists above, cancellation here locks only the map, not the service. Deaths are
     * reported with their own message code.
     */
    private final class ImageCallbackList extends RemoteCallbackList<ILiveTextNewsCallback> {

        private final HashMap<Integer, ILiveTextNewsCallback> liveTextNewsCallbacks = new HashMap<>();

        void setCallback(int refId, ILiveTextNewsCallback callback) {

            ILiveTextNewsCallback prevCallback = null;
            synchronized (liveTextNewsCallbacks) {
                if (callback != null) {
                    register(callback, refId);
                    prevCallback = liveTextNewsCallbacks.put(refId, callback);
                } else {
                    prevCallback = liveTextNewsCallbacks.remove(refId);
                }
                if (prevCallback != null) {
                    unregister(prevCallback);
                }
            }
        }

        /**
         * requestManager must be non-null whenever the map has entries. Requests are cancelled for
         * every stored refId, whether or not a live callback still holds it.
         */
        void clear() {
            for(Integer refId : liveTextNewsCallbacks.keySet()) {
                requestManager.cancelByRemoteRefId(refId,
                        ServiceType.SERVICE_LIVE_TEXT_NEWS);
            }
            liveTextNewsCallbacks.clear();
        }

        /**
         * The parameters come in the order (requestId, referenceId), the reverse of the other
         * lists' cancelRequest.
         */
        void cancelRequest(String requestId, int referenceId) {
            synchronized (liveTextNewsCallbacks) {
                // The null check runs inside the map lock, so a missing requestManager just ends
                // the call.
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
            // Unboxing the cookie relies on it always being the Integer given to register.
            int referenceId = (Integer) cookie;
            synchronized (liveTextNewsCallbacks) {
                liveTextNewsCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message m = new Message();
            // This code differs from the one used by the catalog, session and component lists, so
            // the handler can tell these deaths apart.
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

        void sendError(int refId, String requestId, Bundle bundleError) {
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ILiveTextNewsCallback cb = (ILiveTextNewsCallback) getBroadcastItem(i);
                        // The whole error Bundle is passed through unchanged. No code is pulled
                        // out of it.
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
     * Same scheme as the live text news list, with cancellations made under
     * SERVICE_CREW_CATALOG_MANAGEMENT.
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
                if (prevCatalogManagerCallback != null) {
                    unregister(prevCatalogManagerCallback);
                }
            }
        }

        /**
         * requestManager must be non-null whenever the map has entries. Each stored refId has its
         * requests cancelled once before the map is emptied.
         */
        void clear() {
            for(Integer refId : catalogManagementCallbacks.keySet()) {
                requestManager.cancelByRemoteRefId(refId,
                        ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
            }
            catalogManagementCallbacks.clear();
        }

        @Override
        public void onCallbackDied(ICatalogManagementCallback callback, Object cookie) {
            int referenceId = (Integer) cookie;
            synchronized (catalogManagementCallbacks) {
                catalogManagementCallbacks.remove(referenceId);
            }

            unregister(callback);

            // let the handler drop the requests of the dead client
            Message message = new Message();
            // This list reports deaths with its own code, separate from the other lists.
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

        void sendError(int refId, String requestId, Bundle bundleError) {
            int count = beginBroadcast();
            for (int i=0; i<count; i++) {
                Object cookie = getBroadcastCookie(i);
                if (cookie.equals(refId)) {
                    try {
                        ICatalogManagementCallback cb = (ICatalogManagementCallback) getBroadcastItem(i);
                        // As with live text news, the error Bundle is forwarded as is.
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
}
