/*
 * Parses a cart reply object into its id, total prices, item count and items, building TotalPrice
 * and Item objects from the nested arrays. Identity is the cart id alone: equals and hashCode both
 * use it, so two carts with the same id count as one in hashed sets. Missing keys fall back to
 * marker values, while any malformed nested price or item throws and aborts the whole cart.
 */
package aero.panasonic.inflight.services.globalcart.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents information of shopping cart
 */
public class ShoppingCart {
    private String cartId;

    private List<TotalPrice> totalPrices;

    private int totalItems;

    private List<Item> items;

    /**
     * Both lists are replaced with fresh ones before their loops, since addTotalPrice and addItem
     * append to them.
     */
    public ShoppingCart(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("null json object");
        }
        setShoppingCartId(jsonObject.optString("cart_id", "invalid_cart_id"));
        setTotalPrices(new ArrayList<>());
        JSONArray priceList = jsonObject.optJSONArray("total_price");
        if (priceList != null) {
            for (int i = 0; i< priceList.length(); i++) {
                addTotalPrice(new TotalPrice(priceList.getJSONObject(i)));
            }
        }
        setTotalItems(jsonObject.optInt("total_items", 0));
        setItems(new ArrayList<>());
        JSONArray itemList = jsonObject.optJSONArray("items");
        if (itemList != null) {
            for (int i = 0; i< itemList.length(); i++) {
                // optJSONObject returns null for a non-object entry and Item then throws. One bad
                // item fails the whole cart, just as a bad total price does through getJSONObject.
                addItem(new Item(itemList.optJSONObject(i)));
            }
        }
    }

    /**
     * Get shopping cart id
     *
     * @return Shopping cart id
     */
    public String getShoppingCartId() {
        return cartId;
    }

    void setShoppingCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * Get list of items total price
     *
     * @return List of items total price
     */
    public List<TotalPrice> getTotalPrice() {
        return totalPrices;
    }

    void setTotalPrices(List<TotalPrice> totalPrices) {
        this.totalPrices = totalPrices;
    }

    void addTotalPrice(TotalPrice totalPrice) {
        totalPrices.add(totalPrice);
    }

    void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * Get list of items detail
     *
     * @return List of items detail
     */
    public List<Item> getItems() {
        return items;
    }

    void setItems(List<Item> items) {
        this.items = items;
    }

    void addItem(Item item) {
        items.add(item);
    }

    /**
     * cartId is never null after the constructor because of the invalid_cart_id fallback; carts
     * lacking a cart_id all share that id and so compare equal.
     */
    @Override
    public int hashCode() {
        int result = cartId.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object object) {
        return !(object == null || !(object instanceof ShoppingCart)) && ((ShoppingCart)object).cartId.equals(cartId);
    }
}
