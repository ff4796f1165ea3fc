package aero.panasonic.inflight.services.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers when each screen was entered, so the time spent on it can be logged when it is left.
 */
public class AnalyticsTimeInterval {

    private final Map<String, Long> timeStamps = new HashMap<>();

    public synchronized void addTimeStamp(String screen) {
        timeStamps.put(screen, System.currentTimeMillis());
    }

    /**
     * Milliseconds since the screen was entered, or 0 when its entry was never recorded.
     */
    public synchronized long calculateTimeInterval(String screen) {
        Long enteredAt = timeStamps.remove(screen);
        if (enteredAt == null) {
            return 0;
        }
        return System.currentTimeMillis() - enteredAt;
    }
}
