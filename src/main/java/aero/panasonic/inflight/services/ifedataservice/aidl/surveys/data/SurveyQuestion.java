package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of survey questions.
 * Questions can be nested within:
 * - multiple choice answers
 * - sub questions
 *
 * Main question = Question posed to passenger
 * Sub question = An additional question if a certain
 * multiple choice answer was chosen.
 */

/**
 * Survey Question parcelable data object.
 *
 */
public class SurveyQuestion implements Parcelable {
    private static final String TAG = SurveyQuestion.class.getSimpleName();
    // JSON attributes
    private static final String QUESTION_ID = "qid";
    private static final String QUESTION_TYPE = "question_type";
    private static final String QUESTION_TEXT = "question_text";
    private static final String IS_REQUIRED = "required";
    private static final String ANSWERS = "answers";
    private static final String SUB_QUESTIONS = "sub_questions";
    private static final String SAVED_ANSWER = "saved_answer";

    private Integer questionId;
    private String questionType;
    private String questionText;
    private boolean isRequired;
    private List<SurveyAnswer> answers;
    private ArrayList<SurveyQuestion> subQuestions;
    /**
     * Set only through setSavedAnswer. The JSON constructor leaves it null, and both JSON writers
     * treat null as having no saved answers.
     */
    private List<SurveySavedAnswer> mSavedAnswer;
    // Aggregation of id:surveyQuestion relations.
    private HashMap<Integer, SurveyQuestion> mQuestionAggregate;

    public SurveyQuestion(Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<SurveyQuestion> CREATOR = new Parcelable.Creator<SurveyQuestion>() {
        public SurveyQuestion create(Parcel parcel) {
            return new SurveyQuestion(parcel);
        }

        public SurveyQuestion[] createArray(int size) {
            return new SurveyQuestion[size];
        }

        public SurveyQuestion[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public SurveyQuestion createFromParcel(Parcel source) {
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
    public void readFromParcel(Parcel in) {
        // The order must match writeToParcel: id, text, type, required flag, answers,
        // sub-questions.
        questionId = in.readInt();
        questionText = in.readString();
        questionType = in.readString();
        // The required flag travels as an int. 1 means true, and any other value reads as false.
        isRequired = (in.readInt() == 1);
        answers = new ArrayList<>();
        in.readList(answers, SurveyAnswer.class.getClassLoader());
        subQuestions = new ArrayList<>();
        in.readList(subQuestions, SurveyQuestion.class.getClassLoader());
        mQuestionAggregate = new HashMap<>();
        for (SurveyQuestion subQuestion : subQuestions) {
            mQuestionAggregate.put(subQuestion.getId(), subQuestion);
        }
        mQuestionAggregate.put(questionId, this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(questionText);
        dest.writeString(questionType);
        dest.writeInt(isRequired ? 1 : 0);
        dest.writeList(answers);
        dest.writeList(subQuestions);
    }

    /**
     * Create SurveyQuestion from JSON.
     *
     * @param dataJsonObject JSONObject to be converted
     * @throws JSONException if JSONObject invalid or required fields missing
     */
    public SurveyQuestion(JSONObject dataJsonObject) throws JSONException {
        if (dataJsonObject == null) {
            throw new JSONException("null json object");
        }
        // The aggregate is created first because addSubQuestions puts into it while the
        // sub-questions are parsed.
        mQuestionAggregate = new HashMap<>();
        // A missing qid becomes -1, missing text and type become empty strings, and a missing
        // "required" becomes false.
        setId(dataJsonObject.optInt(QUESTION_ID, -1));
        setText(dataJsonObject.optString(QUESTION_TEXT, ""));
        setType(dataJsonObject.optString(QUESTION_TYPE, ""));
        setRequired(dataJsonObject.optBoolean(IS_REQUIRED, false));

        // parse answers array
        setAnswers(new ArrayList<SurveyAnswer>());
        JSONArray items = dataJsonObject.optJSONArray(ANSWERS);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                addAnswer(new SurveyAnswer(items.getJSONObject(i)));
            }
        }

        // parse subquestions array
        setSubQuestions(new ArrayList<SurveyQuestion>());
        items = dataJsonObject.optJSONArray(SUB_QUESTIONS);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // Sub-questions are parsed by this same constructor, so each one builds its own
                // aggregate.
                addSubQuestions(new SurveyQuestion(items.getJSONObject(i)));
            }
        }
        // Add question to aggregate
        mQuestionAggregate.put(questionId, this);
    }

    private void addSubQuestions(SurveyQuestion subQuestion) {
        // Only direct sub-questions are added here. A sub-question's own children stay in that
        // sub-question's aggregate. With a repeated sub-question id, the later one holds the
        // entry.
        subQuestions.add(subQuestion);
        // Add every question to the aggregate.
        mQuestionAggregate.put(subQuestion.getId(), subQuestion);
    }

    private void addAnswer(SurveyAnswer answer) {
        answers.add(answer);
    }

    /**
     * Convert {@link SurveyQuestion} to JSON.
     *
     * @return JSONObject of this {@link SurveyQuestion}
     * @throws JSONException if something went wrong
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(QUESTION_ID, this.questionId);
        json.put(QUESTION_TEXT, this.questionText);
        json.put(QUESTION_TYPE, this.questionType);
        json.put(IS_REQUIRED, this.isRequired);

        // saved_answer is always written, as an empty array when none is set.
        JSONArray mSavedArray = new JSONArray();

        if (mSavedAnswer != null) {
            for (SurveySavedAnswer savedAnswer : mSavedAnswer) {
                mSavedArray.put(savedAnswer.toJson());
            }
        }
        json.put(SAVED_ANSWER, mSavedArray);

        JSONArray answersArray = new JSONArray();
        for (SurveyAnswer answer : answers) {
            answersArray.put(answer.toJson());
        }
        json.put(ANSWERS, answersArray);

        JSONArray subQuestionsArray = new JSONArray();
        for (SurveyQuestion subQuestion : subQuestions) {
            subQuestionsArray.put(subQuestion.toJson());
        }
        json.put(SUB_QUESTIONS, subQuestionsArray);

        return json;
    }

    /**
     * Convert {@link SurveyQuestion} to POST JSON.
     *
     * @return JSONObject of this {@link SurveyQuestion}
     * @throws JSONException if something went wrong
     */
    JSONObject toPostJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(QUESTION_ID, this.questionId);
        json.put(QUESTION_TEXT, this.questionText);
        json.put(QUESTION_TYPE, this.questionType);
        json.put(IS_REQUIRED, this.isRequired);

        // In the POST form the saved answers replace the answer choices under "answers". Each one
        // is formatted using this question's type.
        JSONArray mSavedAnswerArray = new JSONArray();
        if (mSavedAnswer != null) {
            for (SurveySavedAnswer savedAnswer : mSavedAnswer) {
                mSavedAnswerArray.put(savedAnswer.toPostJson(questionType));
            }
        }
        /* Converting surveySavedAnswer key to answers to match POST JSON format */
        json.put(ANSWERS, mSavedAnswerArray);

        JSONArray subQuestionsArray = new JSONArray();
        for (SurveyQuestion subQuestion : subQuestions) {
            subQuestionsArray.put(subQuestion.toPostJson());
        }
        json.put(SUB_QUESTIONS, subQuestionsArray);

        return json;
    }

