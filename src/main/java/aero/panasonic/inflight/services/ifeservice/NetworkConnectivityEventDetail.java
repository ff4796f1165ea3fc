package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * This class contains the event details of the local network availability event.
 */
public class NetworkConnectivityEventDetail extends EventDetail {

    private static final long serialVersionUID = -4913375906651384126L;

    /**
     * true when the event server can be reached
     */
    protected boolean state;

    /**
     * Constructor for the network connectivity event detail.
     */
    public NetworkConnectivityEventDetail() {
        this.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
    }

    public boolean getState() {
        return this.state;
    }
}
