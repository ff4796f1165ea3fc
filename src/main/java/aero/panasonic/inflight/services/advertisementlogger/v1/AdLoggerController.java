/*
 * Client-side queue that carries ad impression requests to the remote ad logger over a bound
 * service. The constructor binds through the data service and starts a background handler thread.
 * logImpression checks the item and hands a request to sendRequest, which posts it to that thread
 * while the service is connected and otherwise parks it in pendingRequests. When the connection
 * comes up and reports compatible, parked requests are sent again; on the handler thread each
 * message is dispatched to the remote service and the returned id is recorded. onStop tears down
 * the thread and the binding, after which new requests are dropped.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to manage the request queue
 */
class AdLoggerController {
    private final static String TAG = AdLoggerController.class.getSimpleName();
    private Context mContext;
    private ServiceBinding serviceBinding;
    private RequestThread requestThread;
    /**
     * Written only from dispatchRequest, which runs on the handler thread.
     */
    private Map<String, RequestBase> requestsById;
    /**
     * Synchronized because it is filled from the caller's thread and the handler thread, and
     * drained in the connection callback.
     */
    private List<RequestBase> pendingRequests;


    /**
     * Sent as the first argument of isCompatible when the service connects.
     */
    private int VERSION = 0;
    private int instanceId;

    /**
     * Internal constructor
     *
     * @param context the application context to access the data api
     */
    public AdLoggerController(Context context) {
        Log.v(TAG, "AdLoggerController()");

        // Binding and unbinding both use the application context, which outlives any component
        // that created the controller.
        mContext = context.getApplicationContext();
        // Identity hash of this controller; it is sent with each request and in the compatibility
        // check.
        instanceId = this.hashCode();
        pendingRequests = Collections.synchronizedList(new ArrayList<RequestBase>());
        requestsById = new HashMap<String, RequestBase>();

        serviceBinding = new ServiceBinding();
        // Binding starts before the thread, and any request made before the connection callback
        // lands in pendingRequests.
        bindToDataService();
        requestThread = new RequestThread(serviceBinding);
        requestThread.start();
    }

    /**
     * Binds to the Data Service to ensure that the catalog service is started with the appropriate context.
     */
    private void bindToDataService() {
        new ServiceUtil(mContext).bindToIfeDataService("catalog", serviceBinding);
    }

    public void logImpression(AdvertisementItem advertisementItem) {
        Log.v(TAG, "logImpression(): " + advertisementItem);

        LogImpressionRequest request = new LogImpressionRequest(this, advertisementItem);

        if (null != advertisementItem) {
            // Both the ad id and the zone path must be non-null and non-empty. An item from the
            // no-argument constructor has empty values for both, and no setter changes them, so
            // such an item is always rejected here.
            if (null != advertisementItem.getAdvertisementId() && !advertisementItem.getAdvertisementId().isEmpty()
                    && null != advertisementItem.getZonePath() && !advertisementItem.getZonePath().isEmpty()) {
                request.execute();
            } else {
                // Cannot make request
                Log.d(TAG, "Could not log impression as required params were missing");
            }
        } else {
            Log.d(TAG, "Could not log impression as required params were missing");
        }
    }

    // Internal handling

