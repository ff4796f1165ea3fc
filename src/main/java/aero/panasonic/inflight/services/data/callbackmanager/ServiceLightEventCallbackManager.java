/*
 * Keeps the remote clients that want seat reading-light and attendant-call updates, keyed by a
 * caller-supplied reference id, and passes on the changes its listener reports. subscribe stores
 * the callback in the map and registers it with the refId as cookie. unsubscribe, a failed
 * delivery and a dead client each remove the callback from both. The map, not the inherited
 * registration list, decides who is notified, so the two must stay in step.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceLightEventCallbackManager extends RemoteCallbackList<IPesEventCallback> {

    private static final String TAG = ServiceLightEventCallbackManager.class.getSimpleName();
    /**
     * Synchronized map from reference id to callback; a repeated subscribe with the same id
     * replaces the earlier callback in the map.
     */
    private Map<Integer, IPesEventCallback> callbacksByRefId;


    /**
     * Listener handed out by getServiceLightEventListener; it routes each reported change into the
     * matching trigger method below.
     */
    private final ServiceLightEventListener serviceLightEventListener
            = new ServiceLightEventListener() {
        @Override
        public void onPesReadingLightChanged(List<Integer> pesReadingLight) {
            triggerReadingLightsChanged(pesReadingLight);
        }

        @Override
        public void onPesAttendantCallChanged(int pesAttendantCall) {
            triggerAttendantCallChanged(pesAttendantCall);
        }

        @Override
        public void onError(String error) {
            // nothing to do here
        }
    };


    public ServiceLightEventCallbackManager() {
        super();

        callbacksByRefId = Collections.synchronizedMap(new HashMap<Integer, IPesEventCallback>());
    }

    public void subscribe(int refId, IPesEventCallback pesCallback) {
        Log.v(TAG, "subscribe() refId = " + refId);

        callbacksByRefId.put(refId, pesCallback);

        // The refId is autoboxed as the registration cookie, which onCallbackDied casts back to
        // find the map entry.
        register(pesCallback, refId);
    }

    public void unsubscribe(int refId) {
        Log.v(TAG, "unsubscribe() refId = " + refId);

        removeCallback(refId);

    }

    private void removeCallback(int refId) {
        // An unknown refId gives null, so nothing is unregistered and unsubscribe does nothing.
        IPesEventCallback callback = callbacksByRefId.remove(refId);
        if (callback != null) {
            unregister(callback);
        }
    }

    void triggerAttendantCallChanged(int pesAttendantCall) {
        Log.v(TAG, "triggerAttendantCallChangedEvents() : " + callbacksByRefId.size());

        // Iterating a copy of the keys lets clear() remove an entry mid-loop without a
        // ConcurrentModificationException.
        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            IPesEventCallback currentCallback = callbacksByRefId.get(key);
            try {
                currentCallback.onPesAttendantCallChanged(pesAttendantCall);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call drops only this subscriber from the map and the
                // registration list, and the loop goes on to the rest.
                clear(key);
            }
        }
    }

    void triggerReadingLightsChanged(List<Integer> pesReadingLight) {
        Log.v(TAG, "triggerReadingLightsChangedEvents(): " + callbacksByRefId.size());

        // A failed query gives an empty list, which has no value to forward.
        if (pesReadingLight.isEmpty()) {
            return;
        }
        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            IPesEventCallback currentCallback = callbacksByRefId.get(key);
            try {
                // Only the first reading-light value is forwarded.
                currentCallback.onPesReadingLightChanged(pesReadingLight.get(0));
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }


    private void clear(int key) {
        Log.i(TAG, "clear() " + key);

        unregister(callbacksByRefId.remove(key));
    }

    @Override
    public void onCallbackDied(IPesEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        // Runs when a registered client's process dies; the cookie is the refId given in
        // subscribe.
        clear(((Integer) cookie).intValue());
    }

    @Override
    public void kill() {
        super.kill();

        // super.kill() unregisters every callback from the inherited list; emptying the map too
        // means no later trigger reaches them.
        callbacksByRefId.clear();
    }

    public ServiceLightEventListener getServiceLightEventListener() {
        return serviceLightEventListener;
    }
}
