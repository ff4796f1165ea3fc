/*
 * Sends one component request between processes: a request type, a request id, a size in bytes and
 * a component filter holding file uploads. writeToParcel and the Parcel constructor must keep the
 * same field order, type then id then size then filter, because the Parcel carries no field names.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This Class is responsible for parcelling Different ComponentRequest Types with Component Filter Parcelable
 *
 */
@SuppressWarnings("PMD.DataClass")
public class ComponentRequestParcelable implements Parcelable {

    private RequestType requestType;
    private ComponentFilterParcelable componentFilterParcelable;
    private String requestId;
    private long requestSizeInBytes;

    /**
     * All four values are stored as given. The filter is kept by reference, not copied.
     */
    public ComponentRequestParcelable(RequestType requestType, String requestId, long requestSizeInBytes, ComponentFilterParcelable componentFilterParcelable) {
        this.requestId = "";
        this.requestType = requestType;
        this.requestId = requestId;
        this.componentFilterParcelable = componentFilterParcelable;
        this.requestSizeInBytes = requestSizeInBytes;
    }

    public ComponentRequestParcelable(Parcel in) {
        // The type travels as its enum ordinal and is turned back by indexing values(), so both
        // processes need the same RequestType constant order. An ordinal outside the array throws
        // ArrayIndexOutOfBoundsException.
        this.requestType = RequestType.values()[in.readInt()];
        this.requestId = in.readString();
        this.requestSizeInBytes = in.readLong();
        // readParcelable needs the filter class's loader to rebuild the filter. A filter written
        // as null comes back as null.
        this.componentFilterParcelable = in.readParcelable(ComponentFilterParcelable.class.getClassLoader());
    }

    public static final Creator<ComponentRequestParcelable> CREATOR = new Creator<ComponentRequestParcelable>() {
        @Override
        public ComponentRequestParcelable createFromParcel(Parcel in) {
            return new ComponentRequestParcelable(in);
        }

        @Override
        public ComponentRequestParcelable[] newArray(int size) {
            return new ComponentRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Sending the ordinal ties the wire value to declaration order; the third constant is sent
        // as 2.
        dest.writeInt(this.requestType.ordinal());
        dest.writeString(this.requestId);
        dest.writeLong(this.requestSizeInBytes);
        // writeParcelable records the filter's class name before its contents, which lets
        // readParcelable on the other side find its CREATOR.
        dest.writeParcelable(componentFilterParcelable, 0);
    }

    /**
     * @return Returns the specific component request type
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * @return Returns the component filter parcelable object of this request
     */
    public ComponentFilterParcelable getComponentFilterParcelable() {
        return componentFilterParcelable;
    }

    /**
     * @return Returns the requestId of the specific component request
     */
    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * @return Returns the request size in bytes
     */
    public long getRequestSizeInBytes() {
        return requestSizeInBytes;
    }

    @Override
    public String toString() {
        return "ComponentRequestParcelable{" +
                "requestId=" + requestId +
                "requestType=" + requestType +
                "requestSizeInBytes=" + requestSizeInBytes +
                ", ComponentFilterParcelable=" + componentFilterParcelable +
                '}';
    }
}
