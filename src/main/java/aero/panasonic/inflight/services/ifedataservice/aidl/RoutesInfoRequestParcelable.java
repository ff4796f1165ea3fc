/*
 * Wraps a routes request type and an optional RoutesFilterParcelable so they can pass through a
 * Parcel. writeToParcel puts the type id first and then the filter via writeParcelable.
 * readFromParcel reads them back in that order, passing the filter class's loader so its CREATOR
 * can be found.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutesInfoRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    private RoutesFilterParcelable mRoutesFilterParcelable;

    /**
     * The filter stays null here. writeParcelable then writes a null marker, and reading back
     * yields a null filter.
     */
    public RoutesInfoRequestParcelable(RequestType requestType) {
        this.mRequestType = requestType;
    }

    public RoutesInfoRequestParcelable(RequestType requestType, RoutesFilterParcelable routesFilterParcelable) {
        this.mRequestType = requestType;
        this.mRoutesFilterParcelable = routesFilterParcelable;
    }

    public RoutesInfoRequestParcelable(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        mRequestType = RequestType.getRequestTypeById(parcel.readInt());
        mRoutesFilterParcelable = parcel.readParcelable(RoutesFilterParcelable.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // mRequestType must be set before writing, because its id is read without a null check.
        parcel.writeInt(mRequestType.getRequestTypeId());
        // Flags 0 is passed to the nested filter, whose writeToParcel ignores its flags anyway.
        parcel.writeParcelable(mRoutesFilterParcelable, 0);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }


    /**
     * Returns the held filter itself, so it may be null when the type-only constructor was used.
     */
    public RoutesFilterParcelable getRoutesFilterParcelable() {
        return mRoutesFilterParcelable;
    }

    @Override
    public String toString() {
        // Only the request type appears here; the filter values are not included.
        return "EPGRequestParcelable [ RequestType=" + mRequestType + "]";
    }

    public static final Creator<RoutesInfoRequestParcelable> CREATOR = new Creator<RoutesInfoRequestParcelable>() {

        @Override
        public RoutesInfoRequestParcelable createFromParcel(Parcel source) {
            return new RoutesInfoRequestParcelable(source);
        }

        @Override
        public RoutesInfoRequestParcelable[] newArray(int size) {
            return new RoutesInfoRequestParcelable[size];
        }
    };
}
