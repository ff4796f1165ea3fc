/*
 * Exposes a crew-cart binder service: clients register a callback under a reference id, then send
 * requests that are turned into HTTP requests and put on a shared queue. sendCrewCartRequest
 * chooses a request subclass by request type and attaches a listener that looks up the client's
 * callback only when a response arrives. It returns a generated id, and the same id is later
 * passed to the callback's success or error method so the client can match replies to requests.
 * The callback map is shared between incoming binder calls and response listeners. A callback
 * whose remote call fails is removed from the map.
 */
package aero.panasonic.inflight.crew.services.crewcart;

import aero.panasonic.inflight.crew.services.crewcart.request.CrewCartBaseRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.CrewCartRequestConstants;
import aero.panasonic.inflight.crew.services.crewcart.request.EmptyCrewCartRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.ShowCrewCartRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.UpdateCrewCartRequest;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrewCartService extends ICrewCartService.Stub {

    private static CrewCartService INSTANCE;

    /**
     * Keyed by the client's refId. The synchronized wrapper keeps puts, gets and removes from
     * binder calls and from response listeners from interleaving.
     */
    private Map<Integer, ICrewCartCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, ICrewCartCallback>());
    private RequestQueue requestQueue;

    private static final String TAG = CrewCartService.class.getSimpleName();

    /**
     * Counter appended to the request type name to form request ids. It is only read and
     * incremented inside the synchronized getRequestId.
     */
    private volatile int reqeustId = 0;

    private CrewCartService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.CREW_CART_V1_SERVICE);
    }

    /**
     * The first call creates the instance with the given context. Later calls return that same
     * instance and ignore their context argument.
     */
    public static CrewCartService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CrewCartService(context);
        }

        return INSTANCE;
    }

    @Override
    public boolean isCompatible(int serviceId, int versionCode, String packageName) throws RemoteException {
        // Accepts every service id, version code and package name.
        return true;
    }

    @Override
    public void registerCrewCartCallback(final int refId, final ICrewCartCallback callback) throws RemoteException {
        // Registering again with the same refId replaces the earlier callback. A null callback is
        // stored as well, and later lookups treat it the same as an absent one.
        callbackMap.put(refId, callback);

        // The ready notice is sent at once, because there is no setup left to wait for after the
        // callback is stored.
        if (callback != null) {
            callback.onCrewCartsReady();
        }
    }

    @Override
    public String sendCrewCartRequest(final int refId, CrewCartRequestParcelable crewCartRequestParcelable) throws RemoteException {
        Log.v(TAG, "sendCrewCartRequest() of service  " + refId);
        // Built before the request so that the listener and the request tag share the same id. For
        // example, type REQUEST_CREW_CART_LIST with the counter at 3 gives
        // "REQUEST_CREW_CART_LIST3".
        final String requestId = getRequestId(crewCartRequestParcelable.getRequestType().name());
        StringRequest crewCartRequest = getCrewCartRequestByType(crewCartRequestParcelable).setCrewCartReceivedListener
                (new CrewCartBaseRequest.CrewCartReceivedListener() {
            @Override
            public void onCrewCartsReceived(JSONObject crewCartJson) {
                // The callback is looked up by refId when the response arrives. If the client has
                // unregistered by then, the result is dropped.
                ICrewCartCallback callback = callbackMap.get(refId);
                Bundle bundle = new Bundle();
                bundle.putString(CrewCartRequestConstants.DATA, crewCartJson.toString());
                if (callback != null) {
                    try {
                        Log.v(TAG, "onCrewCartsReceived: " + refId);
                        callback.onCrewCartRequestSuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        // A RemoteException means the call into the client process failed, so its
                        // callback is dropped and later replies for this refId are skipped.
                        callbackMap.remove(refId);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received: " + errorCode);
                ICrewCartCallback callback = callbackMap.get(refId);
                if (callback != null) {
                    try {
                        callback.onError(requestId, errorCode);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbackMap.remove(refId);
                    }
                }
            }
        }).getRequest();
        // The tag is the same id that is returned to the caller and passed to its callbacks.
        crewCartRequest.setTag(requestId);
        JsonRequest.printRequest(crewCartRequest);
        Log.v(TAG, "Put it to Queue " + refId);
        requestQueue.submitRequest(crewCartRequest);
        // Returns before any response arrives; the outcome comes later through the callback.
        return requestId;
    }

    @Override
    public void unregisterCrewCartCallback(int refId) throws RemoteException {
        if (callbackMap != null) {
            callbackMap.remove(refId);
        }
    }

    /**
     * Maps each request type to a subclass. LIST goes to the GET show request; CREATE, SUBMIT and
     * UPDATE go to the POST modify request; EMPTY goes to the POST empty request. Any other type
     * falls back to show.
     */
    private CrewCartBaseRequest getCrewCartRequestByType(CrewCartRequestParcelable crewCartRequestParcelable) {
        CrewCartBaseRequest crewCartBaseRequest;
        switch (crewCartRequestParcelable.getRequestType()) {
            case REQUEST_CREW_CART_LIST:
                crewCartBaseRequest = new ShowCrewCartRequest(crewCartRequestParcelable);
                break;
            case REQUEST_CREW_CART_CREATE:
            case REQUEST_CREW_CART_SUBMIT:
            case REQUEST_CREW_CART_UPDATE:
                crewCartBaseRequest = new UpdateCrewCartRequest(crewCartRequestParcelable);
                break;
            case REQUEST_CREW_CART_EMPTY:
                crewCartBaseRequest = new EmptyCrewCartRequest(crewCartRequestParcelable);
                break;
            default:
                crewCartBaseRequest = new ShowCrewCartRequest(crewCartRequestParcelable);
                break;
        }
        return crewCartBaseRequest;
    }

    /**
     * Synchronized so that reading and incrementing the counter is a single step, and two
     * concurrent sends never get the same id.
     */
    private synchronized String getRequestId(String serviceType) {
        return serviceType + reqeustId++;
    }
}
