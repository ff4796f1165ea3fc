/*
 * Holds the string constants shared by the recommendation code: the Bundle key for response data,
 * the separators used to build query strings, and the query parameter names, each already ending
 * in "=".
 */
package aero.panasonic.inflight.services.recommendation.request;

public class RecommendationRequestConstants {

    /**
     * The key under which RecommendationsService puts the response JSON text in the Bundle sent to
     * clients.
     */
    public static final String DATA = "data_response";

    /*** Query string parts ***/

    protected static final String QUESTION = "?";
    protected static final String EQUALS = "=";
    protected static final String PARAM_COMMA = ",";
    protected static final String COMBINE = "&";
    /**
     * The response key that RecommendationBaseRequest treats as marking an error reply.
     */
    public static final String ERROR = "error";


    /**
     * Each name already carries its trailing "=", so builders append the value directly after it.
     */
    public static final String CONTENT_TYPE = "content_type" + EQUALS;
    public static final String BLACKLIST_URIS = "blacklist_uris" + EQUALS;
    public static final String CATEGORY_LIST = "category_list" + EQUALS;
    public static final String REQUEST_LIMIT = "request_limit" + EQUALS;
    public static final String MAX_RATING = "max_rating" + EQUALS;
    public static final String RESPONSE_FIELDS = "response_fields" + EQUALS;
}
