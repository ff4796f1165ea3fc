/*
 * Carries a seat-pairing request across a Parcel: request type, seat number, passcode, device
 * name, message, auth token, pair mode and a list of pairing capabilities. Each constructor fills
 * a different subset. The six-argument form leaves pair mode and capabilities null, the
 * seven-argument form adds capabilities, and the two-argument form sets only the type and pair
 * mode. writeToParcel writes all eight values in one fixed order, and readFromParcel, called by
 * the Parcel constructor through CREATOR, reads them back in that order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is helper class for seat pairing.
 * use SeatPairingRequestParcelable(RequestType requestType, String seatNumber, String passcode,
 * String deviceName, String messageToDisplay,String authToken) as constructor for argument.
 * use SeatPairingRequestParcelable(RequestType requestType, String pairMode) as constructor 
 * for argument.
 * 
 *
 */
public class SeatPairingRequestParcelable implements Parcelable {

    /**
     * This is the one field that must be non-null when writing. The strings and the list are
     * passed to the parcel as they are.
     */
    private RequestType mRequestType;
    private String mSeatNumber;
    private String mPasscode;
    private String mDeviceName;
    private String mAuthToken;
    private String mMessageToDisplay;

    private String mPairMode;
    /**
     * Null unless set by the seven-argument constructor or the setter. After readFromParcel it is
     * always a newly created ArrayList.
     */
    private List<String> mPairingCapability;
    
    /**
     * constructor method while accessing seat pairing related
     * requests, this constructor must be use
     * @param requestType
     * @param seatNumber
     * @param passcode
     * @param deviceName
     * @param messageToDisplay
     * @param authToken
     */
    public SeatPairingRequestParcelable (RequestType requestType, String seatNumber, String passcode,
                                        String deviceName, String messageToDisplay,String authToken) {
        this.mRequestType = requestType;
        this.mSeatNumber = seatNumber;
        this.mPasscode = passcode;
        this.mDeviceName = deviceName;
        this.mMessageToDisplay = messageToDisplay;
        this.mAuthToken = authToken;
    }

    /**
     * constructor method while accessing seat pairing related
     * requests, this constructor must be use
     * @param requestType
     * @param seatNumber
     * @param passcode
     * @param deviceName
     * @param messageToDisplay
     * @param pairingCapability
     * @param authToken
     */
    public SeatPairingRequestParcelable (RequestType requestType, String seatNumber, String passcode,
                                         String deviceName, String messageToDisplay,
                                         List<String> pairingCapability, String authToken) {
        this.mRequestType = requestType;
        this.mSeatNumber = seatNumber;
        this.mPasscode = passcode;
        this.mDeviceName = deviceName;
        this.mMessageToDisplay = messageToDisplay;
        this.mAuthToken = authToken;
        this.mPairingCapability = pairingCapability;
    }
    
    /**
     * constructor method while accessing seat pairing related
     * requests, this constructor must be use
     * @param requestType
     * @param pairMode
     */
    public SeatPairingRequestParcelable (RequestType requestType,String pairMode) {
        this.mRequestType = requestType;
        this.mPairMode = pairMode;
    }
    
    /**
     * Used by CREATOR. Every field is assigned from the parcel, including those that the other
     * constructors leave null.
     */
    public SeatPairingRequestParcelable(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read order must match writeToParcel field for field: type id, seat number, passcode, device
     * name, message, auth token, pair mode, then the list. For example, a request built with the
     * two-argument constructor is read back with the five middle strings null and pair mode set.
     */
    public void readFromParcel(Parcel parcel) {
        mRequestType = RequestType.getRequestTypeById(parcel.readInt());
        mSeatNumber = parcel.readString();
        mPasscode = parcel.readString();
        mDeviceName = parcel.readString();
        mMessageToDisplay = parcel.readString();
        mAuthToken = parcel.readString();
        mPairMode = parcel.readString();
        // A new list is created because readList adds into the list it is given. This also stops a
        // repeated readFromParcel from adding to the previous list. No class loader is needed for
        // String elements.
        this.mPairingCapability = new ArrayList<String>();
        parcel.readList(mPairingCapability, null);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // mRequestType must be set before writing, because its id is taken without a null check.
        parcel.writeInt(mRequestType.getRequestTypeId());
        parcel.writeString(mSeatNumber);
        parcel.writeString(mPasscode);
        parcel.writeString(mDeviceName);
        parcel.writeString(mMessageToDisplay);
        parcel.writeString(mAuthToken);
        parcel.writeString(mPairMode);
        // The list goes last and is written whole, with each element tagged by type, so the reader
        // can rebuild the String entries without extra information.
        parcel.writeList(mPairingCapability);
    }

    public String getSeatNumber() {
        return mSeatNumber;
    }

    public void setSeatNumber(String mSeatNumber) {
        this.mSeatNumber = mSeatNumber;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getPasscode() {
        return mPasscode;
    }

    public void setPasscode(String mPasscode) {
        this.mPasscode = mPasscode;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String mAuthKey) {
        this.mAuthToken = mAuthKey;
    }

    public String getMessageToDisplay() {
        return mMessageToDisplay;
    }

    public void setMessageToDisplay(String msg) {
        this.mMessageToDisplay = msg;
    }

    /**
     * Returns the held list itself rather than a copy, so a caller's changes show up in this
     * object and in the next write.
     */
    public List<String> getPairingCapability() {
        return mPairingCapability;
    }

    /**
     * Stores the given reference as is. Later changes to the caller's list are carried into
     * writeToParcel.
     */
    public void setPairingCapability(List<String> pairingCapability) {
        this.mPairingCapability = pairingCapability;
    }

    public String getPairMode() {
        return mPairMode;
    }

    public void setPairMode(String pairMode) {
        this.mPairMode = pairMode;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    /**
     * Rebuilds instances on the receiving side through the Parcel constructor. newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<SeatPairingRequestParcelable> CREATOR = new Creator<SeatPairingRequestParcelable>() {
        @Override
        public SeatPairingRequestParcelable createFromParcel(Parcel in) {
            return new SeatPairingRequestParcelable(in);
        }

        @Override
        public SeatPairingRequestParcelable[] newArray(int size) {
            return new SeatPairingRequestParcelable[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the seat number, device name and message. The passcode, auth token, pair
        // mode and capabilities are left out.
        return "SeatPairingRequestParcelable [mSeatNumber=" + mSeatNumber + ", mDeviceName=" + mDeviceName + ", mMessageToDisplay=" + mMessageToDisplay + "]";
    }
}
