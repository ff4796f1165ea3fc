/*
 * Receives content discovery requests from client processes over Binder, turns each one into an
 * HTTP request and reports the JSON result or an error back through a callback stored under the
 * client's reference id. A client first registers a callback with registerContentDiscovery, then
 * calls sendContentDiscoveryRequest. That call picks a request builder from the parcel's
 * RequestType, tags the request with a generated id such as "CD-0", submits it to the shared
 * RequestQueue and returns that id. The response listener looks up the callback by refId only when
 * the answer arrives, so unregistering before then means the result is never delivered. The
 * returned id is what cancelContentDiscoveryRequest needs to cancel the queued request.
 */
package aero.panasonic.inflight.services.contentdiscovery;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.contentdiscovery.request.CdBundleRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdCategoryRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdContentTypeRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemDetailRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemsRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdLanguageRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagNameRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
import aero.panasonic.inflight.services.service.DataError;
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
 * ContentDiscovery Service implementation
 */
public class ContentDiscoveryService extends IContentDiscoveryService.Stub {
	
	private final static String TAG = ContentDiscoveryService.class.getSimpleName();

	/**
	 * Created lazily by getInstance, so the Context passed on the first call decides which request
	 * queue this instance uses for its whole life.
	 */
	private static ContentDiscoveryService INSTANCE = null;
	
	private RequestQueue requestQueue;

	/**
	 * Counter behind the generated request ids; it is only incremented inside the synchronized
	 * getRequestId.
	 */
	private volatile int serviceId = 0;

	private static final String SERVICE_TYPE_CD = "CD";
	
	private int hashCode = hashCode();
	
	private Map<Integer, String> packageNames = new HashMap<Integer, String>();
	/**
	 * Keyed by the client's refId. Registering again with the same refId replaces the earlier
	 * callback. The synchronized wrapper makes each single get, put or remove atomic.
	 */
	private Map<Integer, IContentDiscoveryCallback> callbacks = Collections.synchronizedMap(new HashMap<Integer, IContentDiscoveryCallback>());
	private Map<String, Map<String, ShoppingCart>> shoppingCarts = new HashMap<String, Map<String, ShoppingCart>>();

	private volatile int reqeustId = 0;

	private ContentDiscoveryService(Context ctx) {
		requestQueue = RequestQueue.getInstance(ctx, InFlightServices.CONTENT_DISCOVERY);
		
	}

