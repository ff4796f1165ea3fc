/*
 * Carries one LTN request across an Android process boundary: a RequestType plus four optional
 * strings for ICAO code, provider id, article id and URL. A caller fills it through the setters
 * and the Binder layer flattens it with writeToParcel. On the other side, CREATOR rebuilds it
 * through the Parcel constructor, which reads the values back in exactly the order they were
 * written.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class LtnRequestParcelable implements Parcelable
{

	public LtnRequestParcelable() {

	}

	/**
	 * Used only by CREATOR; every field is assigned by readFromParcel, so nothing set here could
	 * survive.
	 */
	public LtnRequestParcelable(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * These fields have package access, so code elsewhere in this package can set them without the
	 * setters.
	 */
	RequestType mRequestType;
	String mIcaoCode;
	String mProviderId;
	String mArticleId;
	String mUrl;

	/**
	 * Android finds this field by its name when unmarshalling. The two overrides just delegate to
	 * the helper methods above.
	 */
	public static final Creator<LtnRequestParcelable> CREATOR = new Creator<LtnRequestParcelable>() {

		public LtnRequestParcelable buildFromParcel(Parcel parcel) {
			return new LtnRequestParcelable(parcel);
		}

		public LtnRequestParcelable[] allocateArray(int arrayLength) {
			return new LtnRequestParcelable[arrayLength];
		}

		@Override
		public LtnRequestParcelable[] newArray(int arrayLength) {
			return allocateArray(arrayLength);
		}

		@Override
		public LtnRequestParcelable createFromParcel(Parcel parcel) {
			return buildFromParcel(parcel);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The read order must match writeToParcel slot for slot; the request type comes first as an
	 * int id.
	 */
	void readFromParcel(Parcel in){
		mRequestType = RequestType.getRequestTypeById(in.readInt());
		mIcaoCode = in.readString();
		mProviderId = in.readString();
		mArticleId = in.readString();
		mUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// mRequestType must be set before writing. The no-argument constructor leaves it null, and
		// dereferencing it here would throw.
		dest.writeInt(mRequestType.getRequestTypeId());
		dest.writeString(mIcaoCode);
		dest.writeString(mProviderId);
		dest.writeString(mArticleId);
		dest.writeString(mUrl);
	}

	/**
	 * @param requestType the requestType to set
	 */
	public void setRequestType(RequestType requestType) {
		this.mRequestType = requestType;
	}

	/**
	 * @return the mRequestType
	 */
	public RequestType getRequestType() {
		return mRequestType;
	}

	/**
	 * @param icaoCode the icaoCode to set
	 */
	public void setIcaoCode(String icaoCode) {
		this.mIcaoCode = icaoCode;
	}

	/**
	 * @return the mIcaoCode
	 */
	public String getIcaoCode() {
		return mIcaoCode;
	}

	/**
	 * @param providerId the providerId to set
	 */
	public void setProviderId(String providerId) {
		this.mProviderId = providerId;
	}

	/**
	 * @return the mProviderId
	 */
	public String getProviderId() {
		return mProviderId;
	}

	/**
	 * @param articleId the articleId to set
	 */
	public void setArticleId(String articleId) {
		this.mArticleId = articleId;
	}

	/**
	 * @return the mArticleId
	 */
	public String getArticleId() {
		return mArticleId;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * @return the mUrl
	 */
	public String getUrl() {
		return mUrl;
	}

}
