/*
 * Carries one crew order request across an Android Parcel: the request type, order status, order
 * id, seat, language, comment, items, crew id, amount and a force-complete flag. The sender fills
 * it through the constructor or the setters. writeToParcel flattens the fields in a fixed order,
 * and on the receiving side CREATOR rebuilds an instance through the Parcel constructor, whose
 * readFromParcel replays that same order. The fields are plain values, so an instance holds no
 * shared state.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class CrewOrderRequestParcelable implements Parcelable {

	private RequestType mRequestType;
	private String mOrderStatus;
	private String mOrderId;
	private String mSeat;
	private String mLanguage;
	private boolean mForceComplete;
	private String mComment;
	private String mItems;
	private String mCrewId;
	private String mAmount;

	/**
	 * The empty-string defaults are assigned first and then replaced by the arguments, so a null
	 * argument stays null in its field. writeString and readString carry that null through the
	 * parcel unchanged.
	 */
	public CrewOrderRequestParcelable(RequestType requestType, String orderStatus,
			String orderId, String seat, String language, String comment,
			String items, String crewId, String amount, boolean forceComplete) {
		this.mOrderStatus = "";
		this.mOrderId = "";
		this.mSeat = "";
		this.mLanguage = "";
		this.mComment = "";
		this.mItems = "";
		this.mCrewId = "";
		this.mAmount = "";
		this.mRequestType = requestType;
		this.mOrderStatus = orderStatus;
		this.mOrderId = orderId;
		this.mSeat = seat;
		this.mLanguage = language;
		this.mComment = comment;
		this.mItems = items;
		this.mCrewId = crewId;
		this.mAmount = amount;
		this.mForceComplete = forceComplete;
	}

	/**
	 * Rebuilds an instance by reading the fields in the order writeToParcel wrote them. CREATOR
	 * calls this constructor.
	 */
	public CrewOrderRequestParcelable(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android finds this static field by its name to recreate instances on the receiving side.
	 * createFromParcel and newArray delegate to the two helper methods above them.
	 */
	public static final Parcelable.Creator<CrewOrderRequestParcelable> CREATOR = new Parcelable.Creator<CrewOrderRequestParcelable>() {
		public CrewOrderRequestParcelable parseFromParcel(Parcel in) {
			return new CrewOrderRequestParcelable(in);
		}

		public CrewOrderRequestParcelable[] newOrderArray(int size) {
			return new CrewOrderRequestParcelable[size];
		}

		@Override
		public CrewOrderRequestParcelable[] newArray(int size) {
			return newOrderArray(size);
		}

		@Override
		public CrewOrderRequestParcelable createFromParcel(Parcel in) {
			return parseFromParcel(in);
		}
	};

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads must match writeToParcel exactly: the type id, then eight strings, then the flag.
	 * Adding or moving a field on one side only shifts every later value.
	 */
	public void readFromParcel(Parcel in) {
		this.mRequestType = RequestType.getRequestTypeById(in.readInt());
		this.mOrderStatus = in.readString();
		this.mOrderId = in.readString();
		this.mSeat = in.readString();
		this.mLanguage = in.readString();
		this.mComment = in.readString();
		this.mItems = in.readString();
		this.mCrewId = in.readString();
		this.mAmount = in.readString();
		// The flag travels as an int. Only 1 reads back as true, so 0 or any other value gives
		// false.
		this.mForceComplete = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The type crosses as the id from getRequestTypeId and is turned back into a RequestType
		// by getRequestTypeById. mRequestType must therefore be non-null before writing.
		dest.writeInt(mRequestType.getRequestTypeId());
		dest.writeString(mOrderStatus);
		dest.writeString(mOrderId);
		dest.writeString(mSeat);
		dest.writeString(mLanguage);
		dest.writeString(mComment);
		dest.writeString(mItems);
		dest.writeString(mCrewId);
		dest.writeString(mAmount);
		dest.writeInt(mForceComplete ? 1 : 0);
	}

	public RequestType getRequestType() {
		return mRequestType;
	}

	public void setRequestType(RequestType mRequestType) {
		this.mRequestType = mRequestType;
	}

	public String getOrderStatus() {
		return mOrderStatus;
	}

	public void setOrderStatus(String mOrderStatus) {
		this.mOrderStatus = mOrderStatus;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getSeat() {
		return mSeat;
	}

	public void setSeat(String mSeat) {
		this.mSeat = mSeat;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public void setLanguage(String mLanguage) {
		this.mLanguage = mLanguage;
	}

	public String getComment() {
		return mComment;
	}

	public void setComment(String comment) {
		this.mComment = comment;
	}

	public String getItems() {
		return mItems;
	}

	public void setItems(String items) {
		this.mItems = items;
	}

	public String getCrewId() {
		return mCrewId;
	}

	public void setCrewId(String crewId) {
		this.mCrewId = crewId;
	}

	public String getAmount() {
		return mAmount;
	}

	public void setAmount(String amount) {
		this.mAmount = amount;
	}

	public boolean isForceComplete() {
		return mForceComplete;
	}

	public void setForceComplete(boolean forceComplete) {
		this.mForceComplete = forceComplete;
	}

	@Override
	public String toString() {
		// Labels follow the previous value with no separator, for example RequestType=X is
		// followed directly by OrderStatus =open.
		return "CrewOrderRequestParcelable [RequestType=" + mRequestType
				+ "OrderStatus =" + mOrderStatus + "Order Id = " + mOrderId
				+ "Seat = " + mSeat + "Language = " + mLanguage + "Comment = "
				+ mComment + "Items = " + mItems + "Crew Id = " + mCrewId
				+ "Amount = " + mAmount + "Force Complete = " + mForceComplete
				+ "]";
	}

}
