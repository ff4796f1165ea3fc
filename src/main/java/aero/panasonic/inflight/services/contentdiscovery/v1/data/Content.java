/*
 * Holds one bundle entry's content URI, title and content name, filled from JSON or BSON.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;

import org.json.JSONObject;

/**
 * Contents object in Bundle
 *
 */
public class Content {
    private String contentUri;
    private String title;
    private String contentName;

    /**
     * JSON keys that are absent become empty strings through optString.
     */
    public Content (JSONObject jsonObject){
        contentUri = jsonObject.optString("content_uri");
        title = jsonObject.optString("title");
        contentName = jsonObject.optString("content_name");
    }

    /**
     * In the BSON path an absent key leaves that field null instead.
     */
    Content (BsonValue bsonValue){
        BsonValue value = bsonValue.get("content_uri");
        if(value != null){
            contentUri = value.asString();
        }

        value = bsonValue.get("title");
        if(value != null){
            title = value.asString();
        }

        value = bsonValue.get("content_name");
        if(value != null){
            contentName = value.asString();
        }
    }

    public String getContentUri(){
        return contentUri;
    }

    public String getTitle(){
        return title;
    }

    public String getContentName(){
        return contentName;
    }
}
