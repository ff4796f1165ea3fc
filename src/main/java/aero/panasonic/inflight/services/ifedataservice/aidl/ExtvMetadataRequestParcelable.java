/*
 * Carries a request type, a station id and an image URL across a Binder call as a Parcelable. Each
 * constructor fills only the fields it is given, leaving the station id at 0 and the URL null.
 * CREATOR calls the Parcel constructor, which delegates to readFromParcel, the mirror of
 * writeToParcel.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtvMetadataRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private int mStationId;
    private String mImageUrl;

    public ExtvMetadataRequestParcelable(RequestType requestType) {
        mRequestType = requestType;
    }

    public ExtvMetadataRequestParcelable(RequestType requestType, int stationId) {
        mRequestType = requestType;
        mStationId = stationId;
    }

    public ExtvMetadataRequestParcelable(RequestType requestType, int stationId, String imageUrl) {
        mRequestType = requestType;
        mStationId = stationId;
        mImageUrl = imageUrl;
    }

    /**
     * Reached from CREATOR; all field reading happens in readFromParcel.
     */
    ExtvMetadataRequestParcelable(Parcel source) {
        readFromParcel(source);
    }

    public static final Creator<ExtvMetadataRequestParcelable> CREATOR = new Creator<ExtvMetadataRequestParcelable>() {
        @Override
        public ExtvMetadataRequestParcelable createFromParcel(Parcel in) {
            return new ExtvMetadataRequestParcelable(in);
        }

        @Override
        public ExtvMetadataRequestParcelable[] newArray(int size) {
            return new ExtvMetadataRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public, so it can also refill an existing instance. The type crosses as its numeric id
     * rather than its ordinal, and getRequestTypeById maps it back. The three reads must stay in
     * the same order as the three writes below.
     */
    public void readFromParcel(Parcel source) {
        mRequestType = RequestType.getRequestTypeById(source.readInt());
        mStationId = source.readInt();
        mImageUrl = source.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null mRequestType throws NullPointerException here.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeInt(mStationId);
        dest.writeString(mImageUrl);
    }

    public void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public int getStationId() {
        return mStationId;
    }

    public void setStationId(int stationId) {
        mStationId = stationId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * This String overload of setStationId stores the image URL, not the station; the int overload
     * sets the station id.
     */
    public void setStationId(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "ExtvMetadataRequestParcelable [StationId=" + mStationId + ", ImageUrl =" + mImageUrl + "]";
    }
}
