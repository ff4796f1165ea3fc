/*
 * Holds one cart line parsed from a JSON object: its URI, quantity, title and a list of ItemPrice
 * entries. The constructor reads each key with a fallback, so missing keys give marker values
 * instead of errors. A null object or a non-object price entry throws JSONException instead.
 * toJson writes the same four keys back, nesting each price's own toJson, and toJsonArray applies
 * it across a list.
 */
package aero.panasonic.inflight.services.globalcart.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents information of item
 */
public class Item {
    private String uri;

    private int quantity;

    private List<ItemPrice> prices;

    private String title;

    /**
     * Prices are reset to a fresh list before parsing so addPrice has a list to append to.
     * Example: {"uri":"u"} gives quantity -1, title invalid_title and an empty price list.
     */
    Item(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("null json object");
        }
        setUri(jsonObject.optString("uri", "invalid_uri"));
        setQuantity(jsonObject.optInt("quantity", -1));
        setPrices(new ArrayList<>());
        JSONArray priceList = jsonObject.optJSONArray("price");
        if (priceList != null) {
            // getJSONObject throws when an entry is not an object, which aborts the whole Item,
            // not just that price.
            for (int i = 0; i< priceList.length(); i++) {
                addPrice(new ItemPrice(priceList.getJSONObject(i)));
            }
        }
        setTitle(jsonObject.optString("title", "invalid_title"));
    }

    /**
     * Get item's URI
     *
     * @return Item URI
     */
    String getUri() {
        return uri;
    }

    void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Get item's quantity
     *
     * @return Item quantity
     */
    int getQuantity() {
        return quantity;
    }

    void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Get list of item's price
     *
     * @return List of item's price
     */
    List<ItemPrice> getPrices() {
        return prices;
    }

    void setPrices(List<ItemPrice> prices) {
        this.prices = prices;
    }

    void addPrice(ItemPrice price) {
        prices.add(price);
    }

    /**
     * Get item's title
     *
     * @return Item title
     */
    String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uri", getUri());
        jsonObject.put("quantity", getQuantity());
        JSONArray priceList = new JSONArray();
        // A failure in any ItemPrice.toJson propagates and fails this whole item.
        for (ItemPrice price : getPrices()) {
            priceList.put(price.toJson());
        }
        jsonObject.put("price", priceList);
        jsonObject.put("title", getTitle());
        return jsonObject;
    }

    /**
     * A null list yields an empty array; an item whose serialization throws is printed and left
     * out, so the result can be shorter than the input.
     */
    public static JSONArray toJsonArray(List<Item> items) {
        JSONArray jsonItems = new JSONArray();
        if (items != null) {
            for (Item item : items) {
                try {
                    jsonItems.put(item.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonItems;
    }
}
