/*
 * Carries a pay-per-view request across process boundaries as an Android Parcelable. Callers build
 * one with the constructor that matches their request and set only the fields that request uses,
 * so the other fields keep their defaults. writeToParcel flattens the values in a fixed order:
 * request type, bundle id, form id, sub-request type and the two tokens. On the receiving side
 * CREATOR calls the Parcel constructor, and readFromParcel reads the values back in that same
 * order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPerViewRequestParcelable implements Parcelable {
    private RequestType mRequestType;

    /**
     * These defaults mean a constructor that skips a string field still writes an empty string
     * rather than null.
     */
    private String mFormId = "";
    private String mBundleId = "";
    private String mPaymentToken = "";
    private String mPpvToken = "";
    /**
     * The first two constructors leave this null, and writeToParcel then replaces it with
     * mRequestType.
     */
    private RequestType mSubRequestType;


    /**
     * Used by CREATOR. Every field is overwritten from the parcel, so the field defaults do not
     * survive here.
     */
    public PayPerViewRequestParcelable(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Sets only the request type. All strings stay empty and the sub-request type stays null.
     */
    public PayPerViewRequestParcelable(RequestType requestPayPerViewGetCustomerProfile) {
        this.mRequestType = requestPayPerViewGetCustomerProfile;
    }

    /**
     * mediaId is stored in mBundleId, the same field that getMediaId and setMediaId use, and the
     * form id stays empty.
     */
    public PayPerViewRequestParcelable(RequestType requestPayPerViewIsMediaPurchasable,
                                        String mediaId, String paymentToken,String ppvToken) {
        this.mRequestType = requestPayPerViewIsMediaPurchasable;
        this.mBundleId = mediaId;
        this.mPaymentToken = paymentToken;
        this.mPpvToken = ppvToken;
    }

    /**
     * Sets the form id, the bundle id and a sub-request type, while both tokens stay empty.
     */
    public PayPerViewRequestParcelable(RequestType requestPayPerViewStartPaymentTransaction, String formId,
                                        String bundleId, RequestType mSubRequestType) {
        super();
        this.mRequestType = requestPayPerViewStartPaymentTransaction;
        this.mBundleId = bundleId;
        this.mFormId = formId;
        this.mSubRequestType = mSubRequestType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes: int type id, bundle id, form id, int
     * sub-type id, payment token, ppv token. Reordering only one side shifts every later value
     * into the wrong field.
     */
    public void readFromParcel(Parcel parcel) {
        mRequestType = RequestType.getRequestTypeById(parcel.readInt());
        mBundleId = parcel.readString();
        mFormId =parcel.readString();
        mSubRequestType = RequestType.getRequestTypeById(parcel.readInt());
        mPaymentToken = parcel.readString();
        mPpvToken = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // mRequestType must be set before writing, because its id is taken without a null check.
        parcel.writeInt(mRequestType.getRequestTypeId());
        parcel.writeString(this.mBundleId);
        parcel.writeString(this.mFormId);
        // A null sub-request type is replaced by the main type on this object itself, so
        // getSubRequestType stops returning null after a write. For example, a request built with
        // only a type is read back with both types equal.
        if(this.mSubRequestType == null ) {
            this.mSubRequestType = this.mRequestType;
        }
        parcel.writeInt(this.mSubRequestType.getRequestTypeId());
        parcel.writeString(this.mPaymentToken);
        parcel.writeString(this.mPpvToken);
    }

    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    /**
     * The media id and the bundle id are one field, so setMediaId also changes what is written as
     * the bundle id.
     */
    public String getMediaId() {
        return mBundleId;
    }

    public void setMediaId(String mMediaId) {
        this.mBundleId = mMediaId;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public String getFormId() {
        return mFormId;
    }

    public void setFormId(String mFormId) {
        this.mFormId = mFormId;
    }

    public String getPpvToken() {
        return mPpvToken;
    }

    public void setPpvToken(String mPpvToken) {
        this.mPpvToken = mPpvToken;
    }
    public RequestType getSubRequestType() {
        return mSubRequestType;
    }

    public void setSubRequestType(RequestType mSubRequestType) {
        this.mSubRequestType = mSubRequestType;
    }

    public String getPaymentToken() {
        return mPaymentToken;
    }

    public void setPaymentToken(String mPaymentToken) {
        this.mPaymentToken = mPaymentToken;
    }

    @Override
    public String toString() {
        return "ExtvMetadataRequestParcelable [RequestType=" + mRequestType
                + "BundleId ="+mBundleId + "Form Id = " + mFormId + "SubRequestType = "+mSubRequestType+"]";
    }

    /**
     * Rebuilds instances on the receiving side through the Parcel constructor. newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<PayPerViewRequestParcelable> CREATOR = new Parcelable.Creator<PayPerViewRequestParcelable>() {

        @Override
        public PayPerViewRequestParcelable createFromParcel(Parcel source) {
            return new PayPerViewRequestParcelable(source);
        }

        @Override
        public PayPerViewRequestParcelable[] newArray(int size) {
            return new PayPerViewRequestParcelable[size];
        }
    };
}
