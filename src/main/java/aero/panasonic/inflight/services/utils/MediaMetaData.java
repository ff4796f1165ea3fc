/*
 * Carries subtitle and soundtrack string maps across an Android Parcel. writeToParcel writes each
 * map as a count followed by key and value pairs, subtitle first. readFromParcel reads them back
 * in the same order, so the two methods must change together. CREATOR rebuilds an instance through
 * the private constructor.
 */
package aero.panasonic.inflight.services.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public final class MediaMetaData implements Parcelable {
    private static final long serialVersionUID = 3202578332355446282L;

    private Map<String, String> subtitle;
    private Map<String, String> soundtrack;

    private MediaMetaData(Parcel in) {
        // Fresh maps are needed because readFromParcel only adds into the existing maps.
        subtitle = new HashMap<>();
        soundtrack = new HashMap<>();
        readFromParcel(in);
    }

    /**
     * Creates the meta data from the subtitle and soundtrack maps.
     *
     * @param subtitleinfo the subtitle map
     * @param soundtrackinfo the soundtrack map
     */
    public MediaMetaData(Map<String, String> subtitleinfo, Map<String, String> soundtrackinfo) {
        // The maps are stored by reference, so later changes by the caller show through. Both must
        // be non-null before writeToParcel, which calls size on them.
        this.subtitle = subtitleinfo;
        this.soundtrack = soundtrackinfo;
    }

    /**
     * @return MetaDataSubtitle
     */
    public Map<String, String> getMetaDataSubtitle() {
        return this.subtitle;
    }

    /**
     * @param subtitle the MetaDataSubtitle
     */
    public void setMetaDataSubtitle(Map<String, String> subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @return MetaDataSoundTrack
     */
    public Map<String, String> getMetaDataSoundTrack() {
        return this.soundtrack;
    }

    /**
     * @param soundtrack the MetaDataSoundTrack
     */
    public void setMetaDataSoundTrack(Map<String, String> soundtrack) {
        this.soundtrack = soundtrack;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keys and values are written as strings in the map's iteration order; a null value is
        // written as is and read back as null.
        dest.writeInt(subtitle.size());
        // write all the subtitle entries
        for (String key : subtitle.keySet()) {
            dest.writeString(key);
            String value = subtitle.get(key);
            dest.writeString(value);
        }

        dest.writeInt(soundtrack.size());
        // write all the soundtrack entries
        for (String key : soundtrack.keySet()) {
            dest.writeString(key);
            String value = soundtrack.get(key);
            dest.writeString(value);
        }

    }

    /**
     * Called on an existing instance, it merges into the current maps, and a duplicate key takes
     * the parcel's value.
     */
    public void readFromParcel(Parcel in) {
        int mapSize = in.readInt();
        for(int i=0;i<mapSize;i++) {
            subtitle.put(in.readString(), in.readString());
        }

        int mapSize1 = in.readInt();
        for(int i=0;i<mapSize1;i++) {
            soundtrack.put(in.readString(), in.readString());
        }
    }

    public static final Parcelable.Creator<MediaMetaData> CREATOR
            = new Parcelable.Creator<MediaMetaData>() {
        public MediaMetaData createFromParcel(Parcel in) {
            return new MediaMetaData(in);
        }

        public MediaMetaData[] newArray(int size) {
            return new MediaMetaData[size];
        }
    };

}
