package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;

/**
 * Base for request filters. toParcelable copies only the requested fields and the language code;
 * flightIdentifierAttrs is held here but not put into the parcelable.
 */
abstract class FilterBase {

  protected String mLanguageCode;
  protected FlightIdentifierAttrs flightIdentifierAttrs = null;
  private String mRequestedFields;

  FilterBase() {
  }

  /**
   * Convert the filter to the parcelable format which can be used to transmit the info between the
   * processes.
   *
   * @return The parceable object of this filter
   */
  protected MetadataFilterParcelable toParcelable() {
    // A new parcelable is built on each call, so later setter calls do not change one already
    // built.
    MetadataFilterParcelable parcelable = new MetadataFilterParcelable();
    parcelable.setRequestedFields(mRequestedFields);
    parcelable.setLang(mLanguageCode);
    return parcelable;
  }

  /**
   * Set the flight info to be used for this request.
   */
  public void setFlightIdentifierAttris(FlightIdentifierAttrs flightIdentifierAttrs) {
    this.flightIdentifierAttrs = flightIdentifierAttrs;
  }

  /**
   * Set the language code for this request.
   */
  public void setLanguage(String languageCode) {
    mLanguageCode = languageCode;
  }

  public String getRequestedFields() {
    return mRequestedFields;
  }

  public void setRequestedFields(String requestedFields) {
    mRequestedFields = requestedFields;
  }

}
