/*
 * Collects the reply keys data, error and code, and the application/json content type, as shared
 * string constants.
 */
package aero.panasonic.inflight.services.globalcart.request;

/**
 * Constants for shopping cart JSON request
 */
public final class RequestConstants {
    public static final String DATA = "data";
    public static final String ERROR = "error";
    public static final String CODE = "code";
    public static final String APPLICATION_JSON = "application/json";
}
