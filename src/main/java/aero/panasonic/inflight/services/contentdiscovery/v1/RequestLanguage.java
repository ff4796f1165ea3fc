/*
 * Requests the list of available languages, either through the service as a REQUEST_CD_LANGUAGE
 * parcelable or from the seat library, and parses the reply into Language objects.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Language;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLanguage extends RequestBase<Language> {

    public RequestLanguage(ContentdiscoveryControllerBase controller) {
        super(controller);
    }

    @Override
    public List<Language> executeSync() throws ContentDiscovery.Exception {
        return super.executeSync();
    }

    @Override
    public void executeAsync(ContentDiscovery.Listener<Language> listener) {
        super.executeAsync(listener);
    }

    @Override
    protected ContentDiscoveryRequestParcelable toParcelable() {
        // Only the request type and seat class are sent; no filters or image options apply to a
        // language query.
        ContentDiscoveryRequestParcelable contentDiscoveryRequestParcelable = new ContentDiscoveryRequestParcelable(RequestType.REQUEST_CD_LANGUAGE, this.mSeatClass);
        return contentDiscoveryRequestParcelable;
    }

    @Override
    protected List<Language> parseJsonObject(JSONObject dataJson) throws JSONException {
        // A missing or non-array "data" entry hands null to parseLanguages.
        return JsonParserFactory.getInstance().parseLanguages(dataJson.optJSONArray("data"));
    }

    @Override
    protected byte[] getBsonData() {
        SeatContentdiscoveryController controller = (SeatContentdiscoveryController) this.mController;
        // The root content type is fixed to "media" here, so this path never asks for the
        // languages of games or ebooks.
        byte[] data = controller.getLanguageList("media", this.mSeatClass);
        return data;
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonValue, String lang) {
        // Parsing uses mLangCode rather than the lang argument.
        return BsonParserFactory.getInstance().parseLanguages(bsonValue, this.mLangCode);
    }


}
