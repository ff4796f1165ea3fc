package aero.panasonic.inflight.services.data.iicore.cp;

import android.net.Uri;

/**
 * Listener of IICoreObserver; receives the URI that changed in the IICore content provider.
 */
public interface IICoreListener {

    void onChange(Uri uri);
}
