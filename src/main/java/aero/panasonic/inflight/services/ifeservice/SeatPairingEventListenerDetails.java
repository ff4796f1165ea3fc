package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to store different listeners details and events of Seat Pairing Service
 */
public class SeatPairingEventListenerDetails {
    
    /**
     * Reference id of the Seat callback
     */
    private int refId = 0;
    
    /**
     * List to store the Seat event Names
     */
    private List<Integer> subscribedEvents = new ArrayList<Integer>();

    /**
     * Callback of the Service
     */
    private ISeatEventCallback callback = null;


    /**
     * @param refId
     * @param callback
     */
    protected SeatPairingEventListenerDetails(int refId, ISeatEventCallback callback) {
        // The event list starts empty and gains events only through subscribeEvents.
        this.refId = refId;
        this.callback = callback;
    }
    
    /**
     * Method to add callback
     * @param callback
     */
    protected void addCallback(ISeatEventCallback callback){
        // Replaces the callback. The refId and the subscribed events are kept.
        this.callback = callback;
    }
    
    /**
     * Method to subscribe events
     * @param eventsToSubscribe
     */
    protected void subscribeEvents(ArrayList<Integer> eventsToSubscribe){
        // Ids already held are skipped, so repeated subscriptions add no duplicates.
        for(Integer i:eventsToSubscribe){
            if(!subscribedEvents.contains(i)){
                subscribedEvents.add(i);
            }
        }
    }
    
    /**
     * Method to get the refId
     * @return int refId
     */
    protected int getRefId(){
        return refId;
    }
    
    /**
     * Method to get the List of events subscribed by this listener
     * @return
     */
    protected List<Integer> getSubscribedEvents(){
        // Returns the live list, so changes made by the caller alter this listener's
        // subscriptions.
        return subscribedEvents;
    }
    
    /**
     * Method to get the Callback of this listener
     * 
     * @return
     */
    protected ISeatEventCallback getCallback(){
        return callback;
    }

    
}
