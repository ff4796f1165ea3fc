package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model class for a list of survey summaries 
 * 
 */
public class SurveySummaryList implements Parcelable {
    
    // Constants for parsing the service response
    private static final String DATA = "data";
    
    // list of all the summaries
    private List<SurveyDetails> mSurveySummaryList;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public void readFromParcel(Parcel in) {
        // A fresh list is made so readList fills an empty list. The list is the only field, so
        // nothing else needs ordering.
        mSurveySummaryList = new ArrayList<SurveyDetails>();
        in.readList(mSurveySummaryList, SurveySummary.class.getClassLoader());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This list is the only thing written, and readFromParcel must read back exactly this.
        dest.writeList(mSurveySummaryList);
    }
    
    /**
     * Create a SurveySummaryList object from the jsonObject.
     * @param summaryJsn
     */
    public SurveySummaryList(JSONObject summaryJsn) throws JSONException {
        // Null input throws. A missing "data" array yields an empty list, and a non-object element
        // throws out of the constructor with no partial result.
        if (summaryJsn != null) {
            JSONArray dataJsnArr = summaryJsn.optJSONArray(DATA);
            setSurveySummaryList(new ArrayList<SurveyDetails>());
            if (dataJsnArr != null) {
                for (int i = 0; i < dataJsnArr.length(); i++) {
                    addSurveySummary(new SurveyDetails(dataJsnArr.getJSONObject(i)));
                }
            }   
        } else {
            throw new JSONException("null json object");
        }
    }
    
    /**
     * Sets the the list of summaries of all surveys
     */
    public void setSurveySummaryList(ArrayList<SurveyDetails> list) {
        // The given list is stored as is, not copied. A null here makes toJson and later adds
        // throw.
        this.mSurveySummaryList = list;
    }
    
    /**
     * Returns the the list of summaries of all surveys
     * @return the surveySummaryList
     */
    public List<SurveyDetails> getSurveySummaryList() {
        return mSurveySummaryList;
    }
    
    /**
     * Adds a summary to the list of surveys summaries
     * @param summary
     */
    private void addSurveySummary(SurveyDetails summary) {
        mSurveySummaryList.add(summary);
    }
    
    /**
     * Generate Json for this object
     * @return
     */
    public JSONObject toJson() {
        JSONObject summaryListJsn = new JSONObject();
        try {
            JSONArray dataJsnArr = new JSONArray();
            // If a summary's toJson throws, the exception is logged and the object is returned
            // without "data", since that key is put only after the loop.
            for (SurveyDetails summary : mSurveySummaryList) {
                dataJsnArr.put(summary.toJson());
            }
            summaryListJsn.put(DATA, dataJsnArr);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return summaryListJsn;
    }
    
    @Override
    public int hashCode() {
        return mSurveySummaryList == null? 0: mSurveySummaryList.hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        // Lists compare element by element in order through List.equals.
        return (o instanceof SurveySummaryList
                && ((SurveySummaryList)o).mSurveySummaryList.equals(mSurveySummaryList));
    }
    
    public static final Parcelable.Creator<SurveySummaryList> CREATOR = new Parcelable.Creator<SurveySummaryList>() {
        public SurveySummaryList createSummaryListFromParcel(Parcel in) {
            return new SurveySummaryList(in);
        }
        public SurveySummaryList[] createSummaryListArray (int size) {
            return new SurveySummaryList[size];
        }
        @Override
        public SurveySummaryList[] newArray(int size) {
            return createSummaryListArray(size);
        }
        @Override
        public SurveySummaryList createFromParcel(Parcel in) {
            return createSummaryListFromParcel(in);
        }
    };    

    /**
     * Creates a surveySummaryList object from parcel data
     */
    public SurveySummaryList(Parcel in) {
        readFromParcel(in);
    }
}
