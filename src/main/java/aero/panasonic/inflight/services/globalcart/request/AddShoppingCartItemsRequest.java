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
 * Class to issue request for adding items to a particular shopping cart.
 */
public class AddShoppingCartItemsRequest extends ShoppingCartRequest {
    private OnShoppingCartItemAddListener itemAddListener;

    private String cartId;

    private Map<String, Integer> items;

    /**
     * Default constructor
     */
    public AddShoppingCartItemsRequest() {
        // dataListener is a field initializer, so it is already assigned when this body runs even
        // though it is declared further down.
        setListener(dataListener);
    }

    /**
     * Set shopping cart id
     *
     * @param shoppingCartId Shopping cart id
     * @return AddShoppingCartItemsRequest
     */
    public AddShoppingCartItemsRequest setShoppingCartId(String shoppingCartId) {
        this.cartId = shoppingCartId;
        return this;
    }

    /**
     * Set mapping between item URI and it's quantity
     *
     * @param items items
     * @return AddShoppingCartItemsRequest
     */
    public AddShoppingCartItemsRequest setItems(Map<String, Integer> items) {
        this.items = items;
        return this;
    }

    /**
     * Set listener to receive notification
     *
     * @param itemAddListener Shopping cart item add listener
     * @return AddShoppingCartItemsRequest
     */
    public AddShoppingCartItemsRequest setOnShoppingCartItemAddListener(OnShoppingCartItemAddListener itemAddListener) {
        this.itemAddListener = itemAddListener;
        return this;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/add_items";
    }

    @Override
    public int getMethod() {
        // Method code 1 is POST in Volley's Request.Method numbering; the JSON body below goes
        // with it.
        return 1;
    }

    /**
     * Builds {"params": {"cart_id": id, "items": [{"uri": key, "quantity": value}, ...]}}. For id
     * "c1" and {"a": 2} that is {"params":{"cart_id":"c1","items":[{"uri":"a","quantity":2}]}}. A
     * null map sends an empty items array.
     */
    @Override
    public byte[] getBody() {
        JSONObject params = new JSONObject();
        JSONObject body = new JSONObject();
        JSONArray itemList = new JSONArray();
        try {
            // org.json drops a key put with a null value, so a null cart id is left out rather
            // than sent as null.
            body.put("cart_id", cartId);
            if (items != null) {
                for (Map.Entry<String, Integer> item : items.entrySet()) {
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
        // String.getBytes uses the default charset, which is UTF-8 on Android.
        return params.toString().getBytes();
    }

    private final JsonRequestListener dataListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle extras, JSONObject jsonObject) {
            if (itemAddListener != null) {
                // A response carrying an 'error' object is reported as an error, using its 'code'.
                JSONObject errorObject = jsonObject.optJSONObject("error");
                if (errorObject != null) {
                    onError(errorObject.optInt("code", ERROR_CODE_PARSING_JSON_ERROR));
                    return;
                }
                try {
                    ShoppingCart cart = new ShoppingCart(jsonObject.optJSONObject("data"));
                    itemAddListener.onShoppingCartItemAdded(cart);
                } catch (JSONException e) {
                    Log.exception(e);
                    onError(ERROR_CODE_PARSING_JSON_ERROR);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (itemAddListener != null) {
                itemAddListener.onError(errorCode);
            }
        }
    };

    /**
     * Interface definition for a callback to be invoked when add shopping cart items request finish
     */
    public interface OnShoppingCartItemAddListener extends RequestListener {
        /**
         * Notify shopping cart item add response
         *
         * @param shoppingCart Shopping cart
         */
        void onShoppingCartItemAdded(ShoppingCart shoppingCart);
    }
}
