/*
 * Runs on the looper of MultiMapListManagerThread. For each activate message it makes one flight
 * map image listener active and tells the other active listeners to deactivate. The message
 * carries the target reference id in arg1. State changes go through the shared
 * FlightMapImageEventManager, and each affected listener's callback is then notified with
 * onActivateDone() or onDeactivateDone(). A listener whose callback throws RemoteException is
 * removed from the manager's list.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handler that activates one flight map image listener and deactivates the others.
 */
public class MultiMapListManagerHandler extends Handler {

    private static final String logTag = MultiMapListManagerHandler.class
            .getSimpleName();

    /**
     * Message codes start above 8000; the only code handled here is 8001.
     */
    protected final static int MSG_FLIGHTMAPIMAGEEVENTS_THREAD_BASE = 8000;
    protected final static int MSG_ACTIVATE_FLIGHT_MAP_IMAGE = MSG_FLIGHTMAPIMAGEEVENTS_THREAD_BASE + 1;

    private MultiMapListManagerThread thread = null;

    private ArrayList<FlightMapImageEventListenerDetails> listenerDetails = null;

    /**
     * Constructor
     */
    public MultiMapListManagerHandler(MultiMapListManagerThread thread) {
        this.thread = thread;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case MSG_ACTIVATE_FLIGHT_MAP_IMAGE:
            Log.v(logTag, "Received MSG_ACTIVATE_FLIGHT_MAP_IMAGE msg");
            try {
                // The manager returns its stored list, so iterator.remove() below removes
                // listeners from the registry itself.
                listenerDetails = thread.mFlightMapImageEventManager.getListenerDetails();
                if (listenerDetails != null) {
                    Log.v(logTag,"Get FMI listener details: "+listenerDetails.size());
                    for (Iterator<FlightMapImageEventListenerDetails> iterator = listenerDetails
                            .iterator(); iterator.hasNext();) {

                        FlightMapImageEventListenerDetails listener = 
                                iterator.next();
                        Log.v(logTag,"flightMapImage.getRefId(): "+listener.getRefId());
                        Log.v(logTag,"msg.arg1: "+msg.arg1);
                        // Example: listeners 1 (active), 2 (inactive) and 3, with arg1 = 3.
                        // Listener 1 is set inactive and gets onDeactivateDone(), 2 is skipped,
                        // and 3 is set active and gets onActivateDone(), even if it was already
                        // active.
                        if(listener.getRefId() != msg.arg1 && listener.isActive()){
                            Log.d(logTag, "Send deactivate flightMapImage ");
                            try {
                                thread.mFlightMapImageEventManager
                                        .updateFlightMapImageState(listener.getRefId(), false);
                                Log.v(logTag, "Deactivate sent to FMI callback: " + listener.getCallback());
                                Log.d(logTag, "Deactivate sent to FMI refId: "+listener.getRefId());
                                Log.d(logTag, "Deactivate sent to FMI is Active?: "+listener.isActive());
                                listener.getCallback().onDeactivateDone();
                            } catch (RemoteException e) {
                                Log.exception(e);
                                Log.v(logTag, "Removing flightMapImage "
                                        + listener.getRefId());
                                // The failing listener is dropped through the iterator, which lets
                                // the loop go on over the remaining entries.
                                iterator.remove();
                            }                          
                                                     
                        } else if (listener.getRefId() == msg.arg1){
                            Log.d(logTag,"Send activate map done");
                            try {
                                thread.mFlightMapImageEventManager
                                        .updateFlightMapImageState(listener.getRefId(), true);
                                Log.v(logTag, "Activate sent to FMI callback: " + listener.getCallback());
                                Log.d(logTag, "Activate sent to FMI refId: "+listener.getRefId());
                                Log.d(logTag, "Activate sent to FMI is active: " + listener.isActive());
                                listener.getCallback().onActivateDone();
                            } catch (RemoteException e) {
                                Log.v(logTag, "Removing flightMapImage "
                                        + listener.getRefId());
                                iterator.remove();
                                Log.exception(e);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any other exception, such as one from a missing callback, is logged here and
                // ends handling of this message, so later listeners are not visited.
                Log.exception(ex);
            }
            break;
        
        default:
            // Unknown codes are only logged.
            Log.d(logTag, "Received Unknown msg");
            break;
        }

    }

}
