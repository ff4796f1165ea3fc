/*
 * Builds one soundtrack language entry from JSON: a numeric code, an ISO code and a map of names
 * copied key by key from the language_name object. Missing fields give 0 or "", and an absent or
 * non-object language_name gives an empty map.
 */
package aero.panasonic.inflight.services.common.v2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Soundtrack {
	private Integer languageCode;
	private String languageIso;
	private HashMap<String, String> languageName;
	
	public Soundtrack(JSONObject json) {
		languageCode = json.optInt("language_code");
		languageIso = json.optString("language_iso");
		languageName = parseLanguageNames(json.optJSONObject("language_name"));
	}
	
	/**
	 * Never returns null. Each key of langNameList is copied with its value read through
	 * optString.
	 */
	HashMap<String, String> parseLanguageNames(JSONObject langNameList) {
		HashMap<String, String> parsedLanguages = new HashMap<String, String>();
		
		if (langNameList==null) {
			return parsedLanguages;
		}
		
		Iterator<?> i = langNameList.keys();
		while (i.hasNext()) {
			String key = (String)i.next();
			if (key!=null && (langNameList.optString(key) != null) ) {
				parsedLanguages.put(key, langNameList.optString(key));
			}
		}
		
		return parsedLanguages;
	}
	
	public Integer getLanguageCode() {
		return languageCode;
	}
	
	public String getLanguageISO() {
		return languageIso;
	}
	
	/**
	 * Returns the internal map itself, so a caller's changes alter this object.
	 */
	public Map<String, String> getLanguageName() {
		return languageName;
	}
	
	@Override
	public String toString(){
		return "language_code="+languageCode+";language_iso="+languageIso+";language_name="+languageName;
	}
}
