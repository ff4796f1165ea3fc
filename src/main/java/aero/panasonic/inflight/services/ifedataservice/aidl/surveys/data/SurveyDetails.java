/*
 * Holds one survey's id, priority, flow, title, descriptions and conclusion text, together with
 * its images, videos and question collections, and converts it between JSON and an Android Parcel.
 * The JSON constructor fills every field through the setters and the add helpers, using defaults
 * for absent keys, and toJson writes the same keys back. writeToParcel and readFromParcel must
 * keep one field order. Equality and hashing depend on the survey id alone, which
 * SurveyDetailsList also uses as its map key.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Survey details parcelable data object.
 *
 */
public class SurveyDetails implements Parcelable {

    private static final String TAG = SurveyDetails.class.getSimpleName();

    // fields
    public static final String SURVEY_ID = "survey_id";
    private static final String FLOW = "flow";
    private static final String TITLE = "title";
    private static final String PRIORITY = "priority";
    private static final String LONG_DESCRIPTION = "long_description";
    private static final String SHORT_DESCRIPTION = "short_description";
    private static final String CONCLUSION_TEXT = "conclusion_text";
    private static final String IMAGES = "images";
    private static final String VIDEOS = "videos";
    private static final String COLLECTIONS = "collections";
    private static final String DATA="data";
    private String mLongDesc;
    private String mShortDesc;
    /**
     * Boxed, but both constructors store an int into it, so an instance built by either one holds
     * a value here.
     */
    private Integer mSurveyId;
    private String mTitle;
    private Integer mPriority;
    private String mFlow;
    private String mConclusionText;
    private List<Image> mImages;
    private List<Video> mVideos;
    /**
     * Each element is built and serialised by SurveyQuestionCollection's own JSON constructor and
     * toJson.
     */
    private List<SurveyQuestionCollection> mQuestionCollections;

