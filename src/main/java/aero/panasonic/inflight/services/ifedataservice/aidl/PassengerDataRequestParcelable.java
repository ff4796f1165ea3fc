/*
 * Sends a passenger-data request over Binder. The only payload is the RequestType, flattened to
 * its integer id by writeToParcel and resolved back with RequestType.getRequestTypeById when
 * CREATOR calls the Parcel constructor.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerDataRequestParcelable implements Parcelable {

    private RequestType mRequestType;

    /**
     * Parcelable Creator
     */
    public static final Creator<PassengerDataRequestParcelable> CREATOR = new Creator<PassengerDataRequestParcelable>() {

        public PassengerDataRequestParcelable buildFromParcel(Parcel parcel) {
            return new PassengerDataRequestParcelable(parcel);
        }

        public PassengerDataRequestParcelable[] allocateArray(int arrayLength) {
            return new PassengerDataRequestParcelable[arrayLength];
        }

        @Override
        public PassengerDataRequestParcelable[] newArray(int arrayLength) {
            return allocateArray(arrayLength);
        }

        @Override
        public PassengerDataRequestParcelable createFromParcel(Parcel parcel) {
            return buildFromParcel(parcel);
        }
    };

    public PassengerDataRequestParcelable(RequestType requestType) {
        mRequestType = requestType;
    }

    public PassengerDataRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The single int read here must match the single int written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        mRequestType = RequestType.getRequestTypeById(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type must be set, because its id is dereferenced here.
        dest.writeInt(mRequestType.getRequestTypeId());
    }

    /**
     * @return the requestType
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @param requestType the requestType to set
     */
    public void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    @Override
    public String toString() {
        // Returns only the simple class name and shows no request type.
        return PassengerDataRequestParcelable.class.getSimpleName();
    }

}
