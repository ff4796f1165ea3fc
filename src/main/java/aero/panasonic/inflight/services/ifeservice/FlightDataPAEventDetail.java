package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * This class contains the event details of the PA event.
 */
public class FlightDataPAEventDetail extends EventDetail {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4300217957887218048L;

    /**
     * The states are bit flags and may be combined. For example, STATE_AUDIO | STATE_VIDEO gives
     * 3, and STATE_OFF means no bit is set.
     */
    public static final int STATE_OFF = 0;

    public static final int STATE_AUDIO = 1;

    public static final int STATE_VIDEO = 1 << 1;

    public static final int STATE_VIDEO_ANNOUNCEMENT = 1 << 2;

    public static final int STATE_OTHER = 1 << 3;

    /**
     * Value of the PA state
     * STATE_OFF 0bxxxx0000
     * STATE_AUDIO 0bxxxx0001
     * STATE_VIDEO 0bxxxx0010
     * STATE_VIDEO_ANNOUNCEMENT 0bxxxx0100
     * STATE_OTHER 0bxxxx1000
     * 
     */
    protected int state;

    /**
     * Constructor for the PA event detail.
     * 
     */
    public FlightDataPAEventDetail() {
        
        // Every instance is marked as a PA event.
        this.myEventId = SystemV1Events.PA;
        
    }
    
    // Method to create object for PA and to add value to its STATE variable
    public static FlightDataPAEventDetail getFlightDataPAEventDetail(int state) {
		FlightDataPAEventDetail newPaEventDetails = new FlightDataPAEventDetail();
		// The state is stored without being checked against the flags above.
		newPaEventDetails.state = state;
		return newPaEventDetails;
	}
	
    // Method to get the value of PA State
	public int getState() {
		return this.state;
	}

}
