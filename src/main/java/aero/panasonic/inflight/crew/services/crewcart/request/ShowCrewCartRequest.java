/*
 * Builds a GET request to the cart "show" endpoint. Non-empty filter fields are added as query
 * parameters in a fixed order: catalog_id, seat, seat_class and lang. The request has no body, and
 * any field that is null or empty is left out of the URL.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class ShowCrewCartRequest extends CrewCartBaseRequest {

    private static final String TAG = ShowCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public ShowCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/show");
        StringBuilder param = new StringBuilder();

        // With no parcelable or no filter, the bare show path is requested with no parameters.
        if (requestParcelable != null && requestParcelable.getFilterParcelable() != null ) {
            CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();
            Log.v(TAG, "Show Crew Carts: " + filterParcelable);

            if (filterParcelable.getCatalogId() != null && !filterParcelable.getCatalogId().isEmpty()) {
                // The first parameter added is preceded by "?" and each later one by "&". For
                // example, catalog "C1" and language "en" with no seat fields give
                // ".../show?catalog_id=C1&lang=en".
                param.append(param.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                param.append("catalog_id").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getCatalogId());
            }
            if (filterParcelable.getSeatNumber() != null && !filterParcelable.getSeatNumber().isEmpty()) {
                param.append(param.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                param.append("seat").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getSeatNumber());
            }
            if (filterParcelable.getSeatClass() != null && !filterParcelable.getSeatClass().isEmpty()) {
                param.append(param.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                param.append("seat_class").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getSeatClass());
            }
            if (filterParcelable.getLanguage() != null && !filterParcelable.getLanguage().isEmpty()) {
                param.append(param.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                param.append("lang").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getLanguage());
            }

        }

        // When param is empty, this leaves the path unchanged.
        requestBuilder.append(param);
        Log.v(TAG, "The Request URL is: " + requestBuilder);
        return requestBuilder.toString();
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}
