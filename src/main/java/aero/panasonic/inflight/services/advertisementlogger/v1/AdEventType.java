package aero.panasonic.inflight.services.advertisementlogger.v1;

/**
 * The event an ad impression logs; its ordinal is sent as event_type.
 */
public enum AdEventType {
    START
}
