package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * This class contains the event details of the decompression event.
 */
public class FlightDataDecompressionEventDetail extends EventDetail {

    private static final long serialVersionUID = 6407315532983741402L;

    /**
     * true during decompression
     */
    protected boolean state;

    /**
     * Constructor for the decompression event detail.
     */
    public FlightDataDecompressionEventDetail() {
        this.myEventId = SystemV1Events.DECOMPRESSION;
    }

    public boolean getState() {
        return this.state;
    }
}