    /**
     * Used by CREATOR; every field comes from readFromParcel.
     */
    public SurveyDetails(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Android finds this field by name; newArray and createFromParcel forward to createArray and
     * create.
     */
    public static final Parcelable.Creator<SurveyDetails> CREATOR = new Parcelable.Creator<SurveyDetails>() {
        public SurveyDetails create(Parcel parcel) {
            return new SurveyDetails(parcel);
        }

        public SurveyDetails[] createArray(int size) {
            return new SurveyDetails[size];
        }

        public SurveyDetails[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public SurveyDetails createFromParcel(Parcel source) {
            return create(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read data from parcel.
     *
     * @param in {@link Parcel} with data to be read
     */
    public void readFromParcel(Parcel in) {
        // Reads must follow writeToParcel's order: id, priority, flow, title, long and short
        // descriptions, conclusion text, then the three lists. A mismatch silently shifts every
        // later value.
        mSurveyId = in.readInt();
        mPriority = in.readInt();
        mFlow = in.readString();
        mTitle = in.readString();
        mLongDesc = in.readString();
        mShortDesc = in.readString();
        mConclusionText = in.readString();
        // Each list is created fresh because readList appends into the list it is given; each
        // class loader lets the elements be rebuilt as their own type.
        mImages = new ArrayList<>();
        in.readList(mImages, Image.class.getClassLoader());
        mVideos = new ArrayList<>();
        in.readList(mVideos, Video.class.getClassLoader());
        mQuestionCollections = new ArrayList<>();
        in.readList(mQuestionCollections, SurveyQuestionCollection.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSurveyId);
        dest.writeInt(mPriority);
        dest.writeString(mFlow);
        dest.writeString(mTitle);
        dest.writeString(mLongDesc);
        dest.writeString(mShortDesc);
        dest.writeString(mConclusionText);
        dest.writeList(mImages);
        dest.writeList(mVideos);
        dest.writeList(mQuestionCollections);
    }

    /**
     * Create SurveyDetails from JSON.
     *
     * @param dataJsonObject JSONObject to be converted
     * @throws JSONException if JSONObject invalid
     */
    public SurveyDetails (JSONObject dataJsonObject) throws JSONException {
        Log.v(TAG, "SurveyDetails: " + dataJsonObject.toString());
        if (dataJsonObject == null) {
            throw new JSONException("null json object");
        }

        // Absent keys give defaults: survey_id and priority become -1, and the text fields become
        // empty strings.
        setSurveyId(dataJsonObject.optInt(SURVEY_ID, -1));
        setPriority(dataJsonObject.optInt(PRIORITY,-1));
        setFlow(dataJsonObject.optString(FLOW,""));
        setTitle(dataJsonObject.optString(TITLE,""));
        setLongDescription(dataJsonObject.optString(LONG_DESCRIPTION,""));
        setShortDescription(dataJsonObject.optString(SHORT_DESCRIPTION,""));
        setConclusionText(dataJsonObject.optString(CONCLUSION_TEXT, ""));

        /* parse images array */
        setImages(new ArrayList<Image>());
        // Each list is set before its loop because the add helpers append to it. An absent or
        // non-array key leaves the list empty rather than null, and toJson and writeToParcel
        // depend on that when they iterate.
        JSONArray items = dataJsonObject.optJSONArray(IMAGES);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, which ends
                // construction with that exception.
                addImage(new Image(items.getJSONObject(i)));
            }
        }

        /* parse videos array */
        setVideos(new ArrayList<Video>());
        items = dataJsonObject.optJSONArray(VIDEOS);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                addVideos(new Video(items.getJSONObject(i)));
            }
        }

        // parse collections array
        setCollections(new ArrayList<SurveyQuestionCollection>());
        items = dataJsonObject.optJSONArray(COLLECTIONS);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // A failure while parsing any nested collection also ends construction here.
                addCollections(new SurveyQuestionCollection(items.getJSONObject(i)));
            }
        }
    }

    /**
     * Most setters are private, so outside code can replace only the video and collection lists
     * after construction.
     */
    private void setLongDescription(String longDescription) {
        this.mLongDesc = longDescription;
    }

    public String getLongDescription() {
        return mLongDesc;
    }

    private void setShortDescription(String shortDescription) {
        this.mShortDesc = shortDescription;
    }

    public String getShortDescription() {
        return mShortDesc;
    }

    private void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    private void setSurveyId(int id) {
        this.mSurveyId = id;
    }

    public Integer getSurveyId() {
        return mSurveyId;
    }

    private void setPriority(int priority) {
        mPriority = priority;
    }

    public Integer getPriority() {
        return mPriority;
    }

    private void setFlow(String flow) {
        mFlow = flow;
    }

    public String getFlow() {
        return mFlow;
    }

    private void setConclusionText(String conclusionText) {
        this.mConclusionText = conclusionText;
    }

    public String getConclusionText() {
        return mConclusionText;
    }

    private void setImages(ArrayList<Image> images) {
        this.mImages = images;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.mVideos = videos;
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    public List<SurveyQuestionCollection> getCollections() {
        return mQuestionCollections;
    }

    public void setCollections(ArrayList<SurveyQuestionCollection> questionCollections) {
        this.mQuestionCollections = questionCollections;
    }

    private void addCollections(SurveyQuestionCollection collection) {
        mQuestionCollections.add(collection);
    }

    private void addVideos(Video video) {
        mVideos.add(video);
    }

    private void addImage(Image image) {
        mImages.add(image);
    }

    /**
     * Convert {@link SurveyDetails} to JSON.
     * @return JSONObject of this {@link SurveyDetails}
     */
    public JSONObject toJson() {
        // Writes the keys the JSON constructor reads. If a put throws, the exception is only
        // logged and the partly filled object is still returned, so callers never receive a
        // JSONException.
        JSONObject json = new JSONObject();
        try {
            json.put(LONG_DESCRIPTION, mLongDesc);
            json.put(SHORT_DESCRIPTION, mShortDesc);
            json.put(TITLE, mTitle);
            json.put(SURVEY_ID, mSurveyId);
            json.put(PRIORITY, mPriority);
            json.put(FLOW, mFlow);
            json.put(CONCLUSION_TEXT, mConclusionText);

            // Media and collections are always written as arrays, even when empty, and each
            // element supplies its own toJson.
            JSONArray imagesArray = new JSONArray();
            for (Image image : mImages) {
                imagesArray.put(image.toJson());
            }
            json.put(IMAGES, imagesArray);

            JSONArray videosArray = new JSONArray();
            for (Video video : mVideos) {
                videosArray.put(video.toJson());
            }
            json.put(VIDEOS, videosArray);

            JSONArray collectionsArray = new JSONArray();
            for (SurveyQuestionCollection collection : mQuestionCollections) {
                collectionsArray.put(collection.toJson());
            }
            json.put(COLLECTIONS, collectionsArray);

        } catch (JSONException e) {
            Log.exception(e);
        }
        return json;

    }

    @Override
    public int hashCode() {
        // Uses only the survey id, matching equals; for example, id 7 gives 31 * 7 + 7 = 224.
        int result = mSurveyId.hashCode();
        result = 31 * result + (null == mSurveyId ? 0 : mSurveyId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        // Two details with the same survey id are equal even when every other field differs; an
        // argument that is null or not a SurveyDetails gives false.
        if (obj instanceof SurveyDetails) {
            SurveyDetails detailsObj = (SurveyDetails) obj;
            if (detailsObj.mSurveyId.equals(mSurveyId)) {
                return true;
            }
        }

        return false;
    }



}
