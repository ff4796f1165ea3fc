package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;

import org.json.JSONObject;

/**
 * Class represents a Language object 
 *
 */
public class Language extends ContentDiscoveryData {
    private String code;
    private String region;
    private String script;
    private String name;

    /**
     * optString turns missing keys into "", so no field is null on this path.
     */
    public Language(JSONObject jsonObject){
        super(DataType.TYPE_LANGUAGE);

        code = jsonObject.optString("code");
        region = jsonObject.optString("region");
        script = jsonObject.optString("script");
        name = jsonObject.optString("name");
    }

    /**
     * has() guards each read; a missing key leaves its field null, so the two constructors differ
     * on absent data.
     */
    Language(BsonValue bsonValue){
        super(DataType.TYPE_LANGUAGE);
        if(bsonValue.has("code"))
            code = bsonValue.get("code").asString();
        if(bsonValue.has("region"))
            region = bsonValue.get("region").asString();
        if(bsonValue.has("script"))
            script = bsonValue.get("script").asString();
        if(bsonValue.has("name"))
            name = bsonValue.get("name").asString();
    }

    /**
     * Getter for the language code
     * @return language code
     */
    public String getCode(){
        return code;
    }

    /**
     * create getter for region
     * @return region
     */
    public String getRegion(){
        return region;
    }

    /**
     * create getter for script
     * @return script
     */
    public String getScript(){
        return script;
    }

    /**
     * create getter for display name of language.
     * @return display name of language
     */
    public String getName(){
        return name;
    }
}
