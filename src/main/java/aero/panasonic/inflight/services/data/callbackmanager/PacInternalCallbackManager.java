/*
 * Forwards each incoming event's message to registered internal-event callbacks, using the
 * broadcast list and reference map held by the CallbackManager base class.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;

import android.os.RemoteException;

public class PacInternalCallbackManager extends CallbackManager<IPacInternalEventCallback> {

    public static final String SERVER_LOGGING_SET = "core.logging.set";

    @Override
    protected void triggerEvent(Event event) {
        // The beginBroadcast call is paired with the finishBroadcast after the loop, and the loop
        // walks the broadcast items up to the returned count.
        final int count = mCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            final IPacInternalEventCallback callback =
                    mCallbacks.getBroadcastItem(i);
            // Only callbacks still listed as values in the reference map get the event; a callback
            // whose remote call fails is unregistered.
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    callback.onPacInternalEventUpdate(event.getMessage());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    e.printStackTrace();
                }
            }
        }
        mCallbacks.finishBroadcast();
    }
}
