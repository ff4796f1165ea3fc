/*
 * Carries catalog filter values across a process boundary as a Parcel: seat class, language,
 * catalog and category ids, item ids, sku, title, adjustment, text, price range, currency and
 * per-sku quantities. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. Strings and ints come first, then the item id list in its place, and the
 * sku-to-quantity map goes last, packed into a Bundle. Getters and setters expose the same state.
 * getJsonArrayOfInventoryPush turns the quantity map into a JSON array string of sku and quantity
 * objects.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class is an Implementation of Parcelable and is meant to be used for
 * inter process communication
 *
 * This Class is responsible for adding filter values to the respective parcelable
 */
public class CatalogFilterParcelable implements Parcelable {

    private static final String TAG = CatalogFilterParcelable.class.getSimpleName();

    private String seatClass;
    private String lang;
    private String catalogId;
    private String categoryId;
    private List<String> itemIds;
    private String imageUrl;
    private String sku;
    private String title;
    private int adjustmentValue;
    private String text;
    private int lowPrice;
    private int highPrice;
    private String currency;
    private Map<String, Integer> skuWithQuantity;

    /**
     * Key names used in each object of the JSON array built by getJsonArrayOfInventoryPush.
     */
    private static final String CREW_CAT_INV_PUSH_SKU = "sku";
    private static final String CREW_CAT_INV_PUSH_QUANTITY = "quantity";

    public CatalogFilterParcelable() {
        this.seatClass = "";
        this.lang = "";
        this.catalogId = "";
        this.categoryId = "";
        this.itemIds = new ArrayList<>();
        this.imageUrl = "";
        this.sku = "";
        this.title = "";
        // Casting negative infinity to int yields Integer.MIN_VALUE, so the adjustment and both
        // prices hold that value until set. Strings start empty and both collections start empty
        // rather than null.
        this.adjustmentValue = (int) Double.NEGATIVE_INFINITY;
        this.text = "";
        this.lowPrice = (int) Double.NEGATIVE_INFINITY;
        this.highPrice = (int) Double.NEGATIVE_INFINITY;
        this.currency = "";
        this.skuWithQuantity = new HashMap<>();
    }

    /**
     * Reads in the same order writeToParcel writes. Adding, removing or moving a field on one side
     * only shifts every later read onto the wrong data.
     */
    public CatalogFilterParcelable(Parcel in) {
        // Both collections are created before reading. readStringList fills the list it is given
        // rather than returning one, and the map is filled entry by entry below.
        this.itemIds = new ArrayList<>();
        this.skuWithQuantity = new HashMap<>();
        this.seatClass = in.readString();
        this.lang = in.readString();
        this.catalogId = in.readString();
        this.categoryId = in.readString();
        in.readStringList(itemIds);
        this.imageUrl = in.readString();
        this.sku = in.readString();
        this.title = in.readString();
        this.adjustmentValue = in.readInt();
        this.text = in.readString();
        this.lowPrice = in.readInt();
        this.highPrice = in.readInt();
        this.currency = in.readString();
        // writeToParcel always writes a Bundle, so its key set holds each sku that was sent. Each
        // key is put back with the int stored under it; a written map {A1=2, B7=5} comes back with
        // the same two entries.
        Bundle bundle = in.readBundle();
        Set keySet = bundle.keySet();
        for (Object aKeySet : keySet) {
            Object key = aKeySet;
            String stringKey = (String) key;
            skuWithQuantity.put(stringKey, bundle.getInt(stringKey));
        }
    }

