package aero.panasonic.inflight.services.data.fs.event;

/**
 * One event from the file server: its name, its "data" field as text and the whole message.
 */
public class Event {
    private final String eventName;
    private final String data;
    private final String message;

    public Event(String eventName, String data, String message) {
        this.eventName = eventName;
        this.data = data;
        this.message = message;
    }

    public String getEventName() {
        return eventName;
    }

    public String getData() {
        return data;
    }

    /**
     * The whole JSON message, {"event_name":...,"data":...}, as it arrived.
     */
    public String getMessage() {
        return message;
    }
}
