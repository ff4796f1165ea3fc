package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the subscription entries for system events, keyed by refId. Every method locks on this
 * instance.
 */
public class SystemEventsManager {
  /** This is for logging purposes. */
  private static final String TAG = SystemEventsManager.class.getName();

  /** List maintaining all the active listeners details for the system event. */
  private ArrayList<Subscription> listenerDetails = new ArrayList<Subscription>();

  protected SystemEventsManager() {}

  /**
   * Adds a systemEventListeners to the system event manager.
   *
   * @param RefId the reference Id for the listener to be added or updated.
   * @param systemEvents the list of events to be set.
   * @param callback the callback for the listener to be notified.
   */
  protected synchronized void addSystemEventListener(
      int RefId, List<Integer> systemEvents, ISystemEventCallback callback) {
    boolean isAdded = false;

    Log.v(TAG, "Add system manager details: " + RefId);
    if (listenerDetails != null) {
      for (Subscription listenerObject : listenerDetails) {
        /* If listener was already registed, then subscribe to the
        events.*/
        if (listenerObject.getRefId() == RefId) {
          Log.d(TAG, "Listener already exists.Update the event list");
          // The events list must be an ArrayList, or this cast throws ClassCastException.
          listenerObject.subscribeEvents((ArrayList<Integer>) systemEvents);
          isAdded = true;
        }
      }
      if (!isAdded) {
        // New refIds are appended with their events; existing refIds only get more events above.
        Subscription listner = new Subscription(RefId, callback, systemEvents);
        listenerDetails.add(listner);
      }
    }
  }

  protected synchronized void removeSystemEventListener(
      int RefId, ArrayList<Integer> subscibedEvents) {
    int index = -1;
    int count = 0;
    if (listenerDetails != null) {
      for (Subscription listner : listenerDetails) {
        if (listner == null) {
          continue;
        }

        if (listner.getRefId() == RefId) {
          /*Remove subscribed events */
          listner.getSubscribedEvents().removeAll(subscibedEvents);
          // The entry is dropped only when nothing remains. For example, with [1, 2] subscribed,
          // removing [1] keeps the entry, and removing [2] afterwards drops it.
          if (listner.getSubscribedEvents().size() == 0) {
            index = count;
          }
          break;
        }
        count++;
      }

      // Removal happens after the loop, because removing inside a for-each would throw
      // ConcurrentModificationException.
      if (index >= 0) {
        listenerDetails.remove(index);
      }
    }
  }

  /**
   * This returns the internal list itself, not a copy.
   */
  protected synchronized ArrayList<Subscription> getListenerDetails() {
    return listenerDetails;
  }

  protected synchronized ArrayList<Subscription> getListenerDetails(int eventName) {
    Log.v(TAG, "Getting details for event: " + eventName);
    ArrayList<Subscription> listenerlist = new ArrayList<Subscription>();
    ArrayList<Integer> subscribedEvents = null;

    Log.v(TAG, "mListenerDetails: " + this.listenerDetails);
    for (Subscription listenerObject : this.listenerDetails) {
      subscribedEvents = listenerObject.getSubscribedEvents();
      Log.v(TAG, "subscribedEvents: " + subscribedEvents);
      for (Integer item : subscribedEvents) {
        // The Integer is unboxed before comparing. There is no break, so an event listed twice
        // adds the same subscription twice.
        if (item == eventName) {
          listenerlist.add(listenerObject);
        }
      }
    }
    return listenerlist;
  }

  protected synchronized boolean isListenerRegistered(int RefId) {

    boolean isListenerActive = false;
    for (Subscription listnerObject : this.listenerDetails) {
      if (RefId == listnerObject.getRefId()) {
        isListenerActive = true;
        Log.v(TAG, "listener registered active ");
      }
    }
    return isListenerActive;
  }
}
