package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.data.fs.event.Event;

/**
 * Listener for events received from the file server event source.
 */
public interface EventListener {

    void onEventUpdate(Event event);

    void onError(String err);
}
