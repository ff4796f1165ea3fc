/*
 * Builds the items_detail query for the items named in the parcel's content URI list, adding image
 * size, image resolution, seat class, requested fields and lang when they are present. The
 * language therefore goes out twice: as this query parameter and as the Accept-language header
 * that CdBaseRequest adds. Commas survive encoding, so a comma-separated URI list stays one
 * parameter.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Item Detail Request
 * 
 */
public class CdItemDetailRequest extends CdBaseRequest {
	
	private final static String TAG = CdItemDetailRequest.class.getSimpleName();
	
	public CdItemDetailRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}
	
	@Override
	protected String getRequestPath() {
		
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("content_uri_list", parcel.getContentUriList());
		keys.put("image_size_selector", parcel.getImageSizeSelector());
		keys.put("image_resolution",
		        parcel.getImageResolution());
		keys.put("seat_class", parcel.getSeatClass());
		keys.put("requested_fields", parcel.getRequestedFields());
		keys.put("lang", parcel.getLang());
		
		StringBuilder urlStr = getPath(keys,
				"/inflight/services/content_discovery/v1/items_detail?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();
	}

}
