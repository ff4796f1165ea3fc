package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model class for a general survey
 * 
 */
public class SurveySummary implements Parcelable {

    // Constants for parsing the service response
    private static final String LONG_DESCRIPTION = "long_description";
    private static final String SHORT_DESCRIPTION = "short_description";
    private static final String TITLE = "title";
    private static final String SURVEY_ID = "survey_id";
    
    // Long description of the survey
    private String mLongDesc;
    
    // Short description of the survey
    private String mShortDesc;
    
    // Title of the survey
    private String mTitle;
    
    // id of the survey
    private Integer mSurveyId;
    
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Read order is id, title, long description, short description, matching writeToParcel.
        // The JSON key order is independent of this.
        mSurveyId = in.readInt();
        mTitle = in.readString();
        mLongDesc = in.readString();
        mShortDesc = in.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes mSurveyId. Both constructors always set it, because the JSON
        // constructor throws on null input instead of skipping.
        dest.writeInt(mSurveyId);
        dest.writeString(mTitle);
        dest.writeString(mLongDesc);
        dest.writeString(mShortDesc);
    }
    
    /**
     * Create a SurveySummary object from the service response
     * @param summaryJsn
     */
    public SurveySummary(JSONObject summaryJsn) throws JSONException {
        // Null input throws. Missing text fields become "" and a missing survey_id becomes -1.
        if (summaryJsn != null) {
            setLongDescription(summaryJsn.optString(LONG_DESCRIPTION, ""));
            setShortDescription(summaryJsn.optString(SHORT_DESCRIPTION, ""));
            setSurveyId(summaryJsn.optInt(SURVEY_ID, -1));
            setTitle(summaryJsn.optString(TITLE, ""));
        } else {
            throw new JSONException("null json object");
        }
    }

    /**
     * Sets the long description for the summary
     * @param longDescription
     */
    private void setLongDescription(String longDescription) {
        this.mLongDesc = longDescription;
    }
    
    /**
     * Sets the summary's short description
     * @param shortDescription
     */
    private void setShortDescription(String shortDescription) {
        this.mShortDesc = shortDescription;
    }
    
    /**
     * Sets the title of the survey
     * @param title
     */
    private void setTitle(String title) {
        this.mTitle = title;
    }
    
    /**
     * Sets the summary's surveyId
     * @param surveyId
     */
    private void setSurveyId(int surveyId) {
        this.mSurveyId = surveyId;
    }
    
    /**
     * Returns the long description of this summary
     * @return
     */
    public String getLongDescription() {
        return mLongDesc;
    }
    
    /**
     * Returns the summary's short description
     * @return
     */
    public String getShortDescription() {
        return mShortDesc;
    }
    
    /**
     * Returns the title of the survey
     * @return
     */
    public String getTitle() {
        return mTitle;
    }
    
    /**
     * Returns the surveyId the summary
     * @return
     */
    public int getSurveyId() {
        // Never null after either constructor, so unboxing here does not throw.
        return mSurveyId;
    }
    
    /**
     * Generate Json for this object
     * @return
     */
    JSONObject toJson() throws JSONException {
        JSONObject summaryJsn = new JSONObject();
        summaryJsn.put(LONG_DESCRIPTION, mLongDesc);
        summaryJsn.put(SHORT_DESCRIPTION, mShortDesc);
        summaryJsn.put(TITLE, mTitle);
        summaryJsn.put(SURVEY_ID, mSurveyId);
        return summaryJsn;
    }
    
    @Override
    public int hashCode() {
        int hash = mSurveyId.hashCode()*31;
        hash *= 31;
        hash *= 31;
        hash = hash + (mSurveyId == null? 0: mSurveyId.hashCode());
        return hash;
    }
    
    @Override
    public boolean equals(Object o) {
        // Equality uses the survey id alone. Title and descriptions do not take part.
        return (o instanceof SurveySummary
                && ((SurveySummary)o).mSurveyId.equals(mSurveyId));
    }
    
    public static final Parcelable.Creator<SurveySummary> CREATOR = new Parcelable.Creator<SurveySummary>() {
        public SurveySummary createSummaryFromParcel(Parcel in) {
            return new SurveySummary(in);
        }
        public SurveySummary[] createSummaryArray (int size) {
            return new SurveySummary[size];
        }
        @Override
        public SurveySummary[] newArray(int size) {
            return createSummaryArray(size);
        }
        @Override
        public SurveySummary createFromParcel(Parcel in) {
            return createSummaryFromParcel(in);
        }
    };    

    /**
     * Creates a summary object from parcel data
     */
    public SurveySummary(Parcel in) {
        readFromParcel(in);
    }
}
