/*
 * Builds a POST request to the cart "modify" endpoint; the service uses it for the create, submit
 * and update request types. Its JSON body wraps the filter's fields in a "params" object and is
 * rebuilt from the stored parcelable each time the body is asked for. When there is no parcelable
 * or no filter, the body is empty.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCrewCartRequest extends CrewCartBaseRequest {

    private static final String TAG = UpdateCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public UpdateCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder requestBuilder = new StringBuilder();
        // The path is fixed, and every input goes in the body.
        requestBuilder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/modify");
        Log.v(TAG, "The Request URL is: " + requestBuilder);
        return requestBuilder.toString();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    private String getPayload() {
        String payload = "";

        if (requestParcelable != null && requestParcelable.getFilterParcelable() != null) {
            CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();
            try {
                JSONObject payloadJson = new JSONObject();
                JSONObject params = new JSONObject();
                // The same fields as the empty request except cart_id. A null value removes its
                // key, so any filter field that is null is left out.
                params.put("seat", filterParcelable.getSeatNumber());
                params.put("catalog_id", filterParcelable.getCatalogId());
                params.put("lang", filterParcelable.getLanguage());
                params.put("seat_class", filterParcelable.getSeatClass());
                params.put("country_code", filterParcelable.getCountryCode());
                params.put("submit", filterParcelable.isSubmit());
                params.put("items", filterParcelable.getItems());
                // The resulting shape is
                // {"params":{"seat":…,"catalog_id":…,…,"submit":…,"items":…}}.
                payloadJson.put("params", params);
                payload = payloadJson.toString();
            } catch (JSONException e) {
                Log.e(TAG, "Exception " + e.toString());
                // If building the JSON fails, the request falls back to an empty body instead of
                // partial JSON.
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
            // Encoded as UTF-8. The body is null only if the encoding lookup throws, which a Java
            // runtime does not do for UTF-8.
            postMessage = getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
        }
        return postMessage;
    }
}
