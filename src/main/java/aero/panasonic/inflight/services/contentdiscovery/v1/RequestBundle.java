/*
 * Builds a request for the bundles under a root content type and an optional price, and turns the
 * reply into Bundle objects. With a ContentdiscoveryController, the request goes through
 * RequestBase as a parcelable, and the JSON reply is parsed here. With a
 * SeatContentdiscoveryController, the request is handed to that controller, and the BSON document
 * is parsed by BsonParserFactory.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Bundle;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestBundle
 * Used to request for a list of bundles
 *
 * @see aero.panasonic.inflight.services.contentdiscovery.v1.data.Bundle
 */
public class RequestBundle extends RequestBase<Bundle> {

    /**
     * Both stay null until their setters run, and toParcelable copies them into the parcelable as
     * they are.
     */
    private String contentName;
    private String price;

    RequestBundle(ContentdiscoveryControllerBase controller) {
        super(controller);
    }

    /**
     * Sets the seat class.
     *
     * @param seatClass the seat class
     */
    public void setSeatClass(String seatClass) {
        // Replaces the seat class that the RequestBase constructor read from the controller; only
        // toParcelable calls made after this see the new value.
        mSeatClass = seatClass;
    }

    public void setRootContentType(String rootType) {
        contentName = rootType;
    }

    /**
     * set price
     *
     * @param price
     */
    public void setPrice(String price) {
        this.price = price;

    }

    /**
     * Executes the request asynchronously. This call will return instantly.
     *
     * @param listener The listener that handles the results of this request
     */

    public void executeAsync(ContentDiscovery.Listener<Bundle> listener) {
        // With any other controller type neither branch runs, so the listener is never called;
        // executeSync returns null in the same case.
        if (mController instanceof ContentdiscoveryController)
            super.executeAsync(listener);
        else if (mController instanceof SeatContentdiscoveryController)
            ((SeatContentdiscoveryController) mController).deliverAsync(listener, this);
    }

    protected ContentDiscoveryRequestParcelable toParcelable() {
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable
                (RequestType.REQUEST_CD_BUNDLE, mSeatClass);
        request.setContentName(contentName);
        request.setPrice(price);
        return request;
    }

    @Override
    public List<Bundle> executeSync() throws ContentDiscovery.Exception {
        if (mController instanceof ContentdiscoveryController)
            return super.executeSync();
        else if (mController instanceof SeatContentdiscoveryController)
            return ((SeatContentdiscoveryController) mController).runRequestBlocking(this);

        return null;
    }

    @Override
    protected List<Bundle> parseJsonObject(JSONObject dataJson) throws JSONException {
        // Expects a reply shaped as {"data": {"bundles": [...]}}; a missing or wrongly typed key
        // gives null here rather than a JSONException.
        JSONObject contentObject = dataJson.optJSONObject("data");
        if (contentObject != null) {
            JSONArray bundleList = contentObject.optJSONArray("bundles");
            if (bundleList != null) {
                JsonParserFactory factory = JsonParserFactory.getInstance();
                return factory.parseBundles(bundleList);
            }
        }
        return null;
    }

    @Override
    protected byte[] getBsonData() {
        return new byte[0];
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonDocument, String langCode) {
        // Passes on the langCode argument, which getResponsefromSeatLibrary fills with mLangCode.
        BsonParserFactory bsonParserFactory = BsonParserFactory.getInstance();
        return bsonParserFactory.parseBundles(bsonDocument, langCode);
    }
}
