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

    /**
     * Registrations with the same refId and event type are equal, so the one added on subscribe
     * is found again on unsubscribe.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EventRegistration)) {
            return false;
        }
        EventRegistration registration = (EventRegistration) other;
        return refId == registration.refId && eventType == registration.eventType;
    }

    @Override
    public int hashCode() {
        return 31 * refId + (eventType == null ? 0 : eventType.hashCode());
    }
}
