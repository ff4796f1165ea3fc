/*
 * Holds the details of one ad event, which the controller checks and the request carries to the
 * service. Ad id, zone path and destination fields are fixed at construction, while language,
 * event type and elapsed duration can be changed afterwards.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.utils.Log;

/**
 * POJO to handle the Advertisement details while logging impression for Advertisement Logger API
 */

public class AdvertisementItem {

    private String TAG = AdvertisementItem.class.getSimpleName();

    private String adId;

    private String zonePath;

    private String destinationType;

    private String destinationName;

    private String mLanguage;

    /**
     * Defaults to -1, the same value LogAdRequest skips when it reads the duration.
     */
    private long elapsedDuration;

    private AdEventType eventType;

    /**
     * Initialize the AdvertisementItem fields
     */
    public AdvertisementItem() {
        // Uses empty strings rather than null. Because adId and zonePath have no setters, an item
        // built this way never passes the controller's check and is never sent.
        adId = "";
        zonePath = "";
        destinationType = "";
        destinationName = "";
        mLanguage = "";
        elapsedDuration = -1;
        eventType = AdEventType.START;
    }

    /**
     * Initialize the AdvertisementItem fields
     *
     * @param adId            The advertisement ID
     * @param zonePath        Advertisement zone path
     * @param destinationType Advertisement destination type
     * @param destinationName Advertisement destination name
     * @param lang            Language of the advertisement
     */
    public AdvertisementItem(String adId, String zonePath, String destinationType, String destinationName, String lang) {
        // Values are stored as given, null included, and the controller rejects the item unless
        // adId and zonePath are non-null and non-empty. New items start as a START event with no
        // duration.
        elapsedDuration = -1;
        eventType = AdEventType.START;
        this.adId = adId;
        this.zonePath = zonePath;
        this.destinationType = destinationType;
        this.destinationName = destinationName;
        mLanguage = lang;

        Log.v(TAG, "AdvertisementItem: " + adId + ", " + zonePath + ", " + destinationName + ", " + destinationType + ", " + lang);
    }

    public String getAdvertisementId() {
        return adId;
    }

    public String getZonePath() {
        return zonePath;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public long getElapsedDuration() {
        return elapsedDuration;
    }

    public void setElapsedDuration(long elapsedDuration) {
        this.elapsedDuration = elapsedDuration;
    }

    public AdEventType getEventType() {
        return eventType;
    }

    public void setEventType(AdEventType mEventType) {
        this.eventType = mEventType;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    @Override
    public String toString() {
        // Zone path and destination fields are not included.
        return TAG + ": adId: " + adId + ", Language: " + mLanguage + ", Event type: " + eventType + ", Elapsed duration: "+elapsedDuration;
    }
}
