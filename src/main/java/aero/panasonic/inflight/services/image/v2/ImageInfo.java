/*
 * Holds one image's URL, optional pixel size and a type constant, built either from a JSON object
 * or from separate strings. Width and height stay null when absent or empty.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONObject;

/**
 * IFE Asset Data object
 */
public class ImageInfo {

  private static final String TAG = ImageInfo.class.getSimpleName();
  public static final int IMAGE_TYPE_SYNOPSIS = 1;
  public static final int IMAGE_TYPE_POSTER = 2;

  private String url;
  private Integer width, height;
  private int mType = IMAGE_TYPE_SYNOPSIS;

  public ImageInfo(JSONObject json) {
    // Height is parsed before width inside one try, so a bad height skips width: height "abc"
    // leaves both null, while width "abc" keeps a valid height.
    try {
      String value = json.optString("height");
      if (value != null && !value.isEmpty()) {
        this.height = Integer.valueOf(value);
      }
      value = json.optString("width");
      if (value != null && !value.isEmpty()) {
        this.width = Integer.valueOf(value);
      }
    } catch (NumberFormatException e) {
      Log.exception(e);
    }
    // src takes precedence; url is read only when src is missing or empty.
    this.url = json.optString("src");
    if (this.url == null || this.url.isEmpty()) {
      this.url = json.optString("url");
    }
  }

  /**
   * Both sizes are parsed in one try, width first, so a bad width leaves height unset too.
   */
  public ImageInfo(String url, String width, String height, int type) {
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
