/*
 * Relays broadcast map events to remote callbacks. A callback is notified only when it is both
 * registered in the RemoteCallbackList and present in the reference map. Image updates go to every
 * such callback, while activate-done and unsubscribe-done go only to the one stored under the
 * given reference id. The MapEventListener returned by getListener is the entry point for events,
 * and map errors are only logged.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.datasourcemanager.FileStoreDataSourceManager;
import aero.panasonic.inflight.services.data.listener.MapEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMapCallbackManager {

    private static final String TAG = BroadcastMapCallbackManager.class.getSimpleName();
    /**
     * The synchronized map decides who is addressed; the RemoteCallbackList holds the binder
     * registrations walked during a broadcast.
     */
    private Map<Integer, IFlightMapImageEventCallback> mReferenceCallbackMap = Collections.synchronizedMap(new HashMap<Integer, IFlightMapImageEventCallback>());
    private RemoteCallbackList<IFlightMapImageEventCallback> mCallbacks = new RemoteCallbackList<>();

    /**
     * Builds {"file_path": [image info]} from the file store entry for imagePath. If the lookup or
     * the JSON building throws, the error is logged and the broadcast still goes out with whatever
     * had been put, which may be an empty object.
     */
    private void notifyImageReceived(String imagePath) {
        JSONObject mapDataUpdate = new JSONObject();
        try {
            FileStoreDataSourceManager instance = FileStoreDataSourceManager.getInstance();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(instance.getImageInfo(imagePath).toJsonObject());
            mapDataUpdate.put("file_path", jsonArray);
        } catch (JSONException e) {
            Log.exception(e);
        } catch (IOException e) {
            Log.exception(e);
        }

        // Every beginBroadcast is matched by finishBroadcast below. A callback whose call throws
        // RemoteException is unregistered from the list but keeps its map entry, so
        // subscribe(referenceId) can restore it.
        int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    callback.onFlightMapImageAvailableResolutionUpdate(mapDataUpdate.toString());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    e.printStackTrace();
                }
            }
        }
        mCallbacks.finishBroadcast();
    }

    private void notifyActivateMapDone(int referenceId) {
        Log.v(TAG, "triggerOnActivateMapDone() " + referenceId);
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);

            if (callback == null) {
                continue;
            }

            // Reference comparison against the callback stored under referenceId, so only that
            // subscriber is told; an unknown id yields null, which matches nothing because null
            // items are skipped above.
            if (mReferenceCallbackMap.get(referenceId) == callback) {
                try {
                    callback.onActivateDone();
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    e.printStackTrace();
                }
            }
        }
        mCallbacks.finishBroadcast();
    }

    /**
     * Errors are logged and not forwarded to any callback.
     */
    private void notifyMapError(String err) {
        Log.e(TAG, "onBroadcastMapEventError() " + err);
    }

    private void notifyUnsubscribeDone(int referenceId) {
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IFlightMapImageEventCallback callback = mCallbacks.getBroadcastItem(i);

            if (callback == null) {
                continue;
            }

            if (mReferenceCallbackMap.get(referenceId) == callback) {
                try {
                    callback.onUnsuscribeDone();
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    e.printStackTrace();
                }
            }
        }
        mCallbacks.finishBroadcast();
    }

    private MapEventListener mapEventListener = new MapEventListener() {
        @Override
        public void onImageReceived(String imagePath) {
            notifyImageReceived(imagePath);
        }

        @Override
        public void onActivateMapDone(int referenceId) {
            notifyActivateMapDone(referenceId);
        }

        @Override
        public void onError(String error) {
            notifyMapError(error);
        }
    };

    public MapEventListener getListener() {
        return mapEventListener;
    }

    public void subscribe(int referenceId, IFlightMapImageEventCallback callback) {
        Log.v(TAG, "subscribe() "  + referenceId);
        if (callback != null) {
            mReferenceCallbackMap.put(referenceId, callback);
            mCallbacks.register(callback);
        }
    }

    /**
     * Re-registers the stored callback for referenceId with the RemoteCallbackList; unknown ids
     * are ignored.
     */
    public void subscribe(int referenceId) {
        if (mReferenceCallbackMap.containsKey(referenceId)) {
            subscribe(
                    referenceId,
                    mReferenceCallbackMap.get(referenceId)
            );
        }
    }

    /**
     * Unknown ids are ignored; for a known id the callback hears onUnsuscribeDone and is then
     * removed from both the map and the list.
     */
    public void unsubscribe(int referenceId) {
        if (mReferenceCallbackMap.containsKey(referenceId)) {
            // Notify while the callback is still registered and mapped
            notifyUnsubscribeDone(referenceId);
            mCallbacks.unregister(mReferenceCallbackMap.remove(referenceId));
        }
    }
}
