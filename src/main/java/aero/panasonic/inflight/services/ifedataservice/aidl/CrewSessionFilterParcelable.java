/*
 * Holds a user name and password for a crew session and carries them across an Android Parcel. The
 * two-argument constructor fixes the request type to REQUEST_CREW_SESSION. writeToParcel writes
 * the type id, the user name and the password in that order. readFromParcel, reached through
 * CREATOR and the Parcel constructor, reads them back in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class CrewSessionFilterParcelable implements Parcelable {

	private RequestType mRequestType;
	private String mUserName;
	private String mPassword;

	/**
	 * Leaves every field null. The request type has to be set through setRequestType before
	 * writeToParcel, because writeToParcel calls getRequestTypeId on it.
	 */
	public CrewSessionFilterParcelable() {
	}

	public CrewSessionFilterParcelable(String userName, String password) {
		this.mRequestType = RequestType.REQUEST_CREW_SESSION;
		this.mUserName = userName;
		this.mPassword = password;
	}

	public CrewSessionFilterParcelable(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<CrewSessionFilterParcelable> CREATOR = new Parcelable.Creator<CrewSessionFilterParcelable>() {
		public CrewSessionFilterParcelable parseFromParcel(Parcel in) {
			return new CrewSessionFilterParcelable(in);
		}

		public CrewSessionFilterParcelable[] newFilterArray(int size) {
			return new CrewSessionFilterParcelable[size];
		}

		@Override
		public CrewSessionFilterParcelable[] newArray(int size) {
			return newFilterArray(size);
		}

		@Override
		public CrewSessionFilterParcelable createFromParcel(Parcel in) {
			return parseFromParcel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must mirror writeToParcel: type id, user name, password.
	 */
	public void readFromParcel(Parcel in) {
		this.mRequestType = RequestType.getRequestTypeById(in.readInt());
		this.mUserName = in.readString();
		this.mPassword = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mRequestType.getRequestTypeId());
		dest.writeString(this.mUserName);
		dest.writeString(this.mPassword);
	}

	public RequestType getRequestType() {
		return mRequestType;
	}

	public void setRequestType(RequestType requestType) {
		this.mRequestType = requestType;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	@Override
	public String toString() {
		// Only the user name appears; the password is left out of the text.
		return "SessionFilterParcelable [mUserName=" + mUserName + "]";
	}

}
