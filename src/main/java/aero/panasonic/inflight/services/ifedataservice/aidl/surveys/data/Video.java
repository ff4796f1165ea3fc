package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video implements Parcelable{

    // Constants for parsing/generating from/to json
    private final static String TAG = Video.class.getSimpleName();
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String URL = "url";

    /**
     * The video width
     */
    private Integer width;

    /**
     * The video height
     */
    private Integer height;

    /**
     * The URL to the video
     */
    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Only url crosses the parcel, so width and height are null on an instance read from one.
        // Both methods must keep the same fields in the same order.
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    /**
     * Create a new Video object
     * @param videoJson
     * @throws JSONException
     */
    public Video(JSONObject videoJson) throws JSONException {
        // Null input throws. A missing width or height becomes -1, and a missing url becomes "".
        if (videoJson != null) {
            // The int from optInt is boxed for the Integer setter, so a JSON-built instance never
            // has a null width or height.
            setWidth(videoJson.optInt(WIDTH, -1));
            setHeight(videoJson.optInt(HEIGHT, -1));
            setUrl(videoJson.optString(URL, ""));
        } else {
            throw new JSONException("null json object");
        }
    }

    /**
     * Generate JSON
     * @return
     * @throws JSONException
     */
    JSONObject toJson() throws JSONException {
        JSONObject videoJson = new JSONObject();
        // On a parcel-built instance width and height are null, and put with a null value leaves
        // those keys out.
        videoJson.put(WIDTH, width);
        videoJson.put(HEIGHT, height);
        videoJson.put(URL, url);
        return videoJson;
    }

    /**
     * Generate JSONArray from a list of video objects
     * @param videos
     * @return
     */
    public static JSONArray toJsonArray(List<Video> videos) {
        JSONArray array = new JSONArray();

        // A null list gives an empty array. A video whose toJson throws is logged and skipped, and
        // the rest are still added.
        if (videos != null) {
            for (Video video : videos) {
                try {
                    array.put(video.toJson());
                } catch (JSONException e) {
                    Log.exception(e);
                }
            }
        }

        return array;
    }

    /**
     * Get the URL for the video
     * @return
     */   
    public String getUrl() {
        return this.url;
    }

    /**
     * Set the URL for the video
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the width
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        public Video createVideoFromParcel(Parcel in) {
            return new Video(in);
        }
        public Video[] createVideoArray (int size) {
            return new Video[size];
        }
        @Override
        public Video[] newArray(int size) {
            return createVideoArray(size);
        }
        @Override
        public Video createFromParcel(Parcel in) {
            return createVideoFromParcel(in);
        }
    };  

    /**
     * Creates a video object from parcel data
     */
    public Video(Parcel in) {
        readFromParcel(in);
    }
}
