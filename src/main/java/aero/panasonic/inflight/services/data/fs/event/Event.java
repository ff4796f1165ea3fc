package aero.panasonic.inflight.services.data.fs.event;

/**
 * One event from the file server: its name and its "data" field as text.
 */
public class Event {
    private final String eventName;
    private final String data;

    public Event(String eventName, String data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public String getData() {
        return data;
    }
}
