/*
 * Builds the tag_value_list query from seat class, content type, tag names and image settings,
 * plus free-form tag pairs parsed from the parcel. The pairs are added after the fixed fields, so
 * a tag such as "seat_class=first" replaces the parcel's own seat class. This is the reverse of
 * CdItemsRequest, where the fixed fields win.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Tag Value Request
 * 
 */
public class CdTagRequest extends CdBaseRequest {

	private final static String TAG = CdTagRequest.class.getSimpleName();
	
	public CdTagRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}
	
	@Override
	protected String getRequestPath() {
		HashMap<String, String> keys = new HashMap<String, String>();

		keys.put("seat_class", parcel.getSeatClass());
		keys.put("content_type", parcel.getContentType());
		keys.put("tag_names", parcel.getTagNames());
		keys.put("image_size_selector", parcel.getImageSizeSelector());
		keys.put("image_resolution", parcel.getImageResolution());

		//Getting all Tags and processing them onto keys array
		String tag = parcel.getTags();
		if (null != tag && !tag.isEmpty()) {
			// Splits "a=1&b=2" into a=1 and b=2. Parts without exactly one "=" with text on both
			// sides are ignored, so "a" and "a=1=2" add nothing.
			String temp[] = tag.split(CdRequestConstants.PARAM_COMBINE);
			if (null != temp && temp.length > 0) {
				for (String value : temp) {
					String[] keyValue = value.split(CdRequestConstants.PARAM_SEAPRATOR);
					if (null != keyValue && keyValue.length == 2) {
						keys.put(keyValue[0], keyValue[1]);
					}
				}
			}
		}
		
		StringBuilder urlStr = getPath(keys,
				"/inflight/services/content_discovery/v1/tag_value_list?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();
	}

}
