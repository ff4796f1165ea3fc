package aero.panasonic.inflight.services.ifeservice;

/**
 * Identifies an event registration
 */
class EventRegistration {

    /**
     * Unique ID for a registration
     */
    private int refId;
    /**
     * Event type for this registration
     */
    private EventType eventType;

    /**
     * Constructor to create an Event registration object
     * @param refId reference id of the registration
     * @param eventType event type of the registration
     */
    public EventRegistration(int refId, EventType eventType) {
        this.refId = refId;
        this.eventType = eventType;
    }

    /**
     * This leaves refId at 0 and eventType null.
     */
    public EventRegistration() {
    }

    public int getRefId() {
        return refId;
    }

    public EventType getEventType() {
        return eventType;
    }
}
