/*
 * Callbacks for PA state changes as an int, decompression status as a boolean, and errors.
 */
package aero.panasonic.inflight.services.data.listener;

/**
 * System event listener interface
 */
public interface SystemEventListener extends IfeEventListener {

    void onPaStatusChanged(int paState);

    void onDecompressionStatusChanged(boolean isEnabled);

    @Override
    void onError(String errorDescription);
}
