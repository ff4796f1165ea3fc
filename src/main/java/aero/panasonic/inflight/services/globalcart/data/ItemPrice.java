/*
 * Holds a per-item amount and currency read from a JSON price entry. It falls back to
 * Double.MAX_VALUE for the amount and USD for the currency, and toJson writes both keys back under
 * the same names.
 */
package aero.panasonic.inflight.services.globalcart.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents information of item price
 */
class ItemPrice {
    private double amountPerItem;

    private String currency;

    ItemPrice(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("null json object");
        }
        // optDouble also falls back when the value cannot be read as a number, so MAX_VALUE marks
        // an unreadable amount as well as an absent one.
        setAmountPerItem(jsonObject.optDouble("amount_per_item", Double.MAX_VALUE));
        setCurrency(jsonObject.optString("currency", "USD"));
    }

    /**
     * Get currency name for price
     *
     * @return Name of the currency
     */
    String getCurrency() {
        return currency;
    }

    void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Get amount per item
     *
     * @return Amount per item
     */
    double getAmountPerItem() {
        return amountPerItem;
    }

    void setAmountPerItem(double amountPerItem) {
        this.amountPerItem = amountPerItem;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currency", getCurrency());
        jsonObject.put("amount_per_item", getAmountPerItem());
        return jsonObject;
    }
}
