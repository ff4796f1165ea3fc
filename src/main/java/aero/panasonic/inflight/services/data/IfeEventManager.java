/*
 * Routes event subscriptions from remote callers to per-family callback managers and connects
 * those managers to the event sources that feed them. The constructor builds each manager first.
 * It then hands their listeners to a FileServerEventManager (connecting gate, ExConnect, system
 * service and PacInternal events), to an IICoreEventObserver (system, service light, settings and
 * flight data events) and, when the broadcast map library is installed, to a
 * BroadcastMapEventObserver. An event travels from a source, through a listener, into its manager,
 * which delivers it to the remote callbacks registered under reference ids. The public subscribe
 * and unsubscribe methods mostly pass straight through to the matching manager, and onDestroy
 * releases the sources.
 */
package aero.panasonic.inflight.services.data;

import aero.panasonic.inflight.services.data.callbackmanager.BroadcastMapCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ConnectingGateCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.EPGCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ExConnectCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.FlightDataCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.PacInternalCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ServiceLightEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SettingsEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SystemEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SystemServiceCallbackManager;
import aero.panasonic.inflight.services.data.fs.FileServerEventManager;
import aero.panasonic.inflight.services.data.iicore.IICoreEventObserver;
import aero.panasonic.inflight.services.data.map.BroadcastMapEventObserver;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IfeEventManager {
    private static final String TAG = IfeEventManager.class.getSimpleName();

    /**
     * Computed once from the context in the constructor and not changed afterwards.
     */
    private boolean onSeatback;

    /**
     * One manager per event family, created in the constructor; each maps caller reference ids to
     * remote callbacks, and only the system event manager is cleared by onDestroy.
     */
    private SystemEventCallbackManager systemEventCallbackManager;
    private ServiceLightEventCallbackManager serviceLightEventCallbackManager;
    private SettingsEventCallbackManager settingsEventCallbackManager;
    private FlightDataCallbackManager flightDataCallbackManager;
    private ConnectingGateCallbackManager connectingGateCallbackManager;
    private ExConnectCallbackManager exConnectCallbackManager;
    private SystemServiceCallbackManager systemServiceCallbackManager;
    private PacInternalCallbackManager pacInternalCallbackManager;
    private BroadcastMapCallbackManager broadcastMapCallbackManager;
    private EPGCallbackManager epgCallbackManager;

    /**
     * Event sources; each receives listeners taken from the managers above and pushes events into
     * them.
     */
    private IICoreEventObserver iiCoreEventObserver;
    private FileServerEventManager fileServerEventManager;
    private BroadcastMapEventObserver broadcastMapEventObserver;

    /**
     * Managers are created before the sources because each source setter needs a listener obtained
     * from an already existing manager.
     */
    public IfeEventManager(Context context) {
        Log.v(TAG, "IfeEventManager()");

        onSeatback = ServiceUtil.isOnSeatback(context);

        systemEventCallbackManager = new SystemEventCallbackManager();
        serviceLightEventCallbackManager = new ServiceLightEventCallbackManager();
        settingsEventCallbackManager = new SettingsEventCallbackManager();
        flightDataCallbackManager = new FlightDataCallbackManager();

        connectingGateCallbackManager = new ConnectingGateCallbackManager();
        exConnectCallbackManager = new ExConnectCallbackManager();
        systemServiceCallbackManager = new SystemServiceCallbackManager();
        pacInternalCallbackManager = new PacInternalCallbackManager();
        broadcastMapCallbackManager = new BroadcastMapCallbackManager();
        epgCallbackManager = new EPGCallbackManager();

        // The file server source feeds the connecting gate, ExConnect, system service and
        // PacInternal managers through their getListener results.
        fileServerEventManager = new FileServerEventManager(context);
        fileServerEventManager.setConnectingGateCallbackManager(connectingGateCallbackManager.getListener());
        fileServerEventManager.setExConnectListener(exConnectCallbackManager.getListener());
        // The system service manager's listener, not the system event manager's, is what the file
        // server source receives as its system event listener; the system event manager is fed by
        // the IICore observer below.
        fileServerEventManager.setSystemEventListener(systemServiceCallbackManager.getListener());
        fileServerEventManager.setPacInternalListener(pacInternalCallbackManager.getListener());

        // The IICore observer feeds the system event, service light, settings and flight data
        // managers, each through that manager's own listener getter.
        iiCoreEventObserver = new IICoreEventObserver(context);
        iiCoreEventObserver.setSystemEventListener(systemEventCallbackManager.getSystemEventListener());
        iiCoreEventObserver.setServiceLightsEventListener(serviceLightEventCallbackManager.getServiceLightEventListener());
        iiCoreEventObserver.setSettingsEventListener(settingsEventCallbackManager.getSettingsEventListener());
        iiCoreEventObserver.setFlightDataEventListener(flightDataCallbackManager.getFlightDataEventListener());

        // Without the library the observer is never created and the field stays null, so the
        // broadcast map manager's listener is attached to no source.
        if (Utils.isBroadcastMapLibInstalled()) {
            broadcastMapEventObserver = new BroadcastMapEventObserver(context);
            broadcastMapEventObserver.setBroadcastMapListener(broadcastMapCallbackManager.getListener());
        }
    }

    /**
     * Calls kill() on the system event manager and drops it, destroys and drops the IICore
     * observer, then stops the file server source; the other managers and the broadcast map
     * observer are left as they are.
     */
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");

        if (systemEventCallbackManager != null) {
            systemEventCallbackManager.kill();
            systemEventCallbackManager = null;
        }

        iiCoreEventObserver.onDestroy();
        iiCoreEventObserver = null;
        
        if (fileServerEventManager != null) {
            fileServerEventManager.stop();
        }
    }

    /**
     * System event subscriptions are keyed by both refId and an untyped event list, and
     * unsubscribing passes the same pair.
     */
    public void subscribeSystemEvent(int refId, List systemEvents, ISystemEventCallback systemCallback) {
        systemEventCallbackManager.subscribe(refId, systemEvents, systemCallback);
    }

    public void unsubscribeSystemEvent(int refId, List systemEvents, ISystemEventCallback systemCallback) {
        systemEventCallbackManager.unsubscribe(refId, systemEvents, systemCallback);
    }

    /**
     * Service light and settings subscriptions are keyed by refId alone, so unsubscribing needs
     * only that id.
     */
    public void subscribeServiceLightEvent(int refId, IPesEventCallback pesEventCallback) {
        Log.v(TAG, "subscribeServiceLightEvent");
        serviceLightEventCallbackManager.subscribe(refId, pesEventCallback);
    }

    public void unsubscribeServiceLightEvent(int refId) {
        serviceLightEventCallbackManager.unsubscribe(refId);
    }

    public void subscribeSettingEvent(int refId, ISettingsEventCallback settingsEventCallback) {
        Log.v(TAG, "subscribeServiceLightEvent");
        settingsEventCallbackManager.subscribe(refId, settingsEventCallback);
    }

    public void unsubscribeSettingEvent(int refId) {
        settingsEventCallbackManager.unsubscribe(refId);
    }

    /**
     * Each entry in events is an ordinal of FlightDataV2Info, and the callback is told only about
     * those types; passing the FLIGHT_ID ordinal, for example, makes it receive flight_id updates.
     */
    public void subscribeFlightData(List<Integer> events, int refId, IFlightDataEventCallback flightDataCallback) {
        flightDataCallbackManager.subscribe(events, refId, flightDataCallback);
    }

    /**
     * Subscribes with an empty type list, so the callback is registered and mapped under refId but
     * linked to no flight data type, and it receives nothing until subscribed again with types.
     */
    public void subscribeFlightData(int refId, IFlightDataEventCallback flightDataCallback) {
        flightDataCallbackManager.subscribe(new ArrayList<Integer>(), refId, flightDataCallback);
    }

    public void unsubscribeFlightData(int refId) {
        flightDataCallbackManager.unsubscribe(refId);
    }

    /**
     * Removes only the listed types; the callback stays registered under refId and keeps receiving
     * its other types.
     */
    public void unsubscribeFlightData(List<Integer> events, int refId) {
        flightDataCallbackManager.unsubscribe(events, refId);
    }

    public void subscribeConnectingGateEvent(int refId, IConnectingGateInfoChangedCallback callback) {
        connectingGateCallbackManager.subscribe(refId, callback);
    }

    /**
     * Re-registers the callback already stored for refId, such as one dropped from the list after
     * a failed delivery; an unknown refId does nothing.
     */
    public void subscribeConnectingGateEvent(int refId) {
        connectingGateCallbackManager.subscribe(refId);
    }

    public void unsubscribeConnectingGateEvent(int refId) {
        connectingGateCallbackManager.unsubscribe(refId);
    }

    public void subscribeExConnectEvent(int refId, IExConnectEventCallback callback) {
        exConnectCallbackManager.subscribe(refId, callback);
    }

    public void unsubscribeExConnectEvent(int refId) {
        exConnectCallbackManager.unsubscribe(refId);
    }

    public void subscribeSystemServiceEvent(int refId, ISystemServiceEventCallback callback) {
        systemServiceCallbackManager.subscribe(refId, callback);
    }

    /**
     * Same refId-only re-registration as for connecting gate events.
     */
    public void subscribeSystemServiceEvent(int refId) {
        systemServiceCallbackManager.subscribe(refId);
    }

    public void unsubscribeSystemServiceEvent(int refId) {
        systemServiceCallbackManager.unsubscribe(refId);
    }

    public void subscribePacInternalEvent(int refId, IPacInternalEventCallback callback) {
        pacInternalCallbackManager.subscribe(refId, callback);
    }

    public void unsubscribePacInternalEvent(int refId) {
        pacInternalCallbackManager.unsubscribe(refId);
    }

    /**
     * Map image updates reach every subscribed callback, while activate-done and unsubscribe-done
     * go only to the callback under the matching refId.
     */
    public void subscribeBroadcastMapEvent(int refId, IFlightMapImageEventCallback callback) {
        broadcastMapCallbackManager.subscribe(refId, callback);
    }

    public void unsubscribeBroadcastMapEvent(int refId) {
        broadcastMapCallbackManager.unsubscribe(refId);
    }

    /**
     * Passes refId to the broadcast map observer's channel join; the manager's
     * notifyActivateMapDone uses a reference id to pick which callback hears onActivateDone.
     */
    public void activateMap(int refId) {
        broadcastMapEventObserver.joinImageStreamByChannel(refId);
    }

    public void subscribeEPGEvent(int refId, IEPGEventCallback callback) {
        epgCallbackManager.subscribe(refId, callback);
    }

    public void unsubscribeEPGEvent(int refId) {
        epgCallbackManager.unsubscribe(refId);
    }
}
