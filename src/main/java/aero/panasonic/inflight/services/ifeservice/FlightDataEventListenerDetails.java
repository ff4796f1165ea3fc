package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to store diferent listeners details and events
 */
public class FlightDataEventListenerDetails {
    
    /**
     * Reference id of the Flightdata callback
     */
    private int refId = 0;
    
    
    /**
     * List to store the Flightdata event Names
     */
    
    private ArrayList<Integer> subscribedEvents = null;
    

    private IFlightDataEventCallback callback = null;


    /**
     * @param refId
     * @param callback
     * @param subscribedEvents
     */
    protected FlightDataEventListenerDetails(int refId, IFlightDataEventCallback callback, List<Integer> subscribedEvents) {
        this.refId = refId;
        this.callback = callback;
        // The list must be an ArrayList, or the cast throws ClassCastException. It is kept by
        // reference, so the caller's list is the one that subscribeEvents later changes.
        this.subscribedEvents = (ArrayList<Integer>) subscribedEvents;
    }
    
    protected void addCallback(IFlightDataEventCallback callback){
        this.callback = callback;
    }
    
    
    /**
     * Adds only ids not yet held, so repeated subscriptions add no duplicates.
     */
    protected void subscribeEvents(ArrayList<Integer> eventsToSubscribe){
        for(Integer i:eventsToSubscribe){
            if(!subscribedEvents.contains(i)){
                subscribedEvents.add(i);
            }
        }
    }
    
    protected int getRefId(){
        return refId;
    }
    
    /**
     * Returns the live list. FlightDataEventManager removes events from it directly.
     */
    protected ArrayList<Integer> getSubscribedEvents(){
        return subscribedEvents;
    }
    
    protected IFlightDataEventCallback getCallback(){
        return callback;
    }

    
}
