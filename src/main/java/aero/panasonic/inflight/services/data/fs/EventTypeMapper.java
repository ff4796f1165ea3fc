package aero.panasonic.inflight.services.data.fs;

import aero.panasonic.inflight.services.data.callbackmanager.ConnectingGateCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ExConnectCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.FlightDataCallbackManager;
import aero.panasonic.inflight.services.ifeservice.EventType;

import android.text.TextUtils;

/**
 * EventType Mapper
 *
 */
class EventTypeMapper {
    /**
     * <p>Maps the event name specified by the server with a specific event type</p>
     *
     * <p>Used to determine which callback to notify after an event is received from the server.</p>
     *
     * @param eventName Name of the event
     * @return Event type corresponding to the given event name
     */
    public static EventType mapEventName(String eventName) {
        // Checks run in this order and the first match wins, so a name found in more than one set
        // maps to the earliest one.
        if (FlightDataCallbackManager.FLIGHT_DATA_EVENTS_MAP.containsKey(eventName)) {
            return EventType.FLIGHT_DATA;
        }

        if (ConnectingGateCallbackManager.CONNECTING_GATE_EVENTS.contains(eventName)) {
            return EventType.CG_UPDATE;
        }

        if (ExConnectCallbackManager.EX_CONNECT_EVENTS.containsKey(eventName)) {
            return EventType.EX_CONNECT;
        }

        // TextUtils.equals accepts null without throwing.
        if (TextUtils.equals("core.service_control.service_change", eventName)){
            return EventType.SYSTEM_SERVICE;
        }

        if (TextUtils.equals("core.logging.set", eventName)){
            return EventType.PAC_INTERNAL;
        }

        // Unmatched names yield UNKNOWN rather than null, so a switch over the result always has a
        // constant to match.
        return EventType.UNKNOWN;
    }
}
