package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;

import org.json.JSONObject;

/**
 * Represents Price object contains in Bundle
 *
 */
public class Price {
    /**
     * amount is kept as text and never parsed, so it carries whatever number format the source
     * uses.
     */
    private String amount;
    private String currency;
    private String symbol;

    public Price(JSONObject jsonObject){
        amount = jsonObject.optString("amount");
        currency = jsonObject.optString("currency");
        symbol = jsonObject.optString("symbol");
    }

    /**
     * Absent keys stay null here, while the JSON constructor stores "".
     */
    Price(BsonValue priceBson){
        BsonValue value = priceBson.get("amount");
        if(value != null){
            amount = value.asString();
        }

        value = priceBson.get("currency");
        if(value != null){
            currency = value.asString();
        }

        value = priceBson.get("symbol");
        if(value != null){
            symbol = value.asString();
        }
    }

    /**Get the price amount
     * @return The price amount as string.
     */
    public String getAmount(){ return amount; }

    /**Get the price symbol
     * @return The price symbol as string.
     */
    public String getSymbol(){ return symbol; }

    /**Get the price currency code
     * @return The price currency as string.
     */
    public String getCurrency(){ return currency; }
}
