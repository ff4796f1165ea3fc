package aero.panasonic.inflight.services.seatpairing;

/**
 * Seat pairing events. ordinal() is the id exchanged with the service.
 */
public enum SeatEvents {
    S_SEAT_EVENTS_NOTIFY
}
