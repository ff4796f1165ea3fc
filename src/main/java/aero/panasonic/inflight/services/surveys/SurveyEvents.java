/*
 * A one-constant enum of survey events whose toString gives the event name, with helpers that map
 * between an int id and a RequestType.
 */
package aero.panasonic.inflight.services.surveys;

import aero.panasonic.inflight.services.utils.RequestType;

/**
 * Surveys specific submit types.
 */

public enum SurveyEvents {

    SHOW("SHOW");

    private String mEventName;

    SurveyEvents(String eventName) {
        this.mEventName = eventName;
    }

    /**
     * The id must lie within RequestType.values(), or the array lookup throws.
     */
    public static RequestType getRequestTypeById(final int id) {
        return RequestType.values()[id];
    }

    @Override
    public String toString() {
        return mEventName;
    }

    public int getRequestTypeId() {
        return this.ordinal();
    }
}
