/*
 * Request for the seat's system services list, differing from the available-services request only
 * in its request type.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.utils.RequestType;

/**
 * request for get seat system services list request
 */
class SeatServicesRequest extends SystemServicesRequestBase {

    private static final String TAG = SeatServicesRequest.class.getSimpleName();

    public SeatServicesRequest(SystemServiceController controller, SystemServiceV1.AvailableServicesListReadyListener availableServicesListener) {

        // The listener type is the same as the available-services request's, and the controller
        // must be non-null.
        super(controller, RequestType.REQUEST_SEAT_SERVICES_LIST, availableServicesListener);
    }
}
