/*
 * Builds the category_list query from seven parcel fields: content name, root category, format,
 * requested fields, image size selector, image resolution and seat class. Fields that are null or
 * empty are left out by getPath. Values pass through Uri.encode with commas kept literal, so a
 * requested_fields value such as "title,synopsis" stays readable in the URL. The parameter order
 * follows HashMap iteration and is not fixed.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Category Request
 * 
 */
public class CdCategoryRequest extends CdBaseRequest {
	
	private final static String TAG = CdCategoryRequest.class.getSimpleName();
	
	public CdCategoryRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}
	
	@Override
	protected String getRequestPath() {

		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("content_name", parcel.getContentName());
		keys.put("category_root", parcel.getRootCategory());
		keys.put("format", parcel.getFormat());
		keys.put("requested_fields", parcel.getRequestedFields());
		keys.put("image_size_selector", parcel.getImageSizeSelector());
		keys.put("image_resolution", parcel.getImageResolution());
		keys.put("seat_class", parcel.getSeatClass());
		
		StringBuilder urlStr = getPath(keys,
				"/inflight/services/content_discovery/v1/category_list?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();	}

}
