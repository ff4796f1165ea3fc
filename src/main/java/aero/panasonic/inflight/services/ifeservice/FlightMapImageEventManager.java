/*
 * Keeps a process-wide registry of flight map image listeners, each holding a reference id, a
 * callback and an active flag. getInstance() returns null until initInstance() has run, and the
 * MultiMapListManagerThread constructor calls initInstance() when needed. Listeners are added once
 * per reference id and removed by id. updateFlightMapImageState() switches their active flag, and
 * the map handler uses it to make one listener active and clear the others. Every method locks on
 * the instance, but getListenerDetails() hands out the stored list itself.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manages the registered flight map image listeners.
 */
public class FlightMapImageEventManager {

    private static final String logTag = FlightMapImageEventManager.class.getName();
    
    /**
     * Null until initInstance() runs; nothing in this class clears it.
     */
    private static FlightMapImageEventManager instance = null;

    private ArrayList<FlightMapImageEventListenerDetails> listenerDetails = null;

    private FlightMapImageEventManager() {
        listenerDetails = new ArrayList<FlightMapImageEventListenerDetails>();
    }
    
	 /**
     * Method to instantiate class instance.
     */
    protected static synchronized void initInstance() {
        // Repeated calls keep the first instance, so listeners already registered on it survive.
        if (instance == null) {
        	instance = new FlightMapImageEventManager();
        }
    }

    public static synchronized FlightMapImageEventManager getInstance() {
        return instance;
    }

    /**
     * Method to add the FM 
     * 
     * @param refId
     * @param callback
     */
    protected synchronized void addFlightMapImageEventListener(int refId,
            IFlightMapImageEventCallback callback) {
        Log.v(logTag, "Add flightMapImage manager details: " + refId);
        boolean exists = false;
        // A second add with the same refId is ignored, including its callback; new entries start
        // inactive because the flag defaults to false.
        if (listenerDetails != null) {
            for (FlightMapImageEventListenerDetails listener : listenerDetails) {
                if (listener.getRefId() == refId) {
                    Log.d(logTag, "Listener already exists.");
                    exists = true;
                }
            }
        }
        if (!exists) {
        	FlightMapImageEventListenerDetails ed = new FlightMapImageEventListenerDetails(refId, callback);

            if (listenerDetails != null) {
                listenerDetails.add(ed);
            }
        }

    }

    /**
     * Method to remove the FM
     * 
     * @param refId
     */
    protected synchronized void removeFlightMapImageEventListener(int refId) {
        if (listenerDetails != null) {
            for (Iterator<FlightMapImageEventListenerDetails> iterator = listenerDetails
                    .iterator(); iterator.hasNext();) {
            	FlightMapImageEventListenerDetails listener = iterator.next();
                // Add never stores two entries with one refId, so stopping at the first match
                // removes it completely; an unknown refId is a no-op.
                if (listener != null && listener.getRefId() == refId) {
                    Log.v(logTag, "Removing FlightData Listener: " + refId);
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Method to get the FM details
     * 
     * @return
     */
    protected synchronized ArrayList<FlightMapImageEventListenerDetails> getListenerDetails() {
        return listenerDetails;
    }

    
    /**
     * Method to check if the FM is already registered
     * 
     * @param refId
     * @return
     */
    protected synchronized boolean isListenerRegistered(int refId) {
        boolean isListenerRegistered = false;
        // Scans every entry instead of stopping at the first match; the result is the same because
        // refIds are unique.
        for (FlightMapImageEventListenerDetails listener : listenerDetails) {
            if (refId == listener.getRefId()) {
                Log.v(logTag, "flight Map Image listener registered active ");
                isListenerRegistered = true;
            }
        }
        return isListenerRegistered;
    }


    /**
     * Updates the active state of the listener with the given refId.
     * @param refId
     * @param active
     */
    protected synchronized void updateFlightMapImageState(int refId,boolean active) {
        if (listenerDetails != null) {
            for (Iterator<FlightMapImageEventListenerDetails> iterator = listenerDetails
                    .iterator(); iterator.hasNext();) {
            	FlightMapImageEventListenerDetails listener = iterator.next();
                // The handler reads isActive() on this same object right after the call, so the
                // change shows there at once; an unknown refId leaves every flag as it was.
                if (listener != null && listener.getRefId() == refId) {
                    Log.v(logTag,"Before updating FlightMapImage state: "+listener.isActive());
                    listener.setActive(active);
                    Log.v(logTag,"After updating FlightMapImage state: "+listener.isActive());
                    break;
                }
            }
        }
    }

}
