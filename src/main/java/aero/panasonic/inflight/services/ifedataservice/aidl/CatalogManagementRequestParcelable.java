package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable for Catalog Management Request
 */
@SuppressWarnings("PMD.DataClass")
public class CatalogManagementRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    private String mSeatClass;
    private String mLanguage;
    private List<SeatIdPair> mSeatIdPairs;

    /**
     * Request without seat class, language or seat pairs
     *
     * @param requestType Enum type of Catalog operations
     */
    public CatalogManagementRequestParcelable(RequestType requestType) {
        // Seat class, language and seat pairs stay null. Parcel writes null strings and reads them
        // back as null; the seat pairs come back as an empty list.
        mRequestType = requestType;
        mSeatClass = null;
        mLanguage = null;
        mSeatIdPairs = null;
    }

    /**
     * Request based on seat class and language
     *
     * @param requestType Enum type of Catalog operations
     * @param seatClass   Seat Class
     * @param language    Language code
     */
    public CatalogManagementRequestParcelable(RequestType requestType, String seatClass, String language) {
        mRequestType = requestType;
        mSeatClass = seatClass;
        mLanguage = language;
        mSeatIdPairs = null;
    }

    /**
     * Request based on a list of seat id and seat class pairs
     *
     * @param requestType Enum type of Catalog operations
     * @param seatIdPairs Pairs of Seat Id & Seat class
     */
    public CatalogManagementRequestParcelable(RequestType requestType, List<SeatIdPair> seatIdPairs) {
        mRequestType = requestType;
        mSeatClass = null;
        mLanguage = null;
        // The list is copied, so the caller keeps its own list. seatIdPairs must not be null.
        mSeatIdPairs = new ArrayList<>(seatIdPairs);
    }

    public CatalogManagementRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes: request type id, seat class, language, then
     * seat pairs.
     */
    public void readFromParcel(Parcel in) {
        // The type travels as its request type id, not its ordinal, so this pairs only with
        // getRequestTypeId in writeToParcel.
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        mSeatClass = in.readString();
        mLanguage = in.readString();
        mSeatIdPairs = new ArrayList<>();
        in.readList(mSeatIdPairs, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(mSeatClass);
        dest.writeString(mLanguage);
        dest.writeList(mSeatIdPairs);
    }

    public static final Parcelable.Creator<CatalogManagementRequestParcelable> CREATOR =
            new Parcelable.Creator<CatalogManagementRequestParcelable>() {
                @Override
                public CatalogManagementRequestParcelable createFromParcel(Parcel in) {
                    return new CatalogManagementRequestParcelable(in);
                }

                @Override
                public CatalogManagementRequestParcelable[] newArray(int size) {
                    return new CatalogManagementRequestParcelable[size];
                }
            };

    public String getSeatClass() {
        return mSeatClass;
    }

    public void setSeatClass(String seatClass) {
        this.mSeatClass = seatClass;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public List<SeatIdPair> getSeatIdPairs() {
        return mSeatIdPairs;
    }

    public void setSeatIdPairs(List<SeatIdPair> seatIdPairs) {
        // Clears the previous internal list before replacing it, so a list obtained earlier from
        // getSeatIdPairs becomes empty. When that list is passed back in, it is copied instead.
        if (mSeatIdPairs != null && mSeatIdPairs != seatIdPairs) {
            mSeatIdPairs.clear();
        }
        mSeatIdPairs = new ArrayList<>(seatIdPairs);
    }

    public RequestType getRequestType() {
        return this.mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    /**
     * A tuple of Seat id & Seat Class
     */
    public static class SeatIdPair extends Pair<String, String> implements Serializable {

        /**
         * first holds the seat id and second the seat class.
         */
        public SeatIdPair(String id, String seatClass) {
            super(id, seatClass);
        }

        /**
         * Builds {"id": first, "seat_class": second}. On a JSONException the trace is printed and
         * the partly filled object is returned.
         */
        public JSONObject toJson() {
            JSONObject seatIdPair = new JSONObject();
            try {
                seatIdPair.put("id", first);
                seatIdPair.put("seat_class", second);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return seatIdPair;
        }

        /**
         * Pair itself is not serializable, so a pair is written as its id and seat class and
         * rebuilt from them when read.
         */
        private Object writeReplace() {
            return new SerializedSeatIdPair(first, second);
        }

        private static class SerializedSeatIdPair implements Serializable {
            private final String id;
            private final String seatClass;

            SerializedSeatIdPair(String id, String seatClass) {
                this.id = id;
                this.seatClass = seatClass;
            }

            private Object readResolve() {
                return new SeatIdPair(id, seatClass);
            }
        }
    }
}
