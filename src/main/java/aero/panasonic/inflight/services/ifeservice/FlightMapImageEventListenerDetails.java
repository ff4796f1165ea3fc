package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;

/**
 * This class is used to store diferent listeners details and their active state
 */
public class FlightMapImageEventListenerDetails {
    
    /**
     * Starts false until it is set through setActive.
     */
    private boolean active;
    
    /**
     * Reference id of the flight map image callback
     */
    private int refId = 0;
    
    private IFlightMapImageEventCallback callback = null;

    /**
     * Constructor of FlightMapImageEventListenerDetails.java class
     * @param refId
     * @param callback
     */
    protected FlightMapImageEventListenerDetails(int refId, IFlightMapImageEventCallback callback) {
        // Only the refId and the callback are given here. The listener stays inactive until it is
        // activated.
        this.refId = refId;
        this.callback = callback;
    }
    
    /**
     * Method to add callback
     * @param callback
     */
    protected void addCallback(IFlightMapImageEventCallback callback){
        // Replaces the callback. The refId and the active state are kept.
        this.callback = callback;
    }
    
    /**
     * Method to get the refId
     * @return int refId
     */
    protected int getRefId(){
        return refId;
    }
    
    /**
     * Method to get the callback
     * @return IFlightMapImageEventCallback
     */
    protected IFlightMapImageEventCallback getCallback(){
        return callback;
    }

    /**
     * Method to check if listener is active
     * @return
     */
    protected boolean isActive(){
        return active;
    }
    
    /**
     * Method to set the active Status of FM.
     * @param active
     */
    protected void setActive(boolean active){
        this.active = active;
    }
}
