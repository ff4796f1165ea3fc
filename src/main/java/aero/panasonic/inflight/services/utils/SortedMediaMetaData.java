/*
 * Carries two string-to-string maps, one for subtitles and one for soundtracks, and flattens them
 * into an Android Parcel. Each map is written as its size followed by alternating key and value
 * strings, with subtitles first. The Parcel constructor, reached through CREATOR, fills fresh
 * LinkedHashMaps by reading back in that same order.
 */
package aero.panasonic.inflight.services.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * This Class is wrapper Class for meta data of media
 */

public final class SortedMediaMetaData implements Parcelable {

	private static final long serialVersionUID = 3202578332355446282L;

	// subtitle info
	private Map<String, String> subtitle;

	// soundtrack info
	private Map<String, String> soundtrack;

	/**
	 * Constructor for SortedMediaMetaData
	 * @param subtitleinfo
	 * @param soundtrackinfo
	 */
	public SortedMediaMetaData(Map<String, String> subtitleinfo, Map<String, String> soundtrackinfo) {
		// Both maps are kept by reference, and writeToParcel calls size() on each, so neither may
		// be null when the object is written.
		this.subtitle = subtitleinfo;
		this.soundtrack = soundtrackinfo;
	}
	
	private SortedMediaMetaData(Parcel in){
		// LinkedHashMap keeps entries in the order they were read, which is the sender's iteration
		// order.
		subtitle = new LinkedHashMap<String,String>();
		soundtrack = new LinkedHashMap<String,String>();
		readFromParcel(in);
	}

	/**
	 * Getter method for Parameter subtitle
	 * @return
	 */
	public Map<String, String> getMetaDataSubtitle() {
		return subtitle;
	}

	/**
	 * Setter method for Parameter subtitle
	 * @param subtitle
	 */
	public void setMetaDataSubtitle(Map<String, String> subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Getter method for Parameter soundtrack
	 * @return
	 */
	public Map<String, String> getMetaDataSoundTrack() {
		return soundtrack;
	}

	/**
	 * Setter method for Parameter soundtrack
	 * @param soundtrack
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
		// For example, subtitles {en=English} with empty soundtracks are written as 1, "en",
		// "English", 0.
		dest.writeInt(subtitle.size());
    	for(String key : subtitle.keySet()){
    		dest.writeString(key);
    		dest.writeString(subtitle.get(key));
    	}
    	dest.writeInt(soundtrack.size());
    	for(String key : soundtrack.keySet()){
    		dest.writeString(key);
    		dest.writeString(soundtrack.get(key));
    	}
	}

	/**
	 * Entries are added to the current maps without clearing them, so a repeated key keeps the
	 * later value.
	 */
	public void readFromParcel(Parcel in){
		int total = in.readInt();
    	for (int i = 0; i < total; i++) {
    		subtitle.put(in.readString(), in.readString());
    	}
    	int total2 = in.readInt();
    	for (int i = 0; i < total2; i++) {
    		soundtrack.put(in.readString(), in.readString());
    	}
	}
	
	
	public static final Parcelable.Creator<SortedMediaMetaData> CREATOR = new Parcelable.Creator<SortedMediaMetaData>() {
        // Delegates to the private constructor, which starts from empty maps before reading.
        public SortedMediaMetaData createFromParcel(Parcel in) {
            return new SortedMediaMetaData(in);
        }

        public SortedMediaMetaData[] newArray(int size) {
            return new SortedMediaMetaData[size];
        }
    };
}
