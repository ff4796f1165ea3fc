/*
 * Forwards ExConnect events to subscribed remote callbacks as an ExConnectEvent ordinal plus the
 * event's data string.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class ExConnectCallbackManager extends CallbackManager<IExConnectEventCallback> {

    /**
     * Three event names, each mapped to the ExConnectEvent constant whose ordinal callers receive.
     */
    public static Map<String, ExConnectEvent> EX_CONNECT_EVENTS = new HashMap<>();

    static {
        EX_CONNECT_EVENTS.put("core.exconnect.global_conn_enabled_change", ExConnectEvent.GLOBAL_CONNECTIVITY_STATUS);
        EX_CONNECT_EVENTS.put("core.exconnect.total_coverage_remaining_change", ExConnectEvent.TOTAL_COVERAGE_REMAINING);
        EX_CONNECT_EVENTS.put("core.exconnect.time_until_coverage_change_change", ExConnectEvent.TIME_UNTIL_COVERAGE_CHANGE);
    }

    @Override
    protected void triggerEvent(Event event) {
        int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IExConnectEventCallback callback = mCallbacks.getBroadcastItem(i);
            // Only callbacks still present in the reference map are called.
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    // For example, core.exconnect.total_coverage_remaining_change is sent as
                    // TOTAL_COVERAGE_REMAINING.ordinal(); a failing binder is unregistered and the
                    // broadcast continues with the next callback.
                    callback.onExConnectEventUpdate(EX_CONNECT_EVENTS.get(event.getEventName()).ordinal(),
                            event.getData());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    e.printStackTrace();
                }
            }
        }
        mCallbacks.finishBroadcast();
    }
}
