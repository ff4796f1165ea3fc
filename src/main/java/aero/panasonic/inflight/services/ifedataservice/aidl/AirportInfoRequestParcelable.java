/*
 * Sends a request for airport data, keyed by an ICAO code string, across binder together with its
 * request type. Instead of the enum ordinal, it writes the id from getRequestTypeId and reads it
 * back through getRequestTypeById, so both sides must map ids the same way.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class AirportInfoRequestParcelable implements Parcelable {
	
	private RequestType mRequestType;
	private String mIcaoCode;

	public AirportInfoRequestParcelable(RequestType requestType,String icaoCode){
		mRequestType = requestType;
		mIcaoCode = icaoCode;
	}
	
	public AirportInfoRequestParcelable(Parcel in) {
		super();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Public, so an existing instance can be refilled from a Parcel; it reads the type and then
	 * the code, the same order writeToParcel uses.
	 */
	public void readFromParcel(Parcel in) {
		mRequestType =RequestType.getRequestTypeById(in.readInt());
		mIcaoCode = in.readString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null mRequestType throws NullPointerException here.
		dest.writeInt(mRequestType.getRequestTypeId());
		dest.writeString(mIcaoCode);
	}
	
	public static final Parcelable.Creator<AirportInfoRequestParcelable> CREATOR = new Creator<AirportInfoRequestParcelable>() {

		// Helpers that createFromParcel and newArray below delegate to.
		public AirportInfoRequestParcelable createAirportInfoRequest(Parcel parcel) {
			return new AirportInfoRequestParcelable(parcel);
		}

		public AirportInfoRequestParcelable[] newAirportInfoRequestArray(int size) {
			return new AirportInfoRequestParcelable[size];
		}

		@Override
		public AirportInfoRequestParcelable createFromParcel(Parcel source) {
			return createAirportInfoRequest(source);
		}

		@Override
		public AirportInfoRequestParcelable[] newArray(int size) {
			return newAirportInfoRequestArray(size);
		}
	};

	public RequestType getRequestType() {
		return mRequestType;
	}
	
	public void setRequestType(RequestType requestType) {
		mRequestType = requestType;
	}

	public String getIcaoCode() {
		return mIcaoCode;
	}

	public void setIcaoCode(String mIcaoCode) {
		this.mIcaoCode = mIcaoCode;
	}

	@Override
	public String toString() {
		return "AirportInfoRequestParcelable [mIcaoCode=" + mIcaoCode + "]";
	}
	

}
