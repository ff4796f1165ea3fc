package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AbstractAnswerParcelable is used for holding the Answer request data.
 */
public class AbstractAnswerParcelable implements Parcelable {

    /**
     * The answer Id.
     */
    private int mAnswerId;

    /**
     * The Answer text.
     */
    private String mText;

    /**
     * The Other answer text.
     */
    private String mOtherText;

    /**
     * Parameterized Constructor.
     * 
     * @param it
     *            the parcel to read from
     */
    public AbstractAnswerParcelable(Parcel it) {
        // Fills all three fields from the parcel; see readFromParcel for the order.
        this.readFromParcel(it);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the answer data from the given parcel.
     *
     * @param src the parcel to read from
     */
    public void readFromParcel(Parcel src) {
        // Fields are read in the order writeToParcel writes them: id, text, then other text.
        // Changing one side without the other shifts every later field.
        mAnswerId = src.readInt();
        mText = src.readString();
        mOtherText = src.readString();
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null text or other text is written as a null string and read back as null.
        dest.writeInt(mAnswerId);
        dest.writeString(mText);
        dest.writeString(mOtherText);
    }

    /**
     * Instantiates a new abstract answer parcelable.
     *
     * @param answerId            the answer id
     * @param answerText the answer text
     */
    public AbstractAnswerParcelable(int answerId, String answerText) {
        // The other answer text stays null with this constructor until setOtherAnswerText is
        // called.
        this.mAnswerId = answerId;
        this.mText = answerText;
    }

    /**
     * Used by the Parcelable framework to rebuild answers, including those nested in the answer
     * list of a SurveyRequestParcelable.
     */
    public static final Creator<AbstractAnswerParcelable> CREATOR = new Creator<AbstractAnswerParcelable>() {
        public AbstractAnswerParcelable createAnswerParcelable(Parcel in) {
            return new AbstractAnswerParcelable(in);
        }

        public AbstractAnswerParcelable[] newAnswerParcelableArray(int size) {
            return new AbstractAnswerParcelable[size];
        }

        @Override
        public AbstractAnswerParcelable createFromParcel(Parcel source) {
            return createAnswerParcelable(source);
        }

        @Override
        public AbstractAnswerParcelable[] newArray(int size) {
            return newAnswerParcelableArray(size);
        }
    };

    /**
     * Gets the answer id.
     *
     * @return the answerId id
     */
    public int getAnswerId() {
        return mAnswerId;
    }

    /**
     * Sets the answer id.
     *
     * @param answerId            the answerId id to set
     */
    public void setAnswerId(int answerId) {
        this.mAnswerId = answerId;
    }

    /**
     * Gets the answer text.
     *
     * @return the answer text
     */
    public String getAnswerText() {
        return mText;
    }

    /**
     * Sets the answer text.
     *
     * @param text            the text to set
     */
    public void setAnswerText(String text) {
        this.mText = text;
    }

    /**
     * Gets the other answer text.
     *
     * @return the other answer text
     */
    public String getOtherAnswerText() {
        return mOtherText;
    }

    /**
     * Sets the other answer text.
     *
     * @param otherText            the otherText to set
     */
    public void setOtherAnswerText(String otherText) {
        this.mOtherText = otherText;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AbstractAnswerParcelable [ AnswerId = ").append(mAnswerId).append(" Text = ").append(mText)
                .append(" OtherText = ").append(mOtherText).append("]");
        return sb.toString();
    }
}
