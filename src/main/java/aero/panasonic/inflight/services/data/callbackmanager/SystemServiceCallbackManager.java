/*
 * Forwards each incoming event's data payload to registered system-service callbacks, using the
 * broadcast list and reference map held by the CallbackManager base class.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;

import android.os.RemoteException;

public class SystemServiceCallbackManager extends CallbackManager<ISystemServiceEventCallback> {

    public static final String SERVER_SYSTEM_SERVICE_UPDATE = "core.service_control.service_change";

    @Override
    protected void triggerEvent(Event event) {
        final int count = mCallbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            final ISystemServiceEventCallback callback =
                    mCallbacks.getBroadcastItem(i);
            // Callbacks absent from the reference map's values are skipped; one whose remote call
            // fails is unregistered and the broadcast goes on with the next.
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    callback.onSystemServiceEventUpdate(event.getData());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    e.printStackTrace();
                }
            }
        }
        mCallbacks.finishBroadcast();
    }
}
