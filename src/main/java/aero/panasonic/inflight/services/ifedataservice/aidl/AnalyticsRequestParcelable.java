/*
 * Wraps a RequestType and a nested AnalyticsFilterParcelable for transfer over binder. The type is
 * sent as its ordinal and the filter as a nested parcelable. The Parcel constructor reads them
 * back in the order writeToParcel writes them.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Analytics request carrying a request type and its analytics data.
 */
public class AnalyticsRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private AnalyticsFilterParcelable mAnalyticsFilterParcelable;

    public AnalyticsRequestParcelable(RequestType requestType,
            AnalyticsFilterParcelable analyticsFilterParcelable) {
        super();
        mRequestType = requestType;
        mAnalyticsFilterParcelable = analyticsFilterParcelable;
    }

    /**
     * Usual BoilerPlate Code for Parcelable.
     *
     */
    public AnalyticsRequestParcelable(Parcel in) {
        super();
        // Decodes the ordinal written by writeToParcel, so writer and reader must share the
        // RequestType constant order; an index out of range throws ArrayIndexOutOfBoundsException.
        mRequestType = RequestType.values()[in.readInt()];
        // The filter class's own loader is used so the nested class can be found on the receiving
        // side; a filter written as null is read back as null.
        mAnalyticsFilterParcelable = in.readParcelable(AnalyticsFilterParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type must come first, since the Parcel constructor reads the int before the nested
        // object.
        dest.writeInt(mRequestType.ordinal());
        // writeParcelable records the filter's class name and then its own fields; flags 0 adds no
        // special write options.
        dest.writeParcelable(mAnalyticsFilterParcelable, 0);
    }

    public static final Parcelable.Creator<AnalyticsRequestParcelable> CREATOR =
            new Creator<AnalyticsRequestParcelable>() {

                // Helpers that createFromParcel and newArray below delegate to.
                public AnalyticsRequestParcelable createAnalyticsRequest(Parcel parcel) {
                    return new AnalyticsRequestParcelable(parcel);
                }

                public AnalyticsRequestParcelable[] newAnalyticsRequestArray(int size) {
                    return new AnalyticsRequestParcelable[size];
                }

                @Override
                public AnalyticsRequestParcelable createFromParcel(Parcel source) {
                    return createAnalyticsRequest(source);
                }

                @Override
                public AnalyticsRequestParcelable[] newArray(int size) {
                    return newAnalyticsRequestArray(size);
                }
            };

    public RequestType getRequestType() {
        return mRequestType;
    }

    public AnalyticsFilterParcelable getAnalyticsFilterParcelable() {
        return mAnalyticsFilterParcelable;
    }

    @Override
    public String toString() {
        // Nests the filter's own toString inside this string.
        return "AnalyticsRequestParcelable {RequestType = " + getRequestType() +
                ", AnalyticsFilter = " + getAnalyticsFilterParcelable() + "}";
    }
}
