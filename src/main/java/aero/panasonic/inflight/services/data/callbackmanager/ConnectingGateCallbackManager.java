/*
 * Forwards connecting gate events to subscribed remote callbacks, passing each event's data string
 * unchanged.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

public class ConnectingGateCallbackManager extends CallbackManager<IConnectingGateInfoChangedCallback> {

    /**
     * Event names for this manager; triggerEvent does not check against them and sends every event
     * it receives.
     */
    public static Set<String> CONNECTING_GATE_EVENTS = new HashSet<>();

    static {
        CONNECTING_GATE_EVENTS.add("core.connecting_gate.data_update");
        CONNECTING_GATE_EVENTS.add("core.connecting_gate.data_clear");
    }

    @Override
    protected void triggerEvent(Event event) {
        // Delivers to every callback that is registered and still mapped. A failing binder is
        // unregistered and the loop continues with the next item before finishBroadcast closes the
        // broadcast.
        final int N = mCallbacks.beginBroadcast();

        for (int i = 0; i < N; i++) {
            IConnectingGateInfoChangedCallback callback = (IConnectingGateInfoChangedCallback) mCallbacks.getBroadcastItem(i);
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    callback.onConnectingGateInfoChangedEvent(event.getData());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    Log.exception(e);
                }
            }
        }

        mCallbacks.finishBroadcast();
    }
}
