package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Service;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import java.util.HashMap;

public class IfeDataService extends Service {
    private static final String TAG = IfeDataService.class.getSimpleName();


    /**
     * Holds one remote seat callback per client-chosen callbackObjectId. The map mirrors the
     * registrations so a callback can be replaced or removed by id.
     */
    private static final class SeatCallbackList extends RemoteCallbackList<ISeatCallback> {

        private final HashMap<Integer, ISeatCallback> seatCallbacks = new HashMap<Integer, ISeatCallback>();

        /**
         * Registers callback under callbackObjectId and replaces any earlier callback for that id.
         * A null callback only removes the id's entry.
         */
        public void setCallback(int callbackObjectId,
                final ISeatCallback callback) {
            synchronized (seatCallbacks){
                ISeatCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG ,"Adding Callback");
                    oldCallback = seatCallbacks.put(callbackObjectId, callback);
                } else
                    oldCallback = seatCallbacks.remove(callbackObjectId);

                // The same object is left registered because it was just registered again under
                // this id. A different callback that was replaced, or removed by a null, is
                // unregistered so no registration outlives its map entry.
                if (oldCallback != null && oldCallback != callback)
                    unregister(oldCallback);

            }
        }

        /**
         * The cookie is the callbackObjectId passed to register in setCallback, which is why it
         * casts to Integer. The map lock is released before unregister and the handler message.
         */
        public void removeCallback(ISeatCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (seatCallbacks) {
                seatCallbacks.remove(key);
            }
            unregister(callback);

            // Tells the shared handler that the callback for id arg1 is gone. Each list posts its
            // own what code (33 here), so the handler can tell the lists apart.
            Message msg = new Message();
            msg.what = 33;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        /**
         * Runs when the client process holding this callback dies. The entry is dropped and the
         * handler is told, exactly as for an explicit removal.
         */
        @Override
        public void onCallbackDied(ISeatCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        /**
         * Clears the id map and lets super.kill() unregister every callback under the same lock
         * setCallback takes. No new entry can be added between the two steps.
         */
        @Override
        public void kill() {
            synchronized (seatCallbacks) {
                seatCallbacks.clear();
                super.kill();
            }

        }
    };

    /**
     * Same id-keyed pattern as SeatCallbackList; removal posts what code 41.
     */
    private static final class AirportInfoCallbackList extends RemoteCallbackList<IAirportInfoCallback> {

        private final HashMap<Integer, IAirportInfoCallback> airportInfoCallbacks = new HashMap<Integer, IAirportInfoCallback>();

        public void setCallback(int callbackObjectId,
                final IAirportInfoCallback callback) {
            synchronized (airportInfoCallbacks){
                IAirportInfoCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG ,"Adding Callback");
                    oldCallback = airportInfoCallbacks.put(callbackObjectId, callback);
                } else
                    oldCallback = airportInfoCallbacks.remove(callbackObjectId);

                if (oldCallback != null && oldCallback != callback)
                    unregister(oldCallback);

            }
        }

        public void removeCallback(IAirportInfoCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (airportInfoCallbacks) {
                airportInfoCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 41;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(
                IAirportInfoCallback callback, Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (airportInfoCallbacks) {
                // Unlike the other lists, killing this one also empties the airport cache.
                AirportCache.getInstance().clearCache();
                airportInfoCallbacks.clear();
                super.kill();
            }
        }

    };

    /**
     * Same id-keyed pattern as SeatCallbackList; removal posts what code 51.
     */
    private static final class SystemServiceInfoCallbackList extends RemoteCallbackList<ISystemServiceInfoCallback> {

        private final HashMap<Integer, ISystemServiceInfoCallback> systemServiceInfoCallbacks = new HashMap<Integer, ISystemServiceInfoCallback>();

        public void setCallback(int callbackObjectId,
                final ISystemServiceInfoCallback callback) {
            synchronized (systemServiceInfoCallbacks) {
                ISystemServiceInfoCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Adding Callback");
                    oldCallback = systemServiceInfoCallbacks.put(callbackObjectId,
                            callback);
                } else
                    oldCallback = systemServiceInfoCallbacks.remove(callbackObjectId);

                if (oldCallback != null && oldCallback != callback)
                    unregister(oldCallback);

            }
        }

        public void removeCallback(ISystemServiceInfoCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (systemServiceInfoCallbacks) {
                systemServiceInfoCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 51;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(ISystemServiceInfoCallback callback,
                Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (systemServiceInfoCallbacks) {
                systemServiceInfoCallbacks.clear();
                super.kill();
            }
        }

    };

    /**
     * Same id-keyed pattern as SeatCallbackList; removal posts what code 61.
     */
    private static final class ParentalControlCallbackList extends RemoteCallbackList<IParentalControlCallback> {

        private final HashMap<Integer, IParentalControlCallback> parentalControlCallbacks = new HashMap<Integer, IParentalControlCallback>();

        public void setCallback(int callbackObjectId,
                final IParentalControlCallback callback) {
            synchronized (parentalControlCallbacks) {
                IParentalControlCallback oldCallback;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Adding Callback");
                    oldCallback = parentalControlCallbacks.put(callbackObjectId,
                            callback);
                } else
                    oldCallback = parentalControlCallbacks
                            .remove(callbackObjectId);

                if (oldCallback != null && oldCallback != callback)
                    unregister(oldCallback);

            }
        }

        public void removeCallback(IParentalControlCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (parentalControlCallbacks) {
                parentalControlCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 61;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IParentalControlCallback callback,
                Object cookie) {
            removeCallback(callback, cookie);
        }

        @Override
        public void kill() {
            synchronized (parentalControlCallbacks) {
                parentalControlCallbacks.clear();
                super.kill();
            }
        }

    };

    /**
     * Same id-keyed pattern as SeatCallbackList; removal posts what code 21.
     */
    private static final class FlightMapImageCallbackList extends RemoteCallbackList<IFlightMapImageCallback> {

        private HashMap<Integer, IFlightMapImageCallback> flightMapCallbacks = new HashMap<Integer, IFlightMapImageCallback>();

        public void setCallback(int callbackObjectId, final IFlightMapImageCallback callback) {
            synchronized (flightMapCallbacks) {
                IFlightMapImageCallback old;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    old = flightMapCallbacks.put(callbackObjectId, callback);
                }
                else {
                    old = flightMapCallbacks.remove(callbackObjectId);
                }

                if (old != null && old != callback)
                    unregister(old);
            }
        }

        public void removeCallback(IFlightMapImageCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (flightMapCallbacks) {
                flightMapCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 21;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IFlightMapImageCallback callback, Object o) {
            removeCallback(callback, o);
        }

        @Override
        public void kill() {
            synchronized (flightMapCallbacks) {
                flightMapCallbacks.clear();
                super.kill();
            }

            flightMapCallbacks = null;
        }
    }

    /**
     * Same id-keyed pattern as SeatCallbackList; removal posts what code 101.
     */
    private static final class ServiceDiscoveryCallbackList extends RemoteCallbackList<IServiceDiscoveryCallback> {

        private final HashMap<Integer, IServiceDiscoveryCallback> serviceDiscoveryCallbacks = new HashMap<Integer, IServiceDiscoveryCallback>();

        public void setCallback(int callbackObjectId,
                final IServiceDiscoveryCallback callback) {

            Log.d(TAG, "ServiceDiscoveryCallbackList.setCallback()");
            synchronized (serviceDiscoveryCallbacks){
                IServiceDiscoveryCallback oldCallback = null;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Add ServiceDiscovery callback");
                    oldCallback = serviceDiscoveryCallbacks.put(callbackObjectId, callback);
                } else
                    oldCallback = serviceDiscoveryCallbacks.remove(callbackObjectId);

                if (oldCallback != null && oldCallback != callback)
                    unregister(oldCallback);

            }

        }

        public void removeCallback(IServiceDiscoveryCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (serviceDiscoveryCallbacks) {
                serviceDiscoveryCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 101;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IServiceDiscoveryCallback callback, Object o) {
            removeCallback(callback, o);
        }

        @Override
        public void kill() {
            synchronized (serviceDiscoveryCallbacks) {
                serviceDiscoveryCallbacks.clear();
                super.kill();
            }

        }

    };

    /**
     * Same id-keyed pattern as SeatCallbackList; removal posts what code 111.
     */
    private static final class AnalyticsCallbackList extends RemoteCallbackList<IAnalyticsCallback> {

        private final HashMap<Integer, IAnalyticsCallback> analyticsCallbacks = new HashMap<Integer, IAnalyticsCallback>();

        public void setCallback(int callbackObjectId,
                final IAnalyticsCallback callback) {

            Log.d(TAG, "AnalyticsCallbackList.setCallback()");
            synchronized (analyticsCallbacks) {
                IAnalyticsCallback oldCallback = null;

                if (callback != null) {
                    register(callback, callbackObjectId);
                    Log.v(TAG, "Register analyticsCallback");
                    oldCallback = analyticsCallbacks.put(callbackObjectId,
                            callback);
                } else
                    oldCallback = analyticsCallbacks.remove(callbackObjectId);

                if (oldCallback != null && oldCallback != callback)
                    unregister(oldCallback);

            }

        }

        public void removeCallback(IAnalyticsCallback callback, Object cookie) {
            Integer key = (Integer) cookie;
            synchronized (analyticsCallbacks) {
                analyticsCallbacks.remove(key);
            }
            unregister(callback);

            Message msg = new Message();
            msg.what = 111;
            msg.arg1 = key;
            handler.sendMessage(msg);
        }

        @Override
        public void onCallbackDied(IAnalyticsCallback callback, Object o) {
            removeCallback(callback, o);
        }

        @Override
        public void kill() {
            synchronized (analyticsCallbacks) {
                analyticsCallbacks.clear();
                super.kill();
            }

        }

    };

    /**
     * Background thread named "ResponseController" at default priority. Its run adds nothing to
     * HandlerThread's own loop.
     */
    private class ResponseControllerThread extends HandlerThread {
        public ResponseControllerThread() {

            super("ResponseController", android.os.Process.THREAD_PRIORITY_DEFAULT);

        }


        @Override
        public void run() {

            super.run();

        }

    }
    /**
     * Handler bound to the looper passed in, so its messages are processed on that looper's
     * thread.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);

        }

    }
    /**
     * Static because the static nested callback lists post to it and cannot reach an instance
     * field. Every list shares this one handler.
     */
    static MessageHandler handler;
}
