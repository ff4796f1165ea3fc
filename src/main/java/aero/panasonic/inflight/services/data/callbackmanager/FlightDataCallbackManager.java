/*
 * Keeps flight data subscriptions per event type and pushes updates to the remote callbacks
 * subscribed to each type. Besides the reference map and the RemoteCallbackList, it stores a set
 * of callbacks for each FlightDataV2Info value, so one callback can follow some types and not
 * others. Updates arrive through the listener from getFlightDataEventListener, either as a typed
 * update or as a named Event. Both paths end in triggerFlightDataInfoUpdate.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.listener.FlightDataEventListener;
import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to manage subscriptions from application and trigger Event to application on Flight Data Event.
 */
public class FlightDataCallbackManager {
    private static final String TAG = FlightDataCallbackManager.class.getSimpleName();
    private Map<Integer, IFlightDataEventCallback> mReferenceCallbackMap;
    /**
     * One subscriber set per FlightDataV2Info value, filled in the constructor so a lookup by a
     * valid type never returns null.
     */
    private Map<FlightDataV2Info, Set<IFlightDataEventCallback>> eventSubscribers;
    private RemoteCallbackList<IFlightDataEventCallback> mCallbacks;

    /**
     * Event name to type; only core.flightdata.flight_id is mapped, to FLIGHT_ID.
     */
    public static Map<String, FlightDataV2Info> FLIGHT_DATA_EVENTS_MAP = new HashMap<>();

    static {
        FLIGHT_DATA_EVENTS_MAP.put("core.flightdata.flight_id", FlightDataV2Info.FLIGHT_ID);
    }


    public FlightDataCallbackManager() {
        mReferenceCallbackMap = Collections.synchronizedMap(new HashMap<Integer, IFlightDataEventCallback>());
        eventSubscribers = new HashMap<>();

        for (FlightDataV2Info event : FlightDataV2Info.values()) {
            eventSubscribers.put(event, new HashSet<IFlightDataEventCallback>());
        }

        mCallbacks = new RemoteCallbackList<>();
    }

    private final FlightDataEventListener flightDataEventListener = new FlightDataEventListener() {
        @Override
        public void onFlightDataInfoUpdate(FlightDataV2Info flightDataInfo, String json) {
            Log.d(TAG, "onFlightDataInfoUpdate() " + flightDataInfo.name());

            triggerFlightDataInfoUpdate(flightDataInfo, json);
        }

        @Override
        public void onEventUpdate(Event event) {
            triggerFlightDataEvent(event);
        }

        @Override
        public void onError(String err) {
        }
    };

    public FlightDataEventListener getFlightDataEventListener() {
        return flightDataEventListener;
    }

    /**
     * Subscribe to FlightDataV2Info events.
     *
     * @param events List of FlightDataV2Info event types.
     * @param callback Event callback
     */
    public void subscribe(List<Integer> events, int refId, IFlightDataEventCallback callback) {
        // The callback is registered and mapped before the types are read. An empty list leaves it
        // subscribed to no type, and an index outside FlightDataV2Info.values() throws
        // ArrayIndexOutOfBoundsException after registration.
        mCallbacks.register(callback);
        mReferenceCallbackMap.put(refId, callback);

        for (int eventtype : events) {
            // Each integer is an ordinal: 0 selects the first FlightDataV2Info constant, 1 the
            // second, and so on.
            FlightDataV2Info flightDataInfo = FlightDataV2Info.values()[eventtype];
            eventSubscribers.get(flightDataInfo).add(callback);
        }
    }

    /**
     * Unsubscribe to all FlightDataV2Info events of a specific instance of IFlightDataEventCallback
     *
     * @param refId Reference Id of instance of IFlightDataEventCallback
     */
    public void unsubscribe(int refId) {
        if (mReferenceCallbackMap.containsKey(refId)) {
            IFlightDataEventCallback callback = mReferenceCallbackMap.remove(refId);
            // Removes the callback from every type set before unregistering it, so no later update
            // can match it.
            for (Set<IFlightDataEventCallback> subscribers : eventSubscribers.values()) {
                subscribers.remove(callback);
            }
            mCallbacks.unregister(callback);
        }
    }

    /**
     * Unsubscribe to specific FlightDataV2Info event of a specific instance of IFlightDataEventCallback
     *
     * @param events List of FlightDataV2Info event types.
     * @param refId Reference Id of instance of IFlightDataEventCallback
     */
    public void unsubscribe(List<Integer> events, int refId) {
        // Only the listed type sets change; the callback stays mapped and registered, and unknown
        // refIds are ignored.
        if (mReferenceCallbackMap.containsKey(refId)) {
            IFlightDataEventCallback callback = mReferenceCallbackMap.get(refId);

            for (int eventType : events) {
                FlightDataV2Info flightDataInfo = FlightDataV2Info.values()[eventType];
                eventSubscribers.get(flightDataInfo).remove(callback);
            }
        }
    }

    /*
     * Callbacks for flight data info events
     */

    public void triggerFlightDataEvent(Event event) {
        // Translates the event name to its type; core.flightdata.flight_id, for example, becomes
        // FLIGHT_ID, and the data goes to FLIGHT_ID subscribers.
        triggerFlightDataInfoUpdate(
                FLIGHT_DATA_EVENTS_MAP.get(event.getEventName()),
                event.getData()
        );
    }

    public void triggerFlightDataInfoUpdate(FlightDataV2Info flightDataV1Info, String data) {
        Log.d(TAG, "triggerFlightDataInfoUpdate");
        // A callback is called only when it is both registered in the RemoteCallbackList and
        // present in this type's subscriber set. One whose binder fails is unregistered but stays
        // in the sets and the map.
        Set<IFlightDataEventCallback> callbacks = eventSubscribers.get(flightDataV1Info);
        int N = mCallbacks.beginBroadcast();
        for (int i=0; i<N; i++) {
            IFlightDataEventCallback callback = mCallbacks.getBroadcastItem(i);
            if (callbacks.contains(callback)) {
                try {
                    callback.onFlightDataEventUpdate(flightDataV1Info.ordinal(), data);
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    Log.exception(e);
                    Log.e(TAG, "flight data callback error " + callback.toString());
                }
            }
        }
        mCallbacks.finishBroadcast();
    }
}
