/*
 * Builds the request path for the general recommendations endpoint from a client parcelable. Each
 * field that is set adds a query parameter, "?" before the first and "&" before the rest, in this
 * order: content type, blacklist, categories, seat number, request limit, max rating, response
 * fields. Unset fields are skipped, and a null parcelable gives the bare path.
 */
package aero.panasonic.inflight.services.recommendation.request;

import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.BLACKLIST_URIS;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.CATEGORY_LIST;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.COMBINE;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.CONTENT_TYPE;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.MAX_RATING;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.QUESTION;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.REQUEST_LIMIT;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.RESPONSE_FIELDS;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetRecommendationRequest extends RecommendationBaseRequest {
    private static final String TAG = GetRecommendationRequest.class.getSimpleName();
    /**
     * Returns 0, the value of Volley's Request.Method.GET.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Held until getRequestPath runs. Null is allowed and means no query at all.
     */
    private RecommendationRequestParcelable requestParcelable;

    public GetRecommendationRequest(RecommendationRequestParcelable recommendationRequestParcelable) {
        this.requestParcelable = recommendationRequestParcelable;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder sb = new StringBuilder();
        sb.append("/inflight/services/recommendation/v1/get_recommendations");

        // Its length tells whether a parameter has been added yet, which picks "?" or "&".
        StringBuilder queryBuilder = new StringBuilder();

        if (requestParcelable != null) {
            if (requestParcelable.getContentType() != null && !requestParcelable.getContentType().isEmpty()) {
                // With only content type "tv" and limit 5 set, the result is
                // "/inflight/services/recommendation/v1/get_recommendations?content_type=tv&request_limit=5".
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(CONTENT_TYPE);
                queryBuilder.append(requestParcelable.getContentType());
            }

            if (requestParcelable.getBlackListedMediaUris() != null && !requestParcelable.getBlackListedMediaUris().isEmpty()) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(BLACKLIST_URIS);
                // Lists are comma-joined by the base helper, which needs the non-empty list
                // checked above.
                queryBuilder.append(getCommaSeparatedList(requestParcelable.getBlackListedMediaUris()));
            }

            if (requestParcelable.getCategories() != null && !requestParcelable.getCategories().isEmpty()) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(CATEGORY_LIST);
                queryBuilder.append(getCommaSeparatedList(requestParcelable.getCategories()));
            }

            // The seat number is sent only when it is a non-empty string.
            if (requestParcelable.getPairedSeatNumber() != null && !requestParcelable.getPairedSeatNumber().isEmpty()) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append("seat_number=");
                queryBuilder.append(requestParcelable.getPairedSeatNumber());
            }

            // Here the limit must be positive, so 0 is omitted. The similar and trending requests,
            // by contrast, do send 0.
            if (requestParcelable.getMediaResponseLimit() > 0) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(REQUEST_LIMIT);
                queryBuilder.append(requestParcelable.getMediaResponseLimit());
            }

            // A max rating of 0 is sent. Only negative values are dropped.
            if (requestParcelable.getMaxRating() >= 0) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(MAX_RATING);
                queryBuilder.append(requestParcelable.getMaxRating());
            }

            // Only null is checked here, so an empty string still adds an empty "response_fields="
            // parameter.
            if (requestParcelable.getResponseFields() != null) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(RESPONSE_FIELDS);
                queryBuilder.append(requestParcelable.getResponseFields());
            }

        }

        sb.append(queryBuilder);

        Log.v(TAG, "The Request URL is: " + sb);
        return sb.toString();
    }
}
