/*
 * Each parse method pulls one list out of a BSON document through getData, converts every element
 * with Utils.BsonConverter, and returns the objects in a ContentResult. Bundles, content types,
 * tags and tag names are read from a named member of "data". Categories, items and languages are
 * read from "data" itself. When getData finds nothing usable, the result carries
 * ERROR_BAD_RESPONSE and no data. The class holds no instance state; callers share one instance
 * from getInstance.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BSONException;
import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Bundle;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Category;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Language;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Tag;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TagName;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TagValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TypeList;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Utils;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the BSON documents of the seat library into data objects. A document has the layout of
 * the server's JSON answer for the same request; one without the expected "data" member gives
 * ERROR_BAD_RESPONSE.
 */
class BsonParserFactory {

    private static final String TAG = BsonParserFactory.class.getSimpleName();

    private static BsonParserFactory INSTANCE;

    /**
     * Created lazily under the class lock, so concurrent first calls still end up with one shared
     * instance.
     */
    static synchronized BsonParserFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BsonParserFactory();
        }
        return INSTANCE;
    }

    /**
     * The document's "data" member, or the named member of it; null when absent or not a list.
     */
    private static BsonValue getData(BsonValue document, String member) {
        // With member "bundles", {"data":{"bundles":[...]}} yields that array; with member null,
        // {"data":[...]} yields the array itself. A missing "data", a missing member or a scalar
        // at either level gives null.
        BsonValue data = document.get("data");
        if (data != null && member != null) {
            data = data.get(member);
        }
        return (data != null && (data.isArray() || data.isDocument())) ? data : null;
    }

    /**
     * Leaves data null, so callers must check error before reading data.
     */
    private static <T> ContentResult<T> badResponse() {
        ContentResult<T> result = new ContentResult<>();
        result.error = ContentDiscovery.Error.ERROR_BAD_RESPONSE;
        return result;
    }

    ContentResult<Bundle> parseBundles(BsonValue document, String lang) {
        // Needs the nested layout {"data":{"bundles":[...]}}; a bare array under "data" is a bad
        // response here.
        BsonValue bundles = getData(document, "bundles");
        if (bundles == null) {
            return badResponse();
        }
        ContentResult<Bundle> result = new ContentResult<>();
        result.data = new ArrayList<>();
        for (BsonValue bundle : bundles) {
            result.data.add(Utils.BsonConverter.createBundlefromBson(bundle));
        }
        return result;
    }

    ContentResult<TypeList> parseContentTypes(BsonValue document, String lang) {
        BsonValue contents = getData(document, "contents");
        if (contents == null) {
            return badResponse();
        }
        ContentResult<TypeList> result = new ContentResult<>();
        result.data = new ArrayList<>();
        for (BsonValue content : contents) {
            TypeList typeList = Utils.BsonConverter.createTypelistfromBson(content);
            // A content the converter turns into null is skipped, so the result can hold fewer
            // entries than "contents".
            if (typeList != null) {
                result.data.add(typeList);
            }
        }
        return result;
    }

    /**
     * Categories come as trees: each one builds its own sub_categories.
     */
    ContentResult<Category> parseCategories(BsonValue document, String lang) {
        // Categories sit directly under "data", so no member name is given.
        BsonValue categories = getData(document, null);
        if (categories == null) {
            return badResponse();
        }
        ContentResult<Category> result = new ContentResult<>();
        result.data = new ArrayList<>();
        for (BsonValue category : categories) {
            result.data.add(Utils.BsonConverter.createCategoryfromBson(category, lang, null));
        }
        return result;
    }

    ContentResult<Item> parseItems(BsonValue document, String lang) {
        BsonValue items = getData(document, null);
        if (items == null) {
            return badResponse();
        }
        ContentResult<Item> result = new ContentResult<>();
        result.data = new ArrayList<>();
        for (BsonValue item : items) {
            result.data.add(Utils.BsonConverter.createItemfromBson(item, lang));
        }
        return result;
    }

    ContentResult<Item> parseItemDetail(BsonValue document, String lang) {
        // The detail answer has the same layout as an item list, so the single item comes back as
        // a one-element list.
        return parseItems(document, lang);
    }

    ContentResult<Language> parseLanguages(BsonValue document, String lang) {
        BsonValue languages = getData(document, null);
        if (languages == null) {
            return badResponse();
        }
        ContentResult<Language> result = new ContentResult<>();
        result.data = new ArrayList<>();
        for (BsonValue language : languages) {
            result.data.add(Utils.BsonConverter.createLanguagefromBson(language));
        }
        return result;
    }

    /**
     * "tag_value_list" maps each tag name to the list of its values. A value the converter
     * rejects makes the whole answer ERROR_BAD_RESPONSE.
     */
    ContentResult<Tag> parseTags(BsonValue document, String lang) {
        BsonValue tagValueList = getData(document, "tag_value_list");
        // getData also lets arrays through, but tags need name keys, so an array under
        // "tag_value_list" is rejected here.
        if (tagValueList == null || !tagValueList.isDocument()) {
            return badResponse();
        }
        ContentResult<Tag> result = new ContentResult<>();
        result.data = new ArrayList<>();
        for (Map.Entry<String, BsonValue> entry : tagValueList.entries()) {
            List<TagValue> tagValues = new ArrayList<>();
            for (BsonValue value : entry.getValue()) {
                try {
                    tagValues.add(Utils.BsonConverter.createTagfromBson(value, lang));
                } catch (BSONException e) {
                    Log.e(TAG, "tag value of " + entry.getKey() + ": " + e.getMessage());
                    // Returning at this point discards the tags already built; one bad value
                    // anywhere fails the whole answer.
                    return badResponse();
                }
            }
            // A tag is added only after all of its values have converted, and its name is the
            // entry's key.
            result.data.add(Utils.createTag(entry.getKey(), tagValues));
        }
        return result;
    }

    ContentResult<TagName> parseTagNames(BsonValue document) {
        BsonValue tagList = getData(document, "tag_list");
        if (tagList == null) {
            return badResponse();
        }
        ContentResult<TagName> result = new ContentResult<>();
        result.data = new ArrayList<>();
        // Each element of "tag_list" is read as a string and becomes one TagName.
        for (BsonValue tagName : tagList) {
            result.data.add(new TagName(tagName.asString()));
        }
        return result;
    }
}
