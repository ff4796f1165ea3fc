package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a request type together with a CrewCartFilterParcelable so both travel across one
 * Parcel. writeToParcel writes the type's integer id and then the filter as a nested parcelable;
 * readFromParcel reads them back in the same order, resolving the id through
 * RequestType.getRequestTypeById. CREATOR rebuilds instances through the Parcel constructor.
 */
public class CrewCartRequestParcelable implements Parcelable{

	private RequestType mRequestType;
	private CrewCartFilterParcelable mCrewCartFilterParcelable;

	public CrewCartRequestParcelable(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Both required CREATOR methods delegate to helpers: createFromParcel to the Parcel
	 * constructor, newArray to a plain array allocation.
	 */
	public static final Parcelable.Creator<CrewCartRequestParcelable> CREATOR = new Parcelable.Creator<CrewCartRequestParcelable>() {

		public CrewCartRequestParcelable createRequestFromParcel(Parcel source) {

			return new CrewCartRequestParcelable(source);
		}

		public CrewCartRequestParcelable[] newRequestArray(int size) {
			return new CrewCartRequestParcelable[size];
		}

		@Override
		public CrewCartRequestParcelable[] newArray(int size) {
			return newRequestArray(size);
		}

		@Override
		public CrewCartRequestParcelable createFromParcel(Parcel source) {
			return createRequestFromParcel(source);
		}
	};
	
	public CrewCartRequestParcelable(RequestType mRequestType, CrewCartFilterParcelable mCrewCartFilterParcelable) {
		super();
		this.mRequestType = mRequestType;
		this.mCrewCartFilterParcelable = mCrewCartFilterParcelable;
	}	

	@Override
	public int describeContents() {
		return 0;
	}
	
	public void readFromParcel(Parcel in) {
		mRequestType = RequestType.getRequestTypeById(in.readInt());
		// The filter's class loader is passed so readParcelable can locate the
		// CrewCartFilterParcelable creator named in the stream that writeParcelable produced.
		mCrewCartFilterParcelable = in.readParcelable(CrewCartFilterParcelable.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// mRequestType must be set before writing because getRequestTypeId is called on it; the
		// filter goes through writeParcelable, which also accepts null and reads back as null.
		out.writeInt(mRequestType.getRequestTypeId());
		out.writeParcelable(mCrewCartFilterParcelable, 0);
	}

	/**
	 * @return the mRequestType
	 */
	public RequestType getRequestType() {
		return mRequestType;
	}

	/**
	 * @param mRequestType the mRequestType to set
	 */
	public void setRequestType(RequestType mRequestType) {
		this.mRequestType = mRequestType;
	}

	/**
	 * @return the mCrewCartFilterParcelable
	 */
	public CrewCartFilterParcelable getFilterParcelable() {
		return mCrewCartFilterParcelable;
	}

	/**
	 * @param mCrewCartFilterParcelable the mCrewCartFilterParcelable to set
	 */
	public void setFilterParcelable(CrewCartFilterParcelable mCrewCartFilterParcelable) {
		this.mCrewCartFilterParcelable = mCrewCartFilterParcelable;
	}
	
	@Override
	public String toString() {
		return "CrewOrderRequestParcelable [RequestType=" +mRequestType + "Filter =" +mCrewCartFilterParcelable + " ]";
	}
}
