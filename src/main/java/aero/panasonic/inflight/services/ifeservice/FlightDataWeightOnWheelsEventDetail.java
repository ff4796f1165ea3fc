package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * This class contains the event details of the weight on wheels event.
 */
public class FlightDataWeightOnWheelsEventDetail extends EventDetail {

    private static final long serialVersionUID = -2785096412630578841L;

    /**
     * Value of the weight on wheels state, as the server sends it
     */
    protected int state;

    /**
     * Constructor for the weight on wheels event detail.
     */
    public FlightDataWeightOnWheelsEventDetail() {
        this.myEventId = SystemV1Events.WEIGHT_ON_WHEELS;
    }

    public static FlightDataWeightOnWheelsEventDetail getFlightDataWeightOnWheelsEventDetail(int state) {
        FlightDataWeightOnWheelsEventDetail newWowEventDetails = new FlightDataWeightOnWheelsEventDetail();
        newWowEventDetails.state = state;
        return newWowEventDetails;
    }

    public int getState() {
        return this.state;
    }
}
