/*
 * Builds one content item from one of three sources and exposes its values through getters and
 * through string lookups keyed by the nested Field enum. The sources are a JSON object (in two
 * layouts chosen by isCategoryData), a BSON document, or a SQLite cursor row. Localised text is
 * reduced to one language when read from JSON or BSON, while cursor rows are taken as stored.
 * Soundtracks and subtitles for a cursor-built item are filled in by later calls to
 * loadSoundtracks and loadSubtitles, which query by the mediaId that only the cursor constructor
 * sets. getField and getFieldbyName turn values into strings and fall back to the raw JSON or BSON
 * source for keys they do not map.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import aero.panasonic.inflight.services.common.v2.Soundtrack;
import aero.panasonic.inflight.services.common.v2.Subtitle;
import aero.panasonic.inflight.services.contentdiscovery.v1.bson.BsonValue;
import aero.panasonic.inflight.services.image.v2.ImageInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item extends ContentDiscoveryData {
    private static final String TAG = Item.class.getSimpleName();
    /**
     * Kept only by the JSON constructor; getRawValue reads from it first, and toString prints it.
     */
    private JSONObject rawJson;
    /**
     * Kept only by the BSON constructor; getRawValue falls back to it when rawJson is null.
     */
    private BsonValue bsonData;

    private String mediaUri;
    private String parentMediaUri;
    private String contentType;
    /**
     * Set only by the cursor constructor from the "mid" column; the database loaders put it into
     * their queries, so on JSON or BSON items it stays null.
     */
    private String mediaId;
    private String title;
    private String description;
    private String genre;
    private String shortTitle;
    private String shortDescription;
    private String director;
    private String actor;
    private String artist;
    private String review;
    private String countryOrigin;
    private String trailerMediaUri;
    private String ratingDescription;
    private String duration;
    private String keyType;
    private Double criticScore;
    private Double peopleScore;
    private Integer year;
    private Integer rating;
    private Integer childMediaCount;
    private JSONObject attributes;
    private List<Soundtrack> soundtracks;
    private List<Subtitle> subtitles;
    private List<String> bundles;
    private List<ImageInfo> images;
    private List<Item> children;
    private PurchaseOptions purchaseOptions;

    /**
     * Set to true by the JSON constructor whenever the child count is positive, and by the BSON
     * constructor only when a children value is also present; the cursor constructor reads
     * child_media_count but leaves this false.
     */
    private boolean hasChildrenFlag = false;

    /**
     * Two JSON layouts are handled. When isCategoryData is false, year, scores and trailer are
     * objects keyed by language and images is an object of named entries. When it is true, those
     * are plain values, images is an array of typed groups, and purchase options are read.
     */
    Item(JSONObject objectJson, @NonNull String language, boolean isCategoryData) {
        super(ContentDiscoveryData.DataType.TYPE_ITEM);

        rawJson = objectJson;

        // optString returns "" rather than null for a missing key, so string fields read this way
        // are empty strings on JSON items but stay null on BSON items.
        mediaUri = objectJson.optString(Field.CONTENT_URI.getName());
        parentMediaUri = objectJson.optString(Field.PARENT_MEDIA_URI.getName());
        contentType = objectJson.optString(Field.CONTENT_TYPE.getName());

        title = Utils.JsonConverter.getLangValue(Field.TITLE.getName(), objectJson, language);
        genre = Utils.JsonConverter.getLangValue(Field.GENRE.getName(), objectJson, language);
        shortTitle = Utils.JsonConverter.getLangValue(Field.SHORT_TITLE.getName(), objectJson, language);
        shortDescription = Utils.JsonConverter.getLangValue(Field.SHORT_DESCRIPTION.getName(), objectJson, language);
        description = Utils.JsonConverter.getLangValue(Field.DESCRIPTION.getName(), objectJson, language);
        director = Utils.JsonConverter.getLangValue(Field.DIRECTOR.getName(), objectJson, language);
        actor = Utils.JsonConverter.getLangValue(Field.ACTOR.getName(), objectJson, language);
        review = Utils.JsonConverter.getLangValue(Field.REVIEW.getName(), objectJson, language);
        countryOrigin = Utils.JsonConverter.getLangValue(Field.COUNTRYORIGIN.getName(), objectJson, language);
        artist = Utils.JsonConverter.getLangValue(Field.ARTIST.getName(), objectJson, language);
        ratingDescription = Utils.JsonConverter.getLangValue(Field.RATING_DESCRIPTION.getName(), objectJson, language);

        // Kept as the whole nested object; getField returns its JSON text.
        attributes = objectJson.optJSONObject(Field.ATTRIBUTES.getName());

        duration = objectJson.optString(Field.DURATION.getName());
        keyType = objectJson.optString(Field.KEY_TYPE.getName());

        // optInt yields 0 when the key is missing or not numeric, so childMediaCount is never null
        // here and children are parsed only for a count of 1 or more.
        childMediaCount = objectJson.optInt(Field.CHILD_MEDIA_COUNT.getName());
        if (childMediaCount != null && childMediaCount > 0) {
            JSONArray childrenArray = objectJson.optJSONArray(Field.CHILDREN.getName());
            hasChildrenFlag = true;
            children = Utils.JsonConverter.convertJSONArraytoObjectList(childrenArray, Utils.DataType.TYPE_ITEM, Item.class, language);
        }

        // Soundtracks and subtitles stay null when their arrays are absent.
        JSONArray soundtracksArray = objectJson.optJSONArray(Field.SOUNDTRACKS.getName());
        if (soundtracksArray != null) {
            soundtracks = Utils.JsonConverter.convertJSONArraytoObjectList(soundtracksArray, Utils.DataType.TYPE_NONE, Soundtrack.class, language);
        }

        JSONArray subtitlesArray = objectJson.optJSONArray(Field.SUBTITLES.getName());
        if (subtitlesArray != null) {
            subtitles = Utils.JsonConverter.convertJSONArraytoObjectList(subtitlesArray, Utils.DataType.TYPE_NONE, Subtitle.class, language);
        }

        if (!isCategoryData) {
            // The year is keyed by language: {"en": 1999} with language "en" gives 1999, while a
            // missing language key gives 0 through optInt.
            JSONObject yearObject = objectJson.optJSONObject(Field.YEAR.getName());
            if (yearObject != null) {
                year = yearObject.optInt(language);
            }

            JSONObject criticObject = objectJson.optJSONObject(Field.CRITIC_SCORE.getName());
            if (criticObject != null) {
                try {
                    // optString gives "" when the language key is missing, and parseDouble("")
                    // throws, so the score ends up null; a value "8.5" becomes 8.5.
                    criticScore = Double.parseDouble(criticObject.optString(language));
                } catch (NumberFormatException e) {
                    Log.exception(e);
                    criticScore = null;
                }
            }

            JSONObject peopleObject = objectJson.optJSONObject(Field.PEOPLESCORE.getName());
            if (peopleObject != null) {
                try {
                    // On a parse failure peopleScore keeps its initial null.
                    peopleScore = Double.parseDouble(peopleObject.optString(language));
                } catch (NumberFormatException e) {
                    Log.exception(e);
                }
            }

            JSONObject trailerObject = objectJson.optJSONObject(Field.TRAILER_MEDIA_URI.getName());
            if (trailerObject != null) {
                try {
                    // A missing language key leaves trailerMediaUri as "".
                    trailerMediaUri = trailerObject.optString(language);
                } catch (NumberFormatException e) {
                    Log.exception(e);
                }
            }

            JSONObject imageObject = objectJson.optJSONObject(Field.IMAGES.getName());
            if (imageObject != null) {
                images = new ArrayList<>();
                // Each named entry becomes one ImageInfo in the object's key iteration order. The
                // key names themselves are not kept, and no image type is set here.
                Iterator<String> keysIterator = imageObject.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    JSONObject keyObject = imageObject.optJSONObject(key);
                    ImageInfo imageInfo = new ImageInfo(keyObject);
                    images.add(imageInfo);
                }
            }

            // A rating string such as "12" becomes 12; an empty or non-numeric string leaves
            // rating null because the exception is swallowed.
            String ratingAsString = objectJson.optString(Field.RATING.getName());
            if (ratingAsString != null) {
                try {
                    rating = Integer.parseInt(ratingAsString);
                } catch (NumberFormatException e) {
                }
            }
        } else {
            // In this layout a missing year gives 0 rather than null.
            year = objectJson.optInt(Field.YEAR.getName());

            // has() keeps the score null when the key is absent, instead of taking the NaN that
            // optDouble returns for a missing key.
            if (objectJson.has(Field.CRITIC_SCORE.getName())) {
                criticScore = objectJson.optDouble(Field.CRITIC_SCORE.getName());
            }

            if (objectJson.has(Field.PEOPLESCORE.getName())) {
                peopleScore = objectJson.optDouble(Field.PEOPLESCORE.getName());
            }
            Log.d(TAG, "criticScore=" + criticScore + ";peopleScore=" + peopleScore);

            // Unlike the other layout, the trailer is a plain string here, and "" when missing.
            trailerMediaUri = objectJson.optString(Field.TRAILER_MEDIA_URI.getName());

            // loadImages expects images as an array of typed groups and sets the image type from
            // each group's name.
            loadImages(objectJson);

            // A missing rating gives 0 here, where the other layout leaves it null.
            rating = objectJson.optInt(Field.RATING.getName());

            // Purchase options are read only in this layout.
            JSONObject purchaseOptionsObject = objectJson.optJSONObject(Field.PURCHASE_OPTIONS.getName());
            if (purchaseOptionsObject != null) {
                purchaseOptions = new PurchaseOptions(purchaseOptionsObject);
            }
        }
    }

    /**
     * Every key is guarded by a null check, so anything missing from the document leaves its field
     * null. Text fields pass through getTextValue with the language, while year, scores and
     * trailer are read as plain values. Attributes are not read from BSON.
     */
    Item(BsonValue document, @NonNull String language) {
        super(ContentDiscoveryData.DataType.TYPE_ITEM);

        bsonData = document;

        BsonValue value = document.get(Field.CONTENT_URI.getName());
        if (value != null) {
            mediaUri = value.asString();
        }

        value = document.get(Field.PARENT_MEDIA_URI.getName());
        if (value != null) {
            parentMediaUri = value.asString();
        }

        value = document.get(Field.CONTENT_TYPE.getName());
        if (value != null) {
            contentType = value.asString();
        }

        value = document.get(Field.TITLE.getName());
        if (value != null) {
            title = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.GENRE.getName());
        if (value != null) {
            genre = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.SHORT_TITLE.getName());
        if (value != null) {
            shortTitle = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.SHORT_DESCRIPTION.getName());
        if (value != null) {
            shortDescription = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.DESCRIPTION.getName());
        if (value != null) {
            description = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.DIRECTOR.getName());
        if (value != null) {
            director = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.ACTOR.getName());
        if (value != null) {
            actor = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.REVIEW.getName());
        if (value != null) {
            review = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.COUNTRYORIGIN.getName());
        if (value != null) {
            countryOrigin = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.ARTIST.getName());
        if (value != null) {
            artist = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.RATING_DESCRIPTION.getName());
        if (value != null) {
            ratingDescription = Utils.BsonConverter.getTextValue(value, language);
        }

        value = document.get(Field.DURATION.getName());
        if (value != null) {
            duration = value.asString();
        }

        value = document.get(Field.KEY_TYPE.getName());
        if (value != null) {
            keyType = value.asString();
        }

        value = document.get(Field.CHILD_MEDIA_COUNT.getName());
        if (value != null) {
            childMediaCount = value.asInt();
        }

        // Children are converted only when the count is positive and a children value exists;
        // otherwise children stays null.
        if (childMediaCount != null && childMediaCount > 0) {
            value = document.get(Field.CHILDREN.getName());
            if (value != null) {
                hasChildrenFlag = true;
                children = Utils.BsonConverter.convertBSONArraytoObjectList(value, Utils.DataType.TYPE_ITEM, Item.class, language);
            }
        }

        value = document.get(Field.SOUNDTRACKS.getName());
        if (value != null) {
            soundtracks = Utils.BsonConverter.convertBSONArraytoObjectList(value, Utils.DataType.TYPE_SOUNDTRACK, Soundtrack.class, language);
        }

        value = document.get(Field.SUBTITLES.getName());
        if (value != null) {
            subtitles = Utils.BsonConverter.convertBSONArraytoObjectList(value, Utils.DataType.TYPE_SUBTITLE, Subtitle.class, language);
        }

        value = document.get(Field.YEAR.getName());
        if (value != null) {
            year = value.asInt();
        }

        value = document.get(Field.CRITIC_SCORE.getName());
        if (value != null) {
            criticScore = value.asDouble();
        }

        value = document.get(Field.PEOPLESCORE.getName());
        if (value != null) {
            peopleScore = value.asDouble();
        }

        value = document.get(Field.TRAILER_MEDIA_URI.getName());
        if (value != null) {
            trailerMediaUri = value.asString();
        }

        value = document.get(Field.RATING.getName());
        if (value != null) {
            rating = value.asInt();
        }

        value = document.get(Field.IMAGES.getName());
        if (value != null) {
            // The images value is walked as an array of typed groups; see loadImagesFromBson.
            loadImagesFromBson(value);
        }

        value = document.get(Field.PURCHASE_OPTIONS.getName());
        if (value != null) {
            purchaseOptions = new PurchaseOptions(value);
        }
    }

    /**
     * Columns are found by name, and getColumnIndex returns -1 for a missing column, which leaves
     * that field null. Some names are literals ("media_uri", "mid", "contenttype") that differ
     * from the Field keys; the rest use Field keys. No language selection is applied, and images,
     * children and purchase options are not filled.
     */
    Item(Cursor cursor) {
        super(ContentDiscoveryData.DataType.TYPE_ITEM);
        int idx;

        idx = cursor.getColumnIndex("media_uri");
        if (idx != -1) {
            mediaUri = cursor.getString(idx);
        }

        // This "mid" value is what loadSoundtracks and loadSubtitles later match against.
        idx = cursor.getColumnIndex("mid");
        if (idx != -1) {
            mediaId = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("contenttype");
        if (idx != -1) {
            contentType = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("title");
        if (idx != -1) {
            title = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("genre");
        if (idx != -1) {
            genre = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("short_title");
        if (idx != -1) {
            shortTitle = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("short_description");
        if (idx != -1) {
            shortDescription = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("description");
        if (idx != -1) {
            description = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("director");
        if (idx != -1) {
            director = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("actor");
        if (idx != -1) {
            actor = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex("review");
        if (idx != -1) {
            review = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex(Field.COUNTRYORIGIN.getName());
        if (idx != -1) {
            countryOrigin = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex(Field.ARTIST.getName());
        if (idx != -1) {
            artist = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex(Field.RATING_DESCRIPTION.getName());
        if (idx != -1) {
            ratingDescription = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex(Field.RATING.getName());
        if (idx != -1) {
            rating = cursor.getInt(idx);
        }

        idx = cursor.getColumnIndex(Field.DURATION.getName());
        if (idx != -1) {
            duration = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex(Field.CHILD_MEDIA_COUNT.getName());
        if (idx != -1) {
            childMediaCount = cursor.getInt(idx);
        }

        idx = cursor.getColumnIndex(Field.PARENT_MEDIA_URI.getName());
        if (idx != -1) {
            parentMediaUri = cursor.getString(idx);
        }

        idx = cursor.getColumnIndex(Field.YEAR.getName());
        if (idx != -1) {
            year = cursor.getInt(idx);
        }

        idx = cursor.getColumnIndex(Field.CRITIC_SCORE.getName());
        if (idx != -1) {
            criticScore = cursor.getDouble(idx);
        }

        idx = cursor.getColumnIndex(Field.PEOPLESCORE.getName());
        if (idx != -1) {
            peopleScore = cursor.getDouble(idx);
        }

        idx = cursor.getColumnIndex(Field.TRAILER_MEDIA_URI.getName());
        if (idx != -1) {
            trailerMediaUri = cursor.getString(idx);
        }
    }

    /**
     * Meant for cursor-built items, since the query matches on mediaId. When mediaId is null the
     * SQL reads "=null", which matches no rows. The list is created even when there are no rows,
     * so afterwards soundtracks is non-null. Rows are appended to any existing list, so a second
     * call adds the same entries again.
     */
    void loadSoundtracks(SQLiteDatabase db) {
        // The aliases rename the view's columns to language_iso, language_code and language_name,
        // the exact names cursorToJson looks up.
        String sql = "select soundtrack_mid as mid,label_iso as language_iso, soundtrack_pid as language_code, label_name as language_name from v_soundtracks where interactive_lid=1 and soundtrack_mid=" + mediaId + ";";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            if (soundtracks == null) {
                soundtracks = new ArrayList<>();
            }
            // moveToFirst returns false for an empty result, which skips the do-while. Without
            // that check, the loop would read a row that does not exist.
            if (cursor.moveToFirst()) {
                do {
                    Soundtrack soundtrack = createSoundtrack(cursor);
                    soundtracks.add(soundtrack);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Same pattern as loadSoundtracks against v_subtitles: it matches on mediaId, creates the list
     * even for zero rows, and appends on repeated calls.
     */
    void loadSubtitles(SQLiteDatabase db) {
        String sql = "select subtitle_mid as mid,label_iso as language_iso, subtitle_pid as language_code, label_name as language_name from v_subtitles where interactive_lid=1 and subtitle_mid=" + mediaId + ";";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            if (subtitles == null) {
                subtitles = new ArrayList<>();
            }

            if (cursor.moveToFirst()) {
                do {
                    Subtitle subtitle = createSubtitle(cursor);
                    subtitles.add(subtitle);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    void queryAggregates(SQLiteDatabase db) {
        String sql = "select aggregates.aggregate_mid from aggregates where aggregates.aggregate_parentmid=" + mediaId + ";";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.close();
    }

    /**
     * Wraps the current row's language columns as JSON so Subtitle can be built by its JSON
     * constructor.
     */
    private Subtitle createSubtitle(Cursor cursor) {
        JSONObject subtitleJson = cursorToJson(cursor);
        return new Subtitle(subtitleJson);
    }

    /**
     * Same row-to-JSON step as createSubtitle, for Soundtrack.
     */
    private Soundtrack createSoundtrack(Cursor cursor) {
        JSONObject soundtrackJson = cursorToJson(cursor);
        return new Soundtrack(soundtrackJson);
    }

    /**
     * Reads the current row only and does not move the cursor. Each of the three aliased columns
     * is copied under the same key when present. A missing column is omitted. Under org.json,
     * putting a null value removes the key, so a NULL column also ends up absent.
     */
    private JSONObject cursorToJson(Cursor cursor) {
        JSONObject json = new JSONObject();
        int idx = cursor.getColumnIndex("language_code");
        if (idx != -1) {
            String value = cursor.getString(idx);
            try {
                json.put("language_code", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        idx = cursor.getColumnIndex("language_iso");
        if (idx != -1) {
            String value = cursor.getString(idx);
            try {
                json.put("language_iso", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        idx = cursor.getColumnIndex("language_name");
        if (idx != -1) {
            String value = cursor.getString(idx);
            try {
                json.put("language_name", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Images are replaced only when the images array exists. For example,
     * [{"type":"posters","image_files":[a,b]},{"type":"backdrop","image_files":[c]}] yields three
     * ImageInfo entries typed 2, 2 and 1. A group that is not an object throws, and the catch sits
     * inside the outer loop, so later groups are still processed.
     */
    private void loadImages(@NonNull JSONObject objectJson) {
        JSONArray imagesJsonArray = objectJson.optJSONArray(Field.IMAGES.getName());
        if (imagesJsonArray != null) {
            images = new ArrayList<>();

            for (int i = 0; i < imagesJsonArray.length(); i++) {
                try {
                    JSONObject imageJsonObject = imagesJsonArray.getJSONObject(i);
                    String imageType = imageJsonObject.optString("type");

                    JSONArray imageFilesJsonArray = imageJsonObject.optJSONArray("image_files");
                    if (imageFilesJsonArray != null) {
                        for (int j = 0; j < imageFilesJsonArray.length(); j++) {
                            JSONObject imageFileJsonObject = imageFilesJsonArray.getJSONObject(j);
                            ImageInfo imageInfo = new ImageInfo(imageFileJsonObject);
                            // "posters" map to image type 2, every other type to 1
                            imageInfo.setType(imageType.equalsIgnoreCase("posters") ? 2 : 1);
                            images.add(imageInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Always replaces images, even with an empty list. Groups with no type or an empty type are
     * skipped, and the type string is handed to createImageInfofromBson. Files for which it
     * returns null are dropped.
     */
    private void loadImagesFromBson(BsonValue imagesValue) {
        images = new ArrayList<>();
        for (int i = 0; i < imagesValue.size(); i++) {
            BsonValue imageValue = imagesValue.get(i);

            String imageType = "";
            BsonValue typeValue = imageValue.get("type");
            if (typeValue != null) {
                imageType = typeValue.asString();
            }

            if (!imageType.isEmpty()) {
                BsonValue imageFilesValue = imageValue.get("image_files");
                if (imageFilesValue != null) {
                    for (int j = 0; j < imageFilesValue.size(); j++) {
                        BsonValue imageFileValue = imageFilesValue.get(j);
                        ImageInfo imageInfo = Utils.BsonConverter.createImageInfofromBson(imageFileValue, imageType);
                        if (imageInfo != null) {
                            images.add(imageInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Numeric and object values become "" when null; string values are returned as stored, so they
     * may be null on BSON or cursor items and "" on JSON items. For example, a year of 1999 gives
     * "1999" and a critic score of 8.5 gives "8.5".
     */
    public String getField(Field field) {
        switch (field) {
            case CONTENT_URI:
                return getMediaUri();
            case PARENT_MEDIA_URI:
                return getParentMediaUri();
            case CONTENT_TYPE:
                return getConentType();
            case TITLE:
                return getTitle();
            case YEAR:
                return getYear() != null ? Integer.toString(getYear()) : "";
            case GENRE:
                return getGenre();
            case SHORT_TITLE:
                return getShortTitle();
            case DESCRIPTION:
                return getDescription();
            case SHORT_DESCRIPTION:
                return getShortDescription();
            case CRITIC_SCORE:
                return getCriticScore() != null ? Double.toString(getCriticScore()) : "";
            case DIRECTOR:
                return getDirector();
            case ACTOR:
                return getActor();
            case REVIEW:
                return getReview();
            case COUNTRYORIGIN:
                return getCountryorigin();
            case PEOPLESCORE:
                return getPeopleScore() != null ? Double.toString(getPeopleScore()) : "";
            case TRAILER_MEDIA_URI:
                return getTrailerMediaUri();
            case ARTIST:
                return getArtist();
            case ATTRIBUTES:
                return getAttributes() != null ? getAttributes().toString() : "";
            case RATING:
                return getRating() != null ? Double.toString(getRating()) : "";
            case RATING_DESCRIPTION:
                return getRatingDescription();
            case DURATION:
                return getDuration();
            case CHILD_MEDIA_COUNT:
                return getChildMediaCount() != null ? Integer.toString(getChildMediaCount()) : "";
            case KEY_TYPE:
                return getKeyType();
            case SOUNDTRACKS:
                return soundtracksAsString();
            case SUBTITLES:
                return subtitlesAsString();
            case PURCHASE_OPTIONS:
                return getPurchaseOptions() != null ? getPurchaseOptions().toString() : "";
        }
        // CHILDREN and IMAGES have no case above, so they reach this raw lookup. For JSON sources,
        // optString returns an array as its JSON text.
        return getRawValue(field.getName());
    }

    /**
     * Prefers the JSON source, then the BSON source. Cursor-built items have neither and get null.
     * A key missing from JSON gives "", and one missing from BSON gives null.
     */
    private String getRawValue(String field) {
        if (rawJson != null) {
            return rawJson.optString(field);
        } else if (bsonData != null) {
            BsonValue value = bsonData.get(field);
            if (value != null) {
                return value.asString();
            }
        }

        return null;
    }

    public String getFieldbyName(@NonNull String field) {
        try {
            Field realField = Field.valueOf(field);
            return getField(realField);
        } catch (IllegalArgumentException ex) {
            return getRawValue(field);
        }
    }

    /**
     * Each soundtrack's toString is appended with no separator; the result is "" when the list is
     * null or empty.
     */
    @NonNull
    private String soundtracksAsString() {
        List<Soundtrack> soundtracks = getSoundtracks();
        String value = "";
        if (soundtracks != null && !soundtracks.isEmpty()) {
            for (Soundtrack soundtrack : soundtracks) {
                value += soundtrack.toString();
            }
        }
        return value;
    }

    /**
     * Same concatenation as soundtracksAsString, over subtitles.
     */
    @NonNull
    private String subtitlesAsString() {
        List<Subtitle> subtitles = getSubtitles();
        String value = "";
        if (subtitles != null && !subtitles.isEmpty()) {
            for (Subtitle subtitle : subtitles) {
                value += subtitle.toString();
            }
        }
        return value;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public String getParentMediaUri() {
        return parentMediaUri;
    }

    public String getConentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Double getCriticScore() {
        return criticScore;
    }

    public Double getPeopleScore() {
        return peopleScore;
    }

    public String getDirector() {
        return director;
    }

    public String getActor() {
        return actor;
    }

    public String getArtist() {
        return artist;
    }

    public String getReview() {
        return review;
    }

    public String getCountryorigin() {
        return countryOrigin;
    }

    public String getTrailerMediaUri() {
        return trailerMediaUri;
    }

    public JSONObject getAttributes() {
        return attributes;
    }

    public Integer getRating() {
        return rating;
    }

    public String getRatingDescription() {
        return ratingDescription;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getChildMediaCount() {
        return childMediaCount;
    }

    public String getKeyType() {
        return keyType;
    }

    public List<Soundtrack> getSoundtracks() {
        return soundtracks;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public List<String> getBundles() {
        return bundles;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    /**
     * Always returns a new list, empty when there are no images or no match. Types 1 and 2 are
     * assigned by loadImages; other sources get whatever type ImageInfo or createImageInfofromBson
     * set.
     */
    public List<ImageInfo> getImagesbyType(int imageType) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        if (images != null) {
            for (ImageInfo imageInfo : images) {
                if (imageInfo.getType() == imageType) {
                    imageInfoList.add(imageInfo);
                }
            }
        }
        return imageInfoList;
    }

    public Integer getYear() {
        return year;
    }

    public PurchaseOptions getPurchaseOptions() {
        return purchaseOptions;
    }

    /**
     * Reports the flag set during construction, not whether getChildren returns a non-empty list.
     */
    public boolean hasChildren() {
        return hasChildrenFlag;
    }

    public List<Item> getChildren() {
        return children;
    }

    /**
     * JSON-built items print their full source JSON; BSON and cursor items fall back to the
     * superclass form.
     */
    @Override
    public String toString() {
        return rawJson != null ? rawJson.toString() : super.toString();
    }

    /**
     * getName gives the key used in JSON and BSON documents and in some cursor column lookups,
     * while valueOf in getFieldbyName uses the constant name. Some keys differ from the constant
     * names: PARENT_MEDIA_URI is "parent_content_uri" and TRAILER_MEDIA_URI is
     * "trailer_content_uri".
     */
    public enum Field {
        ACTOR("actor"),
        ARTIST("artist"),
        ATTRIBUTES("attributes"),
        CHILD_MEDIA_COUNT("child_media_count"),
        CHILDREN("children"),
        CONTENT_URI("content_uri"),
        CONTENT_TYPE("content_type"),
        COUNTRYORIGIN("countryorigin"),
        CRITIC_SCORE("critic_score"),
        DESCRIPTION("description"),
        DIRECTOR("director"),
        DURATION("duration"),
        GENRE("genre"),
        IMAGES("images"),
        KEY_TYPE("key_type"),
        PARENT_MEDIA_URI("parent_content_uri"),
        PEOPLESCORE("peoplescore"),
        PURCHASE_OPTIONS("purchase_options"),
        RATING("rating"),
        RATING_DESCRIPTION("rating_description"),
        REVIEW("review"),
        SHORT_TITLE("short_title"),
        SHORT_DESCRIPTION("short_description"),
        SOUNDTRACKS("soundtracks"),
        SUBTITLES("subtitles"),
        TITLE("title"),
        TRAILER_MEDIA_URI("trailer_content_uri"),
        YEAR("year");

        private final String name;

        Field(String s) {
            name = s;
        }

        public String getName() {
            return name;
        }
    }
}
