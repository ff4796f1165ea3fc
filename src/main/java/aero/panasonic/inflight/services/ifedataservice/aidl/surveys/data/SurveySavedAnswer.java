package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model class for an answer to a survey and its response
 * 
 */
public class SurveySavedAnswer implements Parcelable {
    
    // Logging
    private static final String TAG = SurveySavedAnswer.class.getSimpleName();
    
    // Constants for parsing from json
    private static final String ANSWER_ID = "answer_id";
    private static final String ANSWER_TEXT = "answer_text";
    private static final String ANSWER_OTHER = "answer_other";

    // id of this answer
    private int answerId;

    // text of this answer
    private String answerText;
    
    // free form text entry for this answer
    private String answerOther;
    
    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Same order as writeToParcel: id, text, other.
        answerId = in.readInt();
        answerText = in.readString();
        answerOther = in.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answerId);
        dest.writeString(answerText);
        dest.writeString(answerOther);
    }
    
    /**
     * Create a SurveySavedAnswer object from a json.
     * @param answerJsn
     * @throws JSONException
     */
    SurveySavedAnswer(JSONObject answerJsn) throws JSONException {
        // Unlike SurveyQuestionCollection, null input is rejected with a JSONException instead of
        // leaving the fields unset.
        if (answerJsn != null) {
            // A missing id becomes -1, and missing text or free-form text becomes "".
            setAnswerId(answerJsn.optInt(ANSWER_ID, -1));
            setText(answerJsn.optString(ANSWER_TEXT, ""));
            setAnswerOther(answerJsn.optString(ANSWER_OTHER, ""));
        } else {
            throw new JSONException("null json object");
        }
    }
    
    /**
     * Create a SurveySavedAnswer with the given parameters.
     * @param answerId
     * @param answerText
     * @param answerOther
     */
    SurveySavedAnswer(int answerId, String answerText, String answerOther) {
        this.answerId = answerId;
        this.answerText = answerText;
        this.answerOther = answerOther;
    }
    
    /**
     * Create a SurveySavedAnswer from the given {@link AbstractAnswerParcelable}.
     * @param answer
     */
    public SurveySavedAnswer(AbstractAnswerParcelable answer) {
        // answer must be non-null. Its three values are read once through its getters.
        this.answerId = answer.getAnswerId();
        this.answerText = answer.getAnswerText();
        this.answerOther = answer.getOtherAnswerText();        
    }
    
    /**
     * Sets the text associated with this answer
     * @param text
     */
    private void setText(String text) {
        this.answerText = text;
    }
    
    /**
     * Sets the answerId associated with this answer
     * @param answerId
     */
    private void setAnswerId(int answerId) {
        this.answerId = answerId;
    }
    
    /**
     * Sets the answerOther associated with this answer
     * @param answerOther
     */
    private void setAnswerOther(String answerOther) {
        this.answerOther = answerOther;
    }
    
    /**
     * Creates a json for this object
     * @return
     * @throws JSONException
     */
    JSONObject toJson() throws JSONException {
        JSONObject answerJsn = new JSONObject();
        answerJsn.put(ANSWER_ID, answerId);
        answerJsn.put(ANSWER_TEXT, answerText);
        answerJsn.put(ANSWER_OTHER, answerOther);
        return answerJsn;
    }
    
    /**
     * Creates a post json for this object
     * @return
     * @throws JSONException
     */
    JSONObject toPostJson(String questionType) throws JSONException {
        // The post form always carries answer_id. Which text goes with it depends on questionType,
        // and a null questionType makes the String switch throw NullPointerException.
        JSONObject answerJsn = new JSONObject();
        answerJsn.put(ANSWER_ID, answerId);
        
        // For example, with "mcqOther" and answerOther "window", the result carries answer_text
        // "window". With "freeTextResponse" the same text goes under answer_other, and any
        // unlisted type sends only the id.
        switch(questionType) {
        case "mcqOther":
        case "mcqOtherMany":
            answerJsn.put(ANSWER_TEXT, answerOther);
            break;
        case "freeTextResponse":
            answerJsn.put(ANSWER_OTHER, answerOther);
            break;
        case "ordinalResponse":
            // There is no break here, so control runs into default, which adds nothing more.
            answerJsn.put(ANSWER_TEXT, answerOther);
        default:
            break;
        }
        return answerJsn;
    }
    
    /**
     * Returns answerId
     * @return
     */
    public Integer getAnswerId() {
        // answerId is a primitive int, so the boxed value is never null.
        return answerId;
    }

    /**
     * Returns answerText
     * @return
     */
    public String getText() {
        return answerText;
    }

    /**
     * Returns answerOther
     * @return
     */
    public String getAnswerOther() {
        return answerOther;
    }
    
    public static final Parcelable.Creator<SurveySavedAnswer> CREATOR = new Parcelable.Creator<SurveySavedAnswer>() {
        public SurveySavedAnswer createAnswerFromParcel(Parcel in) {
            return new SurveySavedAnswer(in);
        }
        public SurveySavedAnswer[] createAnswerArray (int size) {
            return new SurveySavedAnswer[size];
        }
        @Override
        public SurveySavedAnswer[] newArray(int size) {
            return createAnswerArray(size);
        }
        @Override
        public SurveySavedAnswer createFromParcel(Parcel in) {
            return createAnswerFromParcel(in);
        }
    };  

    /**
     * Creates an answer object from parcel data
     */
    public SurveySavedAnswer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String toString(){
        return "AnswerId: " + answerId + ", " + "Answer text: " + answerText + ", " + "Answer Other: " +  answerOther;
    }
}
