/*
 * Carries an advertising request across a binder boundary: a request type, a path, a width and
 * height, and a language code. writeToParcel and the Parcel constructor must use the same field
 * order, and the platform calls CREATOR to rebuild the object on the receiving side.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvertisingRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private String mPath;
    private int mWidth;
    private int mHeight;
    private String mLanguageCode;

    public AdvertisingRequestParcelable(RequestType requestType, String path, int width, int height,
            String languageCode) {
        super();
        setRequestType(requestType);
        setPath(path);
        setWidth(width);
        setHeight(height);
        setLanguageCode(languageCode);
    }

    public AdvertisingRequestParcelable(Parcel in) {
        super();
        // The type is sent as its enum ordinal, so both processes need the same RequestType
        // constant order; an index outside values() throws ArrayIndexOutOfBoundsException, for
        // example index 5 when there are five constants.
        int requestTypeIndex = in.readInt();
        setRequestType(RequestType.values()[requestTypeIndex]);
        setPath(in.readString());
        setWidth(in.readInt());
        setHeight(in.readInt());
        setLanguageCode(in.readString());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the fields hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type, path, width, height and language code in that order, which the Parcel
        // constructor reads back in the same order; a null mRequestType throws
        // NullPointerException here.
        dest.writeInt(mRequestType.ordinal());
        dest.writeString(mPath);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mLanguageCode);
    }

    public static final Parcelable.Creator<AdvertisingRequestParcelable> CREATOR =
            new Creator<AdvertisingRequestParcelable>() {

                @Override
                public AdvertisingRequestParcelable createFromParcel(Parcel source) {
                    return new AdvertisingRequestParcelable(source);
                }

                @Override
                public AdvertisingRequestParcelable[] newArray(int size) {
                    // Returns an array of the given size filled with nulls, as Parcelable.Creator
                    // requires.
                    return new AdvertisingRequestParcelable[size];
                }
            };

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    @Override
    public String toString() {
        return "AdvertisingRequestParcelable {RequestType = " + getRequestType() + ", path = "
                + mPath + ", width = " + mWidth + " , height = " + mHeight;
    }

}
