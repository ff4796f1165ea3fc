/*
 * Bound service exposing one binder interface whose calls go either to an IfeEventManager, which
 * exists only on a seatback, or as integer-coded Messages to three looper threads started on the
 * first bind. Every binder method first checks the caller's package with the privilege checker and
 * returns early, after a log line, if it is refused. Clients hand in callbacks with a reference
 * id; static callback lists, one per kind, link each callback to binder death, replace it by id
 * and, for most kinds, post an unsubscribe code when the client dies. onBind builds the threads,
 * lists, system event proxy and manager in that order; onDestroy tears all of them down.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.IfeEventManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfePssDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeSettingsDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeSystemDataSourceManager;
import aero.panasonic.inflight.services.dynamiclogging.DynamicLoggingService;
import aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IfeService extends Service {
    /**
     * Only an Intent carrying this action gets the binder back from onBind; a bind with any other
     * action still starts the threads and builds the callback lists, but receives null.
     */
    public static final String REMOTE_SERVICE_ACTION = "aero.panasonic.inflight.remote.service";
    private static final String TAG = IfeService.class.getSimpleName();
    /**
     * Checks the package name of each binder caller. It is made in onCreate, which runs before any
     * bind, so it exists before the first stub method can be called.
     */
    private PrivilegeChecker mPrivilegeChecker;
    /**
     * Turns Binder.getCallingUid() into the package name handed to the privilege check and to the
     * rejection log.
     */
    private PackageManager mPackageManager;

    /**
     * These three hold the process-wide singletons fetched or created in onBind. onDestroy stops
     * their loopers, deletes the singletons and nulls these fields, so a later bind starts fresh
     * threads.
     */
    private MultiPlayerListManager mediaPlayerThread = null;
    private SystemEventProxy systemEventThread = null;
    private MultiMapListManagerThread mapImageThread = null;

    /**
     * Built during field initialisation, so it is tied to the looper of the thread constructing
     * the service. onBind passes it to each singleton's initInstance when that singleton has to be
     * created.
     */
    private LooperHandler looperHandler = new LooperHandler(Looper.myLooper());

    /**
     * The media and map handlers come from the thread objects and may be null at first; several
     * stub methods fetch them again before posting. The system event handler is a new
     * EventMessageHandler wrapping the proxy on every bind.
     */
    private MediaPlayerHandler mediaPlayerHandler = null;
    private EventMessageHandler systemEventHandler = null;
    private MultiMapListManagerHandler mapImageHandler = null;

    /**
     * Refreshed on every bind from ServiceUtil.isOnSeatback(); it decides whether ifeEventManager
     * is created, and that field in turn picks the path each stub method takes.
     */
    private boolean inSeatback;
    /**
     * Counts onBind calls for the log only; nothing else in the class reads it.
     */
    private int bindCount = 0;

    /**
     * Sets up the shared machinery in a fixed order: the media player thread, the flight map image
     * thread, every callback list, the system event proxy, which reads the lists, and finally, on
     * a seatback, the event manager. Each singleton and each list is created only when it is still
     * null, so repeated binds reuse what an earlier bind built. The return value is serviceStub
     * only for REMOTE_SERVICE_ACTION, otherwise null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        bindCount++;
        Log.d(TAG, "Service binding...: " + bindCount);
        Log.v(TAG, "Thread count: " + Thread.activeCount());
        // Installed again on each bind. From then on an uncaught exception on any thread without
        // its own handler logs and kills the whole process.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger());
        inSeatback = ServiceUtil.isOnSeatback();
        Log.v(TAG, "running in seatback: " + inSeatback);

        IBinder ib = null;
        // The action test only chooses the return value; the rest of onBind runs either way.
        if (REMOTE_SERVICE_ACTION.equals(intent.getAction())) {
            ib = serviceStub;
        }
        // When getInstance returns null, initInstance builds the singleton around looperHandler,
        // it is read back, and a new named thread runs it; otherwise the running instance is
        // reused and no thread is started.
        mediaPlayerThread = MultiPlayerListManager.getInstance();
        if (mediaPlayerThread == null) {
            Log.v(TAG, "Thread creation");
            MultiPlayerListManager.initInstance(looperHandler);
            mediaPlayerThread = MultiPlayerListManager.getInstance();
            Thread thread = new Thread(mediaPlayerThread, "MediaPlayer Thread");
            thread.start();
        }
        // The handler may still be null here if the thread has not produced one yet; register,
        // activatePlayer, deactivatePlayerDone, updatePlayerBWStatus and notifyPlayerUnregistered
        // fetch it again before posting, and drop the message if it is still null.
        mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getHandler();
        Log.v(TAG, "Thread count: " + Thread.activeCount());

        // Same create-or-reuse step as the media thread, for the thread that activateMap posts to.
        mapImageThread = MultiMapListManagerThread.getInstance();
        if (mapImageThread == null) {
            Log.v(TAG, "Multi Flight Map Image Thread creation");
            MultiMapListManagerThread.initInstance(looperHandler);
            mapImageThread = MultiMapListManagerThread.getInstance();
            Thread thread = new Thread(mapImageThread, "Multi Flight Map Image Thread");
            thread.start();
        }
        mapImageHandler = (MultiMapListManagerHandler) mapImageThread.getHandler();
        Log.v(TAG, "Thread count: " + Thread.activeCount());
        // Each list is created only when its static field is null, so lists built by an earlier
        // bind keep their registrations until onDestroy kills them. The lists are inner classes,
        // so each keeps the IfeService instance that created it and uses that instance's
        // systemEventHandler when a client dies.
        if (mediaPlayerCallbackList == null) {
            mediaPlayerCallbackList = new MediaPlayerCallbackList();
        }
        if (flightDataCallbackList == null) {
            flightDataCallbackList = new FlightDataCallbackList();
        }
        if (flightMapImageCallbackList == null) {
            flightMapImageCallbackList = new FlightMapImageCallbackList();
        }
        if (seatEventCallbackList == null) {
            seatEventCallbackList = new SeatEventCallbackList();
        }
        if (systemServiceCallbackList == null) {
            systemServiceCallbackList = new SystemServiceCallbackList();
        }
        if (pacInternalCallbackList == null) {
            pacInternalCallbackList = new PacInternalCallbackList();
        }
        if (ifeServiceEventCallbackList == null) {
            ifeServiceEventCallbackList = new IfeServiceEventCallbackList();
        }
        if (inventoryAdjstCallbackList == null) {
            inventoryAdjstCallbackList = new InventoryAdjstCallbackList();
        }
        if (serviceDiscoveryCallbackList == null) {
            serviceDiscoveryCallbackList = new ServiceDiscoveryCallbackList();
        }
        if (componentActivationCallbackList == null) {
            componentActivationCallbackList = new ComponentActivationCallbackList();
        }
        if (stationListingCallbackList == null) {
            stationListingCallbackList = new StationListingCallbackList();
        }
        if (connectingGateCallbackList == null) {
            connectingGateCallbackList = new ConnectingGateCallbackList();
        }
        if (surveyCallbackList == null) {
            surveyCallbackList = new SurveyCallbackList();
        }
        if (liveTextNewsCallbackList == null) {
            liveTextNewsCallbackList = new CallbackList<ILiveTextNewsUpdateCallback>();
        }
        if (shoppingUpdateCallbackList == null) {
            shoppingUpdateCallbackList
                    = new CallbackList<ICatalogStatusUpdateCallback>();
        }
        if (crewOrderCallbackList == null) {
            crewOrderCallbackList = new CallbackList<IOrderStatusChangedCallback>();
        }
        if (exConnectCallbackList == null) {
            exConnectCallbackList = new CallbackList<IExConnectEventCallback>();
        }
        if (epgCallbackList == null) {
            epgCallbackList = new CallbackList<IEPGEventCallback>();
        }
        // The proxy reads the callback lists when it is created, so it comes after them.
        systemEventThread = SystemEventProxy.getInstance();
        if (systemEventThread == null) {
            Log.v(TAG, "System Event tThread creation");
            SystemEventProxy.initInstance(looperHandler);
            systemEventThread = SystemEventProxy.getInstance();
            Thread thread = new Thread(systemEventThread, "System Event Thread");
            thread.start();
        }
        // A new wrapper is made on every bind even when the proxy singleton is reused, so this
        // field always belongs to the current service instance.
        systemEventHandler = new EventMessageHandler(systemEventThread);

        // A non-null ifeEventManager is the switch every stub method tests to choose it over the
        // message threads. On the seatback one is created when none exists and kept until onDestroy.
        if (inSeatback && (ifeEventManager == null)) {
            ifeEventManager = new IfeEventManager(this);
        }
        return ib;
    }

    /**
     * Runs before any bind, so the package manager and the privilege checker are ready for the
     * first binder call. On a seatback it also hands this context to HostNameManager.prepare.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service created");
        mPackageManager = getPackageManager();
        mPrivilegeChecker = new PrivilegeChecker(this);

        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
        }
    }

    /**
     * Reverses onBind. It stops the three loopers, deletes the singletons so getInstance returns
     * null on the next bind, then kills every callback list and nulls its static field, and
     * finally shuts down the seatback event manager. Other classes reading the lists through the
     * static getters see null from here until the next bind.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroy");
        Log.v(TAG, "Thread count: " + Thread.activeCount());
        super.onDestroy();
        mediaPlayerThread.stopLooper();
        systemEventThread.stopLooper();
        mapImageThread.stopLooper();
        // Deleting the instances is what sends the next onBind down the creation branch, so new
        // threads replace the stopped ones.
        MultiPlayerListManager.deleteInstance();
        SystemEventProxy.deleteInstance();
        MultiMapListManagerThread.deleteInstance();
        mediaPlayerThread = null;
        systemEventThread = null;
        mapImageThread = null;
        // RemoteCallbackList.kill unregisters every callback and makes later register calls fail,
        // so each killed list is also dropped and a new one is built by the next onBind.
        if (mediaPlayerCallbackList != null) {
            mediaPlayerCallbackList.kill();
        }
        mediaPlayerCallbackList = null;
        if (flightDataCallbackList != null) {
            flightDataCallbackList.kill();
        }
        flightDataCallbackList = null;
        if (flightMapImageCallbackList != null) {
            flightMapImageCallbackList.kill();
        }
        flightMapImageCallbackList = null;
        if (seatEventCallbackList != null) {
            seatEventCallbackList.kill();
        }
        seatEventCallbackList = null;
        if (systemServiceCallbackList != null) {
            systemServiceCallbackList.kill();
        }
        systemServiceCallbackList = null;
        if (pacInternalCallbackList != null) {
            pacInternalCallbackList.kill();
        }
        pacInternalCallbackList = null;
        if (ifeServiceEventCallbackList != null) {
            ifeServiceEventCallbackList.kill();
        }
        ifeServiceEventCallbackList = null;
        if (inventoryAdjstCallbackList != null) {
            inventoryAdjstCallbackList.kill();
        }
        inventoryAdjstCallbackList = null;
        if (serviceDiscoveryCallbackList != null) {
            serviceDiscoveryCallbackList.kill();
        }
        serviceDiscoveryCallbackList = null;
        if (componentActivationCallbackList != null) {
            componentActivationCallbackList.kill();
        }
        componentActivationCallbackList = null;
        if (liveTextNewsCallbackList != null) {
            liveTextNewsCallbackList.kill();
        }
        liveTextNewsCallbackList = null;
        if (shoppingUpdateCallbackList != null) {
            shoppingUpdateCallbackList.kill();
        }
        shoppingUpdateCallbackList = null;
        if (stationListingCallbackList != null) {
            stationListingCallbackList.kill();
        }
        stationListingCallbackList = null;
        if (connectingGateCallbackList != null) {
            connectingGateCallbackList.kill();
        }
        connectingGateCallbackList = null;
        if (exConnectCallbackList != null) {
            exConnectCallbackList.kill();
        }
        exConnectCallbackList = null;
        if (epgCallbackList != null) {
            epgCallbackList.kill();
        }
        epgCallbackList = null;
        if (surveyCallbackList != null) {
            surveyCallbackList.kill();
        }
        surveyCallbackList = null;

        // Present only if a seatback bind created it; clearing it returns every stub method to the
        // message-thread path until the next seatback bind.
        if (ifeEventManager != null) {
            ifeEventManager.onDestroy();
            ifeEventManager = null;
        }
        Log.v(TAG, "Thread count: " + Thread.activeCount());
    }

    /**
     * Non-null only on a seatback, between onBind and onDestroy. Each stub method with two paths
     * tests this field first.
     */
    private IfeEventManager ifeEventManager;
    /**
     * Made on first use by getPaStatus, getDecompressionStatus or getWeightOnWheelsStatus as an
     * IfeSystemDataSourceManager, then cast back to that type on every use and shared by all
     * three.
     */
    private IfeDataSourceManager ifeDataSourceManager;

    /**
     * Binder implementation handed to clients. Each method starts with the same gate: the calling
     * uid becomes a package name, and if the privilege checker refuses it the call is logged and
     * returns at once, giving null, 0, false or -1 where a value is expected. The first eight
     * methods are synchronized on this stub object, so they never run at the same time as each
     * other; the later methods are not synchronized. Messages carry the client's reference id in
     * arg1, and the receiving thread acts on the what code.
     */
    private IIfeServiceApi.Stub serviceStub = new IIfeServiceApi.Stub() {
        // Posts code 4001 to the media player thread with RefId in arg1, playerType in arg2 and
        // the callback as obj, then links a non-null callback in mediaPlayerCallbackList under
        // RefId so that its death leads to notifyPlayerUnregistered. A null callback still posts
        // the message, with obj null, and stores nothing.
        @Override
        public synchronized void register(IMediaPlayerCallback callback, int RefId,
                        int playerType) {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.v(TAG, "Received init call");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 4001;
            msg.arg1 = RefId;
            msg.arg2 = playerType;
            Log.v(TAG, "callback: " + callback);
            msg.obj = callback;
            Log.v(TAG, "callback: " + msg.obj);
            Log.v(TAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            // The handler field may be null if onBind read it before the media thread had one; it
            // is fetched again here.
            if (mediaPlayerHandler == null) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getHandler();
            }
            // If no handler exists even now, the message is dropped, while the callback below is
            // still stored.
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }
            if (callback != null) {
                mediaPlayerCallbackList.setCallback(RefId, callback);
            }
        }

        // Posts code 4002 with RefId only to the media thread; no callback list changes.
        @Override
        public synchronized void activatePlayer(int RefId) {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received activatePlayer call for: " + RefId);
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 4002;
            msg.arg1 = RefId;
            Log.v(TAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            if (mediaPlayerHandler == null) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getHandler();
            }
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }
        }

        // Queues the unregister to the media thread first, then clears the list entry. Clearing
        // unregisters the stored binder, so that client's later death no longer reaches
        // handleCallbackDied and no second unregister follows.
        @Override
        public synchronized void unregisterPlayer(int RefId) {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(TAG, "Received unregisterPlayer call for: " + RefId);
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            notifyPlayerUnregistered(RefId);
            mediaPlayerCallbackList.setCallback(RefId, null);
        }

        // Reads the active media types synchronously from the media thread's listManager, passing
        // RefId and unRegKey; with no media thread the result is an empty list. With unRegKey true
        // and curRefId above zero it also queues an unregister for curRefId. For example (3, 5,
        // true) queries with 3 and unregisters 5, while (3, 0, true) and (3, 5, false) unregister
        // nothing.
        @Override
        public synchronized List getPlayerTypes(int RefId, int curRefId, boolean unRegKey) {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return null;
            }
            List playerTypes = new ArrayList();
            Log.v(TAG, "Received getPlayerTypes");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            if (mediaPlayerThread != null) {
                // This is a direct call on the binder thread, not a posted message, so the answer
                // reflects the list manager at the moment of the call.
                playerTypes = mediaPlayerThread.listManager.getActiveMediaTypes(RefId, unRegKey);
            }
            Log.d(TAG, "Size of playerTypes list: " + playerTypes.size());
            if ((unRegKey) && (curRefId > 0)) {
                notifyPlayerUnregistered(curRefId);
            }
            return playerTypes;
        }

        // On a seatback the event ids and callback go straight to the manager. Otherwise code 5001
        // is posted to the system event thread with RefId, the callback as obj and the event ids
        // in the bundle under the key subscribedEvents.
        @Override
        public synchronized void subscribe(List SystemEvents, int RefId,
                        ISystemEventCallback systemCallback) {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribeSystemEvent(RefId, SystemEvents, systemCallback);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received subscribe call");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 5001;
                msg.arg1 = RefId;
                msg.obj = systemCallback;
                // The cast means the list has to be an ArrayList, and putIntegerArrayList expects
                // its elements to be Integer ids.
                bundle.putIntegerArrayList("subscribedEvents", (ArrayList) SystemEvents);
                Log.v(TAG, "System Event thread: " + systemEventThread);
                Log.v(TAG, "System Event handler: " + systemEventHandler);
                msg.setData(bundle);
                Log.v(TAG, "System Event handler: " + systemEventHandler);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // Mirror of subscribe with code 5002 and the key unsubscribedEvents. The callback travels
        // only in the message; no callback list is touched on either path.
        @Override
        public synchronized void unsubscribe(List SystemEvents, int RefId,
                        ISystemEventCallback systemCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeSystemEvent(RefId, SystemEvents, systemCallback);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received unsubscribe call");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 5002;
                msg.arg1 = RefId;
                msg.obj = systemCallback;
                bundle.putIntegerArrayList("unsubscribedEvents", (ArrayList) SystemEvents);
                msg.setData(bundle);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // Same shape as subscribe, with code 6001. The callback rides only in the message; it gets
        // a death link only if registerFlightDataEventController has stored it in
        // flightDataCallbackList.
        @Override
        public synchronized void subscribeFlightDataEvent(List FlightEvents, int RefId,
                        IFlightDataEventCallback flightDataCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (ifeEventManager != null) {
                ifeEventManager.subscribeFlightData(FlightEvents, RefId, flightDataCallback);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received subscribe call for FlightData");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 6001;
                msg.arg1 = RefId;
                msg.obj = flightDataCallback;
                bundle.putIntegerArrayList("subscribedEvents", (ArrayList) FlightEvents);
                Log.v(TAG, "System Event thread: " + systemEventThread);
                Log.v(TAG, "System Event handler: " + systemEventHandler);
                msg.setData(bundle);
                Log.v(TAG, "System Event handler: " + systemEventHandler);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // On a seatback the manager is called without the callback. Otherwise code 6002 carries
        // the ids and the callback, and the flightDataCallbackList entry stays in place.
        @Override
        public synchronized void unsubscribeFlightDataEvent(List FlightEvents, int RefId,
                        IFlightDataEventCallback flightDataCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeFlightData(FlightEvents, RefId);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received unsubscribe call for FlightData");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 6002;
                msg.arg1 = RefId;
                msg.obj = flightDataCallback;
                bundle.putIntegerArrayList("unsubscribedEvents", (ArrayList) FlightEvents);
                msg.setData(bundle);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // On a seatback the callback goes to the manager's two-argument subscribeFlightData.
        // Otherwise it is only linked in flightDataCallbackList, whose death handler posts 6002
        // for this refId; no subscribe message is sent from here.
        @Override
        public void registerFlightDataEventController(int refId,
                        IFlightDataEventCallback flightDataCallback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(TAG, "registerFlightDataEventController");

            if (ifeEventManager != null) {
                ifeEventManager.subscribeFlightData(refId, flightDataCallback);
            } else {
                if (flightDataCallbackList != null) {
                    flightDataCallbackList.setCallback(refId, flightDataCallback);
                }
            }
        }

        // Off the seatback this posts 6002 with an empty bundle and no callback, then clears the
        // list entry. Clearing unregisters the binder, so no further 6002 comes from that client's
        // death.
        @Override
        public void unregisterFlightDataEventController(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeFlightData(refId);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received unregister call for FlightData");
                msg.what = 6002;
                msg.arg1 = refId;
                msg.setData(bundle);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
                if (flightDataCallbackList != null) {
                    flightDataCallbackList.setCallback(refId, null);
                }
            }
        }

        // Posts code 4004 with RefId to the media thread; nothing else changes.
        @Override
        public void deactivatePlayerDone(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received deactivatePlayerDone for: " + RefId);
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 4004;
            msg.arg1 = RefId;
            Log.d(TAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            if (mediaPlayerHandler == null) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getHandler();
            }
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }
        }

        // Posts code 4005 with refId. Here the handler is fetched only when mediaPlayerThread is
        // non-null, so with no thread the message is simply dropped.
        @Override
        public void updatePlayerBWStatus(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received updatePlayerBWStatus call");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 4005;
            msg.arg1 = refId;
            Log.v(TAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            if ((mediaPlayerHandler == null) && (mediaPlayerThread != null)) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getHandler();
            }
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }
        }

        // On a seatback the manager subscribes the map callback. Otherwise code 7001 goes to the
        // system event thread, not to the map image thread, with RefId and the callback, and the
        // callback is linked in flightMapImageCallbackList so that a dying client posts 7002.
        @Override
        public void subscribeFlightMapImageEvent(int RefId,
                        IFlightMapImageEventCallback flightMapImageCallback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (ifeEventManager != null) {
                ifeEventManager.subscribeBroadcastMapEvent(RefId, flightMapImageCallback);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received subscribe call for FlightMapImage");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 7001;
                msg.arg1 = RefId;
                msg.obj = flightMapImageCallback;
                Log.v(TAG, "System Event thread: " + systemEventThread);
                Log.v(TAG, "System Event handler: " + systemEventHandler);
                msg.setData(bundle);
                Log.v(TAG, "System Event handler: " + systemEventHandler);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
                // Stored after posting, so the entry exists even when no handler was available to
                // take the message.
                flightMapImageCallbackList.setCallback(RefId, flightMapImageCallback);
            }
        }

        // Off the seatback this is the one call routed to the map image thread. It posts code 8001
        // with RefId and an empty bundle; on a seatback the manager activates the map instead.
        @Override
        public void activateMap(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.v(TAG, "activateMap() " + RefId);

            if (ifeEventManager != null) {
                ifeEventManager.activateMap(RefId);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received activate call for FlightMapImage refId: " + RefId);
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 8001;
                msg.arg1 = RefId;
                Log.v(TAG, "FlightMapImage thread: " + mapImageThread);
                Log.v(TAG, "FlightMapImage handler: " + mapImageHandler);
                msg.setData(bundle);
                // The handler is re-read from mapImageThread on every call, replacing whatever the
                // field held before.
                mapImageHandler = (MultiMapListManagerHandler) mapImageThread.getHandler();

                if (mapImageHandler != null) {
                    mapImageHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void unsubscribeFlightMapImageEvent(int RefId,
                        IFlightMapImageEventCallback flightMapImageCallback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeBroadcastMapEvent(RefId);
            } else {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                Log.d(TAG, "Received unsubscribe call for FlightMapImage");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 7002;
                msg.arg1 = RefId;
                msg.obj = flightMapImageCallback;
                msg.setData(bundle);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
                flightMapImageCallbackList.setCallback(RefId, null);
            }
        }

        // Seat pairing has no manager path. A non-null callback is linked under RefId, and it must
        // be registered before subscribeSeatPairingEvent, which reads it back from this list; a
        // null callback leaves any existing entry untouched.
        @Override
        public void registerSeatPairingController(int RefId,
                        ISeatEventCallback seatPairingEventCallback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (seatPairingEventCallback != null) {
                seatEventCallbackList.setCallback(RefId, seatPairingEventCallback);
            }
        }

        // Code 5003 carries the callback looked up by RefId, which is null if
        // registerSeatPairingController was not called first, and the event ids under
        // subscribedEvents.
        @Override
        public void subscribeSeatPairingEvent(List SeatPairingEvents, int RefId)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            Log.d(TAG, "Received subscribe call for SeatPairing");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 5003;
            msg.arg1 = RefId;
            // The callback comes from the list rather than from the caller, so this subscribe
            // depends on the earlier registration.
            msg.obj = seatEventCallbackList.getSeatEventCallback(RefId);
            bundle.putIntegerArrayList("subscribedEvents", (ArrayList) SeatPairingEvents);
            msg.setData(bundle);
            Log.v(TAG, "System Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Code 5004 with the event ids and no callback. SeatEventCallbackList posts the same code,
        // with the callback and an empty bundle, when the client dies.
        @Override
        public void unsubscribeSeatPairingEvent(List SeatPairingEvents, int RefId)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Bundle bundle = new Bundle();
            Log.d(TAG, "Received unsubscribe call for SeatPairing");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 5004;
            msg.arg1 = RefId;
            bundle.putIntegerArrayList("unsubscribedEvents", (ArrayList) SeatPairingEvents);
            msg.setData(bundle);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Only drops the link in the list; no unsubscribe message is posted from here.
        @Override
        public void unregisterSeatPairingController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (seatEventCallbackList != null) {
                seatEventCallbackList.setCallback(RefId, null);
            }
        }

        // On a seatback the manager takes both refId and callback. Otherwise a non-null callback
        // is linked in systemServiceCallbackList, where subscribeSystemServiceEvent and other
        // classes find it.
        @Override
        public void registerSystemServiceController(int RefId,
                        ISystemServiceEventCallback systemServiceEventCallback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribeSystemServiceEvent(RefId, systemServiceEventCallback);
            } else {
                if (systemServiceEventCallback != null) {
                    systemServiceCallbackList.setCallback(RefId, systemServiceEventCallback);
                }
            }
        }

        // On a seatback the manager's one-argument form subscribes. Otherwise code 8001 carries
        // the callback read back from systemServiceCallbackList, so
        // registerSystemServiceController must come first or obj is null.
        @Override
        public void subscribeSystemServiceEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribeSystemServiceEvent(RefId);
            } else {
                Message msg = new Message();
                Log.d(TAG, "Received subscribe call for System Service");
                Log.v(TAG, "Thread count: " + Thread.activeCount());

                msg.what = 8001;
                msg.arg1 = RefId;
                msg.obj = systemServiceCallbackList.getSystemServiceEventCallback(RefId);
                Log.v(TAG, "System Event handler: " + systemEventHandler);
                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // Off the seatback, code 8002 with RefId only; the registered callback stays in the list.
        @Override
        public void unsubscribeSystemServiceEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeSystemServiceEvent(RefId);
            } else {
                Message msg = new Message();
                Log.d(TAG, "Received unsubscribe call for System Service");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 8002;
                msg.arg1 = RefId;

                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // On a seatback this calls the same manager method as unsubscribeSystemServiceEvent;
        // otherwise it removes the list entry and its death link, with no message.
        @Override
        public void unregisterSystemServiceController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeSystemServiceEvent(RefId);
            } else {
                if (systemServiceCallbackList != null) {
                    systemServiceCallbackList.setCallback(RefId, null);
                }
            }
        }

        // On a seatback the manager subscribes. Otherwise a non-null callback is linked in
        // pacInternalCallbackList, which other classes reach through
        // getPacInternalEventCallbackList; no message is posted on either path.
        @Override
        public void registerPacInternalEvent(int RefId,
                        IPacInternalEventCallback pacInternalEventCallback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribePacInternalEvent(RefId, pacInternalEventCallback);
            } else {
                Log.v(TAG, "registerPacInternalEvent: " + pacInternalEventCallback);
                if (pacInternalEventCallback != null) {
                    pacInternalCallbackList.setCallback(RefId, pacInternalEventCallback);
                }
            }
        }

        @Override
        public void subscribeLoggingUpdateEvent(int refid) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
        }

        @Override
        public void unsubscribeLoggingUpdateEvent(int refid) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (ifeEventManager != null) {
                ifeEventManager.unsubscribePacInternalEvent(refid);
            }
        }

        // Runs both steps: the manager when present, then the list entry, which is cleared on
        // either path when the list exists.
        @Override
        public void unregisterPacInternalEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribePacInternalEvent(RefId);
            }
            if (pacInternalCallbackList != null) {
                pacInternalCallbackList.setCallback(RefId, null);
            }
        }

        // No manager path. The callback is linked only when both the list and the callback are
        // non-null; other classes read it through getIfeServiceEventCallbackList.
        @Override
        public void registerIfeSystemEvent(int refId, IIfeServiceEventCallback ifeServiceEventCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.v(TAG, "registerIfeSystemEvent()");
            Log.v(TAG, "mIfeSystemEventCallbackList != null " + (ifeServiceEventCallbackList != null));
            Log.v(TAG, "ifeServiceEventCallback != null " + (ifeServiceEventCallback != null));
            if ((ifeServiceEventCallbackList != null) && (ifeServiceEventCallback != null)) {
                ifeServiceEventCallbackList.setCallback(refId, ifeServiceEventCallback);
            }
        }

        // Removes the link, so that client's later death no longer reaches the list.
        @Override
        public void unregisterIfeSystemEvent(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeServiceEventCallbackList != null) {
                ifeServiceEventCallbackList.setCallback(refId, null);
            }
        }

        // Links a non-null callback under refId. subscribeInventoryAdjstEvent reads it back, so
        // this call has to come first.
        @Override
        public void registerCrewCatalogController(int refId, IInventoryAdjstEventCallback itemAdjstEventCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (itemAdjstEventCallback != null) {
                inventoryAdjstCallbackList.setCallback(refId, itemAdjstEventCallback);
            }
        }

        // Code 9001 carries the callback stored for RefId, or null when none was registered.
        @Override
        public void subscribeInventoryAdjstEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received subscribe call for Catalog Adjustment");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 9001;
            msg.arg1 = RefId;
            msg.obj = inventoryAdjstCallbackList.getInventoryAdjstCallback(RefId);
            Log.v(TAG, "Inventory Adjustment Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Code 9002 with RefId only. InventoryAdjstCallbackList posts the same code, with the
        // callback, when the client dies.
        @Override
        public void unsubscribeInventoryAdjstEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received unsubscribe call for Inventory Adjustment");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 9002;
            msg.arg1 = RefId;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Only drops the list entry; an unsubscribe message has to come from
        // unsubscribeInventoryAdjstEvent.
        @Override
        public void unregisterCrewCatalogController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (inventoryAdjstCallbackList != null) {
                inventoryAdjstCallbackList.setCallback(RefId, null);
            }
        }

        // Links a non-null callback under refId for subscribeComponentActivationEvent to read
        // back.
        @Override
        public void registerComponentController(int refId, IComponentActivationCallback componentActivationEventCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (componentActivationEventCallback != null) {
                componentActivationCallbackList.setCallback(refId, componentActivationEventCallback);
            }
        }

        // Code 10001 with the callback stored for RefId, or null when none was registered.
        @Override
        public void subscribeComponentActivationEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received subscribe call for Component Activation");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 10001;
            msg.arg1 = RefId;
            msg.obj = componentActivationCallbackList.getComponentActivationCallback(RefId);
            Log.v(TAG, "Component Activation Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Code 10002 with RefId only; the callback link stays until unregisterComponentController.
        @Override
        public void unsubscribeComponentActivationEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received unsubscribe call for Component Activation");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 10002;
            msg.arg1 = RefId;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        @Override
        public void unregisterComponentController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (componentActivationCallbackList != null) {
                componentActivationCallbackList.setCallback(RefId, null);
            }
        }

        // Stores the callback under refId and then sends the bare code 12001, which carries no
        // reference id. A null callback removes any entry for refId but still sends 12001. If the
        // list does not exist yet, nothing is stored or sent.
        @Override
        public void subscribeLiveTextNewsUpdateEvent(int refId, ILiveTextNewsUpdateCallback liveTextNewsUpdateCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (liveTextNewsCallbackList != null) {
                liveTextNewsCallbackList.setCallback(refId, liveTextNewsUpdateCallback);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(12001);
                }
            }

        }

        // Removes the entry for refid and sends the bare code 12002.
        @Override
        public void unsubscribeLiveTextNewsUpdateEvent(int refid) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (liveTextNewsCallbackList != null) {
                liveTextNewsCallbackList.setCallback(refid, null);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(12002);
                }
            }
        }

        // Same pattern with the catalog list and the bare code 14001; a null callback clears the
        // entry for refId and still sends the code.
        @Override
        public void subscribeCatalogStatusUpdateEvent(int refId, ICatalogStatusUpdateCallback catalogStatusUpdateCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (shoppingUpdateCallbackList != null) {
                shoppingUpdateCallbackList.setCallback(refId, catalogStatusUpdateCallback);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(14001);
                }
            }

        }

        // Clears the entry and sends the bare code 14002.
        @Override
        public void unsubscribeCatalogStatusUpdateEvent(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (shoppingUpdateCallbackList != null) {
                shoppingUpdateCallbackList.setCallback(refId, null);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(14002);
                }
            }
        }

        // Links a non-null station listing callback under refId for
        // subscribeStationListingChangedEvent to read back; there is no manager path.
        @Override
        public void registerExtvMetadataController(int refId, IStationListingChangedCallback callback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (callback != null) {
                stationListingCallbackList.setCallback(refId, callback);
            }
        }

        // Code 13001 carries the callback stored for RefId, or null.
        @Override
        public void subscribeStationListingChangedEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received subscribe call for Station Listing");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 13001;
            msg.arg1 = RefId;
            msg.obj = stationListingCallbackList.getStationListingCallback(RefId);
            Log.v(TAG, "Station Listing Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Code 13002 with RefId only; the list entry stays.
        @Override
        public void unsubscribeStationListingChangedEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received unsubscribe call for Station Listing");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 13002;
            msg.arg1 = RefId;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Only drops the list entry; no message is posted.
        @Override
        public void unregisterExtvMetadataController(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (stationListingCallbackList != null) {
                stationListingCallbackList.setCallback(refId, null);
            }
        }

        // On a seatback the manager receives the callback. Otherwise a non-null one is linked in
        // connectingGateCallbackList.
        @Override
        public void registerConnectingGateController(int refId, IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribeConnectingGateEvent(refId, connectingGateInfoChangedCallback);
            } else {
                if (connectingGateInfoChangedCallback != null) {
                    connectingGateCallbackList.setCallback(refId, connectingGateInfoChangedCallback);
                }
            }
        }

        // On a seatback the manager's one-argument form subscribes. Otherwise code 15001 carries
        // the callback from connectingGateCallbackList, so registerConnectingGateController must
        // come first or obj is null.
        @Override
        public void subscribeConnectingGateChangedEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribeConnectingGateEvent(RefId);
            } else {
                Message msg = new Message();
                Log.d(TAG, "Received subscribe call for Connecting Gate");
                Log.v(TAG, "Thread count: " + Thread.activeCount());

                msg.what = 15001;
                msg.arg1 = RefId;
                msg.obj = connectingGateCallbackList.getConnectingGateCallback(RefId);
                Log.v(TAG, "Station Listing Event handler: " + systemEventHandler);

                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // Off the seatback, code 15002 with RefId only.
        @Override
        public void unsubscribeConnectingGateChangedEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeConnectingGateEvent(RefId);
            } else {
                Message msg = new Message();

                Log.d(TAG, "Received unsubscribe call for Station Listing");
                Log.v(TAG, "Thread count: " + Thread.activeCount());
                msg.what = 15002;
                msg.arg1 = RefId;

                if (systemEventHandler != null) {
                    systemEventHandler.sendMessage(msg);
                }
            }
        }

        // On a seatback, the same manager call as unsubscribeConnectingGateChangedEvent; otherwise
        // the list entry and its death link are removed.
        @Override
        public void unregisterConnectingGateController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeConnectingGateEvent(RefId);
            } else {
                if (connectingGateCallbackList != null) {
                    connectingGateCallbackList.setCallback(RefId, null);
                }
            }
        }

        // Links a non-null callback under refId; crew orders have no manager path.
        @Override
        public void registerCrewOrderController(int refId, IOrderStatusChangedCallback orderStatusChangedCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (orderStatusChangedCallback != null) {
                crewOrderCallbackList.setCallback(refId, orderStatusChangedCallback);
            }
        }

        // Code 16001 carries RefId but no callback; the callback is kept only in
        // crewOrderCallbackList, reachable through getCrewOrderEventCallbackList.
        @Override
        public void subscribeCrewOrderChangedEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received subscribe call for Order Status");

            msg.what = 16001;
            msg.arg1 = RefId;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Code 16002 with RefId; the list entry remains until unregisterCrewOrderController.
        @Override
        public void unsubscribeCrewOrderChangedEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received unsubscribe call for Crew Order");
            msg.what = 16002;
            msg.arg1 = RefId;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        @Override
        public void unregisterCrewOrderController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (crewOrderCallbackList != null) {
                crewOrderCallbackList.setCallback(RefId, null);
            }
        }

        // Service light events exist only through the seatback manager; off the seatback the
        // callback is neither stored nor linked.
        @Override
        public void registerServiceLightController(int RefId,
                        IPesEventCallback pesEventCallback)
                        throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.v(TAG, "registerServiceLightController: " + ifeEventManager);
            if (ifeEventManager != null) {
                ifeEventManager.subscribeServiceLightEvent(RefId, pesEventCallback);
            }

        }

        // On a seatback a new IfePssDataSourceManager is built for each call and its list
        // returned. Off the seatback the answer is an empty list, while a refused caller gets
        // null.
        @Override
        public List getReadingLight() throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return null;
            }
            Log.v(TAG, "getReadingLight(): ");
            if (ifeEventManager != null) {
                IfePssDataSourceManager mPssDSM = new IfePssDataSourceManager(IfeService.this);
                return mPssDSM.getReadingLight();
            } else {
                return new ArrayList();
            }
        }

        // Same pattern as getReadingLight with an int: a fresh data source on a seatback, 0 off it
        // and 0 for a refused caller, so 0 alone does not tell these cases apart.
        @Override
        public int getAttendantCall() throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return 0;
            }
            Log.v(TAG, "getAttendantCall()");
            if (ifeEventManager != null) {
                IfePssDataSourceManager mPssDSM = new IfePssDataSourceManager(IfeService.this);
                return mPssDSM.getAttendantCall();
            } else {
                return 0;
            }
        }

        // Seatback only; off the seatback nothing is registered, so there is nothing to undo.
        @Override
        public void unregisterServiceLightController(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeServiceLightEvent(refId);
            }
        }

        // Settings events need the seatback manager; off the seatback the registration is ignored.
        @Override
        public void registerSettingsController(int refId, ISettingsEventCallback settingsEventCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.v(TAG, "registerSettingsController: " + ifeEventManager);
            if (ifeEventManager != null) {
                ifeEventManager.subscribeSettingEvent(refId, settingsEventCallback);
            }
        }

        // True when element 1 is 1, so {0, 1} gives true and {1} false. Off the seatback, or for a
        // rejected caller, the answer is also false.
        @Override
        public boolean getCapsenceLedState() throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return false;
            }
            Log.v(TAG, "getCapsenceLedState()");

            if (ifeEventManager != null) {
                IfeSettingsDataSourceManager mSettingsDSM = new IfeSettingsDataSourceManager(IfeService.this);
                int[] capsenceLedState = mSettingsDSM.getCapsenceLedStatus();
                if ((capsenceLedState != null) && (capsenceLedState.length > 1)) {
                    return (capsenceLedState[1] == 1);
                }
            } else {
                return false;
            }
            return false;
        }

        // Seatback only, matching registerSettingsController.
        @Override
        public void unregisterSettingsController(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeSettingEvent(refId);
            }
        }

        // The log line comes before the access check, so refused callers are logged twice and get
        // -1. On a seatback the shared ifeDataSourceManager answers; otherwise the system event
        // proxy's getPaState does.
        @Override
        public int getPaStatus() throws RemoteException {
            Log.v(TAG, "getPaStatus()");
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return -1;
            }
            if (ifeEventManager != null) {
                if (ifeDataSourceManager == null) {
                    ifeDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return ((IfeSystemDataSourceManager) ifeDataSourceManager).getPaStatus();
            } else {
                return systemEventThread.getPaState();
            }

        }

        // True only on a seatback when the data source reports it; off the seatback and for
        // refused callers the answer is false. Shares the lazily built ifeDataSourceManager with
        // getPaStatus and getWeightOnWheelsStatus.
        @Override
        public boolean getDecompressionStatus() throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return false;
            }
            if (ifeEventManager != null) {
                if (ifeDataSourceManager == null) {
                    ifeDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return ((IfeSystemDataSourceManager) ifeDataSourceManager).getDecompressionStatus();
            }
            return false;
        }

        // Same pattern as getDecompressionStatus for the weight-on-wheels flag.
        @Override
        public boolean getWeightOnWheelsStatus() throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return false;
            }
            if (ifeEventManager != null) {
                if (ifeDataSourceManager == null) {
                    ifeDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return ((IfeSystemDataSourceManager) ifeDataSourceManager).getWeightOnWheelsStatus();
            }
            return false;
        }

        // On a seatback the manager subscribes. Otherwise a non-null callback is linked and the
        // bare code 17001 is sent, even when the callback is null.
        @Override
        public void registerExConnectUpdateEvent(int refId, IExConnectEventCallback exConnectEventCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribeExConnectEvent(refId, exConnectEventCallback);
            } else {
                if ((exConnectCallbackList != null) && (exConnectEventCallback != null)) {
                    exConnectCallbackList.setCallback(refId, exConnectEventCallback);
                }
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(17001);
                }
            }
        }

        // Off the seatback the entry is cleared and the bare code 17002 is sent.
        @Override
        public void unregisterExConnectUpdateEvent(int refId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeExConnectEvent(refId);
            } else {
                if (exConnectCallbackList != null) {
                    exConnectCallbackList.setCallback(refId, null);
                }
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(17002);
                }
            }
        }

        // Maps the name to an InFlightServices constant with Enum.valueOf, which throws
        // IllegalArgumentException for an unknown name and NullPointerException for null. INTERNAL
        // returns the dynamic logging binder and SURVEYS_SERVICE the survey binder built with this
        // bind's systemEventHandler; any other constant gives null.
        @Override
        public IBinder requestService(String service) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return null;
            }
            Log.v(TAG, "Request service");
            InFlightServices serviceEnum = InFlightServices.valueOf(service);
            Log.v(TAG, "Request service" + serviceEnum);
            switch (serviceEnum) {
                case INTERNAL:
                    Log.v(TAG, "Request dynamic logging service called");
                    return DynamicLoggingService.getInstance(IfeService.this);
                case SURVEYS_SERVICE:
                    Log.v(TAG, "Request service called");
                    return SurveysEventService.getInstance(IfeService.this, systemEventHandler);
                default:
                    return null;
            }
        }

        // Links a non-null callback under refId for subscribeServiceDiscoveryEvent to read back.
        @Override
        public void registerServiceDiscoveryController(int refId, IServiceDiscoveryEventCallback serviceDiscoveryEventCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (serviceDiscoveryEventCallback != null) {
                serviceDiscoveryCallbackList.setCallback(refId, serviceDiscoveryEventCallback);
            }
        }

        // Code 11001 with the callback stored for RefId, or null if none was registered.
        @Override
        public void subscribeServiceDiscoveryEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received subscribe call for Service Discovery");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 11001;
            msg.arg1 = RefId;
            msg.obj = serviceDiscoveryCallbackList.getServiceDiscoveryCallback(RefId);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Code 11002 with RefId only, the same code ServiceDiscoveryCallbackList posts when the
        // client dies.
        @Override
        public void unsubscribeServiceDiscoveryEvent(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Message msg = new Message();
            Log.d(TAG, "Received subscribe call for Service Discovery");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 11002;
            msg.arg1 = RefId;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Only drops the list entry.
        @Override
        public void unregisterServiceDiscoveryController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (serviceDiscoveryCallbackList != null) {
                serviceDiscoveryCallbackList.setCallback(RefId, null);
            }
        }

        // On a seatback the manager subscribes. Otherwise a non-null callback is stored and code
        // 19001 is posted with RefId and the callback read back from the list, which is the one
        // just stored.
        @Override
        public void registerEPGController(int RefId, IEPGEventCallback iEpgEventCallback) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.subscribeEPGEvent(RefId, iEpgEventCallback);
            } else {
                if ((epgCallbackList != null) && (iEpgEventCallback != null)) {
                    epgCallbackList.setCallback(RefId, iEpgEventCallback);
                    if (systemEventHandler != null) {
                        Message msg = new Message();
                        msg.what = 19001;
                        msg.arg1 = RefId;
                        msg.obj = epgCallbackList.getCallback(RefId);
                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(msg);
                        }
                    }
                }

            }
        }

        // Off the seatback the entry is removed first, so the callback read back afterwards and
        // sent with code 19002 is always null. For example unregisterEPGController(4) posts 19002
        // with arg1 4 and obj null.
        @Override
        public void unregisterEPGController(int RefId) throws RemoteException {
            if (!mPrivilegeChecker.checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()))) {
                onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (ifeEventManager != null) {
                ifeEventManager.unsubscribeEPGEvent(RefId);
            } else {
                if (epgCallbackList != null) {
                    epgCallbackList.setCallback(RefId, null);
                    if (systemEventHandler != null) {
                        Message msg = new Message();
                        msg.what = 19002;
                        msg.arg1 = RefId;
                        msg.obj = epgCallbackList.getCallback(RefId);
                        if (systemEventHandler != null) {
                            systemEventHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    };

    /**
     * Keeps one media player callback per reference id beside the RemoteCallbackList registration,
     * using the id as the binder cookie. When a client process dies its entry is removed and the
     * media thread is sent the same unregister as an explicit unregisterPlayer.
     */
    final class MediaPlayerCallbackList extends RemoteCallbackList<IMediaPlayerCallback> {
        private final HashMap<Integer, IMediaPlayerCallback> callbackMap = new HashMap<>();

        /**
         * RemoteCallbackList calls this with the cookie given to register, which setCallback
         * always sets to the reference id, so the Integer cast holds.
         */
        @Override
        public void onCallbackDied(IMediaPlayerCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        /**
         * Removes the id under the map lock, then unregisters the binder and queues the unregister
         * to the media thread after the lock is released.
         */
        public void handleCallbackDied(IMediaPlayerCallback callback, Object cookie) {
            Integer key = ((Integer) cookie);
            synchronized (callbackMap) {
                callbackMap.remove(key);
            }
            unregister(callback);
            Log.v(TAG, "UNREGISTERING MEDIA CONTROLLER !!!! AS PROCESS DIED" + key);
            notifyPlayerUnregistered(key);
        }


        /**
         * register runs even when the id already maps to the same binder. The old callback is
         * unregistered only when the id is being cleared or now maps to a different binder:
         * RemoteCallbackList keys by binder, so unregistering the same binder would undo the
         * registration just made. Example: (7, A) then (7, B) unregisters A; (7, A) twice keeps A;
         * (7, null) unregisters A.
         */
        public void setCallback(int RefId, IMediaPlayerCallback callback) {
            synchronized (callbackMap) {
                IMediaPlayerCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Clears the map and kills the registrations under the same lock, so no setCallback can
         * run between the two steps.
         */
        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    /**
     * Static so the proxy thread, other classes and later binds share one list. onBind creates it
     * when null and onDestroy kills it and sets it back to null.
     */
    private static MediaPlayerCallbackList mediaPlayerCallbackList;

    /**
     * Flight data callbacks by reference id. When a client dies its id is removed and code 6002 is
     * posted with the dead callback and an empty bundle, the same code the unsubscribe calls send,
     * though without event ids.
     */
    final class FlightDataCallbackList extends RemoteCallbackList<IFlightDataEventCallback> {
        private final HashMap<Integer, IFlightDataEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(IFlightDataEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IFlightDataEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing FlightData events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }

            Message msg = new Message();
            Bundle bundle = new Bundle();
            Log.d(TAG, "Calling unsubscribe for FlightData callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 6002;
            msg.arg1 = refId;
            msg.obj = callback;
            msg.setData(bundle);
            // systemEventHandler is the field of the service instance that created this list; if
            // it is null the death is not passed on.
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        /**
         * Same replace rule as MediaPlayerCallbackList.setCallback: the old binder is unregistered
         * only when it differs from the new one or the id is cleared.
         */
        public void setCallback(int RefId, IFlightDataEventCallback callback) {
            synchronized (callbackMap) {
                IFlightDataEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static FlightDataCallbackList flightDataCallbackList;

    /**
     * Map image callbacks by reference id. A dying client causes code 7002 with its id and
     * callback, the same code unsubscribeFlightMapImageEvent posts.
     */
    final class FlightMapImageCallbackList extends RemoteCallbackList<IFlightMapImageEventCallback> {
        private final HashMap<Integer, IFlightMapImageEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(IFlightMapImageEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IFlightMapImageEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing FlightMapImage events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }

            Message msg = new Message();
            Bundle bundle = new Bundle();
            Log.d(TAG, "Calling unsubscribe for FlightMapImage callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 7002;
            msg.arg1 = refId;
            msg.obj = callback;
            msg.setData(bundle);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, IFlightMapImageEventCallback callback) {
            synchronized (callbackMap) {
                IFlightMapImageEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static FlightMapImageCallbackList flightMapImageCallbackList;


    /**
     * Seat pairing callbacks by reference id. subscribeSeatPairingEvent reads from here, and a
     * dead client causes code 5004 with its id, its callback and an empty bundle.
     */
    final class SeatEventCallbackList extends RemoteCallbackList<ISeatEventCallback> {
        private final HashMap<Integer, ISeatEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(ISeatEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(ISeatEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing FlightMapImage events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }

            Message msg = new Message();
            Bundle bundle = new Bundle();
            Log.d(TAG, "Calling unsubscribe for FlightMapImage callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 5004;
            msg.arg1 = refId;
            msg.obj = callback;
            msg.setData(bundle);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, ISeatEventCallback callback) {
            synchronized (callbackMap) {
                ISeatEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Returns null for an id that was never registered, was cleared, or belonged to a client
         * that died.
         */
        public ISeatEventCallback getSeatEventCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static SeatEventCallbackList seatEventCallbackList;


    /**
     * System service callbacks by reference id. A dead client causes code 8002 with its id and
     * callback and no bundle. Other classes reach the list through getSystemServiceCallbackList.
     */
    final class SystemServiceCallbackList extends RemoteCallbackList<ISystemServiceEventCallback> {
        private final HashMap<Integer, ISystemServiceEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(ISystemServiceEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(ISystemServiceEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing System service events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }

            Message msg = new Message();
            Log.d(TAG, "Calling unsubscribe for System Service callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 8002;
            msg.arg1 = refId;
            msg.obj = callback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, ISystemServiceEventCallback callback) {
            synchronized (callbackMap) {
                ISystemServiceEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Read by subscribeSystemServiceEvent to attach the stored callback to its message; null
         * when none is stored.
         */
        public ISystemServiceEventCallback getSystemServiceEventCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static SystemServiceCallbackList systemServiceCallbackList;

    /**
     * IPacInternalEventCallback callbacks by reference id. A client's death only drops the map
     * entry and posts no message.
     */
    final class PacInternalCallbackList extends RemoteCallbackList<IPacInternalEventCallback> {
        private final HashMap<Integer, IPacInternalEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(IPacInternalEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IPacInternalEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing System service events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
        }


        public void setCallback(int RefId, IPacInternalEventCallback callback) {
            synchronized (callbackMap) {
                IPacInternalEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static PacInternalCallbackList pacInternalCallbackList;

    /**
     * Returns the current static list, which is null before the first bind and after onDestroy.
     */
    public static SystemServiceCallbackList getSystemServiceCallbackList() {
        return systemServiceCallbackList;
    }

    public static PacInternalCallbackList getPacInternalEventCallbackList() {
        return pacInternalCallbackList;
    }

    /**
     * IIfeServiceEventCallback callbacks by reference id; a client's death only removes the map
     * entry.
     */
    final class IfeServiceEventCallbackList extends RemoteCallbackList<IIfeServiceEventCallback> {
        private final HashMap<Integer, IIfeServiceEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(IIfeServiceEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IIfeServiceEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing Ife service events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
        }

        public void setCallback(int RefId, IIfeServiceEventCallback callback) {
            Log.v(TAG, "setCallback()");
            synchronized (callbackMap) {
                IIfeServiceEventCallback oldCallback;
                if (callback != null) {
                    // The result of register is only logged; the map is updated either way.
                    boolean state = register(callback, RefId);
                    Log.v(TAG, "registration successful?  " + state);
                    oldCallback = callbackMap.put(RefId, callback);
                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static IfeServiceEventCallbackList ifeServiceEventCallbackList;

    public static IfeServiceEventCallbackList getIfeServiceEventCallbackList() {
        return ifeServiceEventCallbackList;
    }

    public enum IfeServiceEvent {
        RECONNECTION, DISCONNECTION;
    }

    /**
     * Posts code 4003 with the id to the media thread, fetching the handler first if the field is
     * still null and a thread exists. Used by unregisterPlayer, getPlayerTypes and the media
     * list's death handler.
     */
    private void notifyPlayerUnregistered(int RefId) {
        Message msg = new Message();
        msg.what = 4003;
        msg.arg1 = RefId;
        Log.v(TAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
        if ((mediaPlayerHandler == null) && (mediaPlayerThread != null)) {
            mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getHandler();
        }
        if (mediaPlayerHandler != null) {
            mediaPlayerHandler.sendMessage(msg);
        }
    }

    /**
     * Service discovery callbacks by reference id. A client's death posts 11002 with its id and
     * callback.
     */
    final class ServiceDiscoveryCallbackList extends RemoteCallbackList<IServiceDiscoveryEventCallback> {
        private final HashMap<Integer, IServiceDiscoveryEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(IServiceDiscoveryEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IServiceDiscoveryEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing Service Discovery events as callback died: " + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
            Message msg = new Message();
            msg.what = 11002;
            msg.arg1 = refId;
            msg.obj = callback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, IServiceDiscoveryEventCallback callback) {
            synchronized (callbackMap) {
                IServiceDiscoveryEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);
                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Read by subscribeServiceDiscoveryEvent; null when no callback is stored for the id.
         */
        public IServiceDiscoveryEventCallback getServiceDiscoveryCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbackList;

    /**
     * Inventory adjustment callbacks by reference id. A client's death posts 9002 with its id and
     * callback.
     */
    final class InventoryAdjstCallbackList extends RemoteCallbackList<IInventoryAdjstEventCallback> {
        private final HashMap<Integer, IInventoryAdjstEventCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(IInventoryAdjstEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IInventoryAdjstEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing Inventory adjustment events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }

            Message msg = new Message();
            Log.d(TAG, "Calling unsubscribe for Inventory adjustment callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 9002;
            msg.arg1 = refId;
            msg.obj = callback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, IInventoryAdjstEventCallback callback) {
            synchronized (callbackMap) {
                IInventoryAdjstEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Read by subscribeInventoryAdjstEvent; null when no callback is stored for the id.
         */
        public IInventoryAdjstEventCallback getInventoryAdjstCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }
    }

    private static InventoryAdjstCallbackList inventoryAdjstCallbackList;

    /**
     * Component activation callbacks by reference id. A client's death posts 10002 with its id and
     * callback.
     */
    final class ComponentActivationCallbackList extends RemoteCallbackList<IComponentActivationCallback> {
        private final HashMap<Integer, IComponentActivationCallback> callbackMap = new HashMap<>();

        @Override
        public void onCallbackDied(IComponentActivationCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IComponentActivationCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing Component activation events as callback died" + refId);
            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }

            Message msg = new Message();
            Log.d(TAG, "Calling unsubscribe for Component activation callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 10002;
            msg.arg1 = refId;
            msg.obj = callback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, IComponentActivationCallback callback) {
            Log.v(TAG, "setCallback(): " + RefId);
            synchronized (callbackMap) {
                IComponentActivationCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Read by subscribeComponentActivationEvent; null when no callback is stored for the id.
         */
        public IComponentActivationCallback getComponentActivationCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }

        /**
         * Counts ids in the map rather than RemoteCallbackList registrations.
         */
        public int size() {
            return (callbackMap != null) ? callbackMap.size() : 0;
        }
    }

    private static ComponentActivationCallbackList componentActivationCallbackList;

    /**
     * Station listing callbacks by reference id. A client's death posts 13002 with its id and
     * callback.
     */
    final class StationListingCallbackList extends RemoteCallbackList<IStationListingChangedCallback> {
        private final HashMap<Integer, IStationListingChangedCallback> callbackMap = new HashMap<Integer, IStationListingChangedCallback>();

        @Override
        public void onCallbackDied(IStationListingChangedCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IStationListingChangedCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing Station listing events as callback died" + refId);

            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
            Message msg = new Message();
            Log.d(TAG, "Calling unsubscribe for Station Listing callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 13002;
            msg.arg1 = refId;
            msg.obj = callback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, IStationListingChangedCallback callback) {
            synchronized (callbackMap) {
                IStationListingChangedCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Read by subscribeStationListingChangedEvent; null when no callback is stored for the id.
         */
        public IStationListingChangedCallback getStationListingCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }

        public int size() {
            return (callbackMap != null) ? callbackMap.size() : 0;
        }
    }

    private static StationListingCallbackList stationListingCallbackList;

    /**
     * Survey callbacks by reference id; a client's death posts 18002 with its id and callback.
     * Nothing in this class stores into it; other classes reach it through
     * getSurveyEventCallbackList.
     */
    final class SurveyCallbackList extends RemoteCallbackList<ISurveyEventCallback> {
        private final HashMap<Integer, ISurveyEventCallback> callbackMap = new HashMap<Integer, ISurveyEventCallback>();

        @Override
        public void onCallbackDied(ISurveyEventCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(ISurveyEventCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing Survey events as callback died" + refId);

            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
            Message msg = new Message();
            Log.d(TAG, "Calling unsubscribe for Survey callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 18002;
            msg.arg1 = refId;
            msg.obj = callback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, ISurveyEventCallback callback) {
            synchronized (callbackMap) {
                ISurveyEventCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);
                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }

        public int size() {
            return (callbackMap != null) ? callbackMap.size() : 0;
        }
    }

    private static SurveyCallbackList surveyCallbackList;

    /**
     * Connecting gate callbacks by reference id. A client's death posts 15002 with its id and
     * callback, the same code unsubscribeConnectingGateChangedEvent sends.
     */
    final class ConnectingGateCallbackList extends RemoteCallbackList<IConnectingGateInfoChangedCallback> {
        private final HashMap<Integer, IConnectingGateInfoChangedCallback> callbackMap = new HashMap<Integer, IConnectingGateInfoChangedCallback>();

        @Override
        public void onCallbackDied(IConnectingGateInfoChangedCallback callback, Object cookie) {
            handleCallbackDied(callback, cookie);
        }

        public void handleCallbackDied(IConnectingGateInfoChangedCallback callback, Object cookie) {
            Integer refId = ((Integer) cookie);
            Log.v(TAG, "UnSubscribing Connecting Gate events as callback died" + refId);

            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
            Message msg = new Message();
            Log.d(TAG, "Calling unsubscribe for Connecting Gate callback");
            Log.v(TAG, "Thread count: " + Thread.activeCount());
            msg.what = 15002;
            msg.arg1 = refId;
            msg.obj = callback;

            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public void setCallback(int RefId, IConnectingGateInfoChangedCallback callback) {
            synchronized (callbackMap) {
                IConnectingGateInfoChangedCallback oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Read by subscribeConnectingGateChangedEvent off the seatback; null when no callback is
         * stored for the id.
         */
        public IConnectingGateInfoChangedCallback getConnectingGateCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            synchronized (callbackMap) {
                callbackMap.clear();
                super.kill();
            }
        }

        public int size() {
            return (callbackMap != null) ? callbackMap.size() : 0;
        }
    }

    private static ConnectingGateCallbackList connectingGateCallbackList;

    /**
     * Generic id-keyed list used for the live text news, catalog, crew order, ExConnect and EPG
     * callbacks. It uses the same replace rule as the named lists, but a client's death only
     * removes the map entry and posts no message.
     */
    final class CallbackList<CallbackType extends IInterface> extends RemoteCallbackList<CallbackType> {
        private final HashMap<Integer, CallbackType> callbackMap = new HashMap<Integer, CallbackType>();

        @Override
        public void onCallbackDied(CallbackType callback, Object cookie) {
            Integer refId = ((Integer) cookie);

            synchronized (callbackMap) {
                callbackMap.remove(refId);
            }
        }

        public void setCallback(int RefId, CallbackType callback) {
            synchronized (callbackMap) {
                CallbackType oldCallback;
                if (callback != null) {
                    register(callback, RefId);
                    oldCallback = callbackMap.put(RefId, callback);

                } else {
                    oldCallback = callbackMap.remove(RefId);
                }
                // IMPORTANT complete the callback back map first
                if ((oldCallback != null)
                        && ((callback == null) || (oldCallback.asBinder() != callback.asBinder()))) {
                    unregister(oldCallback);
                }
            }
        }

        /**
         * Returns null when the id has no entry; registerEPGController and unregisterEPGController
         * read the EPG callback back through this.
         */
        public CallbackType getCallback(int RefId) {
            synchronized (callbackMap) {
                return callbackMap.get(RefId);
            }
        }

        @Override
        public void kill() {
            callbackMap.clear();
            super.kill();
        }

        public int size() {
            return callbackMap.size();
        }
    }

    /**
     * Static so that other classes can read them through the getters below; all five are created
     * in onBind when null and killed and nulled in onDestroy.
     */
    private static CallbackList<ILiveTextNewsUpdateCallback> liveTextNewsCallbackList;
    private static CallbackList<ICatalogStatusUpdateCallback> shoppingUpdateCallbackList;
    private static CallbackList<IOrderStatusChangedCallback> crewOrderCallbackList;
    private static CallbackList<IExConnectEventCallback> exConnectCallbackList;
    private static CallbackList<IEPGEventCallback> epgCallbackList;


    /**
     * Like the other static getters, returns null before the first bind and after onDestroy, so
     * callers have to allow for null.
     */
    public static InventoryAdjstCallbackList getInventoryAdjstCallbackList() {
        return inventoryAdjstCallbackList;
    }

    public static ComponentActivationCallbackList getComponentActivationCallbackList() {
        return componentActivationCallbackList;
    }

    public static CallbackList<ILiveTextNewsUpdateCallback> getLiveTextNewsUpdateEventCallbackList() {
        return liveTextNewsCallbackList;
    }

    public static CallbackList<ICatalogStatusUpdateCallback> getShoppingUpdateEventCallbackList() {
        return shoppingUpdateCallbackList;
    }

    public static StationListingCallbackList getStationListingCallbackList() {
        return stationListingCallbackList;
    }

    public static ConnectingGateCallbackList getConnectingGateEventCallbackList() {
        return connectingGateCallbackList;
    }

    public static CallbackList<IOrderStatusChangedCallback> getCrewOrderEventCallbackList() {
        return crewOrderCallbackList;
    }

    public static CallbackList<IExConnectEventCallback> getExConnectEventCallbackList() {
        return exConnectCallbackList;
    }

    public static ServiceDiscoveryCallbackList getServiceDiscoveryEventCallbackList() {
        return serviceDiscoveryCallbackList;
    }

    public static SurveyCallbackList getSurveyEventCallbackList() {
        return surveyCallbackList;
    }

    public static CallbackList<IEPGEventCallback> getEPGEventCallbackList() {
        return epgCallbackList;
    }

    /**
     * Only logs the refused package name; each caller then returns its own default value.
     */
    private void onIfeServiceAccessRejected(String packageName) {
        Log.e(TAG, "aidl call refused for " + packageName);
    }

    /**
     * Installed in onBind as the default handler for all threads. It logs only the message of the
     * throwable and then kills this process, so no thread keeps running after an uncaught failure
     * on any of them.
     */
    class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Log.e(TAG, "uncaught exception caught: " + e.getMessage());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


}
