package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Category;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestCategory
 * request content category
 *
 * @see aero.panasonic.inflight.services.contentdiscovery.v1.data.Category
 */
public class RequestCategory extends RequestBase<Category> {
    /**
     * The constructor always overwrites this default with its type argument.
     */
    private String contentName = "media";
    private String languageCode = "";
    private String categoryRoot = "";
    private String[] requestedFields = new String[0];
    private Set<Integer> imageSizeSelectors = new HashSet<>();
    private Set<String> imageResolutions = new HashSet<>();

    RequestCategory(ContentdiscoveryControllerBase controller, String type) {
        super(controller);
        contentName = type;
        // Taken from the controller field, separate from mLangCode. The JSON parse and the BSON
        // fetch use languageCode, while the BSON parse uses mLangCode.
        languageCode = controller.mLanguageCode;
    }

    /**
     * Sets the seat class.
     *
     * @param seatClass the seat class
     */
    public void setSeatClass(String seatClass) {
        mSeatClass = seatClass;
    }

    /**
     * Tells the main service what fields should be returned.
     *
     * @param fields The list of fields to request
     */
    public void setRequestedFields(Set<String> fields) {
        // null keeps the previous fields. The set is copied into an array, so later changes to the
        // caller's set are not sent.
        if (fields != null) {
            requestedFields = fields.toArray(new String[fields.size()]);
        }
    }

    /**
     * Defines the sizes that should be returned for the cover image.
     *
     * @param sizeSelectors Size selectors to use for pulling content resources
     */
    public void setImageSizeSelectors(Set<Integer> sizeSelectors) {
        // Kept by reference. null is accepted and is sent as "".
        imageSizeSelectors = sizeSelectors;
    }

    /**
     * Defines the resolutions that should be returned for the cover image.
     *
     * @param resolutions The resolutions to request
     */
    public void setImageResolutions(Set<String> resolutions) {
        imageResolutions = resolutions;
    }


    public List<Category> executeSync() throws ContentDiscovery.Exception {
        return super.executeSync();
    }

    public void executeAsync(ContentDiscovery.Listener<Category> listener) {
        super.executeAsync(listener);
    }

    protected ContentDiscoveryRequestParcelable toParcelable() {
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable
                (RequestType.REQUEST_CD_CATEGORY, mSeatClass);
        request.setContentName(contentName);
        request.setRootCategory(categoryRoot);
        // The format is always "flat".
        request.setFormat("flat");
        request.setRequestedFields(stringArrayAsString(requestedFields));
        request.setImageSizeSelector(integerSetAsString(imageSizeSelectors));
        request.setImageResolution(stringSetAsString(imageResolutions));
        return request;
    }

    public void setCategoryRoot(String categoryRoot) {
        this.categoryRoot = categoryRoot;
    }

    @Override
    protected List<Category> parseJsonObject(JSONObject dataJson) throws JSONException {
        JsonParserFactory factory = JsonParserFactory.getInstance();
        return factory.parseCategories(dataJson.optJSONArray("data"), languageCode);
    }

    @Override
    protected byte[] getBsonData() {
        // Throws ClassCastException unless the controller is a SeatContentdiscoveryController.
        return ((SeatContentdiscoveryController) mController).getCategories(contentName, categoryRoot, languageCode);
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonDocument, String langCode) {
        BsonParserFactory bsonParserFactory = BsonParserFactory.getInstance();
        // Called from getResponsefromSeatLibrary, mLangCode equals the langCode argument.
        return bsonParserFactory.parseCategories(bsonDocument, mLangCode);
    }
}
