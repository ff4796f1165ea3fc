package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.common.v2.Soundtrack;
import aero.panasonic.inflight.services.common.v2.Subtitle;
import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BSONException;
import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.image.v2.ImageInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods class for data model.
 */
public class Utils {

    /**
     * Shared static counters for timing statistics. They keep accumulating until
     * resetGetParseBsonTime is called.
     */
    static int bsonGetCount = 0;
    static int bsonParseCount = 0;
    static int bsonGetTotalTime = 0;
    static int bsonParseTotalTime = 0;

    /**
     * log bson contents get time.
     *
     * @param getBsonTime - get time to be calculated
     */
    public static void logGetBsonTime(long getBsonTime) {
        bsonGetCount++;
        // The long argument is narrowed to int by the compound assignment.
        bsonGetTotalTime += getBsonTime;
    }

    /**
     * average bson contents get time.
     *
     * @return long
     */
    public static long getAverageGetBsonTime() {
        // Call only after at least one logGetBsonTime since the last reset, because dividing by a
        // zero count throws ArithmeticException. Integer division truncates: a total of 10 over 3
        // calls gives 3.
        return bsonGetTotalTime / bsonGetCount;
    }

    /**
     * reset bson contents get and parse times.
     */
    public static void resetGetParseBsonTime() {
        bsonGetCount = 0;
        bsonGetTotalTime = 0;
        bsonParseCount = 0;
        bsonParseTotalTime = 0;
    }

    /**
     * log bson contents parse time.
     *
     * @param parseBsonTime - parse time to be calculated
     */
    public static void logParseBsonTime(long parseBsonTime) {
        bsonParseCount++;
        bsonParseTotalTime += parseBsonTime;
    }

    /**
     * average bson contents parse time.
     *
     * @return long
     */
    public static long getAverageParseBsonTime() {
        // Call only after at least one logParseBsonTime since the last reset, for the same
        // zero-count reason. The result is truncated like the get average.
        return bsonParseTotalTime / bsonParseCount;
    }

    /**
     * types of content discovery data.
     */
    public enum DataType {
        TYPE_NONE,
        TYPE_BUNDLE,
        TYPE_CATEGORY,
        TYPE_TYPELIST,
        TYPE_ITEM,
        TYPE_LANGUAGE,
        TYPE_TAG,
        TYPE_TAG_VALUE,
        TYPE_LANGTEXT,
        TYPE_SOUNDTRACK,
        TYPE_SUBTITLE
    }

    /**
     * class for Json format contents.
     */
    public static class JsonConverter {

        /**
         * get the value of the lang text under the given key.
         *
         * @param key        key string
         * @param jsonObject json object contents
         * @param lang language setting
         * @return langValue
         */
        static String getLangValue(final String key, final JSONObject jsonObject, final String lang) {
            // A missing key returns null, while a present array with no entry for the language
            // returns "". Callers can tell these two cases apart.
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            if (jsonArray == null) {
                return null;
            }
            LangText langText = convertJSONArraytoLangText(jsonArray, DataType.TYPE_LANGTEXT, lang);
            if (langText == null) {
                return "";
            }
            return langText.getValue();
        }

        /**
         * Convert JsonArray to String list.
         *
         * @param source json array object
         * @return List<String>
         */
        static List<String> toStringList(final JSONArray source) {
            // A null source gives an empty list, never null.
            ArrayList<String> ret = new ArrayList<>();
            if (source == null) {
                return ret;
            }
            for (int i = 0; i < source.length(); i++) {
                ret.add(source.optString(i));
            }
            return ret;
        }


