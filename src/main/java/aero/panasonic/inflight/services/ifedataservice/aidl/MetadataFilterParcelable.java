/*
 * Holds every filter criterion for a metadata query (catalogue fields, flight-identity "Grd"
 * values, paging and two URI lists) so the query can be sent over Binder inside a
 * MetadataRequestParcelable. A caller starts from the no-argument constructor, which fills neutral
 * defaults, then sets only what it needs. writeToParcel emits thirty-two values in a fixed
 * sequence, and readFromParcel consumes the same sequence, so those two methods must always be
 * edited together. setFlightIdentifierAttrs copies six flight values in one step instead of six
 * separate setter calls.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MetadataFilterParcelable implements Parcelable {

    /**
     * Android locates this field by name to unmarshal the class. createFromParcel and newArray
     * only forward to buildFromParcel and allocateArray.
     */
    public static final Creator<MetadataFilterParcelable> CREATOR = new Creator<MetadataFilterParcelable>() {

        public MetadataFilterParcelable buildFromParcel(Parcel parcel) {
            return new MetadataFilterParcelable(parcel);
        }

        public MetadataFilterParcelable[] allocateArray(int arrayLength) {
            return new MetadataFilterParcelable[arrayLength];
        }

        @Override
        public MetadataFilterParcelable[] newArray(int arrayLength) {
            return allocateArray(arrayLength);
        }

        @Override
        public MetadataFilterParcelable createFromParcel(Parcel parcel) {
            return buildFromParcel(parcel);
        }
    };

    /**
     * Text filter values. The no-argument constructor sets each to "" rather than null, but a
     * value read from a parcel can be null if null was written.
     */
    private String mSeatClass;
    private String mRootCategory;
    private String mCategoryId;
    private String mMediaUri;
    private String mLang;
    private String mSearchText;
    private String mTitle;
    private String mGenre;
    private String mYear;
    private String mCast;
    private String mDirector;
    private String mActor;
    private String mRating;
    /**
     * Flight-identity values, normally filled together by setFlightIdentifierAttrs; each can also
     * be set on its own.
     */
    private String mGrdFlightNumber;
    private String mGrdOrigin;
    private String mGrdDestination;
    private String mGrdTravelDate;
    private String mGrdTailNumber;
    private String mGrdAircraftType;
    private String mRequestedFields;
    private String mFormat;
    /**
     * Paging and match-mode ints. They are copied verbatim with no range checks, so negatives pass
     * through unchanged.
     */
    private int mStartOffset;
    private int mPageSize;
    private int mMatchType;
    private String mSubtitleLanguage;
    private String mSoundtrackLanguage;
    private String mFrequentFlierTier;
    private String mParentMediaUri;
    /**
     * Exposed through getExactMatch/setExactMatch and printed as mExactMatch; it is separate from
     * mMatchType.
     */
    private int mMatch;
    private String mMediaType;
    /**
     * Both lists are written with writeStringList and rebuilt as fresh ArrayLists on read.
     */
    private List<String> mMediaUriList;
    private List<String> mParentMediaUriList;    

    /**
     * Strings start as "" and mMatch, mStartOffset and mPageSize start at -1, not Java's 0.
     * mMatchType is not assigned here and keeps the default 0.
     */
    public MetadataFilterParcelable() {
        this.mSeatClass = "";
        this.mRootCategory = "";
        this.mCategoryId = "";
        this.mMediaUri = "";
        this.mLang = "";
        this.mSearchText = "";
        this.mTitle = "";
        this.mGenre = "";
        this.mYear = "";
        this.mCast = "";
        this.mDirector = "";
        this.mActor = "";
        this.mRating = "";
        this.mMediaType = "";
        this.mMatch = -1;
        this.mGrdFlightNumber="";
        this.mGrdOrigin="";
        this.mGrdDestination="";
        this.mGrdTravelDate="";
        this.mGrdTailNumber="";
        this.mGrdAircraftType="";
        this.mRequestedFields = "";
        this.mFormat = "";
        this.mStartOffset = -1;
        this.mPageSize = -1;
        this.mSubtitleLanguage = "";
        this.mSoundtrackLanguage = "";
        this.mFrequentFlierTier = "";
        this.mParentMediaUri = "";
        // The lists are allocated up front so callers can add to getMediaUriList() straight away.
        this.mMediaUriList = new ArrayList<String>();
        this.mParentMediaUriList = new ArrayList<String>();
    }

    /**
     * Skips the defaults of the no-argument constructor. This works because readFromParcel assigns
     * all thirty-two fields.
     */
    public MetadataFilterParcelable(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Follows writeToParcel's sequence, not declaration order. A single misplaced read shifts
     * every later value into the wrong field, or makes an int read consume string data.
     */
    public void readFromParcel(Parcel in) {
        this.mSeatClass = in.readString();
        this.mRootCategory = in.readString();
        this.mCategoryId = in.readString();
        this.mMediaUri = in.readString();
        this.mLang = in.readString();
        this.mSearchText = in.readString();
        this.mTitle = in.readString();
        // Cast is read before genre, and year after actor, to mirror the writer.
        this.mCast = in.readString();
        this.mGenre = in.readString();
        this.mDirector = in.readString();
        this.mActor = in.readString();
        this.mYear = in.readString();
        this.mRating = in.readString();
        // The first int in the sequence sits between the rating and media-type strings.
        this.mMatch = in.readInt();
        this.mMediaType = in.readString();
        this.mGrdFlightNumber = in.readString();
        this.mGrdOrigin = in.readString();
        this.mGrdDestination = in.readString();
        this.mGrdTravelDate = in.readString();
        this.mGrdTailNumber = in.readString();
        this.mGrdAircraftType = in.readString();
        this.mFormat = in.readString();
        this.mStartOffset = in.readInt();
        this.mPageSize = in.readInt();
        this.mMatchType = in.readInt();
        this.mSubtitleLanguage = in.readString();
        this.mSoundtrackLanguage = in.readString();
        this.mFrequentFlierTier = in.readString();
        this.mParentMediaUri = in.readString();
        // A new list is created before each read, so calling this on an existing instance replaces
        // the old lists instead of appending to them, and the result is never null.
        this.mMediaUriList = new ArrayList<String>();
        in.readStringList(this.mMediaUriList);
        this.mParentMediaUriList = new ArrayList<String>();
        in.readStringList(this.mParentMediaUriList);
        // Requested fields travel last, after both lists, on both the write and read sides.
        this.mRequestedFields = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 13 strings, mMatch, 8 strings, 3 ints, 4 strings, 2 lists, then mRequestedFields.
        // flags is ignored because nothing nested needs it.
        dest.writeString(this.mSeatClass);
        dest.writeString(this.mRootCategory);
        dest.writeString(this.mCategoryId);
        dest.writeString(this.mMediaUri);
        dest.writeString(this.mLang);
        dest.writeString(this.mSearchText);
        dest.writeString(this.mTitle);
        dest.writeString(this.mCast);
        dest.writeString(this.mGenre);
        dest.writeString(this.mDirector);
        dest.writeString(this.mActor);
        dest.writeString(this.mYear);
        dest.writeString(this.mRating);
        dest.writeInt(this.mMatch);
        dest.writeString(this.mMediaType);
        dest.writeString(this.mGrdFlightNumber);
        dest.writeString(this.mGrdOrigin);
        dest.writeString(this.mGrdDestination);
        dest.writeString(this.mGrdTravelDate);
        dest.writeString(this.mGrdTailNumber);
        dest.writeString(this.mGrdAircraftType);
        dest.writeString(this.mFormat);
        // Example: a default instance after setPageSize(20) writes the ints -1, 20, 0 here for
        // offset, page size and match type.
        dest.writeInt(this.mStartOffset);
        dest.writeInt(this.mPageSize);
        dest.writeInt(this.mMatchType);
        dest.writeString(this.mSubtitleLanguage);
        dest.writeString(this.mSoundtrackLanguage);
        dest.writeString(this.mFrequentFlierTier);
        dest.writeString(this.mParentMediaUri);
        dest.writeStringList(this.mMediaUriList);
        dest.writeStringList(this.mParentMediaUriList);
        dest.writeString(this.mRequestedFields);
    }

    /**
     * @return the mSeatClass
     */
    public String getSeatClass() {
        return mSeatClass;
    }

    /**
     * @param seatClass the seatClass to set
     */
    public void setSeatClass(String seatClass) {
        mSeatClass = seatClass;
    }

    /**
     * @return the mRootCategory
     */
    public String getRootCategory() {
        return mRootCategory;
    }

    /**
     * @param rootCategory the rootCategory to set
     */
    public void setRootCategory(String rootCategory) {
        mRootCategory = rootCategory;
    }

    /**
     * @return the mCategoryId
     */
    public String getCategoryId() {
        return mCategoryId;
    }

    /**
     * @param categoryId the categoryId to set
     */
    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    /**
     * @return the mMediaUri
     */
    public String getMediaUri() {
        return mMediaUri;
    }

    /**
     * @param mediaUri the mediaUri to set
     */
    public void setMediaUri(String mediaUri) {
        mMediaUri = mediaUri;
    }

    /**
     * @return the mLang
     */
    public String getLang() {
        return mLang;
    }

    /**
     * @param mLang the mLang to set
     */
    public void setLang(String mLang) {
        this.mLang = mLang;
    }

    /**
     * @return the mMatch
     */
    public int getExactMatch() {
        // Returns mMatch, not mMatchType; the two are independent values carried separately.
        return mMatch;
    }

    /**
     * @param match the match value to set
     */
    public void setExactMatch(int match) {
        this.mMatch = match;
    }

    /**
     * @return the mediaType
     */
    public String getMediaType() {
        return mMediaType;
    }

    /**
     * @param mediaType the mediaType to set
     */
    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }

    /**
     * @return the mSearchText
     */
    public String getSearchText() {
        return mSearchText;
    }

    /**
     * @param mSearchText the mSearchText to set
     */
    public void setSearchText(String mSearchText) {
        this.mSearchText = mSearchText;
    }

    /**
     * @return the mTitle
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param mTitle the mTitle to set
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * @return the mGenre
     */
    public String getGenre() {
        return mGenre;
    }

    /**
     * @param mGenre the mGenre to set
     */
    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    /**
     * @return the mCast
     */
    public String getCast() {
        return mCast;
    }

    /**
     * @param mCast the mCast to set
     */
    public void setCast(String mCast) {
        this.mCast = mCast;
    }

    /**
     * @return the mDirector
     */
    public String getDirector() {
        return mDirector;
    }

    /**
     * @param mDirector the mDirector to set
     */
    public void setDirector(String mDirector) {
        this.mDirector = mDirector;
    }

    /**
     * @return the mActor
     */
    public String getActor() {
        return mActor;
    }

    /**
     * @param mActor the mActor to set
     */
    public void setActor(String mActor) {
        this.mActor = mActor;
    }

    /**
     * @return the mYear
     */
    public String getYear() {
        return mYear;
    }

    /**
     * @param year the year to set
     */
    public void setYear(String year) {
        this.mYear = year;
    }

    /**
     * @return the mRating
     */
    public String getRating() {
        return mRating;
    }

    /**
     * @param mRating the mRating to set
     */
    public void setRating(String mRating) {
        this.mRating = mRating;
    }

    /**
     * @return the matchType
     */
    public int getMatchType() {
        // mMatchType is 0 on a freshly built instance, because the no-argument constructor leaves
        // it unset.
        return mMatchType;
    }

    /**
     * @param matchType the matchType to set
     */
    public void setMatchType(int matchType) {
        this.mMatchType = matchType;
    }

    /**
     * @return the mStartOffset
     */
    public int getStartOffset() {
        return mStartOffset;
    }

    /**
     * @param offset the offset to set
     */
    public void setStartOffset(int offset) {
        // Any int is stored unchanged, and -1 remains the constructor's default.
        this.mStartOffset = offset;
    }

    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    /**
     * @return the mSubtitleLanguage
     */
    public String getSubtitleLanguage() {
        return mSubtitleLanguage;
    }

    /**
     * @param subtitleLanguage the subtitleLanguage to set
     */
    public void setSubtitleLanguage(String subtitleLanguage) {
        this.mSubtitleLanguage = subtitleLanguage;
    }

    /**
     * @return the soundtrackLanguage
     */
    public String getSoundtrackLanguage() {
        return mSoundtrackLanguage;
    }

    /**
     * @param soundtrackLanguage the soundtrackLanguage to set
     */
    public void setSoundtrackLanguage(String soundtrackLanguage) {
        this.mSoundtrackLanguage = soundtrackLanguage;
    }

    /**
     * @return the mFrequentFlierTier
     */
    public String getFrequentFlierTier() {
        return mFrequentFlierTier;
    }

    /**
     * @param frequentFlierTier the frequentFlierTier to set
     */
    public void setFrequentFlierTier(String frequentFlierTier) {
        this.mFrequentFlierTier = frequentFlierTier;
    }

    /**
     * Returns the live list itself, so changes the caller makes appear in the next writeToParcel.
     */
    public List<String> getMediaUriList() {
        return mMediaUriList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list by the caller are visible
     * here.
     */
    public void setMediaUriList(List<String> mediaUri) {
        mMediaUriList = mediaUri;
    }

    public String getGrdFlightNumber() {
        return mGrdFlightNumber;
    }

    public void setGrdFlightNumber(String pGrdFlightNumber) {
        this.mGrdFlightNumber = pGrdFlightNumber;
    }

    public String getGrdOrigin() {
        return mGrdOrigin;
    }

    public void setGrdOrigin(String pGrdOrigin) {
        this.mGrdOrigin = pGrdOrigin;
    }

    public String getGrdDestination() {
        return mGrdDestination;
    }

    public void setGrdDestination(String pGrdDestination) {
        this.mGrdDestination = pGrdDestination;
    }

    public String getGrdTravelDate() {
        return mGrdTravelDate;
    }

    public void setGrdTravelDate(String pGrdTravelDate) {
        this.mGrdTravelDate = pGrdTravelDate;
    }

    public String getGrdTailNumber() {
        return mGrdTailNumber;
    }

    public void setGrdTailNumber(String pGrdTailNumber) {
        this.mGrdTailNumber = pGrdTailNumber;
    }

    /**
     * Maps aircraft flight type, destination, flight number, origin, tail number and travel date
     * onto the six Grd fields. Each is overwritten with whatever the attrs object returns, null
     * included.
     */
    public void setFlightIdentifierAttrs(FlightIdentifierAttrs pFlightIdentfierAttrs) {
        // A null argument leaves all six Grd values as they were instead of clearing them.
        if(pFlightIdentfierAttrs == null) {
            return;
        }
        setGrdAircraftType(pFlightIdentfierAttrs.getAircraftFlightType());
        setGrdDestination(pFlightIdentfierAttrs.getDestination());
        setGrdFlightNumber(pFlightIdentfierAttrs.getAircraftFlightNumber());
        setGrdOrigin(pFlightIdentfierAttrs.getOrigin());
        setGrdTailNumber(pFlightIdentfierAttrs.getAircraftTailNumber());
        setGrdTravelDate(pFlightIdentfierAttrs.getTravelDate());
    }

    /**
     * @return the mGrdAircraftType
     */
    public String getGrdAircraftType() {
        return mGrdAircraftType;
    }

    /**
     * @param grdAircraftType the mGrdAircraftType to set
     */
    public void setGrdAircraftType(String grdAircraftType) {
        this.mGrdAircraftType = grdAircraftType;
    }

    /**
     * @return the mRequestedFields
     */
    public String getRequestedFields() {
        return mRequestedFields;
    }

    /**
     * @param fields the fields to set
     */
    public void setRequestedFields(String fields) {
        mRequestedFields = fields;
    }

    /**
     * Gets the format of the requested metadata
     *
     * @return the format
     */
    public String getFormat() {
        return mFormat;
    }

    /**
     * Sets the format of the requested metadata
     *
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.mFormat = format;
    }

    /**
     * Gets the parent media unique identifier
     *
     * @return the parentMediaUri
     */
    public String getParentMediaUri() {
        return mParentMediaUri;
    }

    /**
     * Sets the parent media unique identifier
     *
     * @param parentMediaUri the parentMediaUri to set
     */
    public void setParentMediaUri(String parentMediaUri) {
        this.mParentMediaUri = parentMediaUri;
    }

    /**
     * @param parentMediaUriList The list of parent media to set
     */
    public void setParentMediaUriList(List<String> parentMediaUriList) {
        // Stores the given reference, in the same way as setMediaUriList.
        this.mParentMediaUriList = parentMediaUriList;
    }

    /**
     * Returns the list of parent media
     * @return Parent Media List
     */
    public List<String> getParentMediaUriList() {
        return mParentMediaUriList;
    }

    /**
     * Builds a one-line summary for logging. Paging values, match type, track languages and the
     * two URI lists do not appear in it, so check those through their getters.
     */
    @Override
    public String toString() {
        return "MetadataFilterParcelable [mSeatClass=" + mSeatClass + ", mRootCategory=" + mRootCategory
                + ", mCategoryId=" + mCategoryId + ", mMediaUri=" + mMediaUri + ", mLang=" + mLang + ", mExactMatch=" + mMatch +
                ", mMediaType=" + mMediaType  + ", mSearchText="
                + mSearchText + ", mTitle=" + mTitle + ", mGenre=" + mGenre + ", mYear=" + mYear + ", mCast="
                + mCast + ", mDirector=" + mDirector + ", mRating=" + mRating + ", mGrdFlightNumber="
                + mGrdFlightNumber + ", mGrdOrigin=" + mGrdOrigin + ", mGrdDestination=" + mGrdDestination
                + ", mGrdTravelDate=" + mGrdTravelDate + ", mGrdTailNumber=" + mGrdTailNumber + ", mGrdAircraftType="
                + mGrdAircraftType + ", mFormat=" + mFormat + ", mFrequentFlierTier=" + mFrequentFlierTier + ", mParentMediaUri="+ mParentMediaUri + ", mRequestedFields = "+ mRequestedFields + "]";
    }
}
