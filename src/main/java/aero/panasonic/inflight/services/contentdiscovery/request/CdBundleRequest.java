/*
 * Builds the query URL for the bundles endpoint from the parcel's seat class, content name and
 * price. The shared getPath skips null or empty values and joins the rest with "&". For example,
 * with only seat_class "economy" set, the URL is ".../bundles?seat_class=economy". When all three
 * values are empty, the URL ends with the bare "?". Because the keys sit in a HashMap, the order
 * of the parameters is not fixed.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Bundle Request
 * 
 */
public class CdBundleRequest extends CdBaseRequest {
	
	private final static String TAG = CdBundleRequest.class.getSimpleName();
	
	public CdBundleRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}
	
	@Override
	protected String getRequestPath() {
		
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("seat_class", parcel.getSeatClass());
		keys.put("content_name", parcel.getContentName());
		keys.put("price", parcel.getPrice());
		
		StringBuilder urlStr = getPath(keys,
				"/inflight/services/content_discovery/v1/bundles?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();
	}

}
