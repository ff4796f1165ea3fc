/*
 * Holds the filter values for a program and channel schedule query and carries them across an
 * Android Parcel. Three constructors fill different subsets of the fields. The time-range form
 * takes start and end times, an offset, a duration, channel URIs, a category and requested fields.
 * The search form takes times, a program title, a call sign, a channel title, a category and
 * search text. The image form takes image URLs only. Each constructor first sets every string to
 * empty and then copies its arguments, and writeToParcel and readFromParcel move all thirteen
 * values in one fixed order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class EPGFilterParcelable implements Parcelable {
	
	   /**
	    * mLanguage has no getter or setter. It holds the empty default or whatever a received
	    * parcel carried.
	    */
	   private String mLanguage;
	   private String channelUris;
	   private String startDateTime;
	   /**
	    * Only the time-range constructor sets this and duration, so the other two constructors
	    * leave both at 0.
	    */
	   private int startOffsetMinutes;
	   private String endDateTime;
	   private int duration;
	   private String category;
	   private String requestedFields;
	   private String programTitle;
	   private String channelCallSign;
	   private String channelTitle;
	   private String searchText;
	   private String imageUrls;

	   /**
	    * The empty defaults stay in place for language, program title, call sign, channel title,
	    * search text and image URLs. The arguments then overwrite the remaining fields, so a null
	    * argument stays null.
	    */
	   public EPGFilterParcelable(String startDateTime,String endDateTime,int startOffsetMinutes,
			   int duration,String channelUris,String category,String requestedFields) {
		   this.mLanguage = "";
		   this.channelUris = "";
		   this.startDateTime = "";
		   this.endDateTime = "";
		   this.category = "";
		   this.programTitle = "";
		   this.channelCallSign = "";
		   this.channelTitle = "";
		   this.searchText = "";
		   this.requestedFields = "";
		   this.imageUrls = "";
		   
		   this.startDateTime = startDateTime;
		   this.endDateTime = endDateTime;
		   this.startOffsetMinutes = startOffsetMinutes;
		   this.duration = duration;
		   this.channelUris = channelUris;
		   this.category = category;
		   this.requestedFields = requestedFields;
	   }
	    
	   /**
	    * In the search form, startOffsetMinutes and duration stay 0, and channelUris,
	    * requestedFields, imageUrls and mLanguage stay empty.
	    */
	   public EPGFilterParcelable(String startDateTime, String endDateTime,
			   String programTitle, String channelCallSign, String channelTitle,String category, String searchText) {
		   this.mLanguage = "";
		   this.channelUris = "";
		   this.startDateTime = "";
		   this.endDateTime = "";
		   this.category = "";
		   this.programTitle = "";
		   this.channelCallSign = "";
		   this.channelTitle = "";
		   this.searchText = "";
		   this.requestedFields = "";
		   this.imageUrls = "";

		   this.startDateTime = startDateTime;
		   this.endDateTime = endDateTime;
		   this.programTitle = programTitle;
		   this.channelCallSign = channelCallSign;
		   this.channelTitle = channelTitle;
		   this.category= category;
		   this.searchText= searchText;
	   }
	   
	   /**
	    * In the image form, only imageUrls is set; every other string stays empty and both ints
	    * stay 0.
	    */
	   public EPGFilterParcelable(String imageUrls) {
		   this.mLanguage = "";
		   this.channelUris = "";
		   this.startDateTime = "";
		   this.endDateTime = "";
		   this.category = "";
		   this.programTitle = "";
		   this.channelCallSign = "";
		   this.channelTitle = "";
		   this.searchText = "";
		   this.requestedFields = "";
		   this.imageUrls = "";

		   this.imageUrls = imageUrls;
	   }
	 
	   /**
	    * The defaults are set first, but readFromParcel then assigns every field, so a string that
	    * was written as null comes back null.
	    */
	   public EPGFilterParcelable(Parcel in) {
		   this.mLanguage = "";
		   this.channelUris = "";
		   this.startDateTime = "";
		   this.endDateTime = "";
		   this.category = "";
		   this.programTitle = "";
		   this.channelCallSign = "";
		   this.channelTitle = "";
		   this.searchText = "";
		   this.requestedFields = "";
		   this.imageUrls = "";

		   readFromParcel(in);
	   }

	   /**
	    * Android finds this static field by its name when rebuilding instances, including when
	    * this filter is nested inside a request through readParcelable.
	    */
	   public static final Parcelable.Creator<EPGFilterParcelable> CREATOR
	           = new Parcelable.Creator<EPGFilterParcelable>() {
	       public EPGFilterParcelable parseFromParcel(Parcel in) {
	           return new EPGFilterParcelable(in);
	       }
	 
	       public EPGFilterParcelable[] newFilterArray(int size) {
	           return new EPGFilterParcelable[size];
	       }

	       @Override
	       public EPGFilterParcelable[] newArray(int size) {
	           return newFilterArray(size);
	       }

	       @Override
	       public EPGFilterParcelable createFromParcel(Parcel in) {
	           return parseFromParcel(in);
	       }
	   };

	   @Override
	   public int describeContents() {
	       return 0;
	   }
	 
	   /**
	    * The order is language, channel URIs, start time, offset, end time, duration, category,
	    * title, call sign, channel title, search text, image URLs, requested fields. imageUrls
	    * comes before requestedFields here, unlike in the field declarations, and the order must
	    * stay matched with writeToParcel.
	    */
	   public void readFromParcel(Parcel in) {
	       this.mLanguage = in.readString();
	       this.channelUris = in.readString();
	       this.startDateTime = in.readString();
	       this.startOffsetMinutes = in.readInt();
	       this.endDateTime = in.readString();
	       this.duration = in.readInt();
	       this.category = in.readString();
	       this.programTitle = in.readString();
	       this.channelCallSign = in.readString();
	       this.channelTitle = in.readString();
	       this.searchText = in.readString();
	       this.imageUrls = in.readString();
	       this.requestedFields = in.readString();
	   }
	 
	   @Override
	   public void writeToParcel(Parcel dest, int flags) {
	       dest.writeString(this.mLanguage);
	       dest.writeString(this.channelUris);
	       dest.writeString(this.startDateTime);
	       dest.writeInt(this.startOffsetMinutes);
	       dest.writeString(this.endDateTime);
	       dest.writeInt(this.duration);
	       dest.writeString(this.category);
	       dest.writeString(this.programTitle);
	       dest.writeString(this.channelCallSign);
	       dest.writeString(this.channelTitle);
	       dest.writeString(this.searchText);
	       dest.writeString(this.imageUrls);
	       dest.writeString(this.requestedFields);
	   }
	 
	   public String getChannelUris()
	   {
		   return channelUris;
	   }
	   
	   public void setChannelUris(String channelUri)
	   {
		   this.channelUris = channelUri;
	   }
	   
	   public String getStartDateTime()
	   {
		   return startDateTime;
	   }
	   
	   public void setStartDateTime(String startDateTime)
	   {
		   this.startDateTime = startDateTime;
	   }
	   
	   /**
	    * Returns startOffsetMinutes. It has no setter, so the value comes only from the time-range
	    * constructor or a received parcel.
	    */
	   public int getStartOffset() 
	   {
		   return startOffsetMinutes;
	   }
	    
	   public String getEndDateTime()
	   {
		   return endDateTime;
	   }
	   
	   public void setEndDateTime(String endDateTime)
	   {
		   this.endDateTime = endDateTime;
	   }
	    
	   /**
	    * Returns the duration field. Like the offset, it is set only by the time-range constructor
	    * or by a parcel.
	    */
	   public int getRangeDuration() 
	   {
		   return duration;
	   }
	   
	   public String getCategory()
	   {
		   return category;
	   }
	   
	   public void setCategory(String category)
	   {
		   this.category = category;
	   }
	   
	   public String getProgramTitle()
	   {
		   return programTitle;
	   }
	    
	   public String getChannelCallSign()
	   {
		   return channelCallSign;
	   }
	   
	   public void setChannelCallSign(String channelCallSign)
	   {
		   this.channelCallSign = channelCallSign;
	   }
	   
	   public String getChannelTitle()
	   {
		   return channelTitle;
	   }
	    
	   public void setChannelTitle(String channelTitle) 
	   {
		   this.channelTitle = channelTitle;
	   }
	   
	   public String getSearchText()
	   {
		   return searchText;
	   }
	   
	   public void setSearchText(String searchText)
	   {
		   this.searchText = searchText;
	   }
	   
	   public String getRequestedFields()
	   {
		   return requestedFields;
	   }
	   
	   public void setRequestedFields(String requestedFields)
	   {
		   this.requestedFields = requestedFields;
	   }
	   
	   public String getImageUrls()
	   {
		   return imageUrls;
	   }
	   
	   public void setImageUrls(String imageUrls)
	   {
		   this.imageUrls = imageUrls;
	   }
	  
	   @Override
	   public String toString()
	   {
		// Every field appears except mLanguage.
		return "EPGFilterParcelable [ChannelUri =" + channelUris + ", StartDateTime = "
				    + startDateTime + ", StartOffset = " + startOffsetMinutes + ", EndDateTime = "
				    + endDateTime + ", Range Duration = " + duration + ", category = "
				    + category + ", ProgramTitle = " + programTitle + ", ChannelCallSign = " 
				    + channelCallSign + ", ChannelTitle = " + channelTitle + ", SearchText = " 
				    + searchText + ", RequestedField = " + requestedFields + ", Image urls = " 
				    + imageUrls +"]";
	   }
}
