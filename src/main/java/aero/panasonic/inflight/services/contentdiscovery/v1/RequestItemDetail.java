/*
 * Builds and runs a request for the full details of items named by content URI. Callers set the
 * seat class and image options, then run it through RequestBase's executeSync or executeAsync.
 * toParcelable packs the fields into a REQUEST_CD_ITEM_DETAIL parcelable, and onResponseReceived
 * with parseJsonObject turns the JSON reply into Item objects. getBsonData and parseBsonData serve
 * the seat library path through SeatContentdiscoveryController.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestItemDetail extends RequestBase<Item> {

    private static final String TAG = RequestItemDetail.class.getSimpleName();

    /**
     * URIs of the items to describe, fixed at construction; the seat library path looks up only
     * one of them.
     */
    private Set<String> contentUris;

    private Set<String> requestedFields;
    private Set<Integer> imageSizeSelectors;
    private Set<String> imageResolutions;

    RequestItemDetail(ContentdiscoveryControllerBase controller, Set<String> contentUris) {
        super(controller);
        this.contentUris = contentUris;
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

    @Override
    public List<Item> executeSync() throws ContentDiscovery.Exception {
        return super.executeSync();
    }

    @Override
    public void executeAsync(ContentDiscovery.Listener<Item> listener) {
        super.executeAsync(listener);
    }

    @Override
    protected ContentDiscoveryRequestParcelable toParcelable() {
        // The request carries whatever seat class setSeatClass last stored in the inherited
        // mSeatClass.
        ContentDiscoveryRequestParcelable contentDiscoveryRequestParcelable = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_ITEM_DETAIL, this.mSeatClass);
        contentDiscoveryRequestParcelable.setRequestedFields(this.stringSetAsString(this.requestedFields));
        contentDiscoveryRequestParcelable.setContentUriList(this.stringSetAsString(this.contentUris));
        contentDiscoveryRequestParcelable.setImageSizeSelector(this.integerSetAsString(this.imageSizeSelectors));
        contentDiscoveryRequestParcelable.setImageResolution(this.stringSetAsString(this.imageResolutions));
        return contentDiscoveryRequestParcelable;
    }

    @Override
    protected void onResponseReceived(Bundle response) {
        try {
            // A malformed reply makes the JSONObject constructor throw, and a JSONException from
            // parsing the items lands in the same catch, so both reach the caller as
            // ERROR_BAD_REQUEST.
            JSONObject jsonObject = new JSONObject(this.getResponseString(response));
            if (jsonObject == null) {
                super.onResponseError(ContentDiscovery.Error.ERROR_BAD_REQUEST);
                return;
            }
            this.onResponseSuccess(this.parseJsonObject(jsonObject));
        } catch (JSONException je) {
            this.onResponseError(ContentDiscovery.Error.ERROR_BAD_REQUEST);
        }
    }

    @Override
    protected List<Item> parseJsonObject(JSONObject dataJson) throws JSONException {
        // optJSONArray yields null when "data" is absent or is not an array, and that null is
        // passed to the parser as it is.
        JSONArray dataArray = dataJson.optJSONArray("data");
        return JsonParserFactory.getInstance().parseItems(dataArray, this.mLangCode);
    }

    @Override
    protected byte[] getBsonData() {
        Log.d(RequestItemDetail.TAG, "getBsonData");
        // The cast assumes the seat controller; with any other ContentdiscoveryControllerBase
        // subclass it throws ClassCastException.
        SeatContentdiscoveryController controller = (SeatContentdiscoveryController) this.mController;
        // Only the first URI the set's iterator returns is looked up, so with several URIs the
        // set's order decides which one is fetched; an empty set makes next() throw
        // NoSuchElementException.
        byte[] data = controller.getItemDetailbyContentUri(contentUris.iterator().next());
        return data;
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonValue, String lang) {
        Log.d(RequestItemDetail.TAG, "parseBsonData");
        // Items are localised with the request's mLangCode; the lang argument is not consulted.
        return BsonParserFactory.getInstance().parseItemDetail(bsonValue, this.mLangCode);
    }

}
