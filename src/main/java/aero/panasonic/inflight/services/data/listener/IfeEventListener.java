package aero.panasonic.inflight.services.data.listener;

/**
 * Base interface of the IFE event listeners.
 */
public interface IfeEventListener {

    void onError(String errorDescription);
}
