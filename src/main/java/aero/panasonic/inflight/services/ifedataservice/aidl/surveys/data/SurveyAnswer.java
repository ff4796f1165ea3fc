/*
 * Holds one survey answer choice, made of an id, its text, a next collection id and lists of
 * images and videos, and converts it between JSON and an Android Parcel. The package-private JSON
 * constructor fills the fields and toJson writes them back under the same keys. writeToParcel and
 * readFromParcel must keep the same field order. Image and Video entries are parsed and serialised
 * by their own classes.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Survey Answer parcelable data object.
 *
 */
public class SurveyAnswer implements Parcelable {

    private static final String TAG = SurveyAnswer.class.getSimpleName();

    // JSON attributes
    private static final String ANSWER_ID = "answer_id";
    private static final String ANSWER_TEXT = "text";
    private static final String IMAGES = "images";
    private static final String VIDEOS = "videos";
    private static final String NEXT_COLLECTION_ID = "next_collection_id";

    // attributes
    private int answerId;
    private String answerText;
    /**
     * Only setNextCollectionId and the two serialisers touch this value; no getter returns it.
     */
    private int nextCollectionId;
    private List<Image> images;
    private List<Video> videos;

    /**
     * Used by CREATOR; all fields come from readFromParcel, so the Parcel must have been written
     * by writeToParcel.
     */
    public SurveyAnswer(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Android finds this field by name to rebuild instances; newArray forwards to createArray and
     * createFromParcel forwards to create.
     */
    public static final Parcelable.Creator<SurveyAnswer> CREATOR = new Parcelable.Creator<SurveyAnswer>() {
        public SurveyAnswer create(Parcel parcel) {
            return new SurveyAnswer(parcel);
        }

        public SurveyAnswer[] createArray(int size) {
            return new SurveyAnswer[size];
        }

        public SurveyAnswer[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public SurveyAnswer createFromParcel(Parcel source) {
            return create(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read data from parcel
     *
     * @param in {@link Parcel} with data to be read
     */
    public void readFromParcel(Parcel in) {
        // A Parcel carries no field names, so this order (id, text, next collection id, images,
        // videos) must match writeToParcel exactly; reordering either side shifts every later
        // value.
        answerId = in.readInt();
        answerText = in.readString();
        nextCollectionId = in.readInt();
        // A fresh list is created because readList appends into the list it is given; the class
        // loader lets the elements be rebuilt as Image objects.
        images = new ArrayList<>();
        in.readList(images, Image.class.getClassLoader());
        videos = new ArrayList<>();
        in.readList(videos, Video.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answerId);
        dest.writeString(answerText);
        dest.writeInt(nextCollectionId);
        dest.writeList(images);
        dest.writeList(videos);
    }

    /**
     * Create SurveyAnswer from JSON
     *
     * @param dataJsonObject JSONObject to be converted
     * @throws JSONException if JSONObject invalid
     */
    SurveyAnswer(JSONObject dataJsonObject) throws JSONException {
        if (dataJsonObject == null) {
            throw new JSONException("null json object");
        }

        // Absent keys fall back to defaults: no answer_id or next_collection_id gives -1, and no
        // text gives an empty string.
        setId(dataJsonObject.optInt(ANSWER_ID, -1));
        setText(dataJsonObject.optString(ANSWER_TEXT, ""));
        setNextCollectionId(dataJsonObject.optInt(NEXT_COLLECTION_ID, -1));

        // parse images array
        setImages(new ArrayList<Image>());
        JSONArray items = dataJsonObject.optJSONArray(IMAGES);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, which ends
                // construction with that exception.
                addImage(new Image(items.getJSONObject(i)));
            }
        }

        // parse videos array
        setVideos(new ArrayList<Video>());
        items = dataJsonObject.optJSONArray(VIDEOS);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                addVideos(new Video(items.getJSONObject(i)));
            }
        }
    }

    private void addVideos(Video video) {
        videos.add(video);
    }

    private void addImage(Image image) {
        images.add(image);
    }

    /**
     * Convert {@link SurveyAnswer} to JSON.
     * @return JSONObject of this {@link SurveyAnswer}
     * @throws JSONException if something goes wrong
     */
    JSONObject toJson() throws JSONException {
        // Uses the keys the JSON constructor reads, so a parsed answer round-trips; images and
        // videos are always written as arrays, even when empty.
        JSONObject json = new JSONObject();
        json.put(ANSWER_ID, this.answerId);
        json.put(ANSWER_TEXT, this.answerText);
        json.put(NEXT_COLLECTION_ID, this.nextCollectionId);

        JSONArray imagesArray = new JSONArray();
        for (Image image : images) {
            imagesArray.put(image.toJson());
        }
        json.put(IMAGES, imagesArray);

        JSONArray videosArray = new JSONArray();
        for (Video video : videos) {
            videosArray.put(video.toJson());
        }
        json.put(VIDEOS, videosArray);

        return json;
    }

    public Integer getId() {
        return answerId;
    }
    public String getText() {
        return answerText;
    }
    public List<Image> getImages() {
        return images;
    }
    public List<Video> getVideos() {
        return videos;
    }
    public void setId(Integer id) {
        answerId = id;
    }
    public void setText(String text) {
        answerText = text;
    }
    public void setNextCollectionId(int id) {
        nextCollectionId = id;
    }
    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }
    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
