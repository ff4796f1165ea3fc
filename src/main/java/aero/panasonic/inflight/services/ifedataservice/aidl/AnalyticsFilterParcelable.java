package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Analytics data carried by an analytics request.
 */
public class AnalyticsFilterParcelable implements Parcelable {

    /**
     * -1 means no state was given. Only the state-taking constructor, setState, or a parcel read
     * sets another value.
     */
    private static final int DEFAULT_STATE = -1;
    private String mType;
    private int mTime;
    private String mPara1;
    private String mPara2;
    private int mState = DEFAULT_STATE;
    private String requestedScreen;
    private String destinationScreen;
    private String screenContent;
    private String screenCategory;
    private String screenLanguageCode;
    private int requestScreenDuration;

    /**
     * Each constructor fills a different subset of fields. The unset strings stay null and are
     * parcelled as null.
     */
    public AnalyticsFilterParcelable(String type, int time, String para1, String para2) {
        super();
        mType = type;
        mTime = time;
        mPara1 = para1;
        mPara2 = para2;
        // -1 means no screen duration was given.
        requestScreenDuration = -1;
    }

    /**
     * @param requestedScreen user requested screen
     * @param destinationScreen destination screen
     * @param screenContent content of the screen
     * @param screenCategory category of the screen
     * @param screenLanguageCode language code of the screen
     */
    public AnalyticsFilterParcelable(String type, int time, String requestedScreen,
            String destinationScreen, String screenContent, String screenCategory,
            String screenLanguageCode) {
        super();
        mType = type;
        mTime = time;
        this.requestedScreen = requestedScreen;
        this.destinationScreen = destinationScreen;
        this.screenContent = screenContent;
        this.screenCategory = screenCategory;
        this.screenLanguageCode = screenLanguageCode;
        requestScreenDuration = -1;
    }

    public AnalyticsFilterParcelable(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Used for state-carrying events. mPara2 and the screen fields stay null.
     */
    public AnalyticsFilterParcelable(String analyticsType, int time, String param1, int state) {
        super();
        mType = analyticsType;
        mTime = time;
        mPara1 = param1;
        mState = state;
        requestScreenDuration = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must exactly match writeToParcel: type, time, para1, para2, the five screen
     * strings, state, then the screen duration. Adding a field means changing both methods.
     */
    public void readFromParcel(Parcel in) {
        mType = in.readString();
        mTime = in.readInt();
        mPara1 = in.readString();
        mPara2 = in.readString();
        requestedScreen = in.readString();
        destinationScreen = in.readString();
        screenContent = in.readString();
        screenCategory = in.readString();
        screenLanguageCode = in.readString();
        mState = in.readInt();
        requestScreenDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeInt(mTime);
        dest.writeString(mPara1);
        dest.writeString(mPara2);
        dest.writeString(requestedScreen);
        dest.writeString(destinationScreen);
        dest.writeString(screenContent);
        dest.writeString(screenCategory);
        dest.writeString(screenLanguageCode);
        dest.writeInt(mState);
        dest.writeInt(requestScreenDuration);
    }

    public static final Parcelable.Creator<AnalyticsFilterParcelable> CREATOR =
            new Creator<AnalyticsFilterParcelable>() {

                public AnalyticsFilterParcelable createAnalyticsFilter(Parcel parcel) {
                    return new AnalyticsFilterParcelable(parcel);
                }

                public AnalyticsFilterParcelable[] newAnalyticsFilterArray(int size) {
                    return new AnalyticsFilterParcelable[size];
                }

                @Override
                public AnalyticsFilterParcelable createFromParcel(Parcel source) {
                    return createAnalyticsFilter(source);
                }

                @Override
                public AnalyticsFilterParcelable[] newArray(int size) {
                    return newAnalyticsFilterArray(size);
                }
            };
    /**
     * gets mType
     *
     * @return mType
     *
     */
    public String getType() {
        return mType;
    }

    /**
     * sets mType to the String Analytics content type
     *
     * @param mType Analytics content Type
     */
    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * gets mTime
     *
     * @return mTime
     *
     */
    public int getTime() {
        return mTime;
    }

    /**
     * sets mTime to the time stamp for this data chunk
     *
     * @param mTime the time stamp for this data chunk
     */
    public void setTime(int mTime) {
        this.mTime = mTime;
    }

    /**
     * gets mPara1
     *
     * @return mPara1
     *
     */
    public String getPara1() {
        return mPara1;
    }

    /**
     * sets mPara1 to a string for this data chunk
     *
     * @param mPara1 the first parameter for this data chunk
     */
    public void setPara1(String mPara1) {
        this.mPara1 = mPara1;
    }

    /**
     * gets mPara2
     *
     * @return mPara2
     *
     */
    public String getPara2() {
        return mPara2;
    }

    /**
     * sets mPara2 to a string for this data chunk
     *
     * @param mPara2 the second parameter of the data chunk
     */
    public void setPara2(String mPara2) {
        this.mPara2 = mPara2;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public void setRequestedScreen(String requestedScreen) {
        this.requestedScreen = requestedScreen;
    }

    public String getRequestedScreen() {
        return requestedScreen;
    }

    public void setDestinationScreen(String destinationScreen) {
        this.destinationScreen = destinationScreen;
    }

    public String getDestinationScreen() {
        return destinationScreen;
    }

    public void setScreenContent(String screenContent) {
        this.screenContent = screenContent;
    }

    public String getScreenContent() {
        return screenContent;
    }

    public void setScreenCategory(String screenCategory) {
        this.screenCategory = screenCategory;
    }

    public String getScreenCategory() {
        return screenCategory;
    }

    public void setScreenLanguageCode(String screenLanguageCode) {
        this.screenLanguageCode = screenLanguageCode;
    }

    public String getScreenLanguageCode() {
        return screenLanguageCode;
    }

    public void setRequestScreenDuration(int requestScreenDuration) {
        this.requestScreenDuration = requestScreenDuration;
    }

    public int getRequestScreenDuration() {
        return requestScreenDuration;
    }

    @Override
    public String toString() {
        // Screen fields and state are not included in this text.
        return "AnalyticsFilterParcelable: " + "mType = " + mType + ", mTime = " + mTime +
                ", mPara1 = " + mPara1 + ", mPara2 = " + mPara2 + ", requestScreenDuration = " +
                requestScreenDuration;
    }

}