    public Integer getId() {
        return questionId;
    }

    public void setId(Integer id) {
        this.questionId = id;
    }

    public String getType() {
        return questionType;
    }

    public void setType(String type) {
        this.questionType = type;
    }

    public String getText() {
        return questionText;
    }

    public void setText(String text) {
        this.questionText = text;
    }

    public boolean getRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public List<SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<SurveyAnswer> answers) {
        this.answers = answers;
    }

    public List<SurveyQuestion> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(ArrayList<SurveyQuestion> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public List<SurveySavedAnswer> getSavedAnswer() {
        return mSavedAnswer;
    }

    public void setSavedAnswer(List<SurveySavedAnswer> savedAnswer) {
        mSavedAnswer = savedAnswer;
    }

    /**
     * Criteria checking if survey-question belongs to current aggregate.
     * (including sub questions)
     *
     * @param questionId
     * @return true if used within this question-aggregate, false otherwise
     */
    public boolean contains(int questionId) {
        // Also true for this question's own id, because the constructor puts the question into its
        // own aggregate.
        return mQuestionAggregate.containsKey(questionId);
    }

    /**
     * Try to fetch corresponding question
     *
     * @param questionId
     * @return result if present, null if missing from current aggregate
     */
    public SurveyQuestion getQuestion(int questionId) {
        // The int argument is compared with the unboxed questionId. The question's own id is
        // checked before the aggregate.
        if (this.questionId == questionId) {
            return this; // check main question-id
        } else if (mQuestionAggregate.containsKey(questionId)) {
            return mQuestionAggregate.get(questionId); // check sub questions
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "QuestionId: " + questionId + ", SubQuestions: " + subQuestions + ", Saved answers: " + mSavedAnswer;
    }

}
