/*
 * Carries a connecting gate request between processes: a request type plus language, sort order
 * and sort field strings, written and read in that same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("PMD.DataClass")
public class ConnectingGateRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    private String language;
    private String mSortOrder;
    private String mSortField;

    public ConnectingGateRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves language and both sort strings null. writeString accepts null, and the other side
     * reads them back as null.
     */
    public ConnectingGateRequestParcelable(RequestType requestType) {
        mRequestType = requestType;
    }

    public ConnectingGateRequestParcelable(RequestType requestType,
                                           String lang,String sortOrder,String sortField) {
        mRequestType = requestType;
        this.language =lang;
        this.mSortOrder = sortOrder;
        this.mSortField = sortField;

    }

    public static final Parcelable.Creator<ConnectingGateRequestParcelable> CREATOR = new Parcelable.Creator<ConnectingGateRequestParcelable>() {
        @Override
        public ConnectingGateRequestParcelable createFromParcel(Parcel in) {
            return new ConnectingGateRequestParcelable(in);
        }

        @Override
        public ConnectingGateRequestParcelable[] newArray(int size) {
            return new ConnectingGateRequestParcelable[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // The type is sent as the value of getRequestTypeId and mapped back through
        // getRequestTypeById, not as the enum ordinal.
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        this.language = in.readString();
        this.mSortOrder = in.readString();
        this.mSortField = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match readFromParcel step for step: an int type id followed by the three strings. A
        // null request type throws here before anything is written.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(this.language);
        dest.writeString(this.mSortOrder);
        dest.writeString(this.mSortField);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public String getLanguage() {
        return this.language;
    }
    public String getSortOrder(){
        return mSortOrder;
    }
    public String getSortField(){return mSortField;}

    @Override
    public String toString() {
        return "ConnectingGateRequestParcelable [" +
                "RequestType=" +   mRequestType +
                "Language ="+ this.language +
                "Sort Order = "+mSortOrder+
                "Sort Field = "+mSortField+
                "]";
    }
}
