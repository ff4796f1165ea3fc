/*
 * Turns subscribe and unsubscribe requests, delivered as Android Messages, into calls on the
 * SystemEventProxy given to the constructor. The value in msg.what picks the event family and the
 * direction: in every case shown, an odd code subscribes and the even code after it unsubscribes,
 * as each case's log text and proxy call show. For the families that use them, arg1 carries a
 * subscription id, obj carries the AIDL callback that is to receive events, and the data Bundle
 * carries event id lists under "subscribedEvents" or "unsubscribedEvents". Messages are handled
 * one at a time on the Looper this Handler is bound to, so two proxy calls made from here never
 * run at the same time.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Handler subclass whose only job is the dispatch in handleMessage. Apart from the proxy passed to
 * the constructor it keeps no state between messages.
 */
class EventMessageHandler extends Handler {

    private static final String LOG_TAG = EventMessageHandler.class.getName();
    /**
     * Every case except default calls a method on this proxy. It is assigned only in the
     * constructor.
     */
    private SystemEventProxy eventSubscriber = null;
    
    EventMessageHandler(SystemEventProxy eventSubscriber) {
        this.eventSubscriber = eventSubscriber;
    }
    
    /** {@inheritDoc} */
    @Override
    public void handleMessage(final Message msg) {
    	// Locals are reset to zero or null on each call, so nothing carries over from an earlier
    	// message. Each case fills only the ones it needs.
    	int subId = 0;
    	ISystemEventCallback systemEventListener = null;
    	IFlightMapImageEventCallback flightMapImageEventListener = null;
    	ISeatEventCallback seatPairingEventListener = null;

    	IFlightDataEventCallback seatFlightDataEventListener = null;

        IServiceDiscoveryEventCallback serviceDiscoveryEventListener = null;

        // Cases 12001, 12002, 14001, 14002 and 16001 through 19002, except the guarded 15001 and
        // 15002, make the proxy call without a try block, so an exception there leaves
        // handleMessage. The other cases catch it, log it and return normally.
        switch (msg.what) {

        case 5001:
        	Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_SYSTEM_EVENTS");
            // get the callback object
        	subId 					= msg.arg1;
        					
        	systemEventListener = (ISystemEventCallback) msg.obj;
            Log.v(LOG_TAG, "Callback received is: " + systemEventListener);
            final Bundle subEventData = msg.getData();
            // A null list, for example when the key is missing from the Bundle, makes this case
            // log and do nothing else; the proxy is not called.
            ArrayList<Integer> subscribedEvents = subEventData.getIntegerArrayList("subscribedEvents");
            if(subscribedEvents != null){
                for(Integer i:subscribedEvents) {
                    Log.v(LOG_TAG, "Subscribed events: " + i);
                }
                // call the subcribe method of subscriber
                try {
                	// One message supplies all three arguments: the id from arg1, the listener
                	// from obj and the list from the Bundle. The loop above only logs the ids; it
                	// does not filter them.
                	eventSubscriber.subscribe(subId, subscribedEvents, systemEventListener);
                }  catch(Exception e){
                    Log.exception(e);
                }
            }
            break;

        // System event unsubscribe runs in a fixed order. First it removes the events for the id
        // in arg1, then it tells the callback in obj that unsubscribing is done, so the client
        // hears back only after the proxy call has returned or thrown.
        case 5002:
            Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_SYSTEM_EVENTS");
            final Bundle unSubEventData = msg.getData();
            systemEventListener = (ISystemEventCallback) msg.obj;
            // Unlike case 5001, the list is passed on even when it is null, and the null is handed
            // to unsubscribeSystemEvents as is.
            ArrayList<Integer> unsubscribedEvents = unSubEventData.getIntegerArrayList("unsubscribedEvents");
            try {
                    eventSubscriber.unsubscribeSystemEvents(msg.arg1, unsubscribedEvents);
        	} catch(Exception e){
                    Log.exception(e);
                }	
	    	// Runs even if the unsubscribe call above threw, because that exception is caught. A
	    	// RemoteException from this binder call is logged here.
	    	try { 
                systemEventListener.onUnsubscribeDone();
            } catch(RemoteException e){
                Log.exception(e);
            }
            break;
            
        // Seat pairing subscribe follows the 5001 pattern. Ids come from "subscribedEvents",
        // nothing happens if the list is null, and otherwise the id, the list and the
        // ISeatEventCallback go to subscribeSeatPairingEvents.
        case 5003:
            seatPairingEventListener = (ISeatEventCallback) msg.obj;
            Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_SEAT_PAIRING_SYSTEM_EVENTS");
            Log.v(LOG_TAG, "Callback received is: " + seatPairingEventListener);
            final Bundle subSeatEventData = msg.getData();
            ArrayList<Integer> subscribedSeatEvents = 
                    subSeatEventData.getIntegerArrayList("subscribedEvents");
            if(subscribedSeatEvents != null){
                for(Integer i: subscribedSeatEvents) {
                    Log.v(LOG_TAG, "Subscribed events: " + i);
                }
                // call the subcribe method of subscriber
                try {
                    eventSubscriber.subscribeSeatPairingEvents(msg.arg1, subscribedSeatEvents, seatPairingEventListener);
                } catch (Exception e) {
                    Log.exception(e);
                }
            }
            break;
            
        case 5004:
            Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_SYSTEM_EVENTS");
            final Bundle unSubSeatEventData = msg.getData();
            ArrayList<Integer> unsubscribedSeatEvents = unSubSeatEventData.getIntegerArrayList("unsubscribedEvents");
            try {
                // Whether the list is present picks the proxy method. With ids such as [3, 7],
                // arg1 and that list go to unsubscribeSeatPairingEvents. With no list,
                // unsubscribeSeatPairingEventsForListener receives only the id in arg1.
                if (unsubscribedSeatEvents != null) {
                    eventSubscriber.unsubscribeSeatPairingEvents(msg.arg1, unsubscribedSeatEvents);
                } else {
                    eventSubscriber.unsubscribeSeatPairingEventsForListener(msg.arg1);
                }
            } catch(Exception e){
                Log.exception(e);
            }

            break;           
            
        // Flight data subscribe takes the id from arg1, the IFlightDataEventCallback from obj and
        // the event ids under "subscribedEvents", and passes them to subscribeFlightDataEvents.
        case 6001:
        	 Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_FLIGHTDATA_EVENTS");
             // get the callback object
             seatFlightDataEventListener = (IFlightDataEventCallback) msg.obj;
             Log.v(LOG_TAG, "Callback received for FlightData is: " + seatFlightDataEventListener);
             final Bundle subSeatFlightDataEventData = msg.getData();
             ArrayList<Integer> subscribedFlightDataEvents = subSeatFlightDataEventData.getIntegerArrayList("subscribedEvents");
                 for(Integer i: subscribedFlightDataEvents) {
                     Log.v(LOG_TAG, "Subscribed FlightData events: " + i);
                 }
                 // call the subcribe method of subscriber
                 try {
                	 eventSubscriber.subscribeFlightDataEvents(msg.arg1, subscribedFlightDataEvents, seatFlightDataEventListener);
                 }  catch(Exception e){
                     Log.exception(e);
                 }
                 
           break;
           
        // Flight data unsubscribe chooses between the per-event and the per-id proxy call in the
        // same way as case 5004, depending on whether "unsubscribedEvents" is in the Bundle.
        case 6002:
            Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_FLIGHTDATA_EVENTS");
            final Bundle unSubSeatFlightDataEventData = msg.getData();
            if(null != msg.obj){
            	 seatFlightDataEventListener = (IFlightDataEventCallback) msg.obj;
            }
            ArrayList<Integer> unsubscribedSeatFlightDataEvents = unSubSeatFlightDataEventData.getIntegerArrayList("unsubscribedEvents");
            try {
                if (unsubscribedSeatFlightDataEvents != null) {
                    eventSubscriber.unsubscribeFlightDataEvents(msg.arg1, unsubscribedSeatFlightDataEvents);
                } else {
                    eventSubscriber.unsubscribeFlightDataEventsForListener(msg.arg1);
                }
            } catch(Exception e){
                Log.exception(e);
            }
            
            break;
                                 
        // Flight map image subscribe has no event list. Only arg1 and the
        // IFlightMapImageEventCallback from obj reach subscribeFlightMapImageEvent.
        case 7001:
        	Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_FLIGHT_MAP_IMAGE_EVENTS");
        	 // get the callback object
            flightMapImageEventListener = (IFlightMapImageEventCallback) msg.obj;
            Log.v(LOG_TAG, "Callback received for FlightMapImage is: " + flightMapImageEventListener);
            final Bundle subFlightMapImageEventData = msg.getData();
                // call the subcribe method of subscriber
                try {
               	 eventSubscriber.subscribeFlightMapImageEvent(msg.arg1, flightMapImageEventListener);
                }  catch(Exception e){
                    Log.exception(e);
                }
                
          break;        
                         
       // The map image, system service (8002), inventory adjustment (9002) and service discovery
       // (11002) unsubscribes pass only arg1 to the proxy. The callback cast from obj is not sent
       // on.
       case 7002:
           Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_FLIGHT_MAP_IMAGE_EVENTS");
           final Bundle unSubSeatFlightMapImageEventData = msg.getData();
           flightMapImageEventListener = (IFlightMapImageEventCallback) msg.obj;
           try {
               
                   eventSubscriber.unsubscribeFlightMapImageEvent(msg.arg1);
               
           } catch(Exception e){
               Log.exception(e);
           }
           
           break;
           
       // System service subscribe, and inventory adjustment subscribe at 9001, have the same shape
       // as 7001: a subscription id plus one callback, with no event list.
       case 8001:
    	   Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_SYSTEM_SERVICE_EVENTS");
           // get the callback object
           ISystemServiceEventCallback systemServiceEventListener = (ISystemServiceEventCallback) msg.obj;
           Log.v(LOG_TAG, "Callback received for System service is: " + systemServiceEventListener);
           // call the subcribe method of subscriber
           try {
          	 eventSubscriber.subscribeSystemServiceEvent(msg.arg1, systemServiceEventListener);
           }  catch(Exception e){
               Log.exception(e);
           }
           
           break;
           
       case 8002:
           Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_SYSTEM_SERVICE_EVENTS");
           ISystemServiceEventCallback unsubScribedsystemServiceEventListener = (ISystemServiceEventCallback) msg.obj;
           try {
               
                   eventSubscriber.unsubscribeSystemServiceEvent(msg.arg1);
               
           } catch(Exception e){
               Log.exception(e);
           }
           break;
           
       case 9001:
           Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_INVT_ADJUSTMENT_EVENT");
           // get the callback object
           IInventoryAdjstEventCallback inventoryAdjstEventListenerSub = (IInventoryAdjstEventCallback) msg.obj;
           Log.v(LOG_TAG, "Callback received for Inventory Adjustment is: " + inventoryAdjstEventListenerSub);
           // call the subcribe method of subscriber
           try {
               eventSubscriber.subscribeInventoryAdjstEvent(msg.arg1, inventoryAdjstEventListenerSub);
           }  catch(Exception e){
               Log.exception(e);
           }
           
           break;
           
       case 9002:
           Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_INVT_ADJUSTMENT_EVENT");
           IInventoryAdjstEventCallback inventoryAdjstEventListenerUnSub = (IInventoryAdjstEventCallback) msg.obj;
           try {
               
                   eventSubscriber.unsubscribeInventoryAdjstEvent(msg.arg1);
           } catch(Exception e){
               Log.exception(e);
           }
           
           break;
           
       // This case and every case from 12001 onward call the proxy with no arguments, so only
       // msg.what matters for them. Nothing is read from arg1, obj or the Bundle.
       case 10001:
           Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_COMPONENT_ACTIVATION_EVENT");
           try {
               eventSubscriber.subscribeComponentActivationEvent();
           }  catch(Exception e){
               Log.exception(e);
           }
           
           break;
           
       case 10002:
           Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_COMPONENT_ACTIVATION_EVENT");
           try {
               eventSubscriber.unsubscribeComponentActivationEvent();
           } catch (Exception e) {
               Log.exception(e);
           }
           
           break;

       // Service discovery returns to the id-plus-callback shape: arg1 is the id and obj supplies
       // an IServiceDiscoveryEventCallback.
       case 11001:
           Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_SERVICE_DISCOVERY_EVENTS");
           // get the callback object
           subId = msg.arg1;
           serviceDiscoveryEventListener = (IServiceDiscoveryEventCallback) msg.obj;
           try {
               eventSubscriber.subscribeServiceDiscoveryEvent(subId, serviceDiscoveryEventListener);
           } catch (Exception e) {
               // Here the failure is logged through Log.e with the exception's string form, not
               // through Log.exception as in most other cases.
               Log.e(LOG_TAG, "mSystemEventThread.subscribeServiceDiscoveryEvent() error: " + e);
           }

           break;

       case 11002:
           Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_SERVICE_DISCOVERY_EVENTS");
           serviceDiscoveryEventListener = (IServiceDiscoveryEventCallback) msg.obj;
           try {
               eventSubscriber.unsubscribeServiceDiscoveryEvent(msg.arg1);
           } catch (Exception e) {
               Log.e(LOG_TAG, "mSystemEventThread.subscribeServiceDiscoveryEvent() error: " + e);
           }

           break;

        case 12001:
            eventSubscriber.subscribeLiveTextNewsEvent();
            break;
            
        case 12002:
            eventSubscriber.unsubscribeLiveTextNewsEvent();
            break;
            
        case 13001:
            Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_STATION_LISTING_CHANGED_EVENT");
            try {
                eventSubscriber.subscribeStationListingEvent();
            } catch(Exception e){
                Log.exception(e);
            }
            break;
            
        case 13002:
            Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_STATION_LISTING_CHANGED_EVENT");
            try {
                eventSubscriber.unsubscribeStationListingEvent();
            } catch(Exception e){
                Log.exception(e);
            }
            break;

        case 14001:
            eventSubscriber.subscribeShoppingEvents();
            break;
            
        case 14002:
            eventSubscriber.unsubscribeShoppingEvents();
            break;
            
        case 15001:
            Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_CG_INFO_CHANGED_EVENT");
            try {
                eventSubscriber.subscribeConnectingGateEvent();
            } catch(Exception e){
                Log.exception(e);
            }
            break;
            
        case 15002:
            Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_CG_INFO_CHANGED_EVENT");
            try {
                eventSubscriber.unsubscribeConnectingGateEvent();
            } catch(Exception e){
                Log.exception(e);
            }
            break;

        case 16001:
            eventSubscriber.subscribeCrewOrderEvents();
            break;
            
        case 16002:
            eventSubscriber.unsubscribeCrewOrderEvents();
            break;
            
        case 17001:
            eventSubscriber.subscribeExConnectEvents();
            break;
            
        case 17002:
            eventSubscriber.unsubscribeExConnectEvents();
            break;

        case 18001:
            Log.v(LOG_TAG, "Received MSG_SURVEY_EVENT_SUBSCRIBE");
            eventSubscriber.subscribeSurveyEvents();
            break;

        case 18002:
            Log.v(LOG_TAG, "Received MSG_SURVEY_EVENT_UNSUBSCRIBE");
            eventSubscriber.unsubscribeSurveyEvents();
            break;
            
        case 19001:
            Log.v(LOG_TAG, "Received MSG_SUBSCRIBE_EPG_INFO_CHANGED_EVENT");
            eventSubscriber.subscribeEpgEvents();
            break;
            
        case 19002:
            Log.v(LOG_TAG, "Received MSG_UNSUBSCRIBE_EPG_INFO_CHANGED_EVENT");
            eventSubscriber.unsubscribeEpgEvents();
            break;
            
       // Any other what value is logged at debug level and dropped without calling the proxy.
       default:
            Log.d(LOG_TAG, "Received Unknown msg");
            break;
        }
    }
}