	/**
	 * Any Context passed after the first call is ignored, because the existing instance is
	 * returned unchanged.
	 */
	public static ContentDiscoveryService getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new ContentDiscoveryService(context);
		}
		return INSTANCE;
	}

	/**
	 * Produces serviceType, a dash and the next counter value; with "CD" the first call gives
	 * "CD-0" and the next "CD-1". Synchronization keeps two concurrent callers from reading the
	 * same counter value.
	 */
	private synchronized String getRequestId(final String serviceType) {
		StringBuilder req = new StringBuilder()
				.append(serviceType)
				.append('-')
				.append(serviceId++);
		return req.toString();
	}
	
	@Override
	public void registerContentDiscovery(final IContentDiscoveryCallback callback, final int refId)
			throws RemoteException {
		// Responses for requests sent under this refId go to this callback, including requests
		// sent before it replaced an older one.
		callbacks.put(refId, callback);
	}
	
	@Override
    public String sendContentDiscoveryRequest(
            final ContentDiscoveryRequestParcelable parcel,
            final int refId, final boolean isSicEnabled) throws RemoteException {

	    Log.v(TAG, "sendContentDiscoveryRequest");

		final RequestType requestType = parcel.getRequestType();
		// The id is created before the listener so the listener can capture it. The same id is
		// returned to the caller and set as the queue tag, which is what lets a later cancel find
		// the request.
		final String requestId = getRequestId(SERVICE_TYPE_CD);
		
		JsonRequestListener listener = new JsonRequestListener() {

			@Override
			public void onDataReceived(Bundle bundle, JSONObject jsonObject) {

				Log.d(TAG, "onDataReceived");
				// The callback is read at response time, not at send time, so it reflects any
				// register or unregister calls made while the request was in flight.
				final IContentDiscoveryCallback callback = callbacks
						.get(refId);

				if (callback != null) {

					// Error id 0 makes getResponseBundle include the JSON text under
					// "data_response", next to the request type and id.
					final Bundle responseBundle = getResponseBundle(0,
							requestType, requestId, jsonObject.toString());
					try {
						callback.onContentDiscoverySuccess(requestId,
								responseBundle);
					} catch (RemoteException e) {
						Log.exception(e);
						// Dropping the callback after a failed delivery means later responses for
						// this refId are discarded until the client registers again.
						callbacks.remove(refId);
					}
				}
			}

			@Override
			public void onError(int errorType) {
				Log.d(TAG, "onError:" + errorType);
				IContentDiscoveryCallback callback = callbacks.get(refId);
				// Every errorType is reported to the client as service-not-found; the actual type
				// only appears in the log.
				DataError error = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
				if (callback != null) {
					try {
						callback.onContentDiscoveryError(requestId,
								error.getErrorId());
					} catch (RemoteException e) {
						Log.exception(e);
						callbacks.remove(refId);
					}
				}
			}
		};
		
		StringRequest jsonRequest = null;

		// Only the RequestType chooses the builder. Each builder reads its own subset of the
		// parcel fields and gets the shared listener.
		if (requestType == RequestType.REQUEST_CD_CATEGORY) {
			jsonRequest = new CdCategoryRequest(parcel).setListener(listener)
					.getRequest();

		} else if (requestType == RequestType.REQUEST_CD_ITEM) {
			jsonRequest = new CdItemsRequest(parcel).setListener(listener)
					.getRequest();

		} else if (requestType == RequestType.REQUEST_CD_ITEM_DETAIL) {
			jsonRequest = new CdItemDetailRequest(parcel).setListener(listener)
					.getRequest();

		} else if (requestType == RequestType.REQUEST_CD_LANGUAGE) {
			jsonRequest = new CdLanguageRequest(parcel).setListener(listener)
					.getRequest();

		} else if (requestType == RequestType.REQUEST_CD_CONTENTTYPE) {
			jsonRequest = new CdContentTypeRequest(parcel).setListener(listener)
					.getRequest();

		} else if (requestType == RequestType.REQUEST_CD_TAG_NAME) {
			jsonRequest = new CdTagNameRequest(parcel).setListener(listener)
					.getRequest();

		} else if (requestType == RequestType.REQUEST_CD_BUNDLE) {
			jsonRequest = new CdBundleRequest(parcel).setListener(listener)
					.getRequest();

		} else if (requestType == RequestType.REQUEST_CD_TAG) {
			jsonRequest = new CdTagRequest(parcel).setListener(listener)
					.getRequest();
		}

		// The tag must equal the id returned to the caller, because cancelRequest looks requests
		// up by this value.
		jsonRequest.setTag(requestId);
		JsonRequest.printRequest(jsonRequest);
		Log.v(TAG, "Put it to Queue " + refId);
		requestQueue.submitRequest(jsonRequest);
		return requestId;
	}
	
	/**
	 * Builds the bundle handed to the callback; the response data is only
	 * added when errorId is 0.
	 */
	private Bundle getResponseBundle(final int errorId,
			final RequestType RequestType, final String reqId,
			final String dataString) {

		Bundle b = new Bundle();
		if(errorId == 0){
			b.putString("data_response", dataString);
		}
		b.putString("request_type",
				RequestType.name());
		b.putString("request_id", reqId);

		return b;
	}
	
	@Override
	public void unregisterContentDiscovery(int refId)
			throws RemoteException {

		// Only the callback is removed; requests already queued still run, and their results are
		// dropped when no callback is found.
		IContentDiscoveryCallback callback = callbacks.remove(refId);
	}

	@Override
	public void cancelContentDiscoveryRequest(final int refId, final String requestId) 
			throws RemoteException {
		
		// Only requestId decides which request is cancelled; refId is used just for logging.
		synchronized (this) {
			Log.v(TAG, "cancelRequest() refId="+refId+", requestId="+requestId);
			requestQueue.cancelRequest(requestId);
		}
	}
}
