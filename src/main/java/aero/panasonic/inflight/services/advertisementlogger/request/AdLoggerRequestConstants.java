package aero.panasonic.inflight.services.advertisementlogger.request;

/**
 * Class to define constants used as part of the different requests for AdLogger APIs being sent out
 */
public class AdLoggerRequestConstants {

    public static final String DATA = "data";

    /**
     * Pieces for form-style bodies, e.g. "ad_id" + PARAM_SEAPRATOR + "A1" + PARAM_COMBINE + ...
     * gives "ad_id=A1&...".
     */
    protected static final String PARAM_DELIMITER = "?";
    protected static final String PARAM_SEAPRATOR = "=";
    protected static final String PARAM_COMMA = ",";
    protected static final String PARAM_COMBINE = "&";

    public static final String ERROR = "error";
}
