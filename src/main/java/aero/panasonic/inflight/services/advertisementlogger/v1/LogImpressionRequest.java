/*
 * The concrete request the controller sends. It wraps an AdvertisementItem, travels through the
 * controller's queue, and turns a JSON response bundle into either an error call or a logged
 * result. It is built with a null listener.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call to indicate that the Advertisement was displayed.
 */
class LogImpressionRequest extends RequestBase {
    private static final String TAG = LogImpressionRequest.class.getSimpleName();
    private RequestType mRequestType;
    private String mRequestId;
    private AdLoggerController controller;
    private AdvertisementItem advertisementItem;


    public LogImpressionRequest(AdLoggerController controller, AdvertisementItem advertisementItem) {
        super(controller, RequestType.REQUEST_LOG_IMPRESSION, null);
        mRequestType = RequestType.REQUEST_LOG_IMPRESSION;
        this.controller = controller;
        this.advertisementItem = advertisementItem;
    }

    @Override
    void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    /**
     * Execute the request.
     */
    public void execute() {
        // Goes through the strong controller reference held here; the controller decides whether
        // to send now or park the request.
        Log.v(TAG, "executeAsyc()");
        if (null != controller) {
            controller.sendRequest(this);
        }
    }

    @Override
    void onError(int errId, String errMsg) {

    }

    @Override
    void onResponse(Bundle response) {
        String responseStr;
        // The service's reply is read as a JSON string under "data_response"; a missing or empty
        // string ends handling silently.
        responseStr = response.getString("data_response");
        Log.v(TAG, "Session response: " + responseStr);

        if (null == responseStr || responseStr.equals("")) return;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseStr);
            Log.v(TAG, "Session response: " + responseStr);

            // A body with an "error" object reports its "code" and "text". Any other body is
            // passed to processResponse, which logs it. Malformed JSON is printed and otherwise
            // ignored.
            if (jsonObject.has("error")) {
                JSONObject mErrorObj = jsonObject.optJSONObject("error");
                onError(mErrorObj.optInt("code"), mErrorObj.optString("text"));

            } else {
                processResponse(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processResponse(JSONObject jsonObject) {

        if (null != jsonObject) {
            Log.v(TAG, "processLogImpressionResponse(): " + jsonObject.toString());
        }
    }

    @Override
    AdLoggerRequestParcelable toParcelable() {
        // Built afresh on each call from the request type and the item.
        return new AdLoggerRequestParcelable(mRequestType, advertisementItem);
    }
}
