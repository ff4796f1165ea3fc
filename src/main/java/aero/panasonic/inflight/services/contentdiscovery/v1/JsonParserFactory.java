/*
 * Converts pieces already extracted from the server's JSON answers into data objects, with no
 * error result of their own. Bundles, content types, languages and items go through
 * Utils.JsonConverter's generic array conversion, selected by data type and class; only items
 * receive the language. Categories arrive flat and are rebuilt into trees by finding the roots and
 * filling in each one's subcategories from an id map. Tags are built from an object that maps each
 * name to its values. One shared instance comes from getInstance.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.data.Bundle;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Category;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Language;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Tag;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TagName;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TagValue;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TypeList;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the JSON answers of the content discovery server into data objects.
 */
class JsonParserFactory {

    private static JsonParserFactory INSTANCE;

    static synchronized JsonParserFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new JsonParserFactory();
        }
        return INSTANCE;
    }

    List<Bundle> parseBundles(JSONArray bundles) {
        // Bundles, content types and languages are converted with a null language; only items
        // receive lang.
        return Utils.JsonConverter.convertJSONArraytoObjectList(bundles, Utils.DataType.TYPE_BUNDLE, Bundle.class, null);
    }

    List<TypeList> parseContentTypes(JSONArray contents) {
        return Utils.JsonConverter.convertJSONArraytoObjectList(contents, Utils.DataType.TYPE_TYPELIST, TypeList.class, null);
    }

    List<Language> parseLanguages(JSONArray languages) {
        return Utils.JsonConverter.convertJSONArraytoObjectList(languages, Utils.DataType.TYPE_LANGUAGE, Language.class, null);
    }

    List<Item> parseItems(JSONArray items, String lang) {
        return Utils.JsonConverter.convertJSONArraytoObjectList(items, Utils.DataType.TYPE_ITEM, Item.class, lang);
    }

    /**
     * The categories come as a flat list ("format=flat"), each naming its subcategories by id.
     * Categories that no other category names are the roots; each root gets its tree.
     */
    List<Category> parseCategories(JSONArray categories, String lang) {
        List<Category> all = new ArrayList<>();
        HashMap<String, Category> byId = new HashMap<>();
        List<String> subCategoryIds = new ArrayList<>();
        // A null array yields an empty list, and an entry that is not a JSON object is skipped.
        if (categories != null) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject categoryJson = categories.optJSONObject(i);
                if (categoryJson != null) {
                    Category category = new Category(categoryJson, lang);
                    all.add(category);
                    // With duplicate ids, the later category replaces the earlier one in byId, but
                    // both stay in all.
                    byId.put(category.getId(), category);
                    // Collects every id that any category lists as a subcategory; a category whose
                    // id appears here cannot be a root.
                    subCategoryIds.addAll(category.getSubCategoryIds());
                }
            }
        }
        List<Category> roots = new ArrayList<>();
        for (Category category : all) {
            // For A listing [B] and B listing nothing, subCategoryIds is [B], so only A is a root
            // and gets its tree. Categories in a cycle, such as A→B and B→A, are never roots, and
            // the result is then empty.
            if (!subCategoryIds.contains(category.getId())) {
                Utils.populateSubCategories(category, byId);
                roots.add(category);
            }
        }
        // Roots keep the order they had in the input array.
        return roots;
    }

    /**
     * tagValueList maps each tag name to the array of its values.
     */
    List<Tag> parseTags(JSONObject tagValueList, String lang) {
        List<Tag> tags = new ArrayList<>();
        Iterator<String> names = tagValueList.keys();
        while (names.hasNext()) {
            String name = names.next();
            List<TagValue> tagValues = new ArrayList<>();
            // A name whose value is not an array still gives a Tag, with an empty value list;
            // values that are not objects are skipped.
            JSONArray values = tagValueList.optJSONArray(name);
            if (values != null) {
                for (int i = 0; i < values.length(); i++) {
                    JSONObject value = values.optJSONObject(i);
                    if (value != null) {
                        tagValues.add(new TagValue(value, lang));
                    }
                }
            }
            tags.add(Utils.createTag(name, tagValues));
        }
        return tags;
    }

    /**
     * tagList must not be null. optString gives "" for a null entry and the text form of any
     * non-string one.
     */
    List<TagName> parseTagNames(JSONArray tagList) {
        List<TagName> tagNames = new ArrayList<>();
        for (int i = 0; i < tagList.length(); i++) {
            tagNames.add(new TagName(tagList.optString(i)));
        }
        return tagNames;
    }
}
