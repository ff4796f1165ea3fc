/*
 * Builds an item query by content type and tag name/value pairs, with field, image, sort and
 * paging options, and turns the reply into Item objects. The setters only store options. For the
 * service path through RequestBase, toParcelable flattens them into strings. For the BSON path,
 * getBsonData hands the tags to SeatContentdiscoveryController as parallel arrays. When the seat
 * controller is used and the content type is "db" in any letter case, the controller's fetchItem
 * methods are called instead, and loadFromDatabase reads items from the local SQLite content
 * database.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.common.v2.PagingOption;
import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.SortOrder;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Utils;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestItem
 *
 * Request item info with tags from main server
 *
 * @see aero.panasonic.inflight.services.contentdiscovery.v1.data.Item
 */
public class RequestItem extends RequestBase<Item> {

    private static final String TAG = RequestItem.class.getSimpleName();
    /**
     * The constructor always overwrites this default. On the seat controller, "db" (compared
     * ignoring case) selects the database path in executeSync and executeAsync; any other value is
     * sent as the content type.
     */
    private String contentType = "media.*";
    /**
     * Kept by reference, not copied. getTagNames needs it to be non-null, while getBsonData treats
     * null or empty as "no query".
     */
    private Map<String, String> tags;
    /**
     * These may stay null: the RequestBase string helpers turn a null or empty set into an empty
     * string.
     */
    private Set<String> requestedFields;
    private Set<Integer> imageSizeSelectors;
    private Set<String> imageResolutions;
    private String orderBy;
    /**
     * Sent as the lower-cased constant name, so the default ASCENDING becomes "ascending".
     */
    private SortOrder sortOrder = SortOrder.ASCENDING;
    private PagingOption paging;

    RequestItem(ContentdiscoveryControllerBase controller, String contentType, Map<String, String> tagNamesToValue) {
        super(controller);
        this.contentType = contentType;
        tags = tagNamesToValue;
        // The default is PagingOption(0, 150). toParcelable reads it through getStartOffset and
        // getPageSize, so setPagination must not be given null.
        paging = new PagingOption(0, 150);
    }

    /**
     * Returns the map of tag names to tag values.
     *
     * @return map of tag names to values
     */
    public Map<String, String> getTagMap() {
        return tags;
    }

    public String[] getTagNames() {
        return tags.keySet().toArray(new String[0]);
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
        requestedFields = fields;
    }

