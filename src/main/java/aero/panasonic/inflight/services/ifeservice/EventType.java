package aero.panasonic.inflight.services.ifeservice;

/**
 * Families of events from the event server and the file server; each family has its own
 * dispatch and callbacks.
 */
public enum EventType {
    SYSTEM,
    FLIGHT_DATA,
    SEAT_PAIRING,
    BROADCAST_MAPS,
    SYSTEM_SERVICE,
    PAC_INTERNAL,
    INVT_ADJST,
    SERVICE_DISCOVERY,
    CMNT_ACTIVATION,
    LTN_UPDATE,
    STN_LISTING_CHANGED,
    CG_UPDATE,
    SHOPPING_AVAILABILITY,
    EX_CONNECT,
    SURVEYS,
    CREW_ORDER,
    EPG,
    UNKNOWN
}
