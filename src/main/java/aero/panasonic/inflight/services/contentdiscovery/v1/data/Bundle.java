/*
 * Builds a bundle record from either a JSON object or a BSON value. It copies the id, title,
 * description, price list and content list into fields tagged as TYPE_BUNDLE. Each price or
 * content entry is handed to the Price or Content constructor for the same format. The source
 * object is kept so getFieldbyName can read any other key later, and only one of json and bson is
 * set, depending on which constructor ran.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a Bundle
 *
 */
public class Bundle extends ContentDiscoveryData{
    private String id;
    private String title;
    private List<Price> prices;
    private String description;
    /**
     * Raw source kept for getFieldbyName; when it is set, bson stays null and the JSON source is
     * the one read.
     */
    private JSONObject json;
    private BsonValue bson;
    private List<Content> contents;

    public Bundle(JSONObject jsonObject){
        super(DataType.TYPE_BUNDLE);

        json = jsonObject;

        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");

        // A missing or non-array "price" leaves prices null rather than empty. An entry that is
        // not an object throws JSONException, is logged and skipped, and the loop goes on with the
        // next index.
        JSONArray prices_array = jsonObject.optJSONArray("price");
        if(prices_array != null){
            prices = new ArrayList<>();

            for(int i = 0; i < prices_array.length(); i++){
                try {
                    JSONObject price_json = prices_array.getJSONObject(i);
                    Price price = new Price(price_json);

                    prices.add(price);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Same rules as prices: no "contents" array means a null list, and bad entries are dropped
        // one at a time.
        JSONArray contents_array = jsonObject.optJSONArray("contents");
        if(contents_array != null){
            contents = new ArrayList<>();

            for(int i = 0; i < contents_array.length(); i++){
                try {
                    JSONObject content_json = contents_array.getJSONObject(i);
                    Content content = new Content(content_json);
                    contents.add(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike the JSON path, fields whose key is absent stay null instead of becoming empty
     * strings, and the title is read as a plain string with no language selection.
     */
    Bundle(BsonValue bsonValue){
        super(DataType.TYPE_BUNDLE);
        bson = bsonValue;

        BsonValue value = bson.get("id");
        if(value != null){
            id = value.asString();
        }

        value = bson.get("title");
        if(value != null){
            title = value.asString();
        }

        value = bson.get("description");
        if(value != null){
            description = value.asString();
        }

        // values() turns the "contents" value into a collection; a null collection also leaves
        // contents null.
        if(bson.get("contents") != null) {
            Collection<BsonValue> content_values = bson.get("contents").values();
            if (content_values != null) {
                contents = new ArrayList<>();
                for (BsonValue content_value : content_values) {
                    Content content = new Content(content_value);
                    if(content != null){
                        contents.add(content);
                    }
                }
            }
        }

        if(bson.get("price") != null) {
            Collection<BsonValue> price_values = bson.get("price").values();
            if(price_values != null){
                prices = new ArrayList<>();
                for(BsonValue price_value : price_values){
                    Price price = new Price(price_value);
                    if(price != null){
                        prices.add(price);
                    }
                }
            }
        }
    }
	
	/**
     * Retrieves Bundle's id
     * @return The bundle's id
     */
    public String getId(){
        return id;
    }

    /**
     * Retrieves Bundle's title
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Retrieves Bundles's prices
     * @return The bundle's prices
     */
    public List<Price> getPrices() {
        return prices;
    }

    /**
     * Retrieves Bundle's description
     * @return The description
     */
    public String getDescription() {
            return description;
    }

    /**
     * Retrieves a list of items that are part of the bundle.
     * @return List of contents
     */
    public List<Content> getContents() {
        return contents;
    }

    /**
     * Reads any key straight from the stored source, not from the parsed fields. With JSON a
     * missing key yields an empty string, with BSON it yields null, and with neither source the
     * result is null.
     */
    public String getFieldbyName(String fieldName){
        //look in json
        if(json != null){
            return json.optString(fieldName);
        }
        else if(bson != null){
            BsonValue value = bson.get(fieldName);
            if(value != null){
                return value.asString();
            }
        }
        return null;
    }
}