    /**
     * Handles request execution internally
     *
     * @param request the request to be executed
     */
    protected void sendRequest(RequestBase request) {
        // A null request is ignored. After onStop has cleared requestThread, requests are logged
        // and dropped rather than queued.
        if (null != request) {
            if (requestThread == null) {
                Log.e(TAG, "Request Handler Thread is not created.");
                return;
            }

            // Connected requests go straight to the handler thread. Others wait in pendingRequests
            // until onServiceConnected sends them again.
            if (serviceBinding.isConnected()) {
                requestThread.sendRequestToHandler(request);
            } else {
                // Queue until the service connects
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Internal class to carry out request execution in a separate worker thread
     */
    private static class RequestThread extends HandlerThread {

        private ServiceBinding serviceBinding;
        private RequestHandler requestHandler = null;
        /**
         * Holds messages sent between start() and onLooperPrepared, before any handler exists.
         */
        private ArrayList<Message> pendingMessages;

        public RequestThread(ServiceBinding serviceBinding) {
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            this.serviceBinding = serviceBinding;
            pendingMessages = new ArrayList<Message>();
        }

        @Override
        protected synchronized void onLooperPrepared() {
            super.onLooperPrepared();
            requestHandler = new RequestHandler(getLooper(), serviceBinding);
            if (pendingMessages != null && !pendingMessages.isEmpty()) {
                while (pendingMessages.isEmpty() != true) {
                    requestHandler.sendMessage(pendingMessages.remove(0));
                }
            }
        }

        /**
         * Discards queued messages of all four MessageId values and drops the handler.
         */
        protected void releaseHandler() {
            if (requestHandler != null) {
                requestHandler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgNotifyError.ordinal());
                requestHandler = null;
            }
        }

        /**
         * Send Request to Handler Thread.
         */
        protected synchronized void sendRequestToHandler(RequestBase reqBase) {
            Log.v(TAG, "sendLogImpressionRequestToHandler() " + reqBase.toString());
            // The handler reads the request from obj; the bundle also carries its parcelable form.
            Message requestMsg = new Message();
            requestMsg.obj = reqBase;
            Bundle data = new Bundle();
            data.putParcelable("RequestParcelable", reqBase.toParcelable());
            requestMsg.setData(data);
            requestMsg.what = RequestHandler.MessageId.MsgSendRequest.ordinal();

            if (requestHandler != null) {
                requestHandler.sendMessage(requestMsg);
            } else {
                pendingMessages.add(requestMsg);
            }

        }
    }

    /**
     * Handler Class Implementation.
     */
    private static class RequestHandler extends Handler {
        /**
         * Enum for messages being sent to request handler.
         */
        public enum MessageId {
            MsgSendRequest,
            MsgNotifyResponse,
            MsgNotifyError,
            MsgCancelRequest
        }

        private ServiceBinding serviceBinding;

        public RequestHandler(Looper looper, ServiceBinding serviceConnection) {
            super(looper);
            serviceBinding = serviceConnection;
        }

        @Override
        public void handleMessage(Message requestMsg) {
            Log.v(TAG, "handleMessage() " + requestMsg.toString());
            // Valid only for what values taken from MessageId ordinals, as sendRequestToHandler
            // sets; any other value would throw ArrayIndexOutOfBoundsException.
            MessageId msgId = MessageId.values()[requestMsg.what];
            Bundle msgData = requestMsg.getData();
            RequestBase requestObj = null;

            switch (msgId) {
                case MsgSendRequest:
                    requestObj = (RequestBase) requestMsg.obj;
                    serviceBinding.dispatchRequest((RequestBase) requestMsg.obj);

                    break;
                case MsgCancelRequest:
                    requestObj = (RequestBase) requestMsg.obj;
                    serviceBinding.cancelRequest(requestObj);
                    break;

                case MsgNotifyResponse:
                    requestObj = (RequestBase) requestMsg.obj;
                    // A response message carries its result bundle under "RESPONSE". An error
                    // message carries an int under "ERROR_ID", and the request receives an empty
                    // error text.
                    Bundle requestResponse = msgData.getParcelable("RESPONSE");
                    if (requestObj != null) {
                        requestObj.onResponse(requestResponse);
                    }
                    break;
                case MsgNotifyError:
                    requestObj = (RequestBase) requestMsg.obj;
                    if (requestObj != null) {
                        requestObj.onError(msgData.getInt("ERROR_ID"), "");
                    }
                    break;
            }
        }
    }

    /**
     * ServiceBinding class to bind / unbind from catalog services
     */
    private class ServiceBinding implements ServiceConnection {
        private IAdLoggerService service;

        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // Clearing the reference makes isConnected false, so later sendRequest calls queue
            // into pendingRequests.
            service = null;
        }

        public void onServiceConnected(ComponentName name, IBinder targetService) {

            if (targetService != null) {
                Log.v(TAG, "onServiceConnected(" + name + ", " + targetService.toString() + ")");

                IDataApi dataApiService = IDataApi.Stub.asInterface(targetService);

                if (dataApiService != null) {
                    try {
                        // The data service hands out the ad logger binder on request, keyed by
                        // this app's package name and the INTERNAL service name.
                        service = IAdLoggerService.Stub.asInterface(dataApiService.requestService(mContext.getPackageName(), InFlightServices.INTERNAL.name()));

                        if (service != null) {
                            // Every failure path below calls resetService. Parked requests are
                            // released only when this check returns true.
                            boolean isCompatible = service.isCompatible(VERSION, instanceId);

                            if (isCompatible) {
                                // Iterating a synchronized list requires holding its lock. Inside
                                // the loop the service is connected, so executeAsync passes each
                                // request to the handler thread rather than back into this list,
                                // and clear() then empties it.
                                synchronized (pendingRequests) {
                                    if (pendingRequests.size() > 0) {
                                        Log.v(TAG, "Executing pending requests");

                                        for (RequestBase requestObj : pendingRequests) {
                                            requestObj.executeAsync();
                                        }
                                        pendingRequests.clear();
                                    }
                                }
                            } else {
                                resetService();
                            }
                        } else {

                            resetService();
                        }
                    } catch (RemoteException e) {

                        Log.exception(e);

                        resetService();
                    }
                } else {
                    resetService();
                }
            }
        }

        private void resetService() {
            service = null;
        }

        protected void dispatchRequest(RequestBase request) {
            if (null == request)
                return;
            // Read once into a local, so a disconnect on another thread between the check and the
            // call cannot cause a null dereference. With no service, the request goes back to
            // pendingRequests for the next connection.
            IAdLoggerService currentService = service;
            if (currentService != null) {
                Log.v(TAG, "Send impression log request");
                try {
                    // The id returned by the service is stored on the request and used as its key
                    // in requestsById. A RemoteException leaves the request unrecorded and not
                    // queued again.
                    String requestId = currentService.sendAdLoggerRequest(instanceId, request.toParcelable());
                    request.setRequestId(requestId);
                    requestsById.put(requestId, request);
                } catch (RemoteException e) {
                    Log.exception(e);
                }
            } else {
                pendingRequests.add(request);
            }
        }

        protected void cancelRequest(RequestBase requestBase) {
            Log.v(TAG, "cancelRequest()");
            if (isConnected()) {

            }
        }

        protected boolean isConnected() {
            return service != null ? true : false;
        }

        protected void unregister() {
            Log.v(TAG, "unregister()");
            if (service != null) {

            }
        }
    }

    /**
     * Release all the required services
     */
    public void onStop() {
        Log.v(TAG, "onStop()");

        // The thread is quit before its handler is released. Afterwards sendRequest finds
        // requestThread null and drops new requests.
        if (requestThread != null) {
            requestThread.quit();
            requestThread.releaseHandler();
            requestThread = null;
        }
        if (serviceBinding != null) {
            serviceBinding.unregister();
            mContext.unbindService(serviceBinding);
            serviceBinding = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs teardown if the controller is collected without onStop having been called; the null
        // checks make a second call do nothing.
        onStop();
    }
}
