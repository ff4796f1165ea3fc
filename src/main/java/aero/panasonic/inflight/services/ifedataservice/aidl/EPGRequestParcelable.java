/*
 * Pairs a request type with an optional EPGFilterParcelable so that both cross an Android Parcel
 * together. The one-argument constructor leaves the filter null. writeToParcel writes the type id
 * and then the nested filter. readFromParcel, called from the Parcel constructor that CREATOR
 * uses, reads them in that same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class EPGRequestParcelable implements Parcelable {
	
	private RequestType mRequestType;
	private EPGFilterParcelable mEpgFilterParcelable;

	public EPGRequestParcelable(RequestType requestType) {
		this.mRequestType = requestType;
		// writeParcelable writes a null filter as a null marker, and readParcelable returns null
		// for it, so a receiver must allow getEPGFilterParcelable to return null.
		this.mEpgFilterParcelable = null;
	}
	
	public EPGRequestParcelable(RequestType requestType, EPGFilterParcelable epgFilterParcelable) {
		this.mRequestType = requestType;
		this.mEpgFilterParcelable = epgFilterParcelable;
	}

	public EPGRequestParcelable(Parcel in) {
			readFromParcel(in);
	}

	public static final Parcelable.Creator<EPGRequestParcelable> CREATOR = new Parcelable.Creator<EPGRequestParcelable>() {
		public EPGRequestParcelable parseFromParcel(Parcel in) {
			return new EPGRequestParcelable(in);
		}

		public EPGRequestParcelable[] newRequestArray(int size) {
			return new EPGRequestParcelable[size];
		}

		@Override
		public EPGRequestParcelable[] newArray(int size) {
			return newRequestArray(size);
		}

		@Override
		public EPGRequestParcelable createFromParcel(Parcel in) {
			return parseFromParcel(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in) {
		// The type crosses as an id through getRequestTypeId and getRequestTypeById, unlike
		// CrewSessionRequestParcelable, which sends the ordinal.
		this.mRequestType = RequestType.getRequestTypeById(in.readInt());
		// The filter class's loader lets readParcelable find EPGFilterParcelable's CREATOR from
		// the class name that writeParcelable recorded.
		this.mEpgFilterParcelable = in.readParcelable(EPGFilterParcelable.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// mRequestType must be non-null here because its id is read unconditionally, while the
		// filter may be null.
		dest.writeInt(this.mRequestType.getRequestTypeId());
		dest.writeParcelable(this.mEpgFilterParcelable, 0);
	}

	public RequestType getRequestType() {
		return mRequestType;
	}

	public void setRequestType(RequestType requestType) {
		this.mRequestType = requestType;
	}
	
	public void setRequestFilter(EPGFilterParcelable epgFilterParcelable)
	{
		this.mEpgFilterParcelable = epgFilterParcelable;
	}
	
	public EPGFilterParcelable getEPGFilterParcelable()
	{
		return mEpgFilterParcelable;
	}
	 
	@Override
	public String toString() {
		return "EPGRequestParcelable [ RequestType=" 
				+ mRequestType + "Filter ="
				+ mEpgFilterParcelable + "]";
	}
	
}
