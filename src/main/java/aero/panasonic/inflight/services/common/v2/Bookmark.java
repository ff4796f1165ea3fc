/*
 * Holds a playback position (elapsed time, sub-item index, subtitle and soundtrack codes) for a
 * media URI and moves it between a serialized file, a JSON object and live fields. The file
 * constructor reads a whole Bookmark through ObjectInputStream, whose readObject hook checks a
 * class-name and version header, then copies the result in with reset(Bookmark). saveBookmark
 * writes it back through the matching writeObject hook. equals and hashCode compare only the media
 * URI, the elapsed time and the two language codes, ignoring case in the strings.
 */
package aero.panasonic.inflight.services.common.v2;

import aero.panasonic.inflight.services.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class defines a data object that contains information
 * used to store a bookmark, with the ability to save the
 * object and automatically filling it with data when a file path
 * is passed to the constructor.
 * This class can be extended to contain more information or a
 * different saving/parsing approach.
 */
public class Bookmark implements Serializable {
	/**
	 * Written into and checked against the stream header by writeObject and readObject, so
	 * changing it makes every previously saved file fail to load.
	 */
	protected static final long serialVersionUID = 1L;

	protected String mMediaUri = "";
        protected String mParentMediaUri = "";
	protected int mSubMediaItemIndex = 0;
	protected long mElapsedTime = 0L;
	protected long mLastUpdated = 0L;
	protected String mSubtitleCode = "";
	protected String mSoundtrackCode = "";

	/**
	 * Not written to the file. It stays false when the file constructor cannot load, and every
	 * other constructor sets it true.
	 */
	protected boolean isAvailable;

