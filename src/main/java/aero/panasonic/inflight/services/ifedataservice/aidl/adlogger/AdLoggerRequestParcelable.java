/*
 * Carries one advertisement logging request across a Binder boundary as a Parcelable. The
 * AdvertisementItem constructor copies the ad's fields and labels the request an impression,
 * writeToParcel flattens the fields, and CREATOR rebuilds an equal object through the Parcel
 * constructor and readFromParcel. Both directions depend on one fixed field order, so the reader
 * and the writer must change together.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class AdLoggerRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    private String adId = ""; // advertisement identifier
    private String zonePath = "";
    private String language = "";
    private String destinationType = "";
    /**
     * Stays -1 only until a constructor runs, since both constructors overwrite it.
     */
    private long elapsedDuration = -1;
    /**
     * Holds the ordinal of the item's event-type enum, so reordering that enum's constants changes
     * what an already encoded number means.
     */
    private int eventType;

    public AdLoggerRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    public AdLoggerRequestParcelable(RequestType requestType, AdvertisementItem advertisementItem) {
        this.mRequestType = requestType;
        this.adId = advertisementItem.getAdvertisementId();
        this.zonePath = advertisementItem.getZonePath();
        // Fixed for every request built from an item; only setDestinationType can change it
        // afterwards.
        this.destinationType = "impression";
        this.language = advertisementItem.getLanguage();
        this.elapsedDuration = advertisementItem.getElapsedDuration();
        this.eventType = advertisementItem.getEventType().ordinal();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the exact order writeToParcel writes: request type id, ad id, zone path,
     * destination type, language, duration, event type. Destination type comes before language
     * here although the fields are declared the other way round, so swapping either side alone
     * would put each value into the other field.
     */
    public void readFromParcel(Parcel in) {
        this.mRequestType = RequestType.getRequestTypeById(in.readInt());
        this.adId = in.readString();
        this.zonePath = in.readString();
        this.destinationType = in.readString();
        this.language = in.readString();
        this.elapsedDuration = in.readLong();
        this.eventType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mRequestType must be non-null here because its id is read without a check; the reading
        // side maps the id back through RequestType.getRequestTypeById.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(this.adId);
        dest.writeString(this.zonePath);
        dest.writeString(this.destinationType);
        dest.writeString(this.language);
        dest.writeLong(this.elapsedDuration);
        dest.writeInt(this.eventType);
    }

    /**
     * Both interface methods delegate to helpers: createFromParcel goes to parseFromParcel, which
     * builds through the Parcel constructor, and newArray goes to createArray.
     */
    public static final Parcelable.Creator<AdLoggerRequestParcelable> CREATOR = new Parcelable.Creator<AdLoggerRequestParcelable>() {
        public AdLoggerRequestParcelable parseFromParcel(Parcel in) {
            return new AdLoggerRequestParcelable(in);
        }
        public AdLoggerRequestParcelable[] createArray(int size) {
            return new AdLoggerRequestParcelable[size];
        }
        @Override
        public AdLoggerRequestParcelable[] newArray(int size) {
            return createArray(size);
        }
        @Override
        public AdLoggerRequestParcelable createFromParcel(Parcel in) {
            return parseFromParcel(in);
        }
    };

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getZonePath() {
        return zonePath;
    }

    public void setZonePath(String zonePath) {
        this.zonePath = zonePath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public long getElapsedDuration() {
        return elapsedDuration;
    }

    public void setElapsedDuration(long elapsedDuration) {
        this.elapsedDuration = elapsedDuration;
    }

    public int getEventType() { return eventType; }

    public void setEventType(int eventType) { this.eventType = eventType; }

    @Override
    public String toString() {
        return "AdLoggerRequestParcelable [RequestType=" + mRequestType +
                ", Ad id = " + adId + ", zone path = " + zonePath + ", type = " + destinationType +
                ", Elapsed duration = " + elapsedDuration + ", Event type = " + eventType + " ]";
    }
}