        /**
         * loop Json format langtext and extract the one of the selected language.
         *
         * @param jsonArray JSONArray input
         * @param dataType DataType
         * @param lang language str
         * @return LangText - extracted langtext
         */
        public static LangText convertJSONArraytoLangText(final JSONArray jsonArray,
                                                          final DataType dataType, final String lang) {
            if (jsonArray == null) {
                return null;
            }
            // Language matching ignores case, and the first matching entry wins. Later entries
            // with the same language are ignored.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String objectLang = object.optString("lang");
                if (objectLang.equalsIgnoreCase(lang)) {
                    return convertJsonObject(object, dataType, LangText.class, lang);
                }
            }
            return null;
        }

        /**
         * Convert jsonobject list from Json format files to correspond object of ContentDiscovery.
         *
         * @param jsonArray  json array object
         * @param dataType   data type enum
         * @param ctype      Class<T>
         * @param lang language str
         * @param <T>  Class<T>
         * @return List<T>
         */
        public static <T> List<T> convertJSONArraytoObjectList(final JSONArray jsonArray,
                                                               final DataType dataType, final Class<T> ctype, final String lang) {
            // Unlike convertBSONArraytoObjectList, a failed conversion here adds a null element
            // instead of being dropped. So the size always equals the array length.
            ArrayList<T> ret = new ArrayList<>();

            if (jsonArray == null) {
                return ret;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                ret.add(convertJsonObject(jsonArray.optJSONObject(i), dataType, ctype, lang));
            }

            return ret;
        }

