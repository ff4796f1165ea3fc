/*
 * Builds the request that creates a cart from a map of item URIs to quantities and turns the reply
 * into a ShoppingCart for the caller's listener. The constructor registers the private
 * dataListener with the base request. When a reply arrives, dataListener either forwards an error
 * code or parses the data object and calls onShoppingCartCreated. The setters return this so a
 * request can be configured in one chain before it is sent.
 */
package aero.panasonic.inflight.services.globalcart.request;

import static aero.panasonic.inflight.services.globalcart.Constants.ERROR_CODE_PARSING_JSON_ERROR;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create request class for create a shopping cart
 */
public class CreateShoppingCartRequest extends ShoppingCartRequest {
    private OnShoppingCartCreateListener createListener;

    private Map<String, Integer> items;

    /**
     * Default constructor
     */
    public CreateShoppingCartRequest() {
        // Field initializers run before the constructor body, so dataListener is already set here.
        // It reads createListener only when a reply arrives, so the listener may be set after
        // construction.
        setListener(dataListener);
    }

    /**
     * Set mapping between item URI and it's quantity
     *
     * @param items items
     * @return CreateShoppingCartRequest
     */
    public CreateShoppingCartRequest setItems(Map<String, Integer> items) {
        this.items = items;
        return this;
    }

    /**
     * Set listener to receive notification
     *
     * @param createListener Shopping cart create listener
     * @return CreateShoppingCartRequest
     */
    public CreateShoppingCartRequest setOnShoppingCartCreateListener(OnShoppingCartCreateListener createListener) {
        this.createListener = createListener;
        return this;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/create";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public byte[] getBody() {
        // Example: items {"a":2} produce {"params":{"items":[{"uri":"a","quantity":2}]}}. Null
        // items give an empty items array, and array order follows the map's iteration order.
        JSONObject params = new JSONObject();
        JSONObject body = new JSONObject();
        JSONArray itemList = new JSONArray();
        try {
            if (items != null) {
                for (Map.Entry<String, Integer> item : items.entrySet()) {
                    // An entry that fails to serialize is logged and skipped; the other entries
                    // still go out.
                    try {
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("uri", item.getKey());
                        jsonItem.put("quantity", item.getValue());
                        itemList.put(jsonItem);
                    } catch (JSONException e) {
                        Log.exception(e);
                    }
                }
            }
            body.put("items", itemList);
            params.put("params", body);
        } catch (JSONException e) {
            Log.exception(e);
        }
        // Bytes come from the platform default charset; the body is returned even if an outer put
        // failed and was only logged.
        return params.toString().getBytes();
    }

    private final JsonRequestListener dataListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle extras, JSONObject jsonObject) {
            // With no listener set the reply is dropped, errors included.
            if (createListener != null) {
                // A response carrying an 'error' object is reported as an error, using its 'code'.
                JSONObject errorObject = jsonObject.optJSONObject("error");
                // An error value that is not an object is not caught here, and the reply goes on
                // to data parsing.
                if (errorObject != null) {
                    onError(errorObject.optInt("code", ERROR_CODE_PARSING_JSON_ERROR));
                    return;
                }
                try {
                    // A missing or non-object data value makes ShoppingCart throw, which is
                    // reported as ERROR_CODE_PARSING_JSON_ERROR.
                    ShoppingCart cart = new ShoppingCart(jsonObject.optJSONObject("data"));
                    createListener.onShoppingCartCreated(cart);
                } catch (JSONException e) {
                    Log.exception(e);
                    onError(ERROR_CODE_PARSING_JSON_ERROR);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (createListener != null) {
                createListener.onError(errorCode);
            }
        }
    };

    /**
     * Interface definition for a callback to be invoked when create shopping cart request finish
     */
    public interface OnShoppingCartCreateListener extends RequestListener {
        /**
         * Notify shopping cart created response
         *
         * @param shoppingCart Shopping cart
         */
        void onShoppingCartCreated(ShoppingCart shoppingCart);
    }
}
