/*
 * Lists the service kinds, each with a numeric id equal to its declaration position, so inserting
 * or reordering constants changes existing ids.
 */
package aero.panasonic.inflight.services.utils;

public enum ServiceType {
    SERVICE_METADATA,
    SERVICE_FLIGHTDATA,
    SERVICE_BROADCASTMAP,
    SERVICE_SEATPAIRING,
    SERVICE_AIRPORTINFO,
    SERVICE_PARENTAL_CONTROL,
    SERVICE_SYSTEMSERVICE,
    SERVICE_DEFAULT,
    SERVICE_GRND_METADATA,
    SERVICE_SESSION,
    SERVICE_CATALOG,
    SERVICE_COMPONENT,
    SERVICE_SERVICEDISCOVERY,
    SERVICE_ANALYTICS,
    SERVICE_LIVE_TEXT_NEWS,
    SERVICE_EXTV_METADATA,
    SERVICE_ADVERTISING,
    SERVICE_PAYMENT_CLIENT,
    SERVICE_CONNECTING_GATE,
    SERVICE_CREW_ORDER,
    SERVICE_CREW_CATALOG_MANAGEMENT,
    SERVICE_EPG,
    SERVICE_ROUTES_INFO,
    SERVICE_EXCONNECT,
    SERVICE_METADATA_IMAGE_V2,
    SERVICE_PASSENGER_DATA,
    SERVICE_CONTENT_DISCOVERY;

    /**
     * Indexes the constant array directly: 0 gives SERVICE_METADATA and 26 gives
     * SERVICE_CONTENT_DISCOVERY, while a negative id or one above 26 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ServiceType getServiceTypeById(int value) {
        return ServiceType.values()[value];
    }

    public int getServiceTypeId(){
        return this.ordinal();
    }
}
