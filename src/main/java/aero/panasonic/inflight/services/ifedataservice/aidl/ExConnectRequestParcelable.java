/*
 * Carries a request type, URL and language as an Android Parcelable so a request can cross a
 * Binder call. CREATOR rebuilds it through the Parcel constructor, which reads the layout
 * writeToParcel produces. Only the type and the URL are written, so on the receiving side the
 * language is null.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class ExConnectRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private String mUrl;
    private String mLanguage;

    public ExConnectRequestParcelable(RequestType requestType) {
        mRequestType = requestType;
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. The type arrives as an enum
     * ordinal, so both processes need the same RequestType constant order; an index outside
     * values() throws ArrayIndexOutOfBoundsException.
     */
    public ExConnectRequestParcelable(Parcel source) {
        int index = source.readInt();
        mRequestType = RequestType.values()[index];
        mUrl = source.readString();
    }

    public static final Creator<ExConnectRequestParcelable> CREATOR = new Creator<ExConnectRequestParcelable>() {
        @Override
        public ExConnectRequestParcelable createFromParcel(Parcel in) {
            return new ExConnectRequestParcelable(in);
        }

        @Override
        public ExConnectRequestParcelable[] newArray(int size) {
            return new ExConnectRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mRequestType must be set before writing, because calling ordinal() on null throws
        // NullPointerException.
        dest.writeInt(mRequestType.ordinal());
        dest.writeString(mUrl);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    @Override
    public String toString() {
        return "ExConnectRequestParcelable {" + "RequestType = " + getRequestType() + ", url = " + mUrl;
    }
}