        /**
         * Convert Json format files to correspond object of ContentDiscovery.
         *
         * @param jsonObject json object
         * @param dataType   data type enum
         * @param ctype      Class<T>
         * @param lang language str
         * @param <T> Class<T>
         * @return T
         */
        private static <T> T convertJsonObject(final JSONObject jsonObject, final DataType dataType,
                                               final Class<T> ctype, final String lang) {

            // ctype must match dataType, otherwise cast throws ClassCastException. For example,
            // TYPE_ITEM needs Item.class.
            switch (dataType) {

                case TYPE_ITEM:
                    // JSON items go through the three-argument Item constructor with true. BSON
                    // items use a different constructor.
                    return ctype.cast(new Item(jsonObject, lang, true));

                case TYPE_LANGTEXT:
                    return ctype.cast(new LangText(jsonObject));

                default:
                    try {
                        // Every other type needs a public constructor taking a single JSONObject,
                        // because getConstructor only finds public ones. Any reflection failure is
                        // printed, and the method then returns null.
                        Constructor<T> ctor = ctype.getConstructor(JSONObject.class);
                        try {
                            return ctor.newInstance(jsonObject);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
            }
            return null;

        }

        /**
         * Construct list of sub-categories from subcategory element.
         *
         * @param subCategories json object
         * @param parent        parent of this layer category
         * @param tag           log tag
         * @param lang language str
         * @return List<Category>
         */
        static List<Category> createSubCategories(final JSONArray subCategories, final Category parent,
                                                  final String tag, final String lang) {
            ArrayList<Category> ret = new ArrayList<>();

            // A null array gives an empty list.
            if (subCategories == null) {
                return ret;
            }

            for (int i = 0; i < subCategories.length(); i++) {
                try {
                    // An entry that is not a JSON object is logged and skipped. Each built
                    // Category receives the given parent.
                    JSONObject subCategory = subCategories.getJSONObject(i);
                    Log.d(tag, "subcategory: " + subCategory.toString());
                    Category category = new Category(subCategory, lang, parent);
                    ret.add(category);
                } catch (JSONException e) {
                    Log.d(tag, "wrong format in JSONArray " + e.getMessage());
                }
            }

            return ret;
        }
    }

    /**
     * class for bson format contents.
     */
    public static class BsonConverter {

        /**
         * get TextValue from BsonValue.
         *
         * @param bValue bvalue
         * @param lang language str
         * @return String
         */
        static String getTextValue(final BsonValue bValue, final String lang) {
            // Returns "" when the value is null or has no entry for the language. Unlike the JSON
            // getLangValue, it never returns null.
            LangText langText = findLangText(bValue, DataType.TYPE_LANGTEXT, lang);
            if (langText != null) {
                return langText.getValue();
            }
            return "";
        }

        /**
         * find LangText from source.
         *
         * @param bvalue   bson value
         * @param dataType data type enum
         * @param lang language str
         * @return LangText
         */
        private static LangText findLangText(final BsonValue bvalue, final DataType dataType, final String lang) {
            if (bvalue == null) {
                return null;
            }
            // Each element must have a "lang" entry. As in the JSON version, matching ignores case
            // and the first match wins.
            for (int i = 0; i < bvalue.size(); i++) {
                BsonValue b = bvalue.get(i);
                String item = b.get("lang").asString();
                String langselect = lang;
                if (item.equalsIgnoreCase(langselect)) {
                    return convertBsonValue(b, dataType, LangText.class, lang);
                }
            }
            return null;
        }

        /**
         * Convert bSonarray to object list.
         *
         * @param bson     bson value
         * @param dataType data type enum
         * @param ctype    Class<T>
         * @param lang language str
         * @param <T>      Class<T>
         * @return List<T>
         */
        public static <T> List<T> convertBSONArraytoObjectList(final BsonValue bson,
                                                               final DataType dataType, final Class<T> ctype, final String lang) {

            ArrayList<T> ret = new ArrayList<>();
            // Null or empty input gives an empty list. Unlike the JSON version, null conversions
            // are dropped, so the list can be shorter than the input.
            if (bson == null || bson.size() <= 0) {
                return ret;
            }
            for (int i = 0; i < bson.size(); i++) {
                T bsonObject = convertBsonValue(bson.get(i), dataType, ctype, lang);
                if (bsonObject != null) {
                    ret.add(bsonObject);
                }
            }
            return ret;
        }

        /**
         * Convert bsonValue to corresponding objects of ContentDiscovery.
         *
         * @param bValue   bson value
         * @param dataType data type enum
         * @param ctype    Class<T>
         * @param lang language str
         * @param <T>      Class<T>
         * @return T
         */
        private static <T> T convertBsonValue(final BsonValue bValue, final DataType dataType,
                                              final Class<T> ctype, final String lang) {

            // Only the item, language text, subtitle and soundtrack types are handled here. Any
            // other DataType returns null, and the list converter then drops it.
            switch (dataType) {

                case TYPE_ITEM:
                    return ctype.cast(new Item(bValue, lang));

                case TYPE_LANGTEXT:
                    return ctype.cast(new LangText(bValue));


                case TYPE_SUBTITLE:
                    // Subtitle and Soundtrack are built from a JSONObject, so the BSON value is
                    // first turned into JSON text and parsed again. A parse failure is printed,
                    // and the method returns null.
                    String subtitleJsonString = bValue.toJson();
                    try {
                        JSONObject subtitleJson = new JSONObject(subtitleJsonString);
                        return ctype.cast(new Subtitle(subtitleJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case TYPE_SOUNDTRACK:
                    String soundtrackJsonString = bValue.toJson();
                    try {
                        JSONObject soundtrackJson = new JSONObject(soundtrackJsonString);
                        return ctype.cast(new Soundtrack(soundtrackJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
            return null;

        }

        /**
         * create TypeList object from bsonValue.
         *
         * @param bson bson value
         * @return TypeList
         */
        public static TypeList createTypelistfromBson(final BsonValue bson) {
            String contentName;
            List<ContentType> contentTypes;

            // Both keys are required. If either is missing the result is null, not a partial
            // TypeList.
            if (bson.has("content_name") && bson.has("content_types")) {
                contentName = bson.get("content_name").asString();
                contentTypes = new ArrayList<>();
                BsonValue contentTypesArray = bson.get("content_types");
                for (int i = 0; i < contentTypesArray.size(); i++) {
                    ContentType contentType = createContentTypefromBson(contentTypesArray.get(i));
                    contentTypes.add(contentType);
                }

                return new TypeList(contentName, contentTypes);
            }

            return null;
        }

        /**
         * create ContentType object from bsonValue.
         *
         * @param bson bson value
         * @return ContentType
         */
        public static ContentType createContentTypefromBson(final BsonValue bson) {
            // A missing "type" defaults to "" and a missing "item_count" defaults to 0, so this
            // never returns null.
            String typeName = "";
            int itemcount = 0;

            if (bson.has("type")) {
                typeName = bson.get("type").asString();
            }
            if (bson.has("item_count")) {
                itemcount = bson.get("item_count").asInt();
            }

            return new ContentType(typeName, itemcount);
        }

        /**
         * create Bundle object from bsonValue.
         *
         * @param bson bson value
         * @return Bundle
         */
        public static Bundle createBundlefromBson(final BsonValue bson) {

            return new Bundle(bson);
        }


        /**
         * create ImageInfo object from bsonValue.
         *
         * @param bson bson value
         * @param format format str
         * @return ImageInfo
         */
        public static ImageInfo createImageInfofromBson(final BsonValue bson, final String format) {
            String imageURL = "";
            String widthWithPixelUnit = "";
            String heightWithPixelUnit = "";
            int type;

            // url, width and height are all required, and any one missing gives null. Width and
            // height are passed on as decimal strings, for example 320 becomes "320".
            if (bson.get("url") != null) {
                imageURL = bson.get("url").asString();
            } else {
                return null;
            }

            if (bson.get("width") != null) {
                int w = bson.get("width").asInt();
                widthWithPixelUnit = Integer.toString(w);
            } else {
                return null;
            }

            if (bson.get("height") != null) {
                int h = bson.get("height").asInt();
                heightWithPixelUnit = Integer.toString(h);
            } else {
                return null;
            }

            // Only the format "posters" gives type 2, matched without regard to case. Any other
            // format, null included, gives 1.
            if ("posters".equalsIgnoreCase(format)) {
                type = 2;
            } else {
                type = 1;
            }

            return new ImageInfo(imageURL, widthWithPixelUnit, heightWithPixelUnit, type);
        }

        /**
         * create TagValue object from bsonValue.
         *
         * @param bson bson value
         * @param lang language str
         * @return TagValue
         * @throws BSONException on wrong data
         */
        public static TagValue createTagfromBson(final BsonValue bson, final String lang)
                throws BSONException {
            String id;
            String value = "";
            String description = "";
            int itemCount;
            List<ContentType> contentTypes;
            List<ImageInfo> images;

            // A missing id is rejected before anything else is read.
            if (bson.get("id") == null) {
                throw new BSONException("wrong data");
            }
            // Any exception while reading the fields is replaced by the same BSONException("wrong
            // data"), and the original cause is dropped. This includes a missing "item_count",
            // which is read without a null check.
            try {
                id = bson.get("id").asString();
                BsonValue valueBsonvalue = bson.get("name");
                if (valueBsonvalue != null) {
                    value = getTextValue(valueBsonvalue, lang);
                }
                itemCount = bson.get("item_count").asInt();
                contentTypes = new ArrayList<ContentType>();

                BsonValue contentTypesArray = bson.get("content_types");
                if (contentTypesArray != null) {
                    for (int i = 0; i < contentTypesArray.size(); i++) {
                        ContentType contentType = createContentTypefromBson(contentTypesArray.get(i));
                        contentTypes.add(contentType);
                    }
                }

                BsonValue descBsonvalue = bson.get("description");
                if (descBsonvalue != null) {
                    description = getTextValue(descBsonvalue, lang);
                }

                images = new ArrayList<>();
                BsonValue imagesArray = bson.get("images");
                if (imagesArray != null) {
                    // Images lacking url, width or height are skipped, not treated as an error.
                    for (BsonValue imagesBsonValue : imagesArray) {
                        ImageInfo imageInfo = createImageInfofromBson(imagesBsonValue, "posters");
                        if (imageInfo != null) {
                            images.add(imageInfo);
                        }
                    }
                }

                return new TagValue(id, value, description, itemCount, contentTypes, images);


            } catch (Exception e) {
                throw new BSONException("wrong data");
            }
        }

        /**
         * create Item object from bsonValue.
         *
         * @param bson bson value
         * @param lang language str
         * @return Item
         */
        public static Item createItemfromBson(final BsonValue bson, final String lang) {
            return new Item(bson, lang);
        }

        /**
         * create Language object from bsonValue.
         *
         * @param bson bson value
         * @return Language
         */
        public static Language createLanguagefromBson(final BsonValue bson) {
            return new Language(bson);
        }

        /**
         * create Category object from bsonValue.
         *
         * @param bson bson value
         * @param lang language str
         * @param rootCategory parent category
         * @return Category
         */
        public static Category
        createCategoryfromBson(final BsonValue bson, final String lang, final Category rootCategory) {
            return new Category(bson, lang, rootCategory);
        }
    }

    /**
     * class for localdatabase contents.
     */
    public static class DbHandler {

        public static Item createItemfromCursor(final Cursor cursor) {
            return new Item(cursor);
        }

        public static void getSoundtrackfromDb(final Item item, final SQLiteDatabase database) {
            item.loadSoundtracks(database);
        }

        public static void getSubtitlefromDb(final Item item, final SQLiteDatabase database) {
            item.loadSubtitles(database);
        }

        public static void getChildMediafromDb(final Item item, final SQLiteDatabase database) {
            item.queryAggregates(database);
        }
    }

    /**
     * This method populates all the nested-subcategories for a specified category.
     *
     * @param category category
     * @param map      map
     */
    public static void populateSubCategories(final Category category, final HashMap<String, Category> map) {
        // Recurses depth-first, so each subcategory is filled in before it is attached to its
        // parent. Ids not found in the map are skipped. The id links must not form a cycle, or the
        // recursion never ends.
        List<String> sidList = category.getSubCategoryIds();
        if (sidList != null && !sidList.isEmpty()) {
            for (String sid : sidList) {
                final Category subCategory = map.get(sid);
                if (subCategory == null) continue;
                populateSubCategories(subCategory, map);
                category.addSubcategory(subCategory);
            }
        }
    }

    /**
     * Tag constructor which is used internally.
     *
     * @param name      name
     * @param tagValues tagValues
     * @return Tag
     */
    public static Tag createTag(final String name, final List<TagValue> tagValues) {
        final TagName tn = new TagName(name);
        return new Tag(tn, tagValues);
    }


    /**
     * Converts an ISO 639-2/T language code to its ISO 639-2/B form.
     *
     * @param tcode terminology code
     * @return bibliographic code, or the input when there is none
     */
    public static String convertISOTtoB(String tcode) {
        // Terminology codes without a separate bibliographic form, and unknown codes, come back
        // unchanged, for example "eng" stays "eng". Matching is case-sensitive, and a null code
        // throws NullPointerException from the string switch.
        switch (tcode) {
            case "fra":
                return "fre";
            case "zho":
                return "chi";
            case "deu":
                return "ger";
            case "sqi":
                return "alb";
            case "hye":
                return "arm";
            case "eus":
                return "baq";
            case "bod":
                return "tib";
            case "mya":
                return "bur";
            case "ces":
                return "cze";
            case "cym":
                return "wel";
            case "nld":
                return "dut";
            case "ell":
                return "gre";
            case "fas":
                return "per";
            case "kat":
                return "geo";
            case "isl":
                return "ice";
            case "mkd":
                return "mac";
            case "mri":
                return "mao";
            case "msa":
                return "may";
            case "ron":
                return "rum";
            case "slk":
                return "slo";
            default:
                return tcode;
        }
    }
}
