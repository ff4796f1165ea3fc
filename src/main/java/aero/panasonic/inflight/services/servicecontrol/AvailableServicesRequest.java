/*
 * Request for the available system services list; the base class supplies sending, cancelling,
 * response parsing and listener callbacks.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.utils.RequestType;

/**
 * request for get available system services list request
 */
class AvailableServicesRequest extends SystemServicesRequestBase {

    private static final String TAG = AvailableServicesRequest.class.getSimpleName();

    public AvailableServicesRequest(SystemServiceController controller, SystemServiceV1.AvailableServicesListReadyListener availableServicesListener) {

        // The controller must be non-null, because the base constructor calls
        // controller.getHandler() first.
        super(controller,RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES, availableServicesListener);
    }
}
