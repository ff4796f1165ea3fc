package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Image implements Parcelable{

    // Constants for parsing/generating from/to json
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String URL = "url";

    /**
     * The image width
     */
    private Integer width;

    /**
     * The image height
     */
    private Integer height;

    /**
     * The URL to the image
     */
    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by Image(Parcel).
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
    }

    /**
     * Create a new Image object
     * @param imageJson
     * @throws JSONException
     */
    public Image(JSONObject imageJson) throws JSONException {
        // Null input throws. A missing width or height becomes -1, and a missing url becomes "".
        if (imageJson != null) {
            width = imageJson.optInt(WIDTH, -1);
            height = imageJson.optInt(HEIGHT, -1);
            url = imageJson.optString(URL, "");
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
        JSONObject imageJson = new JSONObject();
        imageJson.put(WIDTH, width);
        imageJson.put(HEIGHT, height);
        imageJson.put(URL, url);
        return imageJson;
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }
    };

    /**
     * Creates an image object from parcel data
     */
    private Image(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
    }
}
