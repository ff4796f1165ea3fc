/*
 * Records how an item can be bought: an id that is directly purchasable and the ids of bundles
 * that contain the item. Values are read from the JSON keys single_item and bundles, or from the
 * BSON keys singleItem and bundles.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class represents PurchaseOptions object
 *
 */
public class PurchaseOptions {
    private String singleItem;
    private List<String> bundles;

    PurchaseOptions(JSONObject jsonPurchaseOptions) {
        singleItem = jsonPurchaseOptions.optString("single_item");

        // With no bundles array, bundles stays null in this path, whereas the BSON constructor
        // always creates a list.
        JSONArray bundlesJsonArray = jsonPurchaseOptions.optJSONArray("bundles");
        if (bundlesJsonArray != null) {
            bundles = new ArrayList<>();

            for (int j = 0; j < bundlesJsonArray.length(); j++) {
                if(bundlesJsonArray.optString(j)!=null)
                    bundles.add(bundlesJsonArray.optString(j));
            }
        }
    }

    PurchaseOptions(BsonValue bsonValue){
        BsonValue value = bsonValue.get("singleItem");
        if(value != null){
            this.singleItem = value.asString();
        }

        // Created before the lookup, so getBundles returns an empty list rather than null when the
        // BSON value has no bundles.
        this.bundles = new ArrayList<>();

        value = bsonValue.get("bundles");
        if(value != null){
            for(int i = 0; i < value.size(); i++){
                BsonValue bundleValue = value.get(i);
                this.bundles.add(bundleValue.asString());
            }
        }
    }


    /**
     * Item id directly purchasable
     * @return purchasable id
     */
    public String getSingleItem(){
        return singleItem;
    }

    /**
     * A list of the bundles the item can be purchased within
     * @return list of purchase bundle ids
     */
    public List<String> getBundles(){
        return bundles;
    }

    @Override
    public String toString(){
        // For example, singleItem "A" with bundles B1 and B2 gives "singleItem:A;bundles:B1,B2,"
        // with the trailing comma kept; an empty or null list adds no bundles part.
        StringBuilder sb = new StringBuilder();

        if(singleItem != null)
            sb.append("singleItem:" + singleItem + ";");

        if(bundles != null && !bundles.isEmpty()){
            sb.append("bundles:");
            for(String bundle: bundles) {
                sb.append(bundle+",");
            }
        }

        return sb.toString();
    }
}
