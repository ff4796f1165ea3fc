/*
 * Requests the tag names defined for a content type and seat class, sent as a REQUEST_CD_TAG_NAME
 * parcelable or fetched from the seat library, and parses the reply into TagName objects.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TagName;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTagName extends RequestBase<TagName> {

    private static final String TAG = RequestTagName.class.getSimpleName();
    /**
     * The constructor always overwrites this default, so a null contentType argument leaves the
     * field null rather than "media.*".
     */
    private String contentType = "media.*";

    RequestTagName(ContentdiscoveryControllerBase controller, String contentType) {
        super(controller);
        this.contentType = contentType;
    }

    public void setSeatClass(String seatClass) {
        this.mSeatClass = seatClass;
    }

    @Override
    public List<TagName> executeSync() throws ContentDiscovery.Exception {
        return super.executeSync();
    }

    @Override
    public void executeAsync(ContentDiscovery.Listener<TagName> listener) {
        super.executeAsync(listener);
    }

    @Override
    protected ContentDiscoveryRequestParcelable toParcelable() {
        ContentDiscoveryRequestParcelable contentDiscoveryRequestParcelable = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_TAG_NAME, this.mSeatClass);
        contentDiscoveryRequestParcelable.setContentType(this.contentType);
        return contentDiscoveryRequestParcelable;
    }

    @Override
    protected List<TagName> parseJsonObject(JSONObject dataJson) throws JSONException {
        JSONArray dataArray = null;
        // The names sit in data.tag_list; if either level is missing or has the wrong type, null
        // is returned instead of a list.
        JSONObject subJson = dataJson.optJSONObject("data");
        if (subJson != null) {
            dataArray = subJson.optJSONArray("tag_list");
            if (dataArray != null) {
                return JsonParserFactory.getInstance().parseTagNames(dataArray);
            }
        }
        return null;
    }

    @Override
    protected byte[] getBsonData() {
        Log.d(RequestTagName.TAG, "contentType=" + contentType + "; seatClass=" + mSeatClass);
        SeatContentdiscoveryController controller = (SeatContentdiscoveryController) this.mController;
        // The content type and seat class go to the library as they stand, the same pair the log
        // line above records.
        byte[] data = controller.getTagNames(contentType, mSeatClass);
        return data;
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonValue, String lang) {
        // Tag names are parsed without a language, so the lang argument is not used.
        return BsonParserFactory.getInstance().parseTagNames(bsonValue);
    }

}
