/*
 * Carries a parental-control action across Binder: a RequestType plus rating and passcode strings.
 * Callers use either the full constructor or the type-only one, which leaves both strings empty.
 * writeToParcel sends the type id, then the passcode, then the rating, and readFromParcel reads
 * them back in that same order when CREATOR rebuilds the object.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentalControlRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    private String mParentalControlRating;
    private String mPasscode;

    /**
     * Parcelable Creator
     */
    public static final Creator<ParentalControlRequestParcelable> CREATOR = new Creator<ParentalControlRequestParcelable>() {

        public ParentalControlRequestParcelable buildFromParcel(Parcel parcel) {
            return new ParentalControlRequestParcelable(parcel);
        }

        public ParentalControlRequestParcelable[] allocateArray(int arrayLength) {
            return new ParentalControlRequestParcelable[arrayLength];
        }

        @Override
        public ParentalControlRequestParcelable[] newArray(int arrayLength) {
            return allocateArray(arrayLength);
        }

        @Override
        public ParentalControlRequestParcelable createFromParcel(Parcel parcel) {
            return buildFromParcel(parcel);
        }
    };

    /**
     * The argument order is rating then passcode, which is the reverse of the parcel order.
     */
    public ParentalControlRequestParcelable(RequestType requestType, String rating, String passcode) {
        mRequestType = requestType;
        mParentalControlRating = rating;
        mPasscode = passcode;
    }

    /**
     * Uses "" instead of null for both strings, for request types that send neither a rating nor a
     * passcode.
     */
    public ParentalControlRequestParcelable(RequestType requestType) {
        mRequestType = requestType;
        mParentalControlRating = "";
        mPasscode = "";
    }

    public ParentalControlRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The passcode is read before the rating; swapping these two lines would silently exchange the
     * values, because both are strings.
     */
    public void readFromParcel(Parcel in) {
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        mPasscode = in.readString();
        mParentalControlRating = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mRequestType must be non-null before writing, because its id is taken here.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(mPasscode);
        dest.writeString(mParentalControlRating);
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

    /**
     * @return the parentalControlRating
     */
    public String getParentalControlRating() {
        return mParentalControlRating;
    }

    /**
     * @param parentalControlRating the parentalControlRating to set
     */
    public void setParentalControlRating(String parentalControlRating) {
        mParentalControlRating = parentalControlRating;
    }

    /**
     * @return the passcode
     */
    public String getPasscode() {
        return mPasscode;
    }

    /**
     * @param passcode the passcode to set
     */
    public void setPasscode(String passcode) {
        mPasscode = passcode;
    }

    @Override
    public String toString() {
        // Includes the passcode value as well as the rating.
        return "ParentalControlRequestParcelable [mPasscode=" + mPasscode + "mParentalControlRating =" + mParentalControlRating + "]";
    }

}
