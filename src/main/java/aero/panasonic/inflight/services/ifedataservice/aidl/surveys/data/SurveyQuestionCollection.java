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
 * Data model class for a collection of question for a Survey 
 * 
 */
public class SurveyQuestionCollection implements Parcelable {

    // constants for parsing from json
    private static final String COLLECTION_TEXT = "collection_text";
    private static final String QUESTIONS = "questions";
    private static final String DEFAULT_NEXT_COLLECTION_ID = "default_next_collection_id";
    private static final String COLLECTION_ID = "cid";
    
    // Description of the questions in this block
    private String collectionText;

    // Questions in the block
    protected List<SurveyQuestion> questions;

    // id of this question collection
    private Integer collectionId;
    
    // The default next question collection ID of this question collection
    private Integer defaultNextCollectionId;
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public void readFromParcel(Parcel in) {
        // Fields are read in the order writeToParcel writes them: id, text, default next id, then
        // questions. Changing one side alone shifts every later field.
        collectionId = in.readInt();
        collectionText = in.readString();
        defaultNextCollectionId = in.readInt();
        // A fresh list is created before readList, so the parcel contents are not appended to an
        // older list.
        questions = new ArrayList<SurveyQuestion>();
        in.readList(questions, SurveyQuestion.class.getClassLoader());
        
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes both Integer ids, so both must be set before writing. The Parcel
        // constructor always sets them.
        dest.writeInt(collectionId);
        dest.writeString(collectionText);
        dest.writeInt(defaultNextCollectionId);
        dest.writeList(questions);
    }
    
    /**
     * Constructor to create a block of questions from json 
     */
    public SurveyQuestionCollection(JSONObject jsonObject) {
        // A null jsonObject leaves every field null. A JSONException from a question element is
        // logged and swallowed, and the questions parsed before it stay in the list.
        try {
            if (jsonObject != null) {
            	// A missing id or default next id becomes -1, and missing text becomes "".
            	setQuestionCollectionId(jsonObject.optInt(COLLECTION_ID, -1));
            	setCollectionText(jsonObject.optString(COLLECTION_TEXT, ""));
            	setDefaultNextCollectionId(jsonObject.optInt(DEFAULT_NEXT_COLLECTION_ID, -1));
                // The list is created even when "questions" is absent, so a collection parsed from
                // JSON has an empty list rather than null.
                setQuestions(new ArrayList<SurveyQuestion>());
                JSONArray subQuestions = jsonObject.optJSONArray(QUESTIONS);
                if (subQuestions != null) {
                    for (int i = 0; i < subQuestions.length(); i++) {
                        // getJSONObject throws if an element is not an object, which ends the loop
                        // at that element.
                        addQuestion(new SurveyQuestion(subQuestions.getJSONObject(i)));
                    }
                }   
            }
        } catch (JSONException e) {
            Log.exception(e);
        }
    }
    /**
     * Returns the id of this question collection
     * @return
     */
    public int getQuestionCollectionId() {
        // Unboxing needs collectionId to be set, and a null jsonObject leaves it unset.
        return collectionId;
    }

    /**
     * Sets the id of this question collection
     */
    private void setQuestionCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * Returns all the Question for this questionBlock
     * @return
     */
    public List<SurveyQuestion> getQuestions() {
        // Returns the list held by this object, so changes made by callers show up here and in
        // toJson.
        return questions;
    }
    
    /**
     * Sets the list of Question for this questionBlock
     */
    private void setQuestions(ArrayList<SurveyQuestion> questions) {
        this.questions = questions;
    }
    
    /**
     * Sets the collectionText for this questionBLock
     */
    private void setCollectionText(String collectionText) {
        this.collectionText = collectionText;
    }
    
    /**
     * Returns the collectionText for this questionBLock
     * @return
     */
    public String getCollectionText() {
        return collectionText;
    }
    
    /**
     * Adds a Question to the questions
     */
    private void addQuestion(SurveyQuestion question){
        questions.add(question);
    }
    
    /**
     * Returns the default next survey question collection ID
     * @return the default next survey question collection ID
     */
    public Integer getDefaultNextCollectionId() {
        return defaultNextCollectionId;
    }
   
    /**
     * Sets the default next survey question collection ID
     * @param defaultNextCollectionId the default next survey question collection ID
     */
    private void setDefaultNextCollectionId(int defaultNextCollectionId) {
        this.defaultNextCollectionId = defaultNextCollectionId;
    }
    
    /**
     * Generate Json for this object
     * @return
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(COLLECTION_ID, collectionId);
            jsonObject.put(COLLECTION_TEXT, collectionText);
            jsonObject.put(DEFAULT_NEXT_COLLECTION_ID, defaultNextCollectionId);
            JSONArray subQuestions = new JSONArray();
            // Each question builds its own JSON. On a JSONException the object is returned with
            // only the keys put so far, and "questions" is added last.
            for (SurveyQuestion question : questions) {
            	subQuestions.put(question.toJson());
            }
            jsonObject.put(QUESTIONS, subQuestions);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return jsonObject;
    }
    
    /**
     * Generate Json for this object, with only required fields for posting survey to server
     * @return JSONArray for posting the questions of this collection (see {@link SurveyQuestion#toPostJson})
     */
    public JSONArray toPostJson() {
    	// Holds one entry per question in list order. On a JSONException the array keeps only the
    	// entries built before it.
    	JSONArray jsonArray = new JSONArray();
    	try {
    		for (SurveyQuestion question : questions) {
    			jsonArray.put(question.toPostJson());
    		}
    	} catch (JSONException e) {
    		Log.exception(e);
    	}
    	return jsonArray;
    }
    
    @Override
    public int hashCode() {
        return collectionId.hashCode();
    }
    
    @Override
    public boolean equals(Object o) {
        // Equality rests on the collection id alone. The text and the questions take no part.
        return (o instanceof SurveyQuestionCollection
                && ((SurveyQuestionCollection)o).collectionId.equals(collectionId));
    }
    
    public static final Parcelable.Creator<SurveyQuestionCollection> CREATOR = new Parcelable.Creator<SurveyQuestionCollection>() {
        public SurveyQuestionCollection createCollectionFromParcel(Parcel in) {
            return new SurveyQuestionCollection(in);
        }
        public SurveyQuestionCollection[] createCollectionArray (int size) {
            return new SurveyQuestionCollection[size];
        }
        @Override
        public SurveyQuestionCollection[] newArray(int size) {
            return createCollectionArray(size);
        }
        @Override
        public SurveyQuestionCollection createFromParcel(Parcel in) {
            return createCollectionFromParcel(in);
        }
    };    

    /**
     * Creates a SurveyQuestionCollection object from parcel data
     */
    public SurveyQuestionCollection(Parcel in) {
        readFromParcel(in);
    }

    public String toString(){
        return "CollectionId: " + collectionId + ", " + "Questions: " + questions;
    }
}
