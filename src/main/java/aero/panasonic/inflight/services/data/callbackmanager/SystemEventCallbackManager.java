/*
 * Tracks which remote clients want which system events (PA status and decompression) and delivers
 * each change only to the clients subscribed to that event. It keeps two plain maps: event key (a
 * SystemV1Events ordinal) to the set of subscribed refIds, and refId to callback. subscribe adds
 * the refId to the set of each listed event and registers the callback with the refId as cookie. A
 * callback stays registered until no event set holds its refId, while a failed remote call or a
 * dead client clears the refId from every set at once.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.SystemEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SystemEventCallbackManager extends RemoteCallbackList<ISystemEventCallback> {

    private static final String TAG = SystemEventCallbackManager.class.getSimpleName();

    /**
     * Event key to refIds; unsubscribe drops a set once it is empty, while clear() can leave empty
     * sets, which the triggers then pass over without delivering anything.
     */
    private Map<Integer, Set<Integer>> eventSubscribers;
    private Map<Integer, ISystemEventCallback> callbacksByRefId;


    private final SystemEventListener systemEventListener =
            new SystemEventListener() {
                @Override
                public void onPaStatusChanged(int paStatus) {
                    triggerPaStatusChanged(paStatus);
                }

                @Override
                public void onDecompressionStatusChanged(boolean decompress) {
                    triggerDecompressionChanged(decompress);
                }

                @Override
                public void onError(String error) {
                    // nothing to do here
                }
            };

    public SystemEventCallbackManager() {
        callbacksByRefId = new HashMap<>();
        eventSubscribers = new HashMap<>();
    }


    public void subscribe(int refId, List<Integer> events,
                          ISystemEventCallback systemEventCallback) {
        Log.v(TAG, "subscribe() refId = " + refId + ", events = " + events.toString());

        // Sets ignore duplicates, so subscribing the same refId to an event twice has no extra
        // effect.
        for (Integer e : events) {
            if (!eventSubscribers.containsKey(e)) {
                eventSubscribers.put(e, new HashSet<Integer>());
            }
            eventSubscribers.get(e).add(refId);
        }
        callbacksByRefId.put(refId, systemEventCallback);

        register(systemEventCallback, refId);
    }

    public void unsubscribe(int refId, List<Integer> events,
                            ISystemEventCallback systemCallback) {
        Log.v(TAG, "unsubscribe() refId = " + refId + ", events = " + events.toString());

        for (Integer e : events) {
            if (eventSubscribers.containsKey(e)) {
                eventSubscribers.get(e).remove(refId);
                if (eventSubscribers.get(e).isEmpty()) {
                    eventSubscribers.remove(e);
                }
            }
        }

        // removeCallback unregisters only once the refId is in no event set; for example, refId 5
        // subscribed to PA and DECOMPRESSION keeps its callback after unsubscribing from PA alone.
        removeCallback(refId);

        // The client is told unsubscription finished even when its callback stays registered for
        // other events; a failed notification is only logged.
        if (systemCallback != null) {
            try {
                systemCallback.onUnsubscribeDone();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void removeCallback(int refId) {

        for (Set<Integer> subscribers : eventSubscribers.values()) {
            if (subscribers.contains(refId)) {

                // someone is out there who wants to know about events, not gonna remove it
                return;
            }
        }

        ISystemEventCallback callback = callbacksByRefId.remove(refId);
        if (callback != null) {
            unregister(callback);
        }
    }


    void triggerPaStatusChanged(int paStatus) {
        Log.v(TAG, "triggerPaEvent() " + paStatus);

        // Events are keyed by SystemV1Events ordinal, so subscribers must pass those same ordinal
        // values in their event lists.
        if (eventSubscribers.containsKey(SystemV1Events.PA.ordinal()) &&
                eventSubscribers.get(SystemV1Events.PA.ordinal()) != null) {
            Set<Integer> paSubscribers = eventSubscribers.get(SystemV1Events.PA.ordinal());

            // Iterates a copy because clear() removes refIds from this very set when a call fails.
            for (Integer refId : new HashSet<>(paSubscribers)) {
                ISystemEventCallback callback = callbacksByRefId.get(refId);
                try {
                    callback.onPaStatusChanged(paStatus);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    clear(refId);
                }
            }
        }
    }

    void triggerDecompressionChanged(boolean on) {
        Log.v(TAG, "triggerDecompressionChangedEvent() " + on);

        if (eventSubscribers.containsKey(SystemV1Events.DECOMPRESSION.ordinal()) &&
                eventSubscribers.get(SystemV1Events.DECOMPRESSION.ordinal()) != null) {
            Set<Integer> paSubscribers = eventSubscribers.get(SystemV1Events.DECOMPRESSION.ordinal());

            for (Integer refId : new HashSet<>(paSubscribers)) {
                ISystemEventCallback callback = callbacksByRefId.get(refId);
                try {
                    callback.onDecompressionStatusChanged(on);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    clear(refId);
                }
            }
        }
    }


    private void clear(int key) {
        Log.i(TAG, "clear() " + key);

        // Unlike removeCallback, this drops the refId from every event at once, so the client
        // receives nothing more.
        unregister(callbacksByRefId.remove(key));

        for (Set<Integer> subscribers : eventSubscribers.values()) {
            subscribers.remove(Integer.valueOf(key));
        }
    }

    @Override
    public void onCallbackDied(ISystemEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        // The cookie is the Integer refId that subscribe passed to register.
        clear(((Integer) cookie).intValue());
    }

    @Override
    public void kill() {
        super.kill();

        callbacksByRefId.clear();
        eventSubscribers.clear();
    }

    public SystemEventListener getSystemEventListener() {
        return systemEventListener;
    }


}
