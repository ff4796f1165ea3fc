/*
 * Serves recommendation requests to clients over AIDL. A client first registers a callback under
 * its own refId, then sends requests that carry a RequestType. Each request is turned into an
 * endpoint-specific request object and given a listener. That listener looks up the refId's
 * callback only when a result or error arrives, then forwards the JSON (as a Bundle string) or the
 * error code. The request is tagged with a generated id, queued on the shared RequestQueue, and
 * that id is returned at once so the client can match later callbacks. callbackMap is shared
 * between the binder methods and the response listeners, and a callback whose remote call fails is
 * removed.
 */
package aero.panasonic.inflight.services.recommendation;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.recommendation.request.GetEnsembleMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.GetRecommendationRequest;
import aero.panasonic.inflight.services.recommendation.request.GetSimilarMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.GetTrendingMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.RecommendationBaseRequest;
import aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implementation of IRecommendationService, exposed to clients through AIDL.
 */
public class RecommendationsService extends IRecommendationService.Stub {
    /**
     * Created by the first getInstance call. Later calls return it and do not use the context they
     * pass.
     */
    private static RecommendationsService INSTANCE;

    /**
     * A single counter shared by all request types. A REQUEST_SIMILAR_MEDIA send followed by a
     * REQUEST_TRENDING_MEDIA send yields "REQUEST_SIMILAR_MEDIA0" and then
     * "REQUEST_TRENDING_MEDIA1".
     */
    private volatile int reqeustId = 0;
    private static final String TAG = RecommendationsService.class.getSimpleName();

    /**
     * Maps a client refId to its callback. It is wrapped as a synchronized map because
     * registration and unregistration on binder calls run alongside listeners that read and remove
     * entries when responses arrive. Registering the same refId again replaces the earlier
     * callback.
     */
    private Map<Integer, IRecommendationCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, IRecommendationCallback>());

    private RequestQueue requestQueue;

    private RecommendationsService(Context context) {
        // All requests from this service go through this one queue, obtained for the
        // recommendation service id.
        requestQueue = RequestQueue.getInstance(context, InFlightServices.RECOMMENDATION_V1_SERVICE);
    }

    public static RecommendationsService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RecommendationsService(context);
        }
        return INSTANCE;
    }


    /**
     * This service will always be compatible.
     *
     * @param appVersionCode The version code of the calling app
     * @return Always true.
     * @throws RemoteException
     */
    @Override
    public boolean isCompatible(int appVersionCode) throws RemoteException {
        //always compatible for this service.
        return true;
    }

    /**
     * Stores the callback before signalling readiness, so a request sent in response to
     * onRecommendationServiceReady already finds it. A null callback is stored too, which leaves
     * that refId mapped to nothing callable, so its results are dropped. A RemoteException thrown
     * by the ready call propagates to the caller, but the entry stays registered.
     */
    @Override
    public void registerRecommendationCallback(final int refId,
                                               final IRecommendationCallback callback)
            throws RemoteException {
        callbackMap.put(refId, callback);
        if (callback != null) {
            callback.onRecommendationServiceReady();
        }
    }

    /**
     * Returns the request id before any response arrives. Results reach whichever callback is
     * registered under refId at delivery time, so unregistering first drops them.
     */
    @Override
    public String sendRecommendationRequest(final int refId,
                                            final RecommendationRequestParcelable requestParcelable)
            throws RemoteException {
        Log.v(TAG, "sendRecommendationRequest() " + refId);
        // A null parcelable or a null request type throws NullPointerException here or on the next
        // line, before anything is queued.
        final RequestType requestType = requestParcelable.getRequestType();
        final String requestId = getRequestId(requestType.name());
        // setRecommendationReceivedListener returns the same request object, so getRequest() is
        // called on the configured instance and yields the StringRequest that gets queued.
        StringRequest requestWrapper = getRecommendationRequestByType(requestType, requestParcelable).setRecommendationReceivedListener(new RecommendationBaseRequest.RecommendationReceivedListener() {
            @Override
            public void onRecommendationReceived(JSONObject object) {
                Bundle bundle = new Bundle();
                bundle.putString(RecommendationRequestConstants.DATA, object.toString());
                final IRecommendationCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        Log.v(TAG, "onRecommendationReceived: "+bundle);
                        callback.onRecommendationRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        // A failed remote call drops the callback, so later results for this refId
                        // are ignored until the client registers again.
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);
                final IRecommendationCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onRecommendationRequestError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        // Same clean-up as the success path: a callback that cannot be reached is
                        // removed.
                        callbackMap.remove(refId);
                    }
                }
            }
        }).getRequest();
        // Tagging with the returned id ties the queued request to the id the client holds.
        requestWrapper.setTag(requestId);
        JsonRequest.printRequest(requestWrapper);
        Log.v(TAG, "Put it to Queue " + refId);
        // Logged and submitted on the caller's thread. The listener runs later, whenever the queue
        // delivers a result.
        requestQueue.submitRequest(requestWrapper);

        return requestId;
    }

    private RecommendationBaseRequest getRecommendationRequestByType(final RequestType requestType,
                                                                     RecommendationRequestParcelable recommendationRequestParcelable) {
        // Chooses the endpoint class, and each class builds its own path and query parameters from
        // the same parcelable.
        switch (requestType) {
            case REQUEST_RECOMMENDATIONS:
                return new GetRecommendationRequest(recommendationRequestParcelable);
            case REQUEST_SIMILAR_MEDIA:
                return new GetSimilarMediaRequest(recommendationRequestParcelable);
            case REQUEST_TRENDING_MEDIA:
                return new GetTrendingMediaRequest(recommendationRequestParcelable);
            case REQUEST_ENSEMBLE_MEDIA:
                return new GetEnsembleMediaRequest(recommendationRequestParcelable);
            // Any other request type is served as a plain recommendations request.
            default:
                return new GetRecommendationRequest(recommendationRequestParcelable);
        }
    }

    @Override
    public void unregisterRecommendationCallback(final int refId) throws RemoteException {
        // Removing an unknown refId does nothing. Responses still pending for a removed refId are
        // discarded by the listener's null check.
        if (callbackMap != null) {
            callbackMap.remove(refId);
        }
    }

    /**
     * synchronized makes the read and increment one step, so concurrent sends get distinct ids.
     * After Integer.MAX_VALUE the counter wraps to negative values, which then appear in the id
     * with a minus sign.
     */
    private synchronized String getRequestId(final String serviceType) {
        return serviceType + reqeustId++;
    }

}
