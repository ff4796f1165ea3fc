/*
 * Builds the HTTP request that logs one ad event: a POST to a fixed path whose body is a
 * form-encoded string built from the parcelable's fields. The base class supplies response
 * handling, and this class supplies the path, method, headers and body that the request machinery
 * asks for when it sends. The body is rebuilt from the parcelable on every getBody call, so
 * nothing is cached between calls.
 */
package aero.panasonic.inflight.services.advertisementlogger.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request to indicate that the Advertisement was displayed.
 * Multiple Ad events can be logged by sending the respective event_type
 */

public class LogAdRequest extends AdLoggerBaseRequest {
    private static final String TAG = LogAdRequest.class.getSimpleName();

    /**
     * May be null, and getPayload then yields an empty body.
     */
    private AdLoggerRequestParcelable requestParcelable;

    public LogAdRequest(AdLoggerRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder requestPath = new StringBuilder();
        // The path is the same for every event; the event kind travels in the body as event_type.
        requestPath.append("/inflight/services/one_media/v1/log");
        Log.v(TAG, "The Request URL is: " + requestPath);
        return requestPath.toString();
    }

    /**
     * Encode the payload format for sending POST request body.
     *
     * @return String
     */
    private String getPayload() {

        // Strings are appended only when non-null and non-empty, and numbers only when not -1.
        // String values are form-encoded as UTF-8. Example: ad "A1", zone "z1", event 0
        // gives "ad_id=A1&zone_path=z1&event_type=0".
        StringBuilder logImpressionPayload = new StringBuilder();

        // ad_id goes first with no separator, and every later field brings its own leading "&".
        // The order of these blocks therefore decides the field order in the body.
        if (null != requestParcelable) {
            if (null != requestParcelable.getAdId() && !requestParcelable.getAdId().isEmpty()) {
                logImpressionPayload.append("ad_id");
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_SEAPRATOR);
                logImpressionPayload.append(encodeValue(requestParcelable.getAdId()));
            }
            if (null != requestParcelable.getZonePath() && !requestParcelable.getZonePath().isEmpty()) {
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_COMBINE);
                logImpressionPayload.append("zone_path");
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_SEAPRATOR);
                logImpressionPayload.append(encodeValue(requestParcelable.getZonePath()));
            }

            if (null != requestParcelable.getDestinationType() && !requestParcelable.getDestinationType().isEmpty()) {
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_COMBINE);
                logImpressionPayload.append("type");
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_SEAPRATOR);
                logImpressionPayload.append(encodeValue(requestParcelable.getDestinationType()));
            }

            if (null != requestParcelable.getLanguage() && !requestParcelable.getLanguage().isEmpty()) {
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_COMBINE);
                logImpressionPayload.append("language_id");
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_SEAPRATOR);
                logImpressionPayload.append(encodeValue(requestParcelable.getLanguage()));
            }

            // Numbers are appended as plain digits without encoding. Only -1 is treated as absent,
            // so an event type of 0 is still sent.
            if (requestParcelable.getEventType() != -1) {
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_COMBINE);
                logImpressionPayload.append("event_type");
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_SEAPRATOR);
                logImpressionPayload.append(requestParcelable.getEventType());
            }

            if (requestParcelable.getElapsedDuration() != -1) {
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_COMBINE);
                logImpressionPayload.append("duration_watched");
                logImpressionPayload.append(AdLoggerRequestConstants.PARAM_SEAPRATOR);
                logImpressionPayload.append(requestParcelable.getElapsedDuration());
            }
        }
        return logImpressionPayload.toString();
    }

    /**
     * Form encoding turns a space into "+" and reserved characters into %XX escapes, so "a b/c"
     * becomes "a+b%2Fc" and cannot break the & and = structure. If encoding throws, the raw value
     * is used instead.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
            return value;
        }
    }

    @Override
    public byte[] getBody() {
        try {
            // getPayload runs twice here, once for the log and once for the bytes. Both results
            // match as long as the parcelable does not change in between.
            Log.v(TAG, "Post Params " + getPayload().toString());
            return getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
        }
        // Reached only if UTF-8 encoding throws, in which case the request carries no body.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headerParams = new HashMap<>();
        // Declares the body as form data, matching the encoding applied by getPayload and
        // encodeValue.
        headerParams.put("content-type", "application/x-www-form-urlencoded");
        return headerParams;
    }

    @Override
    public int getMethod() {
        // 1 is Volley's code for POST, which carries the body from getBody.
        return 1;
    }
}
