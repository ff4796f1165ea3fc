package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * SurveyRequestParcelable is used for holding the Survey request data.
 */
public class SurveyRequestParcelable implements Parcelable {

    /**
     * The survey id.
     */
    private int mSurveyId;

    /**
     * The collection id.
     */
    private int mCollectionId;

    /**
     * The question id.
     */
    private int mQuestionId;

    /**
     * the mAnswerParcelable.
     */
    private List<AbstractAnswerParcelable> mAnswerParcelableList;

    /**
     * Parameterized Constructor.
     * 
     * @param it
     *            the parcel to read from
     */
    public SurveyRequestParcelable(Parcel it) {
        this.readFromParcel(it);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the survey request data from the given parcel.
     *
     * @param src the parcel to read from
     */
    public void readFromParcel(Parcel src) {
        // The three ids are read in the order writeToParcel writes them, followed by the answer
        // list. Both methods must change together.
        mSurveyId = src.readInt();
        mCollectionId = src.readInt();
        mQuestionId = src.readInt();
        // The list is created only when absent. readList appends to it, so entries already held
        // stay in front of the ones read here.
        if (mAnswerParcelableList == null) {
            mAnswerParcelableList = new ArrayList<AbstractAnswerParcelable>();
        }
        // The class loader of AbstractAnswerParcelable lets the parcel resolve the answer objects
        // that writeList wrote.
        src.readList(mAnswerParcelableList, AbstractAnswerParcelable.class.getClassLoader());
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSurveyId);
        dest.writeInt(mCollectionId);
        dest.writeInt(mQuestionId);
        // Each answer is written through its own writeToParcel, so the field order of
        // AbstractAnswerParcelable is also part of this parcel.
        dest.writeList(mAnswerParcelableList);
    }

    /**
     * Instantiates a new surveyrequest parcelable.
     *
     * @param surveyId            the survey id
     * @param collectionId            the collection id
     * @param questionId            the question id
     * @param answerList            the answer parcelable
     */
    public SurveyRequestParcelable(int surveyId, int collectionId, int questionId,
    		List<AbstractAnswerParcelable> answerList) {
        this.mSurveyId = surveyId;
        this.mCollectionId = collectionId;
        this.mQuestionId = questionId;
        // The caller's list is stored as is, not copied, and may be null. Later changes to it show
        // in this request.
        this.mAnswerParcelableList = answerList;
    }

    public static final Creator<SurveyRequestParcelable> CREATOR = new Creator<SurveyRequestParcelable>() {
        public SurveyRequestParcelable createSurveyRequestParcelable(Parcel in) {
            return new SurveyRequestParcelable(in);
        }

        public SurveyRequestParcelable[] newSurveyRequestParcelableArray(int size) {
            return new SurveyRequestParcelable[size];
        }

        @Override
        public SurveyRequestParcelable createFromParcel(Parcel source) {
            return createSurveyRequestParcelable(source);
        }

        @Override
        public SurveyRequestParcelable[] newArray(int size) {
            return newSurveyRequestParcelableArray(size);
        }
    };

    /**
     * Gets the survey id.
     *
     * @return the survey id
     */
    public int getSurveyId() {
        return mSurveyId;
    }

    /**
     * Sets the survey id.
     *
     * @param surveyId            the surveyId to set
     */
    public void setSurveyId(int surveyId) {
        this.mSurveyId = surveyId;
    }

    /**
     * Gets the collection id.
     *
     * @return the collectionId
     */
    public int getCollectionId() {
        return mCollectionId;
    }

    /**
     * Sets the collection id.
     *
     * @param collectionId            the collectionId to set
     */
    public void setCollectionId(int collectionId) {
        this.mCollectionId = collectionId;
    }

    /**
     * Gets the question id.
     *
     * @return the questionId
     */
    public int getQuestionId() {
        return mQuestionId;
    }

    /**
     * Sets the question id.
     *
     * @param questionId            the questionId to set
     */
    public void setQuestionId(int questionId) {
        this.mQuestionId = questionId;
    }

    /**
     * Gets the mAnswerParcelable.
     * 
     * @return the mAnswerParcelable
     */
    public List<AbstractAnswerParcelable> getAnswerParcelable() {
        // Returns the held list itself, so changes made by the caller alter this request.
        return mAnswerParcelableList;
    }

    /**
     * Sets the Answer request Parcelable list.
     *
     * @param answerList            the answer parcelable to set
     */
    public void setAnswerParcelable(List<AbstractAnswerParcelable> answerList) {
        this.mAnswerParcelableList = answerList;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SurveyrequestParcelable [ SurveyId = ").append(mSurveyId);
        sb.append(" , CollectionId = ").append(mCollectionId);
        sb.append(" , QuestionId = ").append(mQuestionId);
        // The answers print through the list's toString, which calls each answer's toString.
        sb.append(" , answer = ").append(mAnswerParcelableList).append("]");
        return sb.toString();
    }
}
