/*
 * Holds the bundle key for response data and the separators that ShowCrewCartRequest uses to build
 * its query string.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

public class CrewCartRequestConstants {

    public static final String DATA = "data";
    public static final String ERROR = "error";

    protected static final String PARAM_COMBINE = "&";
    protected static final String PARAM_DELIMITER = "?";
    protected static final String PARAM_SEAPRATOR = "=";
    protected static final String PARAM_COMMA = ",";
}
