package aero.panasonic.inflight.services.optimizedmetadata;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.callbacklist.MediaMetadataListRemoteCallbackList;
import aero.panasonic.inflight.services.optimizedmetadata.controller.MetadataBaseController;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONObject;

/**
 * This class is responsible to process metadata request from app and send the response.
 *
 * Response of metadata request is appended in data_response key.
 * Errors are sent to the registered callback with their error code.
 *
 * sendMetadataRequest() -> To make a metadata request.
 *
 * registerMetadataCallback() -> To register a callback for response.
 *
 * unregisterMetadataCallback() -> To unregister a callback for response.
 *
 */
public class MetadataService extends IMetadataService.Stub {

    private static MetadataService INSTANCE;

    private MediaMetadataListRemoteCallbackList remoteCallbackList;

    private Context mContext;

    private static final String TAG = MetadataService.class.getSimpleName();
    public static int MAX_REQUEST_LIMIT = 30;

    private MetadataService(Context context) {
        mContext = context;
        this.remoteCallbackList = new MediaMetadataListRemoteCallbackList();
    }

    /**
     * Only the context from the first call is kept. Later calls return the same instance and
     * ignore their argument.
     */
    public static MetadataService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MetadataService(context);
        }
        return INSTANCE;
    }

    @Override
    public boolean isCompatible(int wsRequestCode, int apiVersion, String appPackage) throws RemoteException {
        return false;
    }

    /**
     * This method is called by application to register a callback for receiving metadata responses.
     *
     * @param wsRequestCode reference id the callback is registered under
     */
    @Override
    public void registerMetadataCallback(IMetadataCallback callback, int wsRequestCode, boolean forceGroundMode) throws RemoteException {
        // Callbacks are stored by wsRequestCode, and responses for requests sent with that code
        // are delivered to this callback.
        this.remoteCallbackList.setCallback(wsRequestCode, callback);
    }

    /**
     * This method is called by application to send a metadata request.
     * Response will be send asynchronously.
     *
     * @param wsRequestCode reference id of the callback that receives the response
     * @param requestParcelable
     */
    @Override
    public String sendMetadataRequest(MetadataRequestParcelable requestParcelable, final int wsRequestCode, boolean forceGroundMode) throws RemoteException {
        Log.v(TAG, "sendMetadataRequest() " + wsRequestCode);

            RequestType requestType = requestParcelable.getRequestType();

            // Ground mode is set on the connection before the controller processes the request.
            HttpAuthConnection.getInstance().setGroundMode(forceGroundMode);
        // The request ID is returned to the caller right away. The response or error is delivered
        // later through this listener, which the request has before it is sent.
        MetadataBaseRequest.MetadataReceivedListener listener = new MetadataBaseRequest.MetadataReceivedListener() {
                    @Override
                    public void onMetadataReceived(String requestId, JSONObject response) {
                        Bundle bundle = new Bundle();
                        // The response is passed as JSON text under the "data_response" key.
                        bundle.putString("data_response", response.toString());
                        try {
                            remoteCallbackList.sendResponse(wsRequestCode, requestId, bundle);
                        } catch (Exception e) {
                            // Any failure delivering the response drops the callback registered
                            // for this code, so later responses for it are not sent.
                            Log.exception(e);
                            remoteCallbackList.clearCallbackByReferenceId(wsRequestCode);
                        }
                    }

                    @Override
                    public void onError(String requestId, int error) {
                        try {
                            remoteCallbackList.sendError(wsRequestCode, requestId, error);
                        } catch (Exception e) {
                            Log.exception(e);
                            // A failed error delivery drops the callback the same way.
                            remoteCallbackList.clearCallbackByReferenceId(wsRequestCode);
                        }
                    }

                    @Override
                    public void onError(int error) {
                    }
                };
        return MetadataBaseController.getInstance(mContext, requestType)
                .processRequest(wsRequestCode, requestParcelable, forceGroundMode, listener)
                .getRequestId();
    }

    @Override
    public void unregisterMetadataCallback(int wsRequestCode) throws RemoteException {
        // Removes the callback for this code, so later responses sent with it are not delivered.
        if (this.remoteCallbackList != null) this.remoteCallbackList.clearCallbackByReferenceId(wsRequestCode);
    }

}