    public static final Creator<CatalogFilterParcelable> CREATOR =
            new Creator<CatalogFilterParcelable>() {
                @Override
                public CatalogFilterParcelable createFromParcel(Parcel in) {
                    return new CatalogFilterParcelable(in);
                }

                @Override
                public CatalogFilterParcelable[] newArray(int size) {
                    return new CatalogFilterParcelable[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order of writes is the wire format the Parcel constructor reads back. The sku map goes
     * last, copied into a Bundle with one int entry per sku.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seatClass);
        dest.writeString(this.lang);
        dest.writeString(this.catalogId);
        dest.writeString(this.categoryId);
        dest.writeStringList(this.itemIds);
        dest.writeString(this.imageUrl);
        dest.writeString(this.sku);
        dest.writeString(this.title);
        dest.writeInt(this.adjustmentValue);
        dest.writeString(this.text);
        dest.writeInt(this.lowPrice);
        dest.writeInt(this.highPrice);
        dest.writeString(this.currency);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Integer> entry : skuWithQuantity.entrySet()) {
            bundle.putInt(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
    }

    public String getSeatClass() {
        return this.seatClass;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public String getLanguage() {
        return this.lang;
    }

    public void setLanguage(String language) {
        this.lang = language;
    }

    public String getCatalogId() {
        return this.catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter this filter and what is
     * later parcelled.
     */
    public List<String> getItemIds() {
        return this.itemIds;
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach this filter. A null
     * argument throws from the ArrayList copy constructor.
     */
    public void setItemIds(List<String> itemIds) {
        this.itemIds = new ArrayList<>(itemIds);
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSku() {
        return this.sku;
    }

    public void setSku(String rwsSku) {
        this.sku = rwsSku;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAdjustment() {
        return this.adjustmentValue;
    }

    public void setAdjustment(int adjustment) {
        this.adjustmentValue = adjustment;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLowPrice() {
        return this.lowPrice;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public int getHighPrice() {
        return this.highPrice;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Unlike setItemIds, this keeps the caller's map itself. Later changes to that map show up
     * here and in what is parcelled.
     */
    public void setSkuWithQuantity(Map<String, Integer> mSkuWithQuantity) {
        this.skuWithQuantity = mSkuWithQuantity;
    }

    public Map<String, Integer> getSkuWithQuantity() {
        return skuWithQuantity;
    }

    /**
     * @return Returns a json array of sku and quantity objects built from the sku quantity map
     */
    public String getJsonArrayOfInventoryPush() {
        // Each map entry becomes one object with sku and quantity keys; {A1=2} gives
        // [{"sku":"A1","quantity":2}]. The order of the objects follows the map's iteration order.
        JSONArray jsonArray = new JSONArray();
        try {
            // A null or empty map skips both the loop and the log line, so the method returns an
            // empty array, "[]".
            if ((skuWithQuantity != null) && (!skuWithQuantity.isEmpty())) {
                for (Map.Entry<String, Integer> entry : skuWithQuantity.entrySet()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(CREW_CAT_INV_PUSH_SKU, entry.getKey());
                    jsonObject.put(CREW_CAT_INV_PUSH_QUANTITY, entry.getValue());
                    jsonArray.put(jsonObject);
                }
                Log.v(TAG, "getJsonArrayOfInventoryPush() " + jsonArray.toString());
            }
        } catch (JSONException e) {
            // On a JSONException the error is logged, and the objects added before it are still
            // returned.
            Log.exception(e);
        }
        return jsonArray.toString();
    }

    @Override
    public String toString() {
        return "ShoppingFilterParcelable {" +
                "seatClass=" + seatClass +
                ", lang=" + getLanguage() +
                ", catalogId=" + getCatalogId() +
                ", categoryId=" + getCategoryId() +
                ", itemIds=" + getItemIds().toString() +
                ", imageUrl=" + getImageUrl() +
                ", sku=" + getSku().toString() +
                ", title=" + getTitle() +
                ", adjustmentValue=" + getAdjustment() +
                ", text=" + getText() +
                ", low price=" + getLowPrice() +
                ", high price=" + getHighPrice() +
                ", currency=" + getCurrency() +
                ", SkuWithQuantity=" + skuWithQuantity +
                " }";
    }
}
