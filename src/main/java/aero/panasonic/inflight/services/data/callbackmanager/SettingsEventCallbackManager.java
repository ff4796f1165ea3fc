/*
 * Keeps the remote clients that want settings updates (capsense state, seat rating, accessibility
 * mode, fallback, VLS fallback, streamers and redundancy status), keyed by a caller-supplied
 * reference id. The inner listener turns each reported change into a trigger call, which walks a
 * snapshot of the map and calls the matching method on every callback. subscribe puts a callback
 * into the map and registers it with the refId as cookie. unsubscribe, a failed remote call and a
 * dead client each remove it from both, which keeps the map and the registration list in step.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SettingsEventCallbackManager extends RemoteCallbackList<ISettingsEventCallback> {

    private static final String TAG = SettingsEventCallbackManager.class.getSimpleName();
    /**
     * Synchronized map from reference id to callback; it, not the inherited list, decides who each
     * trigger reaches.
     */
    private Map<Integer, ISettingsEventCallback> callbacksByRefId;

    /**
     * Listener returned by getSettingsEventListener; each change method maps one-to-one onto a
     * trigger method below, and only the capsense change carries a value.
     */
    private final SettingsEventListener settingsEventListener =
            new SettingsEventListener() {
                @Override
                public void onCapsenseStateChanged(boolean state) {
                    triggerCapsenseStateChanged(state);
                }

                @Override
                public void onSeatRatingSettingChanged() {
                    triggerSeatRatingChanged();
                }

                @Override
                public void onAccessibilityModeChanged() {
                    triggerAccessibilityModeChanged();
                }

                @Override
                public void onFallbackStatusChanged() {
                    triggerFallbackStatusChanged();
                }

                @Override
                public void onVlsFallbackStatusChanged() {
                    triggerVlsFallbackStatusChanged();
                }

                @Override
                public void onStreamersStatusChanged() {
                    triggerStreamersStatusChanged();
                }

                @Override
                public void onRedundancyStatusChanged() {
                    triggerRedundancyStatusChanged();
                }

                @Override
                public void onError(String error) {
                    // nothing to do here
                }
            };


    public SettingsEventCallbackManager() {
        super();

        callbacksByRefId = Collections.synchronizedMap(new HashMap<Integer, ISettingsEventCallback>());
    }


    public void subscribe(int refId,
                          ISettingsEventCallback settingsEventCallback) {
        // The logged count is the size before this subscription is added.
        Log.v(TAG, "subscribe() refId = " + refId + ", count: " + callbacksByRefId.size());

        // Putting an existing refId replaces its callback in the map.
        callbacksByRefId.put(refId, settingsEventCallback);

        // The refId is autoboxed as the registration cookie so onCallbackDied can find the map
        // entry again.
        register(settingsEventCallback, refId);
    }

    public void unsubscribe(int refId) {
        Log.v(TAG, "unsubscribe() refId = " + refId);

        removeCallback(refId);

    }

    private void removeCallback(int refId) {
        // An unknown refId gives null, so nothing is unregistered and unsubscribe does nothing.
        ISettingsEventCallback callback = callbacksByRefId.remove(refId);
        if (callback != null) {
            unregister(callback);
        }
    }


    void triggerCapsenseStateChanged(boolean state) {
        Log.v(TAG, "triggerCapsenseStateChangedEvents() " + state);

        // Copying the keys first lets clear() remove entries during the loop without a
        // ConcurrentModificationException.
        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            ISettingsEventCallback callback = callbacksByRefId.get(key);
            try {
                callback.onCapsenseStateChanged(state);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A RemoteException drops only this subscriber from the map and registration list;
                // the loop goes on to the remaining ones.
                clear(key);
            }
        }
    }

    /**
     * Same snapshot-and-deliver pattern as the capsense trigger but with no payload; each trigger
     * below follows it.
     */
    void triggerSeatRatingChanged() {
        Log.v(TAG, "triggerSeatRatingChangedEvents() ");

        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            ISettingsEventCallback callback = callbacksByRefId.get(key);
            try {
                callback.onSeatRatingSettingChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }

    void triggerAccessibilityModeChanged() {
        Log.v(TAG, "triggerAccessibilityModeChangedEvents() ");

        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            ISettingsEventCallback callback = callbacksByRefId.get(key);
            try {
                callback.onAccessibilityModeChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }

    /**
     * Fallback and VLS fallback have separate triggers and separate callback methods, so a client
     * can tell the two apart.
     */
    void triggerFallbackStatusChanged() {
        Log.v(TAG, "triggerFallbackStatusChangedEvents() ");

        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            ISettingsEventCallback callback = callbacksByRefId.get(key);
            try {
                callback.onFallbackStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }

    void triggerRedundancyStatusChanged() {
        Log.v(TAG, "triggerRedundancyStatusChangedEvents() ");

        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            ISettingsEventCallback callback = callbacksByRefId.get(key);
            try {
                callback.onRedundancyStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }

    void triggerStreamersStatusChanged() {
        Log.v(TAG, "triggerStreamersStatusChangedEvents() ");

        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            ISettingsEventCallback callback = callbacksByRefId.get(key);
            try {
                callback.onStreamersStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }

    void triggerVlsFallbackStatusChanged() {
        Log.v(TAG, "triggerVlsFallbackStatusChangedEvents() ");

        for (Integer key : new ArrayList<>(callbacksByRefId.keySet())) {
            ISettingsEventCallback callback = callbacksByRefId.get(key);
            try {
                callback.onVlsFallbackStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(key);
            }
        }
    }


    private void clear(int key) {
        Log.i(TAG, "clear() " + key);

        // Removes the map entry and unregisters the returned callback in one step; used after a
        // failed call or a dead client.
        unregister(callbacksByRefId.remove(key));
    }

    @Override
    public void onCallbackDied(ISettingsEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        clear(((Integer) cookie).intValue());
    }

    @Override
    public void kill() {
        super.kill();

        // After super.kill() unregisters everything, clearing the map stops later triggers from
        // reaching the old callbacks.
        callbacksByRefId.clear();
    }

    public SettingsEventListener getSettingsEventListener() {
        return settingsEventListener;
    }
}
