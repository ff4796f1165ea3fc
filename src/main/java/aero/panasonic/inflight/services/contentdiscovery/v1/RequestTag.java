/*
 * Asks for the values of named tags within a content type, optionally narrowed by tag filters and
 * image options. The parcelable route sends a REQUEST_CD_TAG request. The seat library route
 * fetches the same tags by name through SeatContentdiscoveryController and parses the BSON reply,
 * while a JSON reply is read from a nested object.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Tag;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTag extends RequestBase<Tag> {

    private String contentType;
    /**
     * The tag names to fetch; both routes send every name in the set.
     */
    private Set<String> tagNames;
    private Set<Integer> imageSizeSelectors;
    private Set<String> imageResolutions;
    /**
     * Optional filters set after construction; only the parcelable route sends them, because
     * getBsonData passes the names alone.
     */
    private Map<String, String> tagFilters;

    RequestTag(ContentdiscoveryControllerBase controller, String contentType, Set<String> tagNames) {
        super(controller);
        this.contentType = contentType;
        this.tagNames = tagNames;
    }

    public void setSeatClass(String seatClass) {
        this.mSeatClass = seatClass;
    }

    public void setImageSizeSelectors(Set<Integer> imageSizeSelectors) {
        this.imageSizeSelectors = imageSizeSelectors;
    }

    public void setImageResolutions(Set<String> imageResolutions) {
        this.imageResolutions = imageResolutions;
    }

    public void setTagFilters(Map<String, String> tagFilters) {
        this.tagFilters = tagFilters;
    }

    @Override
    public List<Tag> executeSync() throws ContentDiscovery.Exception {
        return super.executeSync();
    }

    @Override
    public void executeAsync(ContentDiscovery.Listener<Tag> listener) {
        super.executeAsync(listener);
    }

    @Override
    protected ContentDiscoveryRequestParcelable toParcelable() {
        ContentDiscoveryRequestParcelable contentDiscoveryRequestParcelable = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_TAG, this.mSeatClass);
        contentDiscoveryRequestParcelable.setContentType(this.contentType);
        contentDiscoveryRequestParcelable.setTagNames(this.stringSetAsString(this.tagNames));
        contentDiscoveryRequestParcelable.setImageSizeSelector(this.integerSetAsString(this.imageSizeSelectors));
        contentDiscoveryRequestParcelable.setImageResolution(this.stringSetAsString(this.imageResolutions));
        contentDiscoveryRequestParcelable.setTags(this.hashMapAsString(this.tagFilters));
        return contentDiscoveryRequestParcelable;
    }

    @Override
    protected List<Tag> parseJsonObject(JSONObject dataJson) throws JSONException {
        JSONObject tagJson = null;
        // The JSON reply nests the values under data.tag_value_list; if either level is missing or
        // is not an object, null is returned instead of a list.
        JSONObject subJson = dataJson.optJSONObject("data");
        if (subJson != null) {
            tagJson = subJson.optJSONObject("tag_value_list");
            if (tagJson != null) {
                return JsonParserFactory.getInstance().parseTags(tagJson, this.mLangCode);
            }
        }
        return null;
    }

    @Override
    protected byte[] getBsonData() {
        SeatContentdiscoveryController controller = (SeatContentdiscoveryController) this.mController;
        // The set is copied to an array in its iteration order; only the tag names reach the seat
        // library, not the content type, seat class or filters.
        byte[] data = controller.getTagsbyName(tagNames.toArray(new String[0]));
        return data;
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonValue, String lang) {
        // This parser gets the lang argument, where the other requests pass mLangCode.
        return BsonParserFactory.getInstance().parseTags(bsonValue, lang);
    }

}
