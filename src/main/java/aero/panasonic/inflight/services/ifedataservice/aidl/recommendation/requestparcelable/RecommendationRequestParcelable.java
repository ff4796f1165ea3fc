/*
 * Carries the parameters of one recommendation request across an Android Binder boundary as a
 * Parcelable. Each constructor fills a different subset of fields and leaves the rest at their
 * defaults: "" strings, empty lists, -1 limits and rating, and null response fields. Callers can
 * then adjust any field through the setters. writeToParcel and readFromParcel handle the same
 * eleven fields in the same order, and CREATOR rebuilds an instance on the receiving side through
 * the Parcel constructor.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecommendationRequestParcelable implements Parcelable{

	/**
	 * No default is set here, yet writeToParcel calls getRequestTypeId on this field, so a request
	 * type must be set before the object is parceled.
	 */
	private RequestType mRequestType;
	private String mContentType = "";
	private List<String> mCategories = new ArrayList<String>();
	private String mPairedSeatNumber ="";
	private List<String> mBlackListedMediaUris = new ArrayList<String>();
	private List<String> mMediaUris=new ArrayList<String>();
	/**
	 * -1 is the value for all three limits and the max rating whenever no constructor or setter
	 * supplies one.
	 */
	private int mMediaResponseLimit=-1;
	private int mPopularMediaResponseLimit=-1;
	private int mRecommendedMediaResponseLimit=-1;
	private int mMaxRating=-1;
	private String mResponseFields=null;
	

	/**
	 * Field initializers run before this body, so readFromParcel finds the three lists already
	 * created and fills those same list objects.
	 */
	public RecommendationRequestParcelable(Parcel input) 
	{	
		// Read parcel and set data members
		readFromParcel(input);		
	}
	
	
	public RecommendationRequestParcelable(RequestType requesttype,String  contenttype) 
	{	
		mRequestType=requesttype;
		mContentType=contenttype;

				
	}
	
	/**
	 * Lists are stored by reference, not copied, so later changes the caller makes to them show
	 * through here; imageIds ends up in mMediaUris.
	 */
	public RecommendationRequestParcelable(RequestType requesttype,String  contenttype, List<String> categories, 
			String pairedSeatNumber, List<String> imageIds, int mediaResponseLimit) 
	{	
		mRequestType=requesttype;
		mContentType=contenttype;
		mCategories=categories;
		mPairedSeatNumber=pairedSeatNumber;
		mMediaUris=imageIds;
		mMediaResponseLimit=mediaResponseLimit;
				
	}
	
	/**
	 * Only the popular and recommended limits are set here, leaving mMediaResponseLimit and
	 * mMediaUris at their defaults.
	 */
	public RecommendationRequestParcelable(RequestType requesttype,String  contenttype, List<String> categories, 
			String pairedSeatNumber, List<String> blackListedImageIds, int popularMediaResponseLimit, 
			int recommendedMediaResponseLimit) 
	{	
		mRequestType=requesttype;
		mContentType=contenttype;
		mCategories=categories;
		mPairedSeatNumber=pairedSeatNumber;
		mBlackListedMediaUris=blackListedImageIds;
		mPopularMediaResponseLimit=popularMediaResponseLimit;
		mRecommendedMediaResponseLimit=recommendedMediaResponseLimit;
				
	}
	
	/**
	 * The int comes before the list here, unlike the seven-argument form, and the trending limit
	 * is stored in mMediaResponseLimit alongside the blacklisted ids.
	 */
	public RecommendationRequestParcelable(RequestType requesttype,String  contenttype, List<String> categories, 
			String pairedSeatNumber,int trendingMediaItemLimit,List<String> blackListedImageIds) 
	{	
		mRequestType=requesttype;
		mContentType=contenttype;
		mCategories=categories;
		mPairedSeatNumber=pairedSeatNumber;
		mBlackListedMediaUris=blackListedImageIds;
		mMediaResponseLimit=trendingMediaItemLimit;
				
	}
	
	
 

	/**
	 * The framework looks up this static field to unparcel the type, and createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<RecommendationRequestParcelable> CREATOR = new Parcelable.Creator<RecommendationRequestParcelable>() {

		@Override
		public RecommendationRequestParcelable createFromParcel(
				Parcel parecl) {

			return new RecommendationRequestParcelable(parecl);
		}

		@Override
		public RecommendationRequestParcelable[] newArray(
				int size) {
			return new RecommendationRequestParcelable[size];
		}
	};

	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	/**
	 * Reads must mirror writeToParcel field for field, since a Parcel has no field names; the
	 * request type arrives as its numeric id and is mapped back through getRequestTypeById. The
	 * lists are filled in place, so a list passed in earlier through a setter or constructor is
	 * overwritten with the parcel's contents.
	 */
	public void readFromParcel(Parcel in) 
	{
		mRequestType = RequestType.getRequestTypeById(in.readInt());
		mContentType=in.readString();
		in.readStringList(mCategories);
		mPairedSeatNumber=in.readString();
		in.readStringList(mBlackListedMediaUris);
		in.readStringList(mMediaUris);		
		mMediaResponseLimit=in.readInt();
		mPopularMediaResponseLimit=in.readInt();
		mRecommendedMediaResponseLimit=in.readInt();
		mMaxRating=in.readInt();
		mResponseFields=in.readString();
		
		
		
	}

	/**
	 * This order is the wire format shared with readFromParcel, so adding, removing or reordering
	 * a field requires the same change there.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) 
	{
		parcel.writeInt(mRequestType.getRequestTypeId());
		parcel.writeString(mContentType);
		parcel.writeStringList(mCategories);
		parcel.writeString(mPairedSeatNumber);
		parcel.writeStringList(mBlackListedMediaUris);
		parcel.writeStringList(mMediaUris);
		parcel.writeInt(mMediaResponseLimit);
		parcel.writeInt(mPopularMediaResponseLimit);
		parcel.writeInt(mRecommendedMediaResponseLimit);
		parcel.writeInt(mMaxRating);
		parcel.writeString(mResponseFields);
		
		
	}


	public RequestType getRequestType() {
		return mRequestType;
	}


	public void setRequestType(RequestType requestType) {
		this.mRequestType = requestType;
	}


	public String getContentType() {
		return mContentType;
	}


	public void setContentType(String contentType) {
		this.mContentType = contentType;
	}


	public List<String> getCategories() {
		return mCategories;
	}


	public void setMediaAttrCategories(List<String> categories) {
		this.mCategories = categories;
	}


	public String getPairedSeatNumber() {
		return mPairedSeatNumber;
	}


	public void setPairedSeatNumber(String pairedSeatNumber) {
		this.mPairedSeatNumber = pairedSeatNumber;
	}

	
	public List<String> getMediaUris() {
		return mMediaUris;
	}


	public void setMediaUris(List<String> imageIds) {
		this.mMediaUris = imageIds;
	}


	public int getMediaResponseLimit() {
		return mMediaResponseLimit;
	}


	public void setMediaResponseLimit(int trendingMediaResponseLimit) {
		this.mMediaResponseLimit = trendingMediaResponseLimit;
	}


	public List<String> getBlackListedMediaUris() {
		return mBlackListedMediaUris;
	}


	public void setBlackListedMediaUris(List<String> blackListedImageIds) {
		this.mBlackListedMediaUris = blackListedImageIds;
	}

	

	public int getPopularMediaResponseLimit() {
		return mPopularMediaResponseLimit;
	}


	public void setPopularMediaResponseLimit(int popularMediaResponseLimit) {
		this.mPopularMediaResponseLimit = popularMediaResponseLimit;
	}


	public int getRecommendedMediaResponseLimit() {
		return mRecommendedMediaResponseLimit;
	}


	public void setRecommendedMediaResponseLimit(int recommendedMediaResponseLimit) {
		this.mRecommendedMediaResponseLimit = recommendedMediaResponseLimit;
	}

	
	public int getMaxRating() {
		return mMaxRating;
	}


	public void setMaxRating(int maxRating) {
		this.mMaxRating = maxRating;
	}


	public String getResponseFields() {
		return mResponseFields;
	}


	public void setResponseFields(String responseFields) {
		this.mResponseFields = responseFields;
	}


	/**
	 * Only the request type, categories and paired seat are printed; the limits, URIs and rating
	 * are left out.
	 */
	@Override
	public String toString() {
		return "RecommendationRequestParcelable [ RequestType = " + mRequestType + " , Categories = " + mCategories
				+ " , pairedSeatNumber = " + mPairedSeatNumber + "" + "]";
	}

	

}
