/*
 * Builds the items_by_tag_value query by combining the content type, any free-form tag pairs taken
 * from the parcel and the paging, sorting, image and language fields. Tag pairs go into the same
 * key map as the fixed fields, so each tag becomes its own query parameter. Because the fixed
 * fields are added after the tags, they overwrite any tag with the same name. content_type is
 * added before the tags, so a tag named content_type replaces it.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Class for performing Content Discovery Items Request
 * 
 */
public class CdItemsRequest extends CdBaseRequest {
	
	private final static String TAG = CdItemsRequest.class.getSimpleName();
	
	public CdItemsRequest(
			final ContentDiscoveryRequestParcelable parcel) {
		super(parcel);
	}
	
	@Override
	protected String getRequestPath() {
		HashMap<String, String> keys = new HashMap<String, String>();
		keys.put("content_type", parcel.getContentType());
		
		//Getting all Tags and processing them onto keys array
		String tag = parcel.getTags();
		if (null != tag && !tag.isEmpty()) {
			// Tags come as one "&"-joined string of key=value pairs; "genre=drama&year=2010"
			// becomes genre=drama and year=2010. A part with no "=" or with more than one "=" does
			// not split into exactly two pieces and is skipped. A part like "genre=" is skipped
			// too, because split drops the trailing empty piece.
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
		
		keys.put("image_size_selector",
		        parcel.getImageSizeSelector());
		keys.put("image_resolution",
		        parcel.getImageResolution());
		keys.put("order_by", parcel.getOrderBy());
		keys.put("sort_order", parcel.getSortOrder());
		keys.put("seat_class", parcel.getSeatClass());
		keys.put("requested_fields", parcel.getRequestedFields());
		keys.put("offset", Integer.toString(parcel.getStartOffset()));
		// offset and page_size are always present, because the ints are converted even when
		// they are 0 ("page_size=0").
		keys.put("page_size", Integer.toString(parcel.getPageSize()));
		// Set only when non-empty; getPath drops a null or empty lang like any other value.
		keys.put("lang", parcel.getLang());
				
		StringBuilder urlStr = getPath(keys,
				"/inflight/services/content_discovery/v1/items_by_tag_value?");
		Log.v(TAG, "The Request URL is: " + urlStr.toString());
		return urlStr.toString();
	}

}
