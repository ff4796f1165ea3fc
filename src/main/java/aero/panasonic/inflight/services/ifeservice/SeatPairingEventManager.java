package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps one subscription entry per refId for seat pairing events. Every method locks on this
 * instance, so changes made through it are seen in order.
 */
public class SeatPairingEventManager {
  /** This is for logging purposes. */
  private static final String TAG = SeatPairingEventManager.class.getName();

  /** List maintaining all the active listeners details for the seat pairing events. */
  private ArrayList<SeatPairingEventListenerDetails> listenerDetails =
      new ArrayList<SeatPairingEventListenerDetails>();

  protected SeatPairingEventManager() {}

  /**
   * Adds a listener to the seat pairing event manager.
   *
   * @param refId the reference Id for the listener to be added or updated
   * @param SeatPairingEvents the list of events to be set
   * @param SeatPairingCallback the callback for the listener to be notified.
   */
  protected synchronized void addSeatPairingEventListener(
      int refId, List<Integer> SeatPairingEvents, ISeatEventCallback SeatPairingCallback) {
    boolean isAdded = false;
    Log.v(TAG, "Add SeatPairing manager details: " + refId);

    if (listenerDetails != null) {

      // The loop does not break, so every entry with this refId gets the new events. Entries are
      // only added below, so there is normally just one.
      for (SeatPairingEventListenerDetails listenerObject : listenerDetails) {
        /* If listener was already registed, then subscribe to the
        events.*/
        if (listenerObject.getRefId() == refId) {
          Log.d(TAG, "Listener already exists.Update the event list");
          // The events list must really be an ArrayList; any other List makes this cast throw
          // ClassCastException.
          listenerObject.subscribeEvents((ArrayList<Integer>) SeatPairingEvents);
          isAdded = true;
        }
      }

      // A new entry is created only when no entry had this refId. This keeps refIds unique as long
      // as entries come in through this method.
      if (!isAdded) {
        SeatPairingEventListenerDetails listner =
            new SeatPairingEventListenerDetails(refId, SeatPairingCallback);
        listner.subscribeEvents((ArrayList<Integer>) SeatPairingEvents);
        listenerDetails.add(listner);
      }
    }
  }

  protected synchronized void removeSeatPairingEventListener(
      int refId, ArrayList<Integer> subscibedEvents) {

    if (listenerDetails != null) {
      Iterator<SeatPairingEventListenerDetails> it = listenerDetails.iterator();

      while (it.hasNext()) {
        SeatPairingEventListenerDetails listner = it.next();

        if ((listner != null) && (listner.getRefId() == refId)) {
          Log.v(TAG, "Removing SeatPairing Listener: " + refId);

          /*Remove subscribed events */
          listner.getSubscribedEvents().removeAll(subscibedEvents);

          // The whole entry is dropped, whatever events remain subscribed after the removeAll
          // above.
          it.remove();
          break;
        }
      }
    }
  }

  /**
   * Removes the given events from the subscription of a listener.
   *
   * @param refId the reference Id of the listener
   * @param subscibedEvents the events to be removed
   */
  protected synchronized void unsubscribe(int refId, ArrayList<Integer> subscibedEvents) {

    if (listenerDetails != null) {
      Iterator<SeatPairingEventListenerDetails> it = listenerDetails.iterator();

      while (it.hasNext()) {
        SeatPairingEventListenerDetails listner = it.next();

        if ((listner != null) && (listner.getRefId() == refId)) {
          Log.v(TAG, "Removing SeatPairing Listener: " + refId);

          /*Remove subscribed events */
          listner.getSubscribedEvents().removeAll(subscibedEvents);

          // Unlike removeSeatPairingEventListener, the entry stays registered even when its event
          // list becomes empty.
          break;
        }
      }
    }
  }

  /**
   * Removes a listener from the list.
   *
   * @param refId the reference Id for the listener to be removed
   */
  protected synchronized void unregisterSeatPairingEventListener(int refId) {
    Log.v(TAG, "Remove seatpairing manager details: " + refId);

    if (listenerDetails != null) {
      Iterator<SeatPairingEventListenerDetails> it = listenerDetails.iterator();

      while (it.hasNext()) {
        SeatPairingEventListenerDetails listner = it.next();

        if ((listner != null) && (listner.getRefId() == refId)) {
          Log.v(TAG, "Removing SeatPairing Listener: " + refId);
          it.remove();

          break;
        }
      }
    }
  }

  /**
   * This returns the internal list itself, not a copy, so changes made by either side are visible
   * to the other.
   */
  protected synchronized ArrayList<SeatPairingEventListenerDetails> getListenerDetails() {
    return listenerDetails;
  }

  protected synchronized ArrayList<SeatPairingEventListenerDetails> getListenerDetails(
      int eventName) {
    Log.v(TAG, "Getting details for event: " + eventName);
    ArrayList<SeatPairingEventListenerDetails> listenerlist =
        new ArrayList<SeatPairingEventListenerDetails>();
    ArrayList<Integer> subscribedEvents = null;

    Log.v(TAG, "mListenerDetails: " + this.listenerDetails);
    for (SeatPairingEventListenerDetails listenerObject : this.listenerDetails) {
      // The cast requires that getSubscribedEvents returns an ArrayList.
      subscribedEvents = (ArrayList<Integer>) listenerObject.getSubscribedEvents();
      Log.v(TAG, "subscribedEvents: " + subscribedEvents);

      for (Integer item : subscribedEvents) {
        // The Integer is unboxed, so values are compared, not references. The inner loop does not
        // break: a listener subscribed as [5, 5] is listed twice for event 5.
        if (item == eventName) {
          listenerlist.add(listenerObject);
        }
      }
    }

    return listenerlist;
  }

  /**
   * True if any entry carries refId. The loop keeps scanning after a match, but the result is the
   * same.
   */
  protected synchronized boolean isListenerRegistered(int refId) {
    boolean isListenerActive = false;

    for (SeatPairingEventListenerDetails listnerObject : this.listenerDetails) {
      if (refId == listnerObject.getRefId()) {
        isListenerActive = true;
        Log.v(TAG, "flight data listener registered active ");
      }
    }

    return isListenerActive;
  }

  /**
   * Returns null when no entry has refId; otherwise returns the list that getSubscribedEvents
   * returns.
   */
  protected synchronized List<Integer> getSubscribedEventForListener(int refId) {
    List<Integer> events = null;

    if (listenerDetails != null) {
      for (SeatPairingEventListenerDetails listener : listenerDetails) {
        if ((listener != null) && (listener.getRefId() == refId)) {
          events = listener.getSubscribedEvents();
          break;
        }
      }
    }

    return events;
  }
}
