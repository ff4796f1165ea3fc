/*
 * Holds the catalogue metadata of one media item as plain values. Every string defaults to empty,
 * the year and child count to -1, and every list and map starts empty rather than null. Callers
 * read fields through getters; only the media URI and category id can be supplied from outside,
 * through the constructor and setCategoryId. A static helper flattens a JSON object into a string
 * map, and two deprecated inner classes use it to read a soundtrack or subtitle language from a
 * JSON track record.
 */
package aero.panasonic.inflight.services.media;

import aero.panasonic.inflight.services.common.v2.Soundtrack;
import aero.panasonic.inflight.services.common.v2.Subtitle;
import aero.panasonic.inflight.services.image.v2.ImageInfo;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaItemBase {

    /**
     * Passed as the log tag when the inner classes call jsonToStringMap.
     */
    private static final java.lang.String TAG = MediaItemBase.class.getSimpleName();

    private String mMediaUri = "";
    private String mParentMediaUri = "";
    private String mContentType = "";

    private String title = "";
    /**
     * -1 is the starting value, so callers can tell an unset year apart from any real one.
     */
    private int year = -1;
    private String mGenre = "";
    private String shortTitle = "";
    private String shortDescription = "";
    private String description = "";
    private String criticScore = "";
    private String mDirector = "";
    private String mCast = "";
    private String review = "";
    private String countryOrigin = "";
    private String peopleScore = "";
    private String trailerMediaUri = "";
    private String artist = "";
    private String copyright = "";
    private String mRating = "";
    private String ratingDescription = "";
    private String duration = "";

    /**
     * -1 is the starting value, so callers can tell it apart from a real count of zero.
     */
    private int childMediaCount = -1;
    private String mMediaType = "";
    private String releaseInfo = "";
    private String sourceInfo = "";

    private List<ImageInfo> posterImages;
    private List<ImageInfo> synopsisImages;
    private List<Soundtrack> soundtracks;
    private List<Subtitle> subtitles;
    private String mCategoryId = "";


    /**
     * Both maps are created empty in each constructor, so their getters do not return null.
     */
    private HashMap<String, String> price;
    private List<String> bundles;
    private String aspectRatio ="";

    private HashMap<String, String> extraInfoMap;
    private HashMap<String, String> attributes;

    /**
     * Creates an item with all fields at their declared defaults and fresh, empty collections, so
     * every list and map getter returns a non-null object.
     */
    public MediaItemBase() {
        posterImages = new ArrayList<ImageInfo>();
        synopsisImages = new ArrayList<ImageInfo>();
        soundtracks = new ArrayList<Soundtrack>();
        subtitles = new ArrayList<Subtitle>();
        price = new HashMap<String, String>();
        attributes = new HashMap<String, String>();
        bundles = new ArrayList<String>();

        extraInfoMap = new HashMap<String, String>();
    }

    /**
     * Sets only the media URI and category id; the other strings get the same empty values their
     * initializers gave them, while year, child count, content type and aspect ratio keep their
     * field defaults. Either argument may be null, and the matching getter then returns null.
     */
    public MediaItemBase(String mediaUri, String categoryId) {
        this.mMediaUri = mediaUri;
        this.mParentMediaUri = "";

        this.title = "";
        this.mGenre = "";
        this.shortTitle = "";
        this.shortDescription = "";
        this.description = "";
        this.criticScore = "";
        this.mDirector = "";
        this.mCast = "";
        this.review = "";
        this.countryOrigin = "";
        this.peopleScore = "";
        this.trailerMediaUri = "";
        this.artist = "";
        this.copyright = "";

        this.mRating = "";
        this.ratingDescription = "";
        this.duration = "";
        this.mCategoryId = categoryId;

        this.mMediaType = "";
        this.releaseInfo = "";
        this.sourceInfo = "";

        //main collections
        extraInfoMap = new HashMap<String, String>();
        attributes = new HashMap<String, String>();

        posterImages = new ArrayList<ImageInfo>();
        synopsisImages = new ArrayList<ImageInfo>();

        soundtracks = new ArrayList<Soundtrack>();
        subtitles = new ArrayList<Subtitle>();
        price = new HashMap<String, String>();
        bundles = new ArrayList<String>();
    }

    public String getMediaUri() {
        return mMediaUri;
    }

    public String getParentMediaUri() {
        return mParentMediaUri;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boxes the int field, so the result is never null and is -1 when no year was set.
     */
    public Integer getYear() {
        return year;
    }

    public String getGenre(){
        return mGenre;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getCriticScore() {
        return criticScore;
    }

    public String getDirector(){
        return mDirector ;
    }

    public String getCast(){
        return mCast;
    }

    public String getReview(){
        return review;
    }

    public String getCountryOrigin() {
        return countryOrigin;
    }

    public String getPeopleScore() {
        return peopleScore;
    }

    public String getTrailerMediaUri() {
        return trailerMediaUri;
    }

    public String getArtist(){
        return artist;
    }

    public String getCopyright() {
        return copyright;
    }

    /**
     * Returns the live map, not a copy; entries a caller adds or removes change this item.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getRating() {
        return mRating;
    }

    public String getRatingDescription() {
        return ratingDescription;
    }

    public String getDuration() {
        return duration;
    }

    public int getChildMediaCount() {
        return childMediaCount;
    }

    public String getMediaType() {
        return mMediaType;
    }

    /**
     * Like the other collection getters, returns the stored list itself, so changes made by a
     * caller are seen by every later reader of this item.
     */
    public List<ImageInfo> getPosterImages() {
        return posterImages;
    }

    public List<ImageInfo> getSynopsisImages() {
        return synopsisImages;
    }

    public List<Soundtrack> getSoundtracks() {
        return soundtracks;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    /**
     * The only setter; replaces the category id given to the constructor, and toString reports the
     * new value.
     */
    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public Map<String, String> getPrice() {
        return price;
    }

    public List<String> getBundles() {
        return bundles;
    }

    public String getAspectRatio(){
        return aspectRatio;
    }

    /**
     * Builds a new map from every top-level key of the object to its value as a string; a null
     * object or one with no keys gives an empty map. A value that getString rejects is stored as
     * the text of its JSON object instead, and a key that fails both ways is dropped after a debug
     * log. For example, {"en":"English","x":{"a":1}} yields en→English and x→{"a":1}.
     */
    static HashMap<String, String> jsonToStringMap(JSONObject object, String logTag){
        HashMap<String, String>  Map = new HashMap<String , String>();
        if ( object == null ){
            return Map;
        }
        JSONArray names = object.names();
        // names() is null for an object with no keys, so this check covers the empty case.
        if ( names !=null ){
            // object.length() equals the size of names, so i reaches each key once.
            for (int i = 0; i < object.length(); i++) {
                String key = null;
                try {
                    key = names.getString(i);
                } catch (JSONException e1) {
                    Log.d(logTag, "wrong formate in JSON key " + e1.getMessage());
                    continue;
                }
                if (key != null) {
                    try {
                        Map.put(key, object.getString(key));
                    } catch (JSONException e) {
                        try {
                            Map.put(key, object.getJSONObject(key).toString());
                        } catch (JSONException e2) {
                            Log.d(logTag, "wrong formate in JSONObject " + e2.getMessage());
                        }
                        // This log runs whenever getString failed, even when the fallback above
                        // stored a value.
                        Log.d(logTag, "wrong formate in JSON JSONObject " + e.getMessage());

                    }
                }
            }
        }
        return Map;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing MediaItemBase; it reads one
     * soundtrack language from a JSON track record.
     */
    @Deprecated
    public class SoundTrack {
        private Integer languageCode;
        private String languageIso;
        private HashMap<String, String> languageName;

         /**
          * trackJson must be non-null. Missing fields fall back to the opt defaults: language code
          * 0, an empty ISO code, and an empty name map when language_name is absent or not an
          * object.
          */
         public SoundTrack(JSONObject trackJson) {

            this.languageCode     = trackJson.optInt("language_code");

            this.languageIso      = trackJson.optString("language_iso");
            this.languageName     = jsonToStringMap(trackJson.optJSONObject("language_name"), TAG);
        }
        public Integer getLanguageCode() {
            return languageCode;
        }

        public String getLanguageISO() {
            return languageIso;
        }

        public Map<String, String> getLanguageName() {
            return languageName;
        }
    }

    @Deprecated
    public class SubTitle {
        private Integer languageCode;
        private String languageIso;
        private Boolean selectable;
        private HashMap<String, String> languageName;

         /**
          * Reads the same fields as SoundTrack, plus selectable, which is false when absent.
          */
         public SubTitle(JSONObject trackJson) {

            this.languageCode     = trackJson.optInt("language_code");
            this.languageIso      = trackJson.optString("language_iso");
            this.selectable       = trackJson.optBoolean("selectable");
            this.languageName     = jsonToStringMap(trackJson.optJSONObject("language_name"), TAG);
        }

        public Integer getLanguageCode() {
            return languageCode;
        }

        public Boolean getSelectable(){
            return selectable;
        }

        public String getLanguageISO() {
            return languageIso;
        }

        public Map<String, String> getLanguageName() {
            return languageName;
        }

    }

    @Override
    public String toString() {
        // Reports only the media URI and category id, so two items with the same pair print alike.
        return "MediaItems: mid ="+ mMediaUri +", categoryId: " +mCategoryId;
    }

}
