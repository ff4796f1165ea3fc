/*
 * Keeps a registry of flight data listeners, each identified by a reference id and holding a
 * callback and a list of subscribed event ids. Registering again with a known id merges the new
 * event ids into that entry. Removal drops event ids from an entry until none are left, and then
 * drops the entry itself. Lookups find entries by reference id or collect every entry subscribed
 * to one event id. All methods lock on the manager, but the lists they return are the stored ones,
 * not copies.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to manage different registered listeners 
 */
public class FlightDataEventManager {
    
    private static final String logTag = FlightDataEventManager.class.getName();
    
    /**
     * Created once in the constructor; addFlightDataEventListener keeps at most one entry per
     * reference id in it.
     */
    private ArrayList<FlightDataEventListenerDetails> listenerDetails = null;
    
    protected FlightDataEventManager(){        
        listenerDetails = new ArrayList<FlightDataEventListenerDetails>();
    }
        
    protected synchronized void addFlightDataEventListener(int refId, List<Integer> subscibedEvents, IFlightDataEventCallback callback){
        Log.v(logTag,"Add flightdata manager details: "+refId);
        boolean exists = false;
        // For an existing refId the new ids are merged without duplicates and the stored callback
        // is left as it is; e.g. subscribed [1, 2] plus [2, 3] gives [1, 2, 3].
        for(FlightDataEventListenerDetails listener:listenerDetails){
            if(listener.getRefId() == refId){
                Log.d(logTag,"Listener already exists.Update the event list");
                exists = true;
                listener.subscribeEvents((ArrayList<Integer>) subscibedEvents);
            }
        }
        if(!exists){
            // A new entry keeps the passed list itself as its subscription list, so later merges
            // and removals change that same list.
            FlightDataEventListenerDetails ed = new FlightDataEventListenerDetails(refId,callback,subscibedEvents);
            
            if(listenerDetails != null){
                listenerDetails.add(ed);
            }
        }
        
    }
    
    protected synchronized void removeFlightDataEventListener(int refId, ArrayList<Integer> subscribedEvents){
        if(listenerDetails != null){
           for(Iterator<FlightDataEventListenerDetails> iterator = listenerDetails.iterator();iterator.hasNext();){
               FlightDataEventListenerDetails listener = iterator.next();
               if(listener != null && listener.getRefId() == refId){
                   // Example: subscribed [1, 2, 3] and removing [1, 2] leaves [3] and the entry
                   // stays; removing [3] then empties it and the entry is dropped. An unknown
                   // refId changes nothing.
                   listener.getSubscribedEvents().removeAll(subscribedEvents);
                   if(listener.getSubscribedEvents().size() == 0){
                       Log.v(logTag,"Removing FlightData Listener: "+refId);
                       iterator.remove();
                   }
                   // Reference ids are unique in the list, so the scan can stop at the first
                   // match.
                   break;
               }
           }
        }
    }
    
    
    protected synchronized ArrayList<FlightDataEventListenerDetails> getListenerDetails(){
        return listenerDetails;
    }
    
    /**
     * Collects the listeners subscribed to eventName. Each subscribed id within the range of
     * FlightDataV2Info.values() is also used as an index into it for debug logging; other ids
     * are logged as unknown.
     */
    protected synchronized ArrayList<FlightDataEventListenerDetails> getListenerDetails(int eventName){
        Log.v(logTag,"Getting details for event: "+eventName);
        ArrayList<FlightDataEventListenerDetails> specificlistenerDetails = new ArrayList<FlightDataEventListenerDetails>();
     
        ArrayList<Integer> subscribedevents = null;
        Log.v(logTag,"mListenerDetails: "+listenerDetails);
        
        for (FlightDataEventListenerDetails listener : listenerDetails) {
            subscribedevents = listener.getSubscribedEvents();
            
            Log.v(logTag,"subscribedEvents: "+subscribedevents);
            for (int e :subscribedevents) {                
                Log.d(logTag,""+e+" events info: "+(e >= 0 && e < FlightDataV2Info.values().length ? FlightDataV2Info.values()[e] : "unknown"));
            }
            
            // Matches are collected in registration order; an empty result means no entry
            // subscribes to eventName.
            for (int e :subscribedevents) {
                if (e == eventName){
                    specificlistenerDetails.add(listener);
                }
            }
        }
        return specificlistenerDetails;
    }
    
    
    /**
     * Method will tell if listener registered.
     * @param id
     * @return
     */
    protected synchronized boolean isListenerRegistered(int id) {
        boolean isListenerRegistered = false;
        for (FlightDataEventListenerDetails listener : listenerDetails) {
            if (id == listener.getRefId()) {
                Log.v(logTag,"flight data listener registered active ");
                isListenerRegistered = true;
            }
        }
        return isListenerRegistered;
    }

    
    /**
     * Returns the entry's own list, or null when no entry has this refId.
     */
    protected synchronized ArrayList<Integer>  getSubscribedEventForListener(int refId){
        if(listenerDetails != null){
            for(FlightDataEventListenerDetails listener : listenerDetails){
                if(listener != null && listener.getRefId() == refId){
                    return listener.getSubscribedEvents();
                }
            }
        }
        return null;
    }
}
