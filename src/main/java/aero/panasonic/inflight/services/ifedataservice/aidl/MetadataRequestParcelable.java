/*
 * Wraps a RequestType and an optional MetadataFilterParcelable so a metadata query can cross
 * Binder as a single object. The constructors take the type as an int id and resolve it through
 * RequestType.getRequestTypeById. writeToParcel sends the id first and then the nested filter, and
 * readFromParcel restores them in the same order through CREATOR.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class MetadataRequestParcelable implements Parcelable {

    /**
     * Android locates this field by name to unmarshal the class.
     */
    public static final Creator<MetadataRequestParcelable> CREATOR = new Creator<MetadataRequestParcelable>() {

        public MetadataRequestParcelable buildFromParcel(Parcel parcel) {
            return new MetadataRequestParcelable(parcel);
        }

        public MetadataRequestParcelable[] allocateArray(int arrayLength) {
            return new MetadataRequestParcelable[arrayLength];
        }

        @Override
        public MetadataRequestParcelable[] newArray(int arrayLength) {
            return allocateArray(arrayLength);
        }

        @Override
        public MetadataRequestParcelable createFromParcel(Parcel parcel) {
            return buildFromParcel(parcel);
        }

    };

    private RequestType mRequestType;
    private MetadataFilterParcelable mMetadataFilterParcelable;

    /**
     * Leaves the filter null, for request types that need no criteria.
     */
    public MetadataRequestParcelable(int requestType) {
        this.mRequestType = RequestType.getRequestTypeById(requestType);
        this.mMetadataFilterParcelable = null;
    }

    public MetadataRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    public MetadataRequestParcelable(int requestType, MetadataFilterParcelable requestFilter) {
        this.mRequestType = RequestType.getRequestTypeById(requestType);
        this.mMetadataFilterParcelable = requestFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        // Passes this class's loader so the nested filter's CREATOR can be resolved in the
        // receiving process.
        mMetadataFilterParcelable = in.readParcelable(MetadataFilterParcelable.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRequestType.getRequestTypeId());
        // A null filter is flattened as null, and readParcelable yields null on the other side.
        dest.writeParcelable(mMetadataFilterParcelable, 0);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    public void setRequestFilter(MetadataFilterParcelable mFilterParcelable) {
        mMetadataFilterParcelable = mFilterParcelable;
    }

    public MetadataFilterParcelable getMetadataFilterParcelable() {
        return mMetadataFilterParcelable;
    }

    @Override
    public String toString() {
        // Prints the nested filter through MetadataFilterParcelable.toString.
        return "MetadataRequestParcelable [mRequestType=" + mRequestType + ", mMetadataFilterParcelable=" + mMetadataFilterParcelable + "]";
    }

}
