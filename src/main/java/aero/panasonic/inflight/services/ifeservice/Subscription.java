package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the mapping between the subscriptions and callbacks
 */
class Subscription {
    /**
     * Unique reference id for this subscription
     */
    private int refId;
    /**
     * Callback associated with this subscription
     */
    private ISystemEventCallback callback;
    /**
     * List of events subscribed by this subscription
     */
    private ArrayList<Integer> subscribedEvents;

    protected Subscription(int refId, ISystemEventCallback callback, List<Integer> events) {
        this.refId = refId;
        this.callback = callback;
        // A List that is not an ArrayList throws ClassCastException. The caller's list is kept by
        // reference, so later changes from either side are shared.
        this.subscribedEvents = (ArrayList<Integer>) events;
    }

    /**
     * Only IDs not already present are appended, and the existing order is kept. Each check is a
     * linear contains, and a null argument throws.
     */
    protected void subscribeEvents(ArrayList<Integer> events) {
        for (Integer event : events) {
            if (!subscribedEvents.contains(event)) {
                subscribedEvents.add(event);
            }
        }
    }

    protected int getRefId() {
        return refId;
    }

    /**
     * This returns the live list, not a copy.
     */
    protected ArrayList<Integer> getSubscribedEvents() {
        return subscribedEvents;
    }

    protected ISystemEventCallback getCallback() {
        return callback;
    }
}
