package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This Class is responsible for parcelling Different CatalogRequest Types with Catalog Filter Parcelable
 *
 */
@SuppressWarnings("PMD.DataClass")
public class CatalogRequestParcelable implements Parcelable {

    /**
     * Acts as a discriminant for Shopping Request Type
     */
    private RequestType requestType;
    /**
     * This represents the filter parameters
     */
    private CatalogFilterParcelable shoppingFilterParcelable;

    public CatalogRequestParcelable(RequestType requestType,
                                    CatalogFilterParcelable shoppingFilterParcelable) {
        this.requestType = requestType;
        this.shoppingFilterParcelable = shoppingFilterParcelable;
    }

    public CatalogRequestParcelable(Parcel in) {
        // The type is read back by ordinal, matching writeToParcel. Both processes need the same
        // RequestType constant order, and an out-of-range number throws.
        this.requestType = RequestType.values()[in.readInt()];
        // The filter's class loader is passed so the nested parcelable can be created in the
        // receiving process. A null filter reads back as null.
        this.shoppingFilterParcelable = in.readParcelable(
                CatalogFilterParcelable.class.getClassLoader());
    }

    public static final Creator<CatalogRequestParcelable> CREATOR = new Creator<CatalogRequestParcelable>() {
        @Override
        public CatalogRequestParcelable createFromParcel(Parcel in) {
            return new CatalogRequestParcelable(in);
        }

        @Override
        public CatalogRequestParcelable[] newArray(int size) {
            return new CatalogRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the enum ordinal rather than getRequestTypeId, so reordering RequestType
        // constants changes what is sent.
        dest.writeInt(requestType.ordinal());
        dest.writeParcelable(shoppingFilterParcelable, 0);
    }

    /**
     * @return Returns the specific shopping request type
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * @return Returns the catalog filter parcelable object which represents the filter parameters
     */
    public CatalogFilterParcelable getShoppingFilterParcelable() {
        return shoppingFilterParcelable;
    }

    @Override
    public String toString() {
        return "ShoppingRequestParcelable{" +
                "requestType=" + getRequestType()
                + ", shoppingRequestFilter=" + getShoppingFilterParcelable()
                + "}";
    }
}
