/*
 * Builds the language_list query, whose only parameter is the seat class; without one the URL ends
 * in "?". The language itself still travels in the Accept-language header from the base class.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Language Request
 * 
 */
public class CdLanguageRequest extends CdBaseRequest {
	
	private final static String TAG = CdLanguageRequest.class.getSimpleName();
	
	public CdLanguageRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}
	
	@Override
	protected String getRequestPath() {
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("seat_class", parcel.getSeatClass());
		StringBuilder urlStr = getPath(keys,
				"/inflight/services/content_discovery/v1/language_list?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();	}

}
