package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;

import org.json.JSONObject;

/**
 * Represents localized text
 * 
 */
public class LangText {
	private String lang;
	private String value;
	
	/**
	 * Missing keys become "".
	 */
	LangText(JSONObject jObj) {
		lang = jObj.optString("lang");
		value = jObj.optString("value");
	}

	/**
	 * Missing keys stay null, unlike the JSON constructor.
	 */
	LangText(BsonValue value){
		if(value.get("lang") != null)
			this.lang = value.get("lang").asString();
		if(value.get("value") != null)
			this.value = value.get("value").asString();
	}
	
	/**
	 * Stores both values as given, null included.
	 */
	public LangText(String lang, String value){
		this.lang = lang;
		this.value = value;
	}
	
	/**
	 * Retrieves the language code associated to the text.
	 * 
	 * @return Language code
	 */
	public String getLang() {
		return lang;
	}
	
	/**
	 * Retrieves the text value.
	 * 
	 * @return The text value
	 */
	public String getValue() {
		return value;
	}
}
