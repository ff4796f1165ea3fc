/*
 * Builds the content_type_list query from the seat class and content name. Either one is omitted
 * when it is null or empty, so with neither set the URL is just the path ending in "?".
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Content Type Request
 * 
 */
public class CdContentTypeRequest extends CdBaseRequest {
	
	private final static String TAG = CdContentTypeRequest.class.getSimpleName();
	
	public CdContentTypeRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}
	
	@Override
	protected String getRequestPath() {
		
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("seat_class", parcel.getSeatClass());
		keys.put("content_name", parcel.getContentName());
		
		StringBuilder urlStr = getPath(keys,	"/inflight/services/content_discovery/v1/content_type_list?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();
	}

}
