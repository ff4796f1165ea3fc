package aero.panasonic.inflight.services.globalcart.request;

import static aero.panasonic.inflight.services.globalcart.Constants.ERROR_CODE_PARSING_JSON_ERROR;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delete request class for delete a shopping cart
 */
public class DeleteShoppingCartRequest extends ShoppingCartRequest {
    private OnShoppingCartDeleteListener deleteListener;

    private String cartId;

    /**
     * Default constructor
     */
    public DeleteShoppingCartRequest() {
        // dataListener is a field initializer, so it is already assigned when this body runs even
        // though it is declared further down.
        setListener(dataListener);
    }

    /**
     * Set listener to receive notification
     *
     * @param deleteListener Shopping cart delete listener
     * @return DeleteShoppingCartRequest
     */
    public DeleteShoppingCartRequest setOnShoppingCartCreateListener(OnShoppingCartDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    /**
     * Set id of the shopping cart to delete
     *
     * @param shoppingCartId Shopping cart id
     * @return DeleteShoppingCartRequest
     */
    public DeleteShoppingCartRequest setShoppingCartId(String shoppingCartId) {
        this.cartId = shoppingCartId;
        return this;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/delete_cart";
    }

    @Override
    public int getMethod() {
        // Method code 1 is POST in Volley's Request.Method numbering.
        return 1;
    }

    @Override
    public byte[] getBody() {
        JSONObject params = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            body.put("cart_id", cartId);
            params.put("params", body);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return params.toString().getBytes();
    }

    private final JsonRequestListener dataListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle extras, JSONObject jsonObject) {
            if (deleteListener != null) {
                // A response carrying an 'error' key is reported as an error, using the code of an
                // error object when present, else 4098.
                if (jsonObject.has("error")) {
                    JSONObject errorObject = jsonObject.optJSONObject("error");
                    if (errorObject != null && errorObject.has("code")) {
                        // optInt returns 0 when "code" is not a number.
                        onError(errorObject.optInt("code"));
                    } else {
                        onError(ERROR_CODE_PARSING_JSON_ERROR);
                    }
                } else {
                    // The callback carries no data; any response without an "error" key counts as
                    // success.
                    deleteListener.onShoppingCartDeleted();
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (deleteListener != null) {
                deleteListener.onError(errorCode);
            }
        }
    };

    /**
     * Interface definition for a callback to be invoked when delete shopping cart request finish
     */
    public interface OnShoppingCartDeleteListener extends RequestListener {
        /**
         * Notify shopping cart deleted response
         */
        void onShoppingCartDeleted();
    }
}
