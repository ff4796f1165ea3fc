package aero.panasonic.inflight.services.analytics;

/**
 * The kinds of analytics event an app logs. getAnalyticsType() is the name the requests carry.
 */
public enum AnalyticsType {
    SCREEN_CHANGE("screen_change"),
    LANGUAGE_CHANGE("language_change"),
    APPLICATION_STATE("application_state"),
    GAME_STATE("game_state");

    private final String analyticsType;

    AnalyticsType(String analyticsType) {
        this.analyticsType = analyticsType;
    }

    public String getAnalyticsType() {
        return analyticsType;
    }
}
