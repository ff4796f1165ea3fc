/*
 * Builds the tag_list query from the seat class and content type. Each one is included only when
 * it is non-empty, and their order in the URL is not fixed.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Tag Name Request
 * 
 */
public class CdTagNameRequest extends CdBaseRequest {

	private final static String TAG = CdTagNameRequest.class.getSimpleName();

	public CdTagNameRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}

	@Override
	protected String getRequestPath() {

		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("seat_class", parcel.getSeatClass());
		keys.put("content_type", parcel.getContentType());
		
		StringBuilder urlStr = getPath(keys,	"/inflight/services/content_discovery/v1/tag_list?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();
	}

}
