/*
 * Holds the language and seat class shared by the controllers, and declares the operations the
 * request classes call: executeRequest, cancel, getContentResolver, initialized and onStop. The
 * language defaults to the device locale's three-letter ISO code, taken in the constructor, and
 * the seat class starts as "all". Afterwards both change only through their setters.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.data.ContentDiscoveryData;
import aero.panasonic.inflight.services.utils.Log;

import android.content.ContentResolver;

import java.util.Locale;

/**
 * This is a base class that controls request method
 */
abstract class ContentdiscoveryControllerBase {

  private static final String TAG = ContentdiscoveryControllerBase.class.getSimpleName();

  protected ContentdiscoveryControllerBase() {
    initLanguageCode();
  }

  protected abstract boolean initialized();

  private void initLanguageCode() {
    if (mLanguageCode != null) {
      return;
    }
    // getISO3Language gives three-letter codes such as "eng" for English, not the two-letter "en".
    mLanguageCode = Locale.getDefault().getISO3Language();
    Log.d(TAG, "mLanguageCode = " + mLanguageCode);
  }

  protected abstract void onStop();

  protected String getLanguage() {
    return mLanguageCode;
  }

  protected void setLanguage(final String value) {
    mLanguageCode = value;
  }

  protected String mLanguageCode;

  protected String getSeatClass() {
    return seatClass;
  }

  protected void setSeatClass(final String value) {
    seatClass = value;
  }

  protected String seatClass = "all";

  protected abstract <T extends ContentDiscoveryData> void executeRequest(RequestBase request);

  protected abstract ContentResolver getContentResolver();

  protected abstract <T extends ContentDiscoveryData> void cancel(RequestBase request);
}
