/*
 * Runnable that turns one job's outcome into an Android Message and posts it to
 * IfeDataService.handler. The constructor chosen sets the mode: the error constructor sets state
 * to 0, the text constructor sets dataType to 0, and the bitmap constructor leaves both at -1. run
 * picks msg.what from the request type through a chain of Utils checks, one chain for errors and
 * one for successes. It then attaches the remote reference id as arg1, the request id as obj, and
 * a bundle built by the helper methods.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class dispatch the response to appropriate handler
 */
class ResponseDispatcher implements Runnable {
    private static String TAG = ResponseDispatcher.class.getSimpleName();

    private Job request;
    private String responseBody;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private DataError error;
    /**
     * 0 marks an error; any other value sends run down the success path.
     */
    private int state = -1;
    /**
     * 0 means a text body in data; 1 and 2 select the JSON fields.
     */
    private int dataType = -1;
    private String data;
    private Bitmap bitmap;

    // Constructor with responseBody
    public ResponseDispatcher(Job request, String responseBody) {
        // The body waits in data until run copies it into responseBody.
        this.request = request;
        this.data = responseBody;
        this.dataType = 0;
    }

    /**
     * state and dataType stay -1, so run takes the success path. If the request type is not an
     * image request, no dataType branch matches and the bundle body is null.
     */
    public ResponseDispatcher(Job request, Bitmap bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    public ResponseDispatcher(Job request, DataError error) {
        this.request = request;
        this.error = error;
        this.state = 0;
    }

    @Override
    public void run() {
        Message msg = null;
        RequestType requestType = request.getRequestType();
        Bundle bundle = null;

        Log.v(TAG, "requestType = " + requestType.name() + ", isError = " + this.state);

        // Only the error constructor sets state to 0.
        if (state == 0) {

            bundle = buildErrorBundle();

            msg = new Message();

            // The first matching check wins, so order matters if a type satisfies more than one
            // check. If none match, msg.what stays 0.
            if (Utils.isFlightDataService(requestType)) {
                // Each error code here is one above the success code used for the same type below,
                // except component upload, 94 against 92. Changing one chain needs the matching
                // change in the other.
                msg.what = 13;
            } else if (Utils.isBroadcastMapService(requestType)) {
                msg.what = 23;
            } else if (Utils.isMetadataService(requestType)) {
                msg.what = 3;
            } else if (Utils.isSeatService(requestType)) {
                msg.what = 32;
            } else if (Utils.isAirportInfoService(requestType)) {
                msg.what = 43;
            } else if (Utils.isSystemService(requestType)) {
                msg.what = 53;
            } else if (Utils.isParentalControlGetRequest(requestType) || Utils.isParentalControlSetRequest(requestType)) {
                msg.what = 63;
            } else if (Utils.isCatalogRequest(requestType) || Utils.isCatalogAdjustmentRequest(requestType) || Utils.isCatalogPushInventoryRequest(requestType)) {
                msg.what = 73;
            } else if (Utils.isSessionRequest(requestType)) {
                msg.what = 83;
            } else if (Utils.isComponentUploadRequest(requestType)) {
                msg.what = 94;
            } else if (Utils.isServiceDiscoveryRequest(requestType)) {
                msg.what = 103;
            } else if (Utils.isAnalyticsRequest(requestType)) {
                msg.what = 113;
            } else if (Utils.isLiveTextNewsRequest(requestType)) {
                msg.what = 123;
            } else if (Utils.isExtvMetadataRequest(requestType)) {
                msg.what = 108;
            } else if (Utils.isAdvertisingRequest(requestType)) {
                msg.what = 133;
            } else if (Utils.isPayPerViewRequest(requestType)) {
                msg.what = 143;
            } else if (Utils.isCatalogManagementRequest(requestType) || Utils.isCatalogStatusRequest(requestType)) {
                msg.what = 153;
            } else if (Utils.isConnectingGateRequest(requestType)) {
                msg.what = 163;
            } else if (Utils.isCrewOrderRequest(requestType)) {
                msg.what = 173;
            } else if (Utils.isEPGRequest(requestType)) {
                msg.what = 183;
            } else if (Utils.isRoutesInfoRequest(requestType)) {
                msg.what = 193;
            } else if (Utils.isExConnectRequest(requestType)) {
                msg.what = 203;
            } else if (Utils.isPassengerDataRequest(requestType)) {
                msg.what = 213;
            }

            // The handler receives the remote reference id and request id alongside the bundle,
            // since the error bundle carries neither.
            msg.arg1 = this.request.getRemoteRefId();
            msg.obj = this.request.getRequestId();
            msg.setData(bundle);
            Log.v(TAG, "onErrorResponse: " + error.getErrorId());
            IfeDataService.handler.sendMessage(msg);
        } else {

            // Image requests carry a bitmap instead of a text body
            if (Utils.isImageRequest(requestType)) {
                Log.v(TAG, "onResponse: Image bitmap: " + this.bitmap);
                // Mode 1 puts the bitmap as a parcelable and adds the request URL under "KEY_URL".
                bundle = buildResponseBundle(1, request.getRequestType(), request.getRequestId());
            } else {

                // Only dataType 0 is set by any constructor shown.
                if (dataType == 0) { // String responseBody
                    this.responseBody = data;
                } else if (dataType == 1) { // JSONObject
                    this.responseBody = jsonObject.toString();
                } else if (dataType == 2) { // JSONArray
                    this.responseBody = jsonArray.toString();
                }

                bundle = buildResponseBundle(0, request.getRequestType(), request.getRequestId());
            }

            msg = new Message();

            // Same order rule as the error chain; an unmatched type leaves msg.what at 0.
            if (Utils.isFlightDataService(requestType)) {
                msg.what = 12;
            } else if (Utils.isBroadcastMapService(requestType)) {
                msg.what = 22;
            } else if (Utils.isMetadataService(requestType)) {
                msg.what = 2;
            } else if (Utils.isSeatService(requestType)) {
                msg.what = 31;
            } else if (Utils.isAirportInfoService(requestType)) {
                msg.what = 42;
            } else if (Utils.isSystemService(requestType)) {
                msg.what = 52;
            } else if (Utils.isParentalControlGetRequest(requestType) || Utils.isParentalControlSetRequest(requestType)) {
                msg.what = 62;
            } else if (Utils.isCatalogRequest(requestType) || Utils.isCatalogAdjustmentRequest(requestType) || Utils.isCatalogPushInventoryRequest(requestType)) {
                msg.what = 72;
            } else if (Utils.isSessionRequest(requestType)) {
                msg.what = 82;
            } else if (Utils.isComponentUploadRequest(requestType)) {
                msg.what = 92;
            } else if (Utils.isServiceDiscoveryRequest(requestType)) {
                msg.what = 102;
            } else if (Utils.isAnalyticsRequest(requestType)) {
                msg.what = 112;
            } else if (Utils.isLiveTextNewsRequest(requestType)) {
                msg.what = 122;
            } else if (Utils.isExtvMetadataRequest(requestType)) {
                msg.what = 107;
            } else if (Utils.isAdvertisingRequest(requestType)) {
                msg.what = 132;
            } else if (Utils.isPayPerViewRequest(requestType)) {
                msg.what = 142;
            } else if (Utils.isCatalogManagementRequest(requestType) || Utils.isCatalogStatusRequest(requestType)) {
                msg.what = 152;
            } else if (Utils.isConnectingGateRequest(requestType)) {
                msg.what = 162;
            } else if (Utils.isCrewOrderRequest(requestType)) {
                msg.what = 172;
            } else if (Utils.isEPGRequest(requestType)) {
                msg.what = 182;
            } else if (Utils.isRoutesInfoRequest(requestType)) {
                msg.what = 192;
            } else if (Utils.isExConnectRequest(requestType)) {
                msg.what = 202;
            } else if (Utils.isPassengerDataRequest(requestType)) {
                msg.what = 212;
            }

            msg.arg1 = request.getRemoteRefId();
            msg.obj = request.getRequestId();
            msg.setData(bundle);
            // IfeDataService.handler must be set before run, or this call throws
            // NullPointerException.
            IfeDataService.handler.sendMessage(msg);
        }
    }

    /**
     * The dataType parameter hides the field of the same name: 0 puts the text body and 1 puts the
     * bitmap. Any other value yields a bundle with only the type name and request id.
     */
    private Bundle buildResponseBundle(int dataType, RequestType requestType, String requestId) {

        Bundle bundle = new Bundle();

        if (dataType == 0) {
            bundle.putString("data_response", responseBody);
        } else if (dataType == 1) {
            bundle.putParcelable("data_response", bitmap);
            bundle.putString("KEY_URL", request.getRequestUrl());
        }

        bundle.putString("request_type", requestType.name());
        bundle.putString("request_id", requestId);

        return bundle;
    }

    /**
     * Holds only the error id; the request id reaches the handler through msg.obj.
     */
    private Bundle buildErrorBundle() {

        Bundle bundle = new Bundle();
        bundle.putInt("error", error.getErrorId());

        return bundle;
    }
}
