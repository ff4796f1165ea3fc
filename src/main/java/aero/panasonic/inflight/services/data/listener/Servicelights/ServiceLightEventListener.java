/*
 * Callbacks for reading light changes given as a list of integers, attendant call changes given as
 * a bit mask, and errors.
 */
package aero.panasonic.inflight.services.data.listener.Servicelights;

import aero.panasonic.inflight.services.data.listener.IfeEventListener;

import java.util.List;

/**
 * Event listener for ServiceLights module
 */

public interface ServiceLightEventListener extends IfeEventListener {

    void onPesReadingLightChanged(List<Integer> reading);

    void onPesAttendantCallChanged(int callInfoBitMask);

    @Override
    void onError(String errorDescription);
}
