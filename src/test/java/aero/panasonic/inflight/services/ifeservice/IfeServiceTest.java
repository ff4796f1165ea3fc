/*
 * Robolectric tests that drive IfeService through the IIfeServiceApi binder it hands out. Each
 * test binds as this app, registers App objects as callbacks, and waits until the EventServer sees
 * the matching subscription. It then publishes events and reads each callback back as a line of
 * text from one shared queue. The server is started before every bind and stopped after the
 * unbind. Two helpers keep assertions from running ahead of the service: idle() runs the main
 * looper, and awaitSubscribers waits for the server's subscriber count.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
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
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app binds IfeService the way the SDK's clients do (ServiceUtil, flags 73), subscribes through
 * the IIfeServiceApi binder it is handed, and gets what the event server stand-in publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class IfeServiceTest {

    /**
     * Treated as milliseconds: next() divides it by 1000 to poll the queue for 5 s, and the same
     * value is the timeout passed to awaitSubscribers.
     */
    private static final long WAIT = 5000;
    /**
     * Ids for the system-event subscribe lists. The tests pair PA with PA_STATE, DECOMPRESSION
     * with td_id_decompression and WEIGHT_ON_WHEELS with td_id_weight_on_wheels on the server.
     */
    private static final int PA = 0, DECOMPRESSION = 1, NETWORK = 2, WEIGHT_ON_WHEELS = 4;
    /**
     * Flight data ids: ALTITUDE makes the service subscribe core.flightdata.altitude_feet, and
     * MACH makes it subscribe core.flightdata.flight_speed_mach.
     */
    private static final int ALTITUDE = 1, MACH = 25;
    private static final String PA_STATE = "core.flightdata.td_id_x2_pa_state";
    private static final String LTN = "core.flightdata.td_id_ltn_last_update_time";

    /**
     * Robolectric's application object; every bind and unbind in these tests goes through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every App callback, and the failing survey listener, appends one line here; next() takes
     * from the head, so assertions also check arrival order.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private EventServer server;
    /**
     * Set by onServiceConnected, which runs during the idle() in bindAsTheApp, so it is ready
     * before any test body uses it.
     */
    private IIfeServiceApi api;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            api = IIfeServiceApi.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Before
    public void startTheServerAndBind() throws Exception {
        // The service connects to the server on this fixed port, so the server must be up before
        // the bind.
        server = EventServer.start(EventServer.PORT);
        bindAsTheApp();
    }

    private void bindAsTheApp() throws Exception {
        // Makes the package manager name this app's package for the calling uid;
        // callsFromAnotherPackageAreRefused replaces it with another package name to show what a
        // foreign caller gets.
        shadowOf(context.getPackageManager()).setNameForUid(Binder.getCallingUid(), context.getPackageName());
        assertTrue(new ServiceUtil(context).bindToIfeService(connection, 73));
        // Runs the queued bind work so api is set. The following wait of 3 × WAIT = 15 s outlasts
        // one 10 s retry.
        idle();
        // A proxy left running by an earlier bind in this process retries its connection every 10 s.
        assertTrue(server.awaitSubscribers("core.event_server.nop", 1, 3 * WAIT));
    }

    @After
    public void unbind() {
        // The unbind comes before the server stops.
        context.unbindService(connection);
        server.stop();
    }

    /**
     * Like Runnable but allowed to throw, because the binder calls inside each family declare
     * RemoteException.
     */
    private interface Call {
        void run() throws Exception;
    }

    /** One event family: how an app subscribes and leaves, and what a server event gives it. */
    private static final class Family {
        final Call subscribe;
        final Call unsubscribe;
        /**
         * Server event name that the subscribe must register. The loop waits for its count to
         * reach 1 after subscribing and to drop back to 0 after leaving.
         */
        final String event;
        /**
         * Payload published for the event, as text.
         */
        final String data;
        /**
         * Exact line the App must add to calls, including its name prefix, after the service has
         * passed the event on.
         */
        final String expected;

        Family(Call subscribe, Call unsubscribe, String event, String data, String expected) {
            this.subscribe = subscribe;
            this.unsubscribe = unsubscribe;
            this.event = event;
            this.data = data;
            this.expected = expected;
        }
    }

    @Test
    public void eachEventFamilyReachesItsSubscriberUntilItLeaves() throws Exception {
        final App app = new App("app");
        // Surveys go through a second binder that requestService returns, not through api itself.
        final ISurveysEventService surveys = ISurveysEventService.Stub.asInterface(api.requestService("SURVEYS_SERVICE"));
        // Some families register a controller that carries the callback and then subscribe by id
        // only; others pass the callback to subscribe. Several expected lines show the service
        // reshaping the data. Catalog status arrives with type 3 and a JSON object of event_name
        // and data. The crew order's id 1 and text "order 7" are taken from the nested params
        // string. Survey data is wrapped with its event name.
        Family[] families = {
            new Family(() -> { api.registerFlightDataEventController(1, app); api.subscribeFlightDataEvent(list(ALTITUDE), 1, app); },
                    () -> api.unsubscribeFlightDataEvent(list(ALTITUDE), 1, app),
                    "core.flightdata.altitude_feet", "35000", "app flightData 1 35000"),
            new Family(() -> api.subscribeFlightMapImageEvent(2, app), () -> api.unsubscribeFlightMapImageEvent(2, app),
                    "core.maps.map_update", "{\"file_path\":[]}", "app mapImage {\"file_path\":[]}"),
            new Family(() -> { api.registerSeatPairingController(3, app); api.subscribeSeatPairingEvent(list(0), 3); },
                    () -> api.unsubscribeSeatPairingEvent(list(0), 3),
                    "core.remote_comm.message", "paired 12A", "app seat 0 paired 12A"),
            new Family(() -> { api.registerSystemServiceController(4, app); api.subscribeSystemServiceEvent(4); },
                    () -> api.unsubscribeSystemServiceEvent(4),
                    "core.service_control.service_change", "{\"param1\":7,\"param2\":\"1\"}", "app systemService {\"param1\":7,\"param2\":\"1\"}"),
            new Family(() -> { api.registerServiceDiscoveryController(5, app); api.subscribeServiceDiscoveryEvent(5); },
                    () -> api.unsubscribeServiceDiscoveryEvent(5),
                    "cmi.service_discovery.service_state_change", "{\"name\":\"maps\"}", "app serviceDiscovery {\"name\":\"maps\"}"),
            new Family(() -> { api.registerCrewCatalogController(6, app); api.subscribeInventoryAdjstEvent(6); },
                    () -> api.unsubscribeInventoryAdjstEvent(6),
                    "cmi.shopping.inventory.item_adjustment", "item 4 -1", "app inventory item 4 -1"),
            new Family(() -> { api.registerComponentController(7, app); api.subscribeComponentActivationEvent(7); },
                    () -> { api.unregisterComponentController(7); api.unsubscribeComponentActivationEvent(7); },
                    "core.lms.package_load_status", "loaded", "app component loaded"),
            new Family(() -> api.subscribeLiveTextNewsUpdateEvent(8, app), () -> api.unsubscribeLiveTextNewsUpdateEvent(8),
                    LTN, "1200", "app liveTextNews 1200"),
            new Family(() -> api.subscribeCatalogStatusUpdateEvent(9, app), () -> api.unsubscribeCatalogStatusUpdateEvent(9),
                    "core.hospitality.ordering_status_change", "open",
                    "app catalogStatus 3 {\"event_name\":\"core.hospitality.ordering_status_change\",\"data\":\"open\"}"),
            new Family(() -> { api.registerExtvMetadataController(10, app); api.subscribeStationListingChangedEvent(10); },
                    () -> { api.unregisterExtvMetadataController(10); api.unsubscribeStationListingChangedEvent(10); },
                    "core.extv_metadata.stations_changed", "3 stations", "app stations 3 stations"),
            new Family(() -> { api.registerConnectingGateController(11, app); api.subscribeConnectingGateChangedEvent(11); },
                    () -> { api.unregisterConnectingGateController(11); api.unsubscribeConnectingGateChangedEvent(11); },
                    "core.connecting_gate.data_update", "gate B4", "app connectingGate gate B4"),
            new Family(() -> { api.registerCrewOrderController(12, app); api.subscribeCrewOrderChangedEvent(12); },
                    () -> { api.unregisterCrewOrderController(12); api.unsubscribeCrewOrderChangedEvent(12); },
                    "core.cmi.shopping.orders.new_order", "{\"param1\":\"{\\\"params\\\":\\\"order 7\\\"}\"}", "app crewOrder 1 order 7"),
            new Family(() -> api.registerExConnectUpdateEvent(13, app), () -> api.unregisterExConnectUpdateEvent(13),
                    "core.exconnect.total_coverage_remaining_change", "95", "app exConnect 1 95"),
            new Family(() -> api.registerEPGController(14, app), () -> api.unregisterEPGController(14),
                    "core.extv.data_change", "guide", "app epg 0 guide"),
            new Family(() -> { surveys.registerSurveyEventController(15, app); surveys.subscribeSurveyEvent(15, app); },
                    () -> surveys.unsubscribeSurveyEvent(15, app),
                    "core.surveys.show", "survey 2", "app survey {\"event_name\":\"core.surveys.show\",\"data\":\"survey 2\"}"),
        };
        // One App serves all families in turn, so each family must leave its event at 0
        // subscribers before the next one starts.
        for (Family family : families) {
            family.subscribe.run();
            idle();
            // The event name is the failure message, which shows which family did not subscribe.
            assertTrue(family.event, server.awaitSubscribers(family.event, 1, WAIT));
            // Publishing twice shows that delivery keeps working after the first event and is not
            // one-shot.
            for (int time = 0; time < 2; time++) {
                // publish must report 1, so a second server-side subscription for the same event
                // would fail here.
                assertEquals(1, server.publish(family.event, family.data));
                assertEquals(family.expected, next());
            }
            // Unsubscribe calls go out on the main looper like subscribe calls, so idle() must run
            // before the count can reach 0.
            family.unsubscribe.run();
            idle();
            assertTrue(family.event, server.awaitSubscribers(family.event, 0, WAIT));
        }
    }

    @Test
    public void surveyEventsReachAppsAfterTheServiceIsBoundAgain() throws Exception {
        // The surveys service is created on the first binding, so this test covers it surviving an
        // unbind and a new bind.
        api.requestService("SURVEYS_SERVICE");
        context.unbindService(connection);
        // Lets the unbind be processed before binding again.
        idle();
        bindAsTheApp();
        App app = new App("app");
        // The surveys binder is fetched again through the new api rather than reused.
        ISurveysEventService surveys = ISurveysEventService.Stub.asInterface(api.requestService("SURVEYS_SERVICE"));
        surveys.registerSurveyEventController(1, app);
        surveys.subscribeSurveyEvent(1, app);
        subscribed("core.surveys.show");
        assertEquals(1, server.publish("core.surveys.show", "survey 3"));
        assertEquals("app survey {\"event_name\":\"core.surveys.show\",\"data\":\"survey 3\"}", next());
        // Leaves no survey subscription behind, so @After stops a server with nothing to deliver.
        surveys.unsubscribeSurveyEvent(1, app);
        idle();
    }

    @Test
    public void surveyEventsStillArriveAfterAListenerFailed() throws Exception {
        ISurveysEventService surveys = ISurveysEventService.Stub.asInterface(api.requestService("SURVEYS_SERVICE"));
        // A listener whose process has died: the call to it fails.
        ISurveyEventCallback gone = new ISurveyEventCallback.Stub() {
            @Override
            public void onShowEvent(String data) throws RemoteException {
                // The line is added before the throw, so the test can see the call reached this
                // listener even though it failed.
                calls.add("gone survey");
                throw new DeadObjectException();
            }
        };
        surveys.registerSurveyEventController(1, gone);
        surveys.subscribeSurveyEvent(1, gone);
        subscribed("core.surveys.show");
        assertEquals(1, server.publish("core.surveys.show", "survey 1"));
        // The service made the call and the failure did not reach the test thread.
        assertEquals("gone survey", next());

        // The new listener is added before the failed one leaves, so the server subscription is
        // never dropped between them.
        App app = new App("app");
        surveys.registerSurveyEventController(2, app);
        surveys.subscribeSurveyEvent(2, app);
        surveys.unsubscribeSurveyEvent(1, gone);
        idle();
        // Only app gets this event, so the earlier failure did not stop delivery to later
        // listeners.
        assertEquals(1, server.publish("core.surveys.show", "survey 2"));
        assertEquals("app survey {\"event_name\":\"core.surveys.show\",\"data\":\"survey 2\"}", next());
        surveys.unsubscribeSurveyEvent(2, app);
        idle();
    }

    @Test
    public void aSeatEventReachesANewListenerAfterTheLastOneDied() throws Exception {
        App first = new App("first");
        api.registerSeatPairingController(1, first);
        api.subscribeSeatPairingEvent(list(0), 1);
        subscribed("core.remote_comm.message");
        // What the service sends when a seat listener's process dies: no event list.
        api.unsubscribeSeatPairingEvent(null, 1);
        idle();
        // The null-list unsubscribe releases the server subscription just as an explicit list
        // would.
        assertTrue(server.awaitSubscribers("core.remote_comm.message", 0, WAIT));

        App second = new App("second");
        api.registerSeatPairingController(2, second);
        api.subscribeSeatPairingEvent(list(0), 2);
        subscribed("core.remote_comm.message");
        assertEquals(1, server.publish("core.remote_comm.message", "paired 12A"));
        // The "second" prefix shows the event went only to the new listener, not to the one that
        // left.
        assertEquals("second seat 0 paired 12A", next());
        api.unsubscribeSeatPairingEvent(list(0), 2);
        idle();
    }

    @Test
    public void systemEventsGiveStatesAndTheLastPaStateIsKept() throws Exception {
        App app = new App("app");
        // -1 is the value before any PA event has arrived.
        assertEquals(-1, api.getPaStatus());
        // Subscribing to NETWORK gives an immediate callback with the current state; nothing is
        // published for it.
        api.subscribe(list(NETWORK), 1, app);
        idle();
        assertEquals("app LOCAL_NETWORK_AVAILABILITY true", next());
        // A proxy left running by an earlier bind in this process replays its kept state as well.
        calls.clear();
        api.subscribe(list(PA, DECOMPRESSION, WEIGHT_ON_WHEELS), 1, app);
        // Waiting for the last of the three events is enough, since the service's commands reach
        // the server in order.
        subscribed("core.flightdata.td_id_weight_on_wheels");

        // Published with param1 2, PA reaches the app as state 1, while getPaStatus below returns
        // the 2 as published.
        server.publish("core.flightdata.td_id_x2_pa_state", Collections.singletonMap("param1", 2));
        server.publish("core.flightdata.td_id_decompression", Collections.singletonMap("param1", 1));
        server.publish("core.flightdata.td_id_weight_on_wheels", Collections.singletonMap("param1", 1));
        // Callbacks arrive in publish order, one per event.
        assertEquals("app PA 1", next());
        assertEquals("app DECOMPRESSION true", next());
        assertEquals("app WEIGHT_ON_WHEELS 1", next());
        assertEquals(2, api.getPaStatus());
        assertFalse(api.getDecompressionStatus());
        assertFalse(api.getWeightOnWheelsStatus());

        App later = new App("later");
        // A later subscriber gets the kept PA state at once, with no new publish.
        api.subscribe(list(PA), 2, later);
        idle();
        assertEquals("later PA 1", next());
        // Leaving all four ids, NETWORK included, gives one onUnsubscribeDone, not one per id.
        api.unsubscribe(list(PA, DECOMPRESSION, NETWORK, WEIGHT_ON_WHEELS), 1, app);
        idle();
        assertEquals("app unsubscribed", next());
    }

    @Test
    public void activatingAMapDeactivatesTheActiveOne() throws Exception {
        App first = new App("first");
        App second = new App("second");
        api.subscribeFlightMapImageEvent(1, first);
        api.subscribeFlightMapImageEvent(2, second);
        idle();
        // activateMap calls onActivateDone on the map listener registered under that id.
        api.activateMap(1);
        assertEquals("first activated", next());
        // Activating id 2 first deactivates the active map 1; the order of the two lines is
        // asserted.
        api.activateMap(2);
        assertEquals("first deactivated", next());
        assertEquals("second activated", next());
        api.unsubscribeFlightMapImageEvent(1, first);
        api.unsubscribeFlightMapImageEvent(2, second);
        idle();
    }

    @Test
    public void onlyOnePlayerIsActiveAtATime() throws Exception {
        App tv = new App("tv");
        App radio = new App("radio");
        // The third argument of register (3 and 4 here) is not used by any other assertion in this
        // test.
        api.register(tv, 1, 3);
        api.register(radio, 2, 4);
        api.activatePlayer(1);
        assertEquals("tv activated", next());
        // Activating radio only asks tv to deactivate; radio stays inactive until tv reports done.
        api.activatePlayer(2);
        assertEquals("tv deactivated", next());
        api.deactivatePlayerDone(1);
        assertEquals("radio activated", next());
        // The player types are expected as tv, then radio.
        assertEquals(Arrays.asList("tv", "radio"), api.getPlayerTypes(1, 0, true));
        api.unregisterPlayer(1);
        api.unregisterPlayer(2);
    }

    @Test
    public void loggingSetChangesTheLevelAndReachesRegisteredClients() throws Exception {
        App app = new App("app");
        api.registerPacInternalEvent(1, app);
        // The "INTERNAL" service is the dynamic logging interface, which reports the current log
        // level.
        IDynamicLoggingService logging = IDynamicLoggingService.Stub.asInterface(api.requestService("INTERNAL"));
        // A core.logging.set event both changes the service's level and is passed to registered
        // clients, wrapped with its event name.
        server.publish("core.logging.set", Collections.singletonMap("level", "error"));
        assertEquals("app logging {\"event_name\":\"core.logging.set\",\"data\":{\"level\":\"error\"}}", next());
        assertEquals(Log.LOG_LEVEL.ERROR.ordinal(), logging.getLogLevel());

        api.unregisterPacInternalEvent(1);
        // With no client registered, this level change must not add a line.
        server.publish("core.logging.set", Collections.singletonMap("level", "default"));
        api.subscribeLiveTextNewsUpdateEvent(2, app);
        subscribed(LTN);
        // Publishing LTN after the logging event and waiting for its callback serves as a barrier.
        // The next line must be the news, which proves no logging line came, and the level has
        // been reset by the time it is read.
        server.publish(LTN, "1300");
        assertEquals("app liveTextNews 1300", next());
        assertEquals(Log.getDefaultLogLevel().ordinal(), logging.getLogLevel());
        api.unsubscribeLiveTextNewsUpdateEvent(2);
        idle();
    }

    @Test
    public void callsFromAnotherPackageAreRefused() throws Exception {
        shadowOf(context.getPackageManager()).setNameForUid(Binder.getCallingUid(), "com.example.other");
        // The subscription from another package is dropped, so no callback is added to the static
        // list checked below.
        api.subscribeLiveTextNewsUpdateEvent(1, new App("other"));
        idle();
        // Refused calls return -1 and null rather than throwing.
        assertEquals(-1, api.getPaStatus());
        assertNull(api.requestService("INTERNAL"));
        assertEquals(0, IfeService.getLiveTextNewsUpdateEventCallbackList().size());
    }

    @Test
    public void aDroppedLinkIsReportedAndEverySubscriptionRenewedOnReconnect() throws Exception {
        App app = new App("app");
        // Registering for IFE system events is what delivers onConnectionStateChange.
        api.registerIfeSystemEvent(1, app);
        api.subscribeLiveTextNewsUpdateEvent(2, app);
        subscribed(LTN);
        api.subscribeCatalogStatusUpdateEvent(3, app);
        subscribed("core.shopping.catalog_status_change");
        api.registerExConnectUpdateEvent(4, app);
        subscribed("core.exconnect.global_conn_enabled_change");
        api.registerExtvMetadataController(5, app);
        api.subscribeStationListingChangedEvent(5);
        subscribed("core.extv_metadata.stations_changed");
        api.subscribe(list(PA), 6, app);
        subscribed(PA_STATE);
        // PA is subscribed and then left before the drop, so it must not be renewed on reconnect.
        api.unsubscribe(list(PA), 6, app);
        idle();
        assertTrue(server.awaitSubscribers(PA_STATE, 0, WAIT));
        assertEquals("app unsubscribed", next());

        server.stop();
        // Stopping the server makes the service report status 1 to the app.
        assertEquals("app connection 1", next());
        // The server comes back on the same port, and the service reports status 0 once
        // reconnected.
        server.restart();
        // The proxy opens a new connection when its 10 s wait for the socket ends.
        assertEquals("app connection 0", next(15));
        // core.logging.set is renewed alongside the app's subscriptions, although no test app
        // subscribed to it.
        for (String event : Arrays.asList(LTN, "core.shopping.catalog_status_change",
                "core.exconnect.global_conn_enabled_change", "core.extv_metadata.stations_changed", "core.logging.set")) {
            assertTrue(event, server.awaitSubscribers(event, 1, WAIT));
        }
        // Only subscriptions still held at the drop are renewed.
        assertEquals(0, server.subscribers(PA_STATE));
    }

    @Test
    public void theServerKeepsAnEventUntilItsLastSubscriberLeaves() throws Exception {
        App first = new App("first");
        App second = new App("second");
        api.subscribe(list(PA), 1, first);
        api.subscribe(list(PA), 2, second);
        // Two apps subscribing to PA produce a single server subscription, which count 1 waits
        // for.
        subscribed(PA_STATE);
        api.subscribeLiveTextNewsUpdateEvent(1, first);
        subscribed(LTN);
        api.subscribeLiveTextNewsUpdateEvent(2, second);
        idle();
        api.unsubscribe(list(PA), 1, first);
        api.unsubscribeLiveTextNewsUpdateEvent(1);
        // Commands go out in order, so once this subscribe has arrived any unsubscribe before it has.
        api.subscribe(list(DECOMPRESSION), 2, second);
        subscribed("core.flightdata.td_id_decompression");
        assertEquals(1, server.subscribers(PA_STATE));
        // Each event keeps 1 server subscriber because the second app still holds it.
        assertEquals(1, server.subscribers(LTN));

        api.unsubscribe(list(PA, DECOMPRESSION), 2, second);
        // The looper is idled after each unsubscribe, so both are sent before the counts are
        // awaited.
        idle();
        api.unsubscribeLiveTextNewsUpdateEvent(2);
        idle();
        assertTrue(server.awaitSubscribers(PA_STATE, 0, WAIT));
        assertTrue(server.awaitSubscribers(LTN, 0, WAIT));

        api.registerFlightDataEventController(3, first);
        api.subscribeFlightDataEvent(list(ALTITUDE, MACH), 3, first);
        subscribed("core.flightdata.flight_speed_mach");
        // Unregistering the controller alone drops every flight data subscription it held, without
        // an unsubscribe call.
        api.unregisterFlightDataEventController(3);
        idle();
        assertTrue(server.awaitSubscribers("core.flightdata.flight_speed_mach", 0, WAIT));
        // Altitude is read directly: by the time mach reaches 0, the earlier altitude unsubscribe
        // has been sent.
        assertEquals(0, server.subscribers("core.flightdata.altitude_feet"));
    }

    @Test
    public void framesOfAnySizeArriveWholeAndInOrder() throws Exception {
        App app = new App("app");
        api.subscribeLiveTextNewsUpdateEvent(1, app);
        subscribed(LTN);
        // A 40000-character payload makes the service receive one event in more than one read.
        char[] large = new char[40000];
        Arrays.fill(large, 'n');
        server.publish(LTN, new String(large));
        // A non-ASCII character takes more than one byte in UTF-8, which checks that decoding
        // keeps it whole; it must also arrive after the large frame.
        server.publish(LTN, "ü");
        assertEquals("app liveTextNews " + new String(large), next());
        assertEquals("app liveTextNews ü", next());
        api.unsubscribeLiveTextNewsUpdateEvent(1);
        idle();
    }

    /**
     * Idles first so the queued subscribe reaches the server, then waits for exactly 1 subscriber.
     */
    private void subscribed(String event) throws InterruptedException {
        idle();
        assertTrue(event, server.awaitSubscribers(event, 1, WAIT));
    }

    /**
     * Runs every task queued on the main looper, where service creation, connection callbacks and
     * queued commands run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * WAIT / 1000 gives a 5 s poll.
     */
    private String next() throws InterruptedException {
        return next(WAIT / 1000);
    }

    private String next(long seconds) throws InterruptedException {
        // Returns null if nothing arrives in time, so an assertEquals on it fails showing null.
        return calls.poll(seconds, TimeUnit.SECONDS);
    }

    /**
     * Builds a new ArrayList on each call, so no test shares an id list with another.
     */
    private static ArrayList<Integer> list(Integer... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** An app's callback for every event family; each call it gets is noted as text. */
    private final class App extends Binder implements ISystemEventCallback, IFlightDataEventCallback,
            IFlightMapImageEventCallback, ISeatEventCallback, ISystemServiceEventCallback, IPacInternalEventCallback,
            IIfeServiceEventCallback, IInventoryAdjstEventCallback, IServiceDiscoveryEventCallback,
            IComponentActivationCallback, ILiveTextNewsUpdateCallback, ICatalogStatusUpdateCallback,
            IStationListingChangedCallback, IConnectingGateInfoChangedCallback, IOrderStatusChangedCallback,
            IExConnectEventCallback, IEPGEventCallback, ISurveyEventCallback, IMediaPlayerCallback {
        /**
         * Prefix of every line this App adds, so tests can tell which app a call reached.
         */
        private final String name;

        App(String name) {
            this.name = name;
        }

        private void got(String call) {
            calls.add(name + " " + call);
        }

        /**
         * App is its own Binder, so passing it to any api method hands over this one object for
         * every callback interface it implements.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onSystemEvent(List<EventDetail> events) {
            for (EventDetail event : events) {
                // An EventDetail of any other class is cast to NetworkConnectivityEventDetail, so
                // an unexpected type throws ClassCastException.
                Object state = event instanceof FlightDataPAEventDetail ? ((FlightDataPAEventDetail) event).getState()
                        : event instanceof FlightDataDecompressionEventDetail ? ((FlightDataDecompressionEventDetail) event).getState()
                        : event instanceof FlightDataWeightOnWheelsEventDetail ? ((FlightDataWeightOnWheelsEventDetail) event).getState()
                        : ((NetworkConnectivityEventDetail) event).getState();
                // myEventId prints as the event's name, for example "PA" or
                // "LOCAL_NETWORK_AVAILABILITY", followed by its state.
                got(event.myEventId + " " + state);
            }
        }

        @Override
        public void onUnsubscribeDone() {
            got("unsubscribed");
        }

        @Override
        public void onFlightDataEventUpdate(int id, String data) {
            got("flightData " + id + " " + data);
        }

        @Override
        public void onFlightMapImageAvailableResolutionUpdate(String data) {
            got("mapImage " + data);
        }

        @Override
        public void onActivateDone() {
            got("activated");
        }

        @Override
        public void onDeactivateDone() {
            got("deactivated");
        }

        @Override
        public void onSeatEvent(int id, String data) {
            got("seat " + id + " " + data);
        }

        @Override
        public void onSystemServiceEventUpdate(String data) {
            got("systemService " + data);
        }

        @Override
        public void onPacInternalEventUpdate(String data) {
            got("logging " + data);
        }

        /**
         * Only the status is recorded: 1 when the link drops and 0 after reconnecting; the data is
         * ignored.
         */
        @Override
        public void onConnectionStateChange(int status, String data) {
            got("connection " + status);
        }

        @Override
        public void onCatalogItemAdjstEventUpdate(String data) {
            got("inventory " + data);
        }

        @Override
        public void onServiceDiscoveryEventUpdate(String data) {
            got("serviceDiscovery " + data);
        }

        @Override
        public void onComponentActivationEvent(String data) {
            got("component " + data);
        }

        @Override
        public void onLiveTextNewsUpdated(String data) {
            got("liveTextNews " + data);
        }

        @Override
        public void onCatalogStatusUpdate(int type, String data) {
            got("catalogStatus " + type + " " + data);
        }

        @Override
        public void onStationListingChangedEvent(String data) {
            got("stations " + data);
        }

        @Override
        public void onConnectingGateInfoChangedEvent(String data) {
            got("connectingGate " + data);
        }

        @Override
        public void onCrewOrderEvent(int id, String data) {
            got("crewOrder " + id + " " + data);
        }

        @Override
        public void onExConnectEventUpdate(int id, String data) {
            got("exConnect " + id + " " + data);
        }

        @Override
        public void onEPGEventUpdate(int id, String data) {
            got("epg " + id + " " + data);
        }

        @Override
        public void onShowEvent(String data) {
            got("survey " + data);
        }

        /**
         * Player callbacks record the same text as the map callbacks, so tests tell them apart
         * only by the app name.
         */
        @Override
        public void activatePlayerDone() {
            got("activated");
        }

        @Override
        public void deactivatePlayer() {
            got("deactivated");
        }

        /**
         * The remaining callbacks record nothing, so they can never add a line that next() would
         * return.
         */
        @Override
        public void onSubscribeDone() {
        }

        @Override
        public void onPaStatusChanged(int status) {
        }

        @Override
        public void onDecompressionStatusChanged(boolean state) {
        }

        @Override
        public void onUnsuscribeDone() {
        }

        @Override
        public void onConnectionReset() {
        }

        @Override
        public void onIfeServiceEvent(int id, String data) {
        }

        @Override
        public void unSubscribeDone() {
        }
    }
}
