/*
 * Builds the request path for the ensemble endpoint from a client parcelable. Each optional field
 * becomes a query parameter only when it is set. The first parameter is prefixed with "?" and
 * every later one with "&", and the order is fixed: content type, blacklist, categories, seat
 * number, popular limit, recommended limit, max rating, response fields. Unlike the other
 * endpoints, this one sends two separate limits, one for popular and one for recommended media. A
 * null parcelable yields the bare path.
 */
package aero.panasonic.inflight.services.recommendation.request;

import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.BLACKLIST_URIS;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.CATEGORY_LIST;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.COMBINE;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.CONTENT_TYPE;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.MAX_RATING;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.QUESTION;
import static aero.panasonic.inflight.services.recommendation.request.RecommendationRequestConstants.RESPONSE_FIELDS;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetEnsembleMediaRequest extends RecommendationBaseRequest {
    /**
     * Returns 0, the value of Volley's Request.Method.GET.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    private static final String TAG = GetEnsembleMediaRequest.class.getSimpleName();
    /**
     * Read only when the path is built. It may be null.
     */
    private RecommendationRequestParcelable requestParcelable;

    public GetEnsembleMediaRequest(RecommendationRequestParcelable recommendationRequestParcelable) {
        this.requestParcelable = recommendationRequestParcelable;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder sb = new StringBuilder();
        sb.append("/inflight/services/recommendation/v1/get_ensemble");

        // The query is kept apart from the path so that its length alone shows whether a parameter
        // has been written yet, which decides between "?" and "&".
        StringBuilder queryBuilder = new StringBuilder();

        if (requestParcelable != null) {
            if (requestParcelable.getContentType() != null && !requestParcelable.getContentType().isEmpty()) {
                // With only content type "movie" and max rating 3 set, the result is
                // "/inflight/services/recommendation/v1/get_ensemble?content_type=movie&max_rating=3".
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(CONTENT_TYPE);
                queryBuilder.append(requestParcelable.getContentType());
            }

            if (requestParcelable.getBlackListedMediaUris() != null && !requestParcelable.getBlackListedMediaUris().isEmpty()) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(BLACKLIST_URIS);
                // The list must be non-empty, which the check above ensures, because the helper
                // trims one trailing character. ["a","b"] becomes "a,b".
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

            // Both limits are sent only when positive, so 0 or a negative value leaves the
            // parameter out and the server decides the count.
            if (requestParcelable.getPopularMediaResponseLimit() > 0) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append("popular_limit=");
                queryBuilder.append(requestParcelable.getPopularMediaResponseLimit());
            }

            if (requestParcelable.getRecommendedMediaResponseLimit() > 0) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append("recommended_limit=");
                queryBuilder.append(requestParcelable.getRecommendedMediaResponseLimit());
            }

            // Unlike the limits, a max rating of 0 is sent. Only negative values are left out.
            if (requestParcelable.getMaxRating() >= 0) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(MAX_RATING);
                queryBuilder.append(requestParcelable.getMaxRating());
            }

            // Only null is checked here, so an empty string still produces "response_fields=" with
            // no value.
            if (requestParcelable.getResponseFields() != null) {
                queryBuilder.append(queryBuilder.length() == 0 ? QUESTION : COMBINE);
                queryBuilder.append(RESPONSE_FIELDS);
                queryBuilder.append(requestParcelable.getResponseFields());
            }

        }

        sb.append(queryBuilder);

        // The logged value is the whole path including the query, exactly as returned.
        Log.v(TAG, "The Request URL is: " + sb);
        return sb.toString();
    }


}
