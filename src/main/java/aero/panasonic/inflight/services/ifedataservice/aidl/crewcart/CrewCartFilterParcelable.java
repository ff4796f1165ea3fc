package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Request fields for crew cart calls. writeToParcel and readFromParcel must list the fields in
 * exactly the same order: type id, catalogId, cartId, seatNumber, language, seatClass,
 * countryCode, submit, then items as JSON text.
 */
public class CrewCartFilterParcelable implements Parcelable{
	
	private RequestType mRequestType;
	private String seatNumber="";
	private String catalogId="";
	private String cartId="";
	private String language="";
	private String seatClass="";
	private String countryCode="";
	private boolean submit;
	private JSONArray items;
	
	/**
	 * Sets items to an empty array. mRequestType stays null and must be set before writeToParcel,
	 * which calls getRequestTypeId on it.
	 */
	public CrewCartFilterParcelable() {
		items = new JSONArray();
	}
	
	/**
	 * cartId, seatClass and countryCode keep their "" defaults and items is an empty array.
	 */
	public CrewCartFilterParcelable(RequestType mRequestType, String seatNumber, String catalogId, String language) {
		super();
		this.mRequestType = mRequestType;
		this.catalogId = catalogId;
		this.seatNumber = seatNumber;
        this.language = language;	
		this.items = new JSONArray();
	}
	
	public CrewCartFilterParcelable(RequestType mRequestType, String seatNumber, String catalogId, String language, String seatClass,
			String countryCode, boolean submit, JSONArray items) {
		super();
		this.mRequestType = mRequestType;
		this.catalogId = catalogId;
		this.seatNumber = seatNumber;
        this.language = language;
		this.seatClass = seatClass;
		this.countryCode = countryCode;
		this.submit = submit;
		this.items = items;
	}

	/**
	 * language, seatClass and countryCode keep their "" defaults.
	 */
	public CrewCartFilterParcelable(RequestType mRequestType, String seatNumber, String catalogId, String cartId, boolean submit,
			JSONArray items) {
		super();
		this.mRequestType = mRequestType;
		this.catalogId = catalogId;
		this.seatNumber = seatNumber;
		this.cartId = cartId;
		this.submit = submit;
		this.items = items;
	}

	public CrewCartFilterParcelable(Parcel in){		
		this.readFromParcel(in);
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in){		
		try{
			mRequestType = RequestType.getRequestTypeById(in.readInt());
			catalogId = in.readString();
			cartId = in.readString();
			seatNumber = in.readString();
			language = in.readString();
			seatClass = in.readString();
			countryCode = in.readString();
			// Only the exact value 1 reads as true, matching writeToParcel's 1/0.
			submit = in.readInt() == 1;
			// If the text is not valid JSON, the exception is logged and items keeps its previous
			// value. That value is null when this runs from the Parcel constructor. Fields read
			// earlier stay set.
			items = new JSONArray(in.readString());
		}catch (JSONException e) {
			Log.exception(e);
		}
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mRequestType.getRequestTypeId());
		out.writeString(catalogId);
		out.writeString(cartId);
		out.writeString(seatNumber);
		out.writeString(language);
		out.writeString(seatClass);
		out.writeString(countryCode);
		out.writeInt(submit ? 1 : 0);
		// The array is sent as its JSON text. For example, an array holding one object with id 1
		// travels as [{"id":1}] and is parsed back on read.
		out.writeString(items.toString());
	}
	
	/**
	 * Both Creator methods delegate to the named helpers, which build through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<CrewCartFilterParcelable> CREATOR= new Parcelable.Creator<CrewCartFilterParcelable>() {

		public CrewCartFilterParcelable createFilterFromParcel(Parcel source) {

			return new CrewCartFilterParcelable(source);
		}

		public CrewCartFilterParcelable[] newFilterArray(int size) {
			return new CrewCartFilterParcelable[size];
		}

		@Override
		public CrewCartFilterParcelable[] newArray(int size) {
			return newFilterArray(size);
		}

		@Override
		public CrewCartFilterParcelable createFromParcel(Parcel source) {
			return createFilterFromParcel(source);
		}
	};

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
	 * @return the catalogId
	 */
	public String getCatalogId() {
		return catalogId;
	}

	/**
	 * @param catalogId the catalogId to set
	 */
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	
	
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * @return the seatNumber
	 */
	public String getSeatNumber() {
		return seatNumber;
	}

	/**
	 * @param seatNumber the seatNumber to set
	 */
	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}
	
	@Override
	public String toString() {
		return "CrewCartFilterParcelable [SeatNumber=" + seatNumber
				+ ", CatalogId=" + catalogId + ", CartId=" + cartId
				+ ", Language=" + language + ", SeatClass=" + seatClass
				+ ", Country Code="+countryCode+", Submit =" +submit+", Items ="+ items+"]";
	}

	/**
	 * @return the seatClass
	 */
	public String getSeatClass() {
		return seatClass;
	}

	/**
	 * @param seatClass the seatClass to set
	 */
	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the submit
	 */
	public boolean isSubmit() {
		return submit;
	}

	/**
	 * @param submit the submit to set
	 */
	public void setSubmit(boolean submit) {
		this.submit = submit;
	}

	/**
	 * @return the items
	 */
	public JSONArray getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(JSONArray items) {
		this.items = items;
	}

	/**
	 * @param cartId the cartId to set
	 */
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	/**
	 * @return the cartId
	 */
	public String getCartId() {
		return cartId;
	}
	

}