	/**
	 * Loads a bookmark saved by saveBookmark. On a missing file, a corrupt stream, a header
	 * mismatch or another IO failure, it clears every field and leaves isAvailable false, logging
	 * the exception instead of throwing.
	 */
	public Bookmark(String filePath) {
		final File dataFile = new File(filePath);

		isAvailable = false;
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(dataFile);
			ObjectInputStream r =  new ObjectInputStream(fis);
			final Bookmark bk = (Bookmark) r.readObject();
			// The deserialized copy never has isAvailable set, because readObject does not read it
			// and no Bookmark constructor runs. reset therefore copies false, so the assignment
			// that follows must come after it.
			reset(bk);
			isAvailable = true;
			// Closing r also closes fis. The finally block closes fis for the paths that throw
			// before this point.
			r.close();
		} catch (StreamCorruptedException e) {
			reset();
			Log.exception(e);
		} catch (FileNotFoundException e) {
			reset();
			Log.exception(e);
		} catch (IOException e) {
			reset();
			Log.exception(e);
		} catch (ClassNotFoundException e) {
			reset();
			Log.exception(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.exception(e);
				}
			}
		}
	}

	/**
	 * An empty but available bookmark, stamped with the current time in milliseconds.
	 */
	public Bookmark() {
		isAvailable = true;
		setLastUpdated(System.currentTimeMillis());
	}

	/**
	 * Uses the same keys that toJson writes, so toJson output round-trips. Missing keys fall back
	 * to the opt defaults ("" or 0), so partial JSON still gives an available bookmark.
	 */
	public Bookmark(JSONObject json) {
		setMediaUri(json.optString("media_uri"));
		setParentMediaUri(json.optString("parent_media_uri"));
		setSubMediaItemIndex(json.optInt("sub_item"));
		setElapsedTime(json.optLong("elapsed_time"));
		setLastUpdated(json.optLong("last_updated"));
		setSubtitleCode(json.optString("subtitle_language"));
		setSoundtrackCode(json.optString("soundtrack_language"));
		isAvailable = true;
	}

	/**
	 * Same as the JSON constructor, except the media URI comes from uri and any "media_uri" key is
	 * ignored.
	 */
	public Bookmark(JSONObject json, String uri) {
		setMediaUri(uri);
		setParentMediaUri(json.optString("parent_media_uri"));
		setSubMediaItemIndex(json.optInt("sub_item"));
		setElapsedTime(json.optLong("elapsed_time"));
		setLastUpdated(json.optLong("last_updated"));
		setSubtitleCode(json.optString("subtitle_language"));
		setSoundtrackCode(json.optString("soundtrack_language"));
		isAvailable = true;
	}

	/**
	 * Leaves isAvailable untouched, so the caller decides availability.
	 */
	protected void reset() {
		mElapsedTime = 0L;
		mMediaUri = "";
                mParentMediaUri = "";
		mSubMediaItemIndex = 0;
		mLastUpdated = 0L;
		mSubtitleCode = "";
		mSoundtrackCode = "";
	}
	
	/**
	 * Copies every field, including isAvailable; strings are shared references.
	 */
	protected void reset(Bookmark bk) {
		mElapsedTime = bk.mElapsedTime;
		mMediaUri = bk.mMediaUri;
                mParentMediaUri = bk.mParentMediaUri;
		mSubMediaItemIndex = bk.mSubMediaItemIndex;
		isAvailable = bk.isAvailable;
		mLastUpdated = bk.mLastUpdated;
		mSubtitleCode = bk.mSubtitleCode;
		mSoundtrackCode = bk.mSoundtrackCode;
	}

	/**
	 * Get saved media URI
	 * @return media URI
	 */
	public String getMediaUri() {
		return mMediaUri;
	}

	/**
	 * Get parent media URI
	 * @return parent media URI
	 */
	public String getParentMediaUri() {
		return mParentMediaUri;
	}
	/**
	 * Set the media URI of the content for which this bookmark refers to
	 * 
	 * @param mediaUri
	 */
	protected void setMediaUri(final String mediaUri) {
		this.mMediaUri = mediaUri;
	}

	protected void setParentMediaUri(final String parentMediaUri) {
		this.mParentMediaUri = parentMediaUri;
	}

	/**
	 * Return if the bookmark is valid
	 * @return true if bookmark is valid
	 */
	public boolean isAvailable() {
		return isAvailable;
	}

	public long getElapsedTime() {
		return mElapsedTime;
	}

	protected void setElapsedTime(final long elapsedTime) {
		this.mElapsedTime = elapsedTime;
	}

	public long getLastUpdated() {
		return mLastUpdated;
	}

	protected void setLastUpdated(final long lastUpdated) {
		this.mLastUpdated = lastUpdated;
	}

	protected int getSubMediaItemIndex() {
		return mSubMediaItemIndex;
	}

	protected void setSubMediaItemIndex(final int subMediaItemIndex) {
		this.mSubMediaItemIndex = subMediaItemIndex;
	}

	public String getSubtitleCode() {
		return mSubtitleCode;
	}

	public void setSubtitleCode(final String subtitleCode) {
		// Null becomes "" because equals and hashCode call methods on this field, and writeUTF
		// cannot write null.
		this.mSubtitleCode = subtitleCode != null ? subtitleCode : "";
	}

	public String getSoundtrackCode() {
		return mSoundtrackCode;
	}

	public void setSoundtrackCode(final String soundtrackCode) {
		this.mSoundtrackCode = soundtrackCode != null ? soundtrackCode : "";
	}

	/**
	 * Writes a header (simple class name, then serialVersionUID) and then the fields in a fixed
	 * order that readObject reads back in the same order. A new field must go at the end of both
	 * methods.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeUTF(Bookmark.class.getSimpleName());
		out.writeLong(serialVersionUID);
		out.writeUTF(mMediaUri);
		out.writeUTF(mParentMediaUri);
		out.writeInt(mSubMediaItemIndex);
		out.writeLong(mElapsedTime);
		out.writeLong(mLastUpdated);
		out.writeUTF(mSubtitleCode);
		out.writeUTF(mSoundtrackCode);
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		final String clazz = in.readUTF();

		// the version is only read when the class name matches
		if (!Bookmark.class.getSimpleName().equals(clazz) || serialVersionUID != in.readLong()) {
			throw new ClassNotFoundException();
		}

		// Each field is read only while available() reports bytes left, so a shorter stream still
		// loads. For example, a stream ending after the elapsed time leaves mLastUpdated at 0 and
		// both language codes null, because field initializers do not run during deserialization.
		if (in.available() > 0) {
			mMediaUri = in.readUTF();
		}
		
		if (in.available() > 0) {
			mParentMediaUri = in.readUTF();
		}

		if (in.available() > 0) {
			mSubMediaItemIndex = in.readInt();
		}
		
		if (in.available() > 0) {
			mElapsedTime = in.readLong();
		}

		if (in.available() > 0) {
			mLastUpdated = in.readLong();
		}

		if (in.available() > 0) {
			mSubtitleCode = in.readUTF();
		}

		if (in.available() > 0) {
			mSoundtrackCode = in.readUTF();
		}
	}

	/**
	 * Save bookmark to a file at the given path
	 */
	public void saveBookmark(String path) {
		final File fp = new File(path);
		ObjectOutputStream o = null;
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(fp);
			o = new ObjectOutputStream(fos);
			o.writeObject(this);
			o.close();
		} catch (FileNotFoundException e) {
			Log.exception(e);
		} catch (IOException e) {
			Log.exception(e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.exception(e);
				}
			}
		}
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();

		sb.append("Bookmark {uri = " + mMediaUri);
		sb.append(", parentMediaUri = " + mParentMediaUri);
		sb.append(", subMediaItemIndex = "+mSubMediaItemIndex);
		sb.append(", elapsedTime = " + mElapsedTime);
		sb.append(", lastUpdated = " + mLastUpdated);
		sb.append(", subtitle_language = " + mSubtitleCode);
		sb.append(", soundtrack_language = " + mSoundtrackCode + "}");

		return sb.toString();
	}

	/**
	 * If put throws, the JSONException is logged and the keys added so far are still returned.
	 */
	public JSONObject toJson() {
		final JSONObject json = new JSONObject();

		try {
			json.put("media_uri", getMediaUri());
			json.put("parent_media_uri", getParentMediaUri());
			json.put("sub_item", getSubMediaItemIndex());
			json.put("elapsed_time", getElapsedTime());
			json.put("last_updated", getLastUpdated());
			json.put("subtitle_language", getSubtitleCode());
			json.put("soundtrack_language", getSoundtrackCode());
		} catch (JSONException e) {
			Log.exception(e);
		}

		return json;
	}
	
	public String toJsonString() {
		return toJson().toString();
	}

	@Override
	public int hashCode() {
		// Combines the same four fields that equals compares, with each string hashed
		// case-insensitively so that equal bookmarks hash equally. The elapsed time is cut to its
		// low 32 bits.
		int result = 0;
		result = 37 * result + caseInsensitiveHash(mMediaUri);
		result = 37 * result + (int) mElapsedTime;
		result = 37 * result + caseInsensitiveHash(mSubtitleCode);
		result = 37 * result + caseInsensitiveHash(mSoundtrackCode);
		return result;
	}

	private static int caseInsensitiveHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			// Upper-casing and then lower-casing folds the characters that equalsIgnoreCase treats
			// as equal, so "EN" and "en" both hash like "en".
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}
	
	@Override
	public boolean equals(Object object) {
		// instanceof also rejects null. Subclasses are compared by these base fields alone.
		if (!(object instanceof Bookmark)) {
			return false;
		}

		if (object == this) {
			return true;
		}

		Bookmark bookmark = (Bookmark)object;

		return (mMediaUri.equalsIgnoreCase(bookmark.mMediaUri) && mElapsedTime == bookmark.mElapsedTime
				&& mSubtitleCode.equalsIgnoreCase(bookmark.mSubtitleCode)
				&& mSoundtrackCode.equalsIgnoreCase(bookmark.mSoundtrackCode));
	}

}
