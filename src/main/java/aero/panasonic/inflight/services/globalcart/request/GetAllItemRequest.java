/*
 * Fetches every cart and hands them to the listener as a set of ShoppingCart objects. Unlike the
 * other cart requests it overrides neither getMethod nor getBody, so both come from the base
 * classes. The reply is parsed in one pass, and any failure reports ERROR_CODE_PARSING_JSON_ERROR
 * instead of a partial set.
 */
package aero.panasonic.inflight.services.globalcart.request;

import static aero.panasonic.inflight.services.globalcart.Constants.ERROR_CODE_PARSING_JSON_ERROR;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to issue request to get all shopping cart
 */
public class GetAllItemRequest extends ShoppingCartRequest {
    private OnShoppingCartReceiveListener receiveListener;

    /**
     * Default constructor
     */
    public GetAllItemRequest() {
        // dataListener is initialized before this body runs and checks receiveListener on each
        // reply, so setting the listener later still works.
        setListener(dataListener);
    }

    /**
     * Set listener to receive notification
     *
     * @param receiveListener Shopping cart receive listener
     * @return GetAllItemRequest
     */
    public GetAllItemRequest setOnShoppingCartReceiveListener(OnShoppingCartReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
        return this;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/all_items";
    }

    private final JsonRequestListener dataListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle extras, JSONObject jsonObject) {
            if (receiveListener != null) {
                try {
                    // getJSONArray throws if data is missing or not an array. An error reply
                    // without data is therefore reported as the parse error code, not a server
                    // code.
                    JSONArray json = jsonObject.getJSONArray("data");
                    // ShoppingCart equality is by cart id, so entries with the same cart_id
                    // collapse into one. Example: carts with ids a, a and b give a set of size 2,
                    // in no fixed order.
                    Set<ShoppingCart> shoppingCarts = new HashSet<>();
                    for (int i = 0; i < json.length(); i++) {
                        // A non-object entry becomes null, ShoppingCart throws, and no carts are
                        // delivered.
                        shoppingCarts.add(new ShoppingCart(json.optJSONObject(i)));
                    }
                    receiveListener.onShoppingCartReceived(shoppingCarts);
                } catch (JSONException e) {
                    Log.exception(e);
                    onError(ERROR_CODE_PARSING_JSON_ERROR);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (receiveListener != null) {
                receiveListener.onError(errorCode);
            }
        }
    };

    /**
     * Interface definition for a callback to be invoked when get full shopping cart request finish
     */
    public interface OnShoppingCartReceiveListener extends RequestListener {
        /**
         * Notify shopping cart is received
         *
         * @param shoppingCarts Shopping carts
         */
        void onShoppingCartReceived(Set<ShoppingCart> shoppingCarts);
    }
}
