/*
 * Base for managers that deliver events to remote callbacks keyed by reference id. The shared
 * EventListener forwards each Event to the subclass's triggerEvent, and subscribe and unsubscribe
 * keep the map and the RemoteCallbackList in step.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.listener.EventListener;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class CallbackManager<RemoteCallback extends IInterface> {
    protected Map<Integer, RemoteCallback> mReferenceCallbackMap = Collections.synchronizedMap(new HashMap<Integer, RemoteCallback>());
    protected RemoteCallbackList<RemoteCallback> mCallbacks = new RemoteCallbackList<>();

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventUpdate(Event event) {
            triggerEvent(event);
        }

        // Errors from the source are ignored.
        @Override
        public void onError(String err) {
        }
    };

    /**
     * Subclasses broadcast the event to callbacks that are both registered and mapped.
     */
    protected abstract void triggerEvent(Event event);

    public EventListener getListener() {
        return eventListener;
    }

    public void subscribe(int referenceId, RemoteCallback callback) {
        // A null callback is ignored; a repeated referenceId replaces the map entry.
        if (callback != null) {
            mReferenceCallbackMap.put(referenceId, callback);
            mCallbacks.register(callback);
        }
    }

    public void subscribe(int referenceId) {
        if (mReferenceCallbackMap.containsKey(referenceId)) {
            subscribe(
                    referenceId,
                    mReferenceCallbackMap.get(referenceId)
            );
        }
    }

    /**
     * Removes the map entry and unregisters that same callback; unknown ids are ignored.
     */
    public void unsubscribe(int referenceId) {
        if (mReferenceCallbackMap.containsKey(referenceId)) {
            mCallbacks.unregister(mReferenceCallbackMap.remove(referenceId));
        }
    }
}
