/*
 * Binder service side of the ad logger: one shared instance keeps client callbacks by reference id
 * and turns each incoming parcelable into an HTTP log request. sendAdLoggerRequest wraps the
 * parcelable in a LogAdRequest, tags it with a generated id, submits it to the shared request
 * queue and returns that id at once, before the request completes. The outcome of the web request
 * is only written to the log.
 */
package aero.panasonic.inflight.services.advertisementlogger;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.advertisementlogger.request.AdLoggerBaseRequest;
import aero.panasonic.inflight.services.advertisementlogger.request.LogAdRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdLoggerService extends IAdLoggerService.Stub {
    private static final String TAG = AdLoggerService.class.getSimpleName();
    private RequestQueue requestQueue;
    /**
     * Wrapped as synchronized because binder calls may arrive on several threads. A null callback
     * can be stored, since the backing HashMap accepts null values.
     */
    private Map<Integer, IAdLoggerCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, IAdLoggerCallback>());
    private static AdLoggerService INSTANCE = null;
    private volatile int reqeustId = 0;

    private AdLoggerService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.INTERNAL);
    }

    /**
     * Only the first call's context is used; later calls return the same object whatever context
     * they pass.
     */
    public static AdLoggerService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AdLoggerService(context);
        }
        return INSTANCE;
    }

    @Override
    public boolean isCompatible(int appId, int ifeVersion) throws RemoteException {
        // Accepts every app id and version.
        return true;
    }

    @Override
    public void registerAdLoggerCallback(int refId, IAdLoggerCallback iAdLoggerCallback) throws RemoteException {
        // Stored before the null check, so registering again with the same refId replaces the
        // entry. The ready signal goes out synchronously on the calling thread.
        callbackMap.put(refId, iAdLoggerCallback);
        if (iAdLoggerCallback != null) {
            iAdLoggerCallback.onAdLoggerReady();
        }
    }

    @Override
    public String sendAdLoggerRequest(int instanceId, AdLoggerRequestParcelable request) throws RemoteException {
        Log.v(TAG, "sendAdLoggerRequest() :" + instanceId + ", request: " + request);

        // Ids count up per service instance: the first call yields "LOG_AD_IMPRESSION0", the next
        // "LOG_AD_IMPRESSION1".
        String requestId = getRequestId("LOG_AD_IMPRESSION");

        AdLoggerBaseRequest requestObj = getAdLoggerRequestByType(request);
        StringRequest webRequest = requestObj.setAdLoggedListener(new AdLoggerBaseRequest.AdLoggedListener() {
            @Override
            public void onAdLogged(JSONObject data) {
                Log.v(TAG, "onAdLogged: " + data);
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received while logging ad impression: " + errorCode);
            }
        }).getRequest();

        webRequest.setTag(requestId);
        JsonRequest.printRequest(webRequest);
        Log.v(TAG, "Put it to Queue " + instanceId);
        requestQueue.submitRequest(webRequest);
        return requestId;
    }

    @Override
    public void unregisterAdLoggerCallback(int refId) throws RemoteException {
        if (callbackMap != null) {
            callbackMap.remove(refId);
        }
    }

    private AdLoggerBaseRequest getAdLoggerRequestByType(AdLoggerRequestParcelable requestParcelable) {
        return new LogAdRequest(requestParcelable);
    }

    /**
     * Synchronized because ++ on a volatile field is not atomic; without the lock two concurrent
     * calls could get the same number.
     */
    private synchronized String getRequestId(String requestType) {
        return requestType + reqeustId ++;
    }
}
