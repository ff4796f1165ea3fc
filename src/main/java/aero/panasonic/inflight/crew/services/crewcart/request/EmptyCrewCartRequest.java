/*
 * Builds a POST request to the cart "empty" endpoint. Its JSON body wraps the filter's fields in a
 * "params" object and is rebuilt from the stored request parcelable each time the body is asked
 * for. When there is no parcelable or no filter, the body is empty.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyCrewCartRequest extends CrewCartBaseRequest {

    private static final String TAG = EmptyCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public EmptyCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder requestBuilder = new StringBuilder();
        // The path is fixed and has no query string; all inputs travel in the body.
        requestBuilder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/empty");
        Log.v(TAG, "The Request URL is: " + requestBuilder);
        return requestBuilder.toString();

    }
    @Override
    public int getMethod() {
        // POST
        return 1;
    }
    private String getPayload() {
        // Stays empty when there is no parcelable or no filter, which gives a zero-length body.
        String payload = "";

        if (requestParcelable != null && requestParcelable.getFilterParcelable() != null) {
            CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();
            try {
                JSONObject payloadJson = new JSONObject();
                JSONObject params = new JSONObject();
                // In org.json, putting a null value removes the key, so any filter field that is
                // null is left out of the params. Unlike the modify payload, this one carries
                // cart_id.
                params.put("cart_id", filterParcelable.getCartId());
                params.put("seat", filterParcelable.getSeatNumber());
                params.put("catalog_id", filterParcelable.getCatalogId());
                params.put("lang", filterParcelable.getLanguage());
                params.put("seat_class", filterParcelable.getSeatClass());
                params.put("country_code", filterParcelable.getCountryCode());
                params.put("submit", filterParcelable.isSubmit());
                params.put("items", filterParcelable.getItems());
                // The resulting shape is {"params":{"cart_id":…,"seat":…,…}}.
                payloadJson.put("params", params);
                payload = payloadJson.toString();
            } catch (JSONException e) {
                Log.e(TAG, "Exception " + e.toString());
                // If building the JSON fails, the request falls back to an empty body rather than
                // sending partial JSON.
                payload = "";
            }
        }
        return payload;

    }

    @Override
    public byte[] getBody() {
        byte[] postMessage = null;
        try {
            Log.v(TAG, "Post Params " + getPayload().toString().getBytes("UTF-8"));
            // The payload is encoded as UTF-8. Because every Java runtime supports UTF-8, a null
            // body would come only from the catch branch.
            postMessage = getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
        }
        return postMessage;
    }
}
