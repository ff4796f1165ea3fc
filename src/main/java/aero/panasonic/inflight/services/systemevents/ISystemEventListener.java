package aero.panasonic.inflight.services.systemevents;

import android.os.Parcelable;

/**
 * Receives the system events that the service delivers to SystemEventsController.
 */
interface ISystemEventListener {

    /**
     * @param evt  event name from SystemV1Events.getSystemV1EventName
     * @param data event detail of that event
     */
    void onSystemEventUpdate(String evt, Parcelable data);
}
