/*
 * Holds an image's URL, its optional pixel width and height, and a type (synopsis or poster),
 * built either from the JSON keys "src", "width" and "height" or from separate strings.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONObject;

public class VideoInfo {

    private static final String TAG = VideoInfo.class.getSimpleName();

	public static final int IMAGE_TYPE_SYNOPSIS = 1;
	public static final int IMAGE_TYPE_POSTER = 2;

	private String url;
	private Integer width;
	private Integer height;
	/**
	 * Synopsis unless the four-argument constructor or setType says otherwise; the JSON
	 * constructor never changes it.
	 */
	private int mType = IMAGE_TYPE_SYNOPSIS;

	public VideoInfo(JSONObject json) {
	    // Width and height stay null when absent or empty; a non-numeric height is logged and also
	    // skips parsing of width, because both share one try block.
	    try {
	        String h = json.optString("height");
	        if (h != null && !h.isEmpty()) {
	            height = Integer.valueOf(h);
	        }
	        String w = json.optString("width");
	        if (w != null && !w.isEmpty()) {
	            width = Integer.valueOf(w);
	        }
        } catch (NumberFormatException e) {
            Log.exception(e);
        }
		url = json.optString("src");
	}

	public VideoInfo(String url, String width, String height, int type) {
		this.url = url;
		try {
		    if (width != null && !width.isEmpty()) {
		        this.width = Integer.valueOf(width);
		    }
		    if (height != null && !height.isEmpty()) {
	            this.height = Integer.valueOf(height);
	        }
        } catch (NumberFormatException e) {
            Log.exception(e);
        }
		mType = type;
	}

	public Integer getWidth() {
		return width;
	}

	public Integer getHeight() {
		return height;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}
}
