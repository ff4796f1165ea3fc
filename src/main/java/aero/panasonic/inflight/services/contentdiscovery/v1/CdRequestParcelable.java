/*
 * Carries a content discovery request type across a Parcel. writeToParcel stores the type's
 * numeric id, and the Parcel constructor reads it back through RequestType.getRequestTypeById. The
 * string fields start empty in the protected constructor and change only through the setters.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a content discovery request; only the request type is written to the parcel.
 */
class CdRequestParcelable implements Parcelable {

  private RequestType requestType;

  private String seatClass;
  private String categoryRoot;
  private String contentName;
  private String requestedFields;

  /**
   * Each string field starts as an empty string rather than null, so a request built here has
   * defined values before any setter runs.
   */
  protected CdRequestParcelable(RequestType requestType) {
    this.requestType = requestType;

    this.seatClass = "";
    this.categoryRoot = "";
    this.contentName = "";
    this.requestedFields = "";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only one int is written, so readFromParcel must read exactly one int; any field added here
    // needs a matching read in the same order there.
    dest.writeInt(requestType.getRequestTypeId());
  }

  public static final Parcelable.Creator<CdRequestParcelable> CREATOR = new Parcelable.Creator<CdRequestParcelable>() {
    public CdRequestParcelable createFromParcel(Parcel in) {
      return new CdRequestParcelable(in);
    }

    public CdRequestParcelable[] newArray(int size) {
      return new CdRequestParcelable[size];
    }
  };

  /**
   * Used by CREATOR; only readFromParcel runs here, so the string fields of a request rebuilt this
   * way stay null.
   */
  public CdRequestParcelable(Parcel in) {
    readFromParcel(in);
  }

  private void readFromParcel(Parcel in) {
    requestType = RequestType.getRequestTypeById(in.readInt());
  }

  public void setSeatClass(String seatClass) {
    this.seatClass = seatClass;
  }

  public void setCategoryRoot(String categoryRoot) {
    this.categoryRoot = categoryRoot;
  }

  public void setContentName(String contentName) {
    this.contentName = contentName;
  }

  public void setRequestedFields(String requestedFields) {
    this.requestedFields = requestedFields;
  }
}
