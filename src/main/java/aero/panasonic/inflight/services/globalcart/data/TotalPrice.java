/*
 * Holds a cart total in one currency: total amount, total discount and currency, parsed with
 * fallbacks of Double.MAX_VALUE, -1 and USD. toJson writes the three keys back under the names it
 * read. toJsonArray serializes a list of totals, logging and dropping any entry that fails.
 */
package aero.panasonic.inflight.services.globalcart.data;

import aero.panasonic.inflight.services.utils.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents information of shopping cart total price
 */
public class TotalPrice {
    private static final String TAG = TotalPrice.class.getSimpleName();

    private double amount;

    private double discountAmount;

    private String currency;

    TotalPrice(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("null json object");
        }
        setCurrency(jsonObject.optString("currency", "USD"));
        // Example: {"currency":"EUR","total_amount":12.5} gives amount 12.5 and discount -1, the
        // fallback for the missing key.
        setAmount(jsonObject.optDouble("total_amount", Double.MAX_VALUE));
        setDiscountAmount(jsonObject.optDouble("total_discount_amount", -1));
    }

    /**
     * Get currency name for price
     *
     * @return Name of the currency
     */
    public String getCurrency() {
        return currency;
    }

    void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Get shopping cart total price
     *
     * @return Shopping cart total price
     */
    double getAmount() {
        return amount;
    }

    void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Get shopping cart total discount price
     *
     * @return Shopping cart total discount price
     */
    double getDiscountAmount() {
        return discountAmount;
    }

    void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currency", getCurrency());
        jsonObject.put("total_amount", getAmount());
        jsonObject.put("total_discount_amount", getDiscountAmount());
        return jsonObject;
    }

    /**
     * A null list gives an empty array; a failing entry is passed to Log.exception and omitted, so
     * the output may hold fewer totals than the input.
     */
    public static JSONArray toJsonArray(List<TotalPrice> totalPrices) {
        JSONArray jsonTotalPrices = new JSONArray();
        if (totalPrices != null) {
            for (TotalPrice price : totalPrices) {
                try {
                    jsonTotalPrices.put(price.toJson());
                } catch (JSONException e) {
                    Log.exception(e);
                }
            }
        }
        return jsonTotalPrices;
    }
}
