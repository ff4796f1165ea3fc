/*
 * Forwards EPG events to subscribed remote callbacks as an EPGEvent ordinal plus the event's data
 * string.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class EPGCallbackManager extends CallbackManager<IEPGEventCallback> {
    /**
     * Event name to EPGEvent; the single entry maps core.extv.data_change to EX_TV_DATA_CHANGE.
     */
    public static Map<String, EPGEvent> EPG_EVENT = new HashMap<>();

    static {
        EPG_EVENT.put("core.extv.data_change", EPGEvent.EX_TV_DATA_CHANGE);
    }

    @Override
    protected void triggerEvent(Event event) {
        final int N = mCallbacks.beginBroadcast();

        for (int i = 0; i < N; i++) {
            IEPGEventCallback callback = (IEPGEventCallback) mCallbacks.getBroadcastItem(i);
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    // The event name is looked up in EPG_EVENT and its ordinal is sent, so
                    // core.extv.data_change arrives as EX_TV_DATA_CHANGE.ordinal() together with
                    // the raw data.
                    callback.onEPGEventUpdate(EPG_EVENT.get(event.getEventName()).ordinal(),
                    event.getData());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    Log.exception(e);
                }
            }
        }

        mCallbacks.finishBroadcast();
    }
}
