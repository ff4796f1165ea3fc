package aero.panasonic.inflight.services.contentdiscovery.request;

/**
*
* Constants used to build Content Discovery requests
*/
public class CdRequestConstants {
	public static final String DATA = "data";
    /**
     * Delimiters and separators
     */
    protected static final String PARAM_DELIMITER = "?";
    /**
     * PARAM_SEAPRATOR and PARAM_COMBINE are also passed to String.split as regular expressions.
     * Neither character has a special meaning there.
     */
    protected static final String PARAM_SEAPRATOR = "=";
    protected static final String PARAM_COMMA = ",";
    protected static final String PARAM_COMBINE = "&";
}
