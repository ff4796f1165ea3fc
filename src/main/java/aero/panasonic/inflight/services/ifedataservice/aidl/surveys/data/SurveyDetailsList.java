/*
 * Parses the "data" array of a JSON object into an ordered map of SurveyDetails keyed by survey
 * id, and toJson writes the map back as an array under the same key. To cross a Parcel,
 * getParcelableMap wraps the same map in the nested ParcelableMap. That wrapper writes a count
 * followed by id and details pairs, and reads them back into a LinkedHashMap so the order
 * survives. Equality and hashing delegate to the map.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of {@link SurveyDetails}
 *
 */
public class SurveyDetailsList {
    private static final String TAG = SurveyDetailsList.class.getSimpleName();
    /**
     * Insertion-ordered map from survey id to details; the key is -1 for a survey whose JSON lacks
     * survey_id.
     */
    private Map<Integer, SurveyDetails> surveyDetailsMap;

    /**
     * Create {@link SurveyDetailsList} from JSON.
     *
     * @param dataJsonObject JSONObject to be converted
     * @throws JSONException if JSONObject invalid
     */
    public SurveyDetailsList(JSONObject dataJsonObject) throws JSONException {
        if (dataJsonObject == null) {
            throw new JSONException("null json object");
        }
        // A missing or non-array data key leaves the map empty rather than raising an error.
        JSONArray array = dataJsonObject.optJSONArray("data");
        // LinkedHashMap keeps the order of the JSON array
        setSurveyDetailsList(new LinkedHashMap<Integer, SurveyDetails>());
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                addSurveyDetails(new SurveyDetails(array.getJSONObject(i)));
            }
        }
    }

    public void setSurveyDetailsList(LinkedHashMap<Integer, SurveyDetails> surveyDetailsMap) {
        this.surveyDetailsMap = surveyDetailsMap;
    }

    public Map<Integer, SurveyDetails> getSurveyDetailsList() {
        Log.v(TAG, "getSurveyDetailsList: " + surveyDetailsMap.toString());
        return surveyDetailsMap;
    }

    private void addSurveyDetails(SurveyDetails surveyDetails) {
        Log.v(TAG, "addSurveyDetails: " + surveyDetails.getSurveyId());
        // put replaces the value for an existing id, but LinkedHashMap keeps that id's first
        // position: ids 5, 3, 5 give order 5, 3, with key 5 holding the second survey. All surveys
        // without survey_id share key -1, so only the last one stays.
        surveyDetailsMap.put(surveyDetails.getSurveyId(), surveyDetails);
    }
    public ParcelableMap getParcelableMap(){
        // The wrapper stores this same map reference, so changes made before it is written to a
        // Parcel are included.
        return new ParcelableMap(surveyDetailsMap);
    }

    /**
     * Convert {@link SurveyDetailsList} to JSON.
     * @return JSONObject of this {@link SurveyDetailsList}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try{
            JSONArray surveyArray = new JSONArray();
            for(Integer key : surveyDetailsMap.keySet()) {
                // Iterates in insertion order, so the output array follows the map order, with
                // duplicate ids already collapsed.
                surveyArray.put(surveyDetailsMap.get(key).toJson());
            }
            json.put("data", surveyArray);
        }catch(JSONException e){
            Log.exception(e);
        }
        return json;
    }

    @Override
    public int hashCode() {
        // Delegates to the map, which hashes each entry from its id and from
        // SurveyDetails.hashCode, itself id-based.
        return null == surveyDetailsMap ? 0 : surveyDetailsMap.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof SurveyDetailsList) {
            SurveyDetailsList surveyDetailsListObj = ((SurveyDetailsList) obj);
            // Map equality compares values with SurveyDetails.equals, so two lists holding the
            // same ids are equal whatever the surveys' other fields contain.
            if (surveyDetailsListObj.surveyDetailsMap.equals(surveyDetailsMap)) {
                return true;
            }
        }
        return false;
    }
    /*
     * Static model class for AIDL compatible objects that require Map or List
     */
    public static class ParcelableMap implements Parcelable {

        private Map<Integer, SurveyDetails> parcelableSurveyDetailsMap;

        ParcelableMap(Map<Integer, SurveyDetails> surveyDetailsMap) {
            this.parcelableSurveyDetailsMap = surveyDetailsMap;
        }

        public ParcelableMap(Parcel parcel) {
            readFromParcel(parcel);
        }

        public static final Parcelable.Creator<ParcelableMap> CREATOR = new Parcelable.Creator<ParcelableMap>() {
            public ParcelableMap create(Parcel parcel) {
                return new ParcelableMap(parcel);
            }

            public ParcelableMap[] createArray(int size) {
                return new ParcelableMap[size];
            }

            public ParcelableMap[] newArray(int size) {
                return createArray(size);
            }

            @Override
            public ParcelableMap createFromParcel(Parcel source) {
                return create(source);
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Read data from parcel.
         *
         * @param in {@link Parcel} with data to be read
         */
        @SuppressWarnings("unchecked")
        public void readFromParcel(Parcel in) {
            // The layout is a count, then for each entry an int key and the parcelable value; it
            // must mirror writeToParcel.
            final int size = in.readInt();
            // Use LHM here to maintain order
            parcelableSurveyDetailsMap = new LinkedHashMap<Integer, SurveyDetails>(size);
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the key is read before its value,
                // matching the write order.
                parcelableSurveyDetailsMap.put(in.readInt(), in.<SurveyDetails>readParcelable(
                        SurveyDetails.class.getClassLoader()));
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The size goes first so readFromParcel knows how many pairs follow. writeParcelable
            // also records the class name, which readParcelable uses together with the class
            // loader to rebuild each SurveyDetails.
            dest.writeInt(parcelableSurveyDetailsMap.size());
            for (Map.Entry<Integer, SurveyDetails> entry : parcelableSurveyDetailsMap.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }

        public Map<Integer, SurveyDetails> getSurveyDetailsMap() {
            // Returns the stored map itself; after unparcelling this is the LinkedHashMap built by
            // readFromParcel.
            return parcelableSurveyDetailsMap;
        }
    }

}
