package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TypeList;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestContentType
 * Used to request for content types.
 *
 * @see aero.panasonic.inflight.services.contentdiscovery.v1.data.TypeList
 */
public class RequestContentType extends RequestBase<TypeList> {

    private static final String TAG = RequestContentType.class.getSimpleName();
    /**
     * Default root type, used until setRootContentType replaces it.
     */
    private String contentName = "media";

    RequestContentType(ContentdiscoveryControllerBase controller) {
        super(controller);
    }

    /**
     * Sets the root content type.
     *
     * @param rootCategory the root content type
     */
    public void setRootContentType(String rootCategory) {
        contentName = rootCategory;
    }

    /**
     * Replaces the seat class taken from the controller. Both the parcelable and the BSON fetch
     * use it.
     */
    public void setSeatClass(String seatClass) {
        mSeatClass = seatClass;
        Log.d(TAG, "seatclass =" + seatClass);
    }

    /**
     * Executes the request synchronously. This call will block.
     *
     * @return the received data object
     * @throws ContentDiscovery.Exception if an error occurs.
     */
    @Override
    public List<TypeList> executeSync() throws ContentDiscovery.Exception {
        return super.executeSync();
    }

    /**
     * Executes the request asynchronously. This call will returned instantly.
     *
     * @param listener The listener that handles the results of this request
     */
    public void executeAsync(ContentDiscovery.Listener<TypeList> listener) {
        super.executeAsync(listener);
    }


    /**
     * Only the content name and the seat class are sent.
     */
    protected ContentDiscoveryRequestParcelable toParcelable() {
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable(
                RequestType.REQUEST_CD_CONTENTTYPE, mSeatClass);
        request.setContentName(contentName);
        return request;
    }

    @Override
    protected List<TypeList> parseJsonObject(JSONObject dataJson) throws JSONException {
        // A missing "data" object or "contents" array yields null, delivered as a success.
        JSONObject contentObject = dataJson.optJSONObject("data");
        if (contentObject != null) {
            JSONArray typeList = contentObject.optJSONArray("contents");
            if (typeList != null) {
                JsonParserFactory factory = JsonParserFactory.getInstance();
                return factory.parseContentTypes(typeList);
            }
        }
        return null;
    }

    @Override
    protected byte[] getBsonData() {
        Log.d(TAG, "contentName=" + contentName + "; seatClass=" + mSeatClass);
        // Throws ClassCastException unless the controller is a SeatContentdiscoveryController.
        return ((SeatContentdiscoveryController) mController).getContentTypes(contentName, mSeatClass);
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonDocument, String langCode) {
        BsonParserFactory bsonParserFactory = BsonParserFactory.getInstance();
        // Uses mLangCode, which matches the langCode passed by getResponsefromSeatLibrary.
        return bsonParserFactory.parseContentTypes(bsonDocument, mLangCode);
    }
}