    /**
     * Defines the sizes that should be returned for the cover image.
     *
     * @param sizeSelectors Size selectors to use for pulling content resources
     */
    public void setImageSizeSelectors(Set<Integer> sizeSelectors) {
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

    /**
     * Sets order by.
     *
     * @param orderBy the order by
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Sort order
     *
     * @param sortOrder
     */
    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Sets the paging option.
     *
     * @param paging the start offset and page size
     */
    public void setPagination(PagingOption paging) {
        this.paging = paging;
    }


    /**
     * Executes the request synchronously. This call will block.
     *
     * @return the received data object
     * @throws ContentDiscovery.Exception if an error occurs.
     */
    @Override
    public List<Item> executeSync() throws ContentDiscovery.Exception {
        if (mController instanceof ContentdiscoveryController)
            return super.executeSync();
        else if (mController instanceof SeatContentdiscoveryController) {
            // Only the seat controller treats "db" specially; with a ContentdiscoveryController,
            // "db" is sent to the service like any other type. Any other controller type returns
            // null.
            if (contentType.equalsIgnoreCase("db"))
                return ((SeatContentdiscoveryController) mController).fetchItemSync(this);
            else
                return ((SeatContentdiscoveryController) mController).runRequestBlocking(this);
        }
        return null;
    }

    public void executeAsync(ContentDiscovery.Listener<Item> listener) {
        if (mController instanceof ContentdiscoveryController)
            super.executeAsync(listener);
        else if (mController instanceof SeatContentdiscoveryController) {
            // Same split as executeSync: "db" goes to fetchItemAsync, everything else to
            // deliverAsync with this request.
            if (contentType.equalsIgnoreCase("db")) {
                ((SeatContentdiscoveryController) mController).fetchItemAsync(listener, this);
            } else ((SeatContentdiscoveryController) mController).deliverAsync(listener, this);
        }
    }

    protected ContentDiscoveryRequestParcelable toParcelable() {
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable
                (RequestType.REQUEST_CD_ITEM, mSeatClass);
        request.setContentType(contentType);
        // For example, {"title", "genre"} becomes "title,genre", in the set's iteration order.
        request.setRequestedFields(stringSetAsString(requestedFields));
        // Put in the parcel as "name=value&name=value"; CdBaseRequest encodes each value into the URL.
        request.setTags(hashMapAsString(tags));
        // For example, selectors {1, 3} become "1,3": integerSetAsString appends a comma after
        // each value and then cuts the last one.
        request.setImageSizeSelector(integerSetAsString(imageSizeSelectors));
        request.setImageResolution(stringSetAsString(imageResolutions));
        request.setOrderBy(orderBy);
        request.setSortOrder(sortOrder.name().toLowerCase());
        request.setLang(mLangCode);
        request.setStartOffset(paging.getStartOffset());
        request.setPageSize(paging.getPageSize());
        return request;
    }

    @Override
    protected List<Item> parseJsonObject(JSONObject dataJson) throws JSONException {
        JsonParserFactory factory = JsonParserFactory.getInstance();
        // Reads the top-level "data" array; optJSONArray yields null instead of throwing when the
        // key is missing or is not an array.
        return factory.parseItems(dataJson.optJSONArray("data"), mLangCode);
    }

    @Override
    protected byte[] getBsonData() {
        // Null or empty tags return null, which getResponsefromSeatLibrary turns into a
        // ContentResult carrying ERROR_BAD_RESPONSE.
        if (tags != null && !tags.isEmpty()) {
            String[] tagNames = tags.keySet().toArray(new String[0]);
            String[] tagValues = new String[tagNames.length];
            // tagValues[i] holds the value for tagNames[i]. For {genre=Drama, lang=en}, the
            // controller gets names [genre, lang] and values [Drama, en], in the map's key order.
            int i = 0;
            for (String tagName : tagNames) {
                tagValues[i] = tags.get(tagName);
                ++i;
            }

            return ((SeatContentdiscoveryController) mController).getItemssbyTag(contentType, mLangCode, mSeatClass, tagNames, tagValues);
        }
        return null;
    }

    @Override
    protected ContentResult parseBsonData(BsonValue bsonDocument, String langCode) {
        // Uses the field mLangCode and ignores langCode; getResponsefromSeatLibrary passes
        // mLangCode, so the two match on that path.
        BsonParserFactory bsonParserFactory = BsonParserFactory.getInstance();
        return bsonParserFactory.parseItems(bsonDocument, mLangCode);
    }

    /**
     * load storage data from database
     */
    ContentResult loadFromDatabase(ContentDataSource contentDataSource) {
        // Opens the data source first and closes the database only after every per-item lookup
        // below, because those lookups reuse db.
        contentDataSource.openDatabase();
        SQLiteDatabase db = contentDataSource.getReadableDatabase();
        // Takes nothing from this request's fields: the category, language and label filters are
        // fixed in the SQL. The aliases set the column names in the cursor that
        // createItemfromCursor receives.
        String sql = "select media.mid as mid, media.media_uri as media_uri, " +
                "aggregates.aggregate_parentmid as parent_mid," +
                "media.contenttype as contenttype, v_media.title as title, " +
                "v_media.genre as genre, v_media.short_title as short_title, " +
                "v_media.short_description as short_description, " +
                "v_media.description as description, v_media.director as director," +
                "v_media.artist as artist,v_media.review as review," +
                "v_media.country as countryorigin,media.rating as rating," +
                "media.duration as duration, media.child_count as child_media_count ," +
                "v_media.year as year,v_media.critic_score as critic_score," +
                "v_media.people_score as people_score," +
                "media_labels.trailer_mid as trailer_content_uri " +
                "from media,categorymedia,v_media left join aggregates on  aggregates.aggregate_mid=media.mid " +
                "left join media_labels on media_labels.mid=media.mid " +
                "where categorymedia.cid=1100 and media.mid=categorymedia.mid and v_media.mid=media.mid " +
                "and v_media.lid=1 and media_labels.label_lid=1;";

        Cursor cursor = db.rawQuery(sql, null);
        List<Item> itemList = new ArrayList<>();
        Log.d(TAG, "cursor.getCount()=" + cursor.getCount());

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // One Item per row, read from the first row onward; an empty result leaves
                    // itemList empty.
                    Item item = Utils.DbHandler.createItemfromCursor(cursor);
                    itemList.add(item);
                } while (cursor.moveToNext());
            }
        }
        // Closed before the follow-up calls below run on the same db.
        cursor.close();
        if (!itemList.isEmpty()) {
            for (Item item : itemList) {
                // Each item gets three more helper calls with the open db, for soundtracks,
                // subtitles and child media.
                Utils.DbHandler.getSoundtrackfromDb(item, db);
                Utils.DbHandler.getSubtitlefromDb(item, db);
                Utils.DbHandler.getChildMediafromDb(item, db);
            }
        }
        db.close();
        contentDataSource.closeDatabase();
        // Only data is set and error keeps its default, so an empty query returns an empty list
        // rather than an error.
        ContentResult contentResult = new ContentResult();
        contentResult.data = itemList;
        return contentResult;
    }
}
