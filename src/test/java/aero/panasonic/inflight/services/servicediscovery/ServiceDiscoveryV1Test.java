/*
 * Exercises ServiceDiscoveryV1 against a local HTTPS server serving the service list and an event
 * server pushing state changes. init() waits for the service and stores it in the discovery field.
 * It then wires three listeners into the shared statuses, changed and lists collections, which the
 * tests poll while idling the main looper. connectEvents() relies on those listeners, so it must
 * run after init(). Teardown finalizes the discovery before stopping the servers.
 */
package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.MainLooper;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.EventServer;
import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceDiscoveryV1Test {

    /**
     * Event whose subscriber count the tests watch and to which they publish state changes.
     */
    private static final String STATE_CHANGE = "cmi.service_discovery.service_state_change";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private EventServer events;
    private ServiceDiscoveryV1 discovery;
    /**
     * Server availability values in the order the listener reported them.
     */
    private final List<Boolean> statuses = new ArrayList<>();
    private final List<ServiceDiscoveryV1.ServiceInfo> changed = new ArrayList<>();
    private final List<List<ServiceDiscoveryV1.ServiceInfo>> lists = new ArrayList<>();

    @After
    public void stop() throws Throwable {
        if (discovery != null) {
            // What the garbage collector does once the app drops the service: release and unbind.
            discovery.finalize();
        }
        if (server != null) {
            server.stop();
        }
        if (events != null) {
            events.stop();
        }
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        MainLooper.idleUntil(30000, done);
    }

    private ServiceDiscoveryV1 init() throws Exception {
        final ServiceDiscoveryV1[] service = new ServiceDiscoveryV1[1];
        ServiceDiscoveryV1.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object serviceDiscovery, String serviceName) {
                service[0] = (ServiceDiscoveryV1) serviceDiscovery;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // Only completion is awaited: a failed fetch still completes init, as
        // aFailedFetchTellsWhetherTheServerAnswered shows.
        idleUntil(() -> service[0] != null);
        // Kept in the field so teardown can finalize it and tests can reach it after a later init.
        discovery = service[0];
        discovery.setServerStatusChangedListener(statuses::add);
        discovery.setServiceStateChangedListener(changed::add);
        discovery.setServiceDiscoveryListChangedListener(lists::add);
        return discovery;
    }

    /**
     * Starts the event server once the service runs: IfeService connects and subscribes, the
     * reconnect is probed and the list fetched again. Each failed attempt before it is probed too,
     * and finds the HTTPS server.
     */
    private void connectEvents() throws Exception {
        events = EventServer.start(EventServer.PORT);
        // Needs the subscription, at least one status and one list; no status may be false, since
        // every probe should find the HTTPS server.
        idleUntil(() -> events.subscribers(STATE_CHANGE) == 1 && !statuses.isEmpty() && !lists.isEmpty());
        assertFalse(statuses.contains(false));
        // Cleared so the following checks see only callbacks caused by the test's own events.
        statuses.clear();
        lists.clear();
    }

    @Test
    public void discoversTheServices() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ServiceDiscoveryV1 discovery = init();

        // The stub list holds 9 services; a known name not offered reads NOT_AVAILABLE, while
        // unknown and null names give null.
        assertEquals(9, discovery.getAvailableServices().size());
        assertEquals(ServiceDiscoveryV1.ServiceState.NOT_AVAILABLE, discovery.getServiceState("internet"));
        assertNull(discovery.getServiceState("weather"));
        assertNull(discovery.getServiceState(null));
        assertTrue(discovery.isServerAvailable());

        final Boolean[] available = new Boolean[1];
        // The static status query answers through its callback on the looper, hence the idle wait.
        ServiceDiscoveryV1.getServerStatus(isAvailable -> available[0] = isAvailable);
        idleUntil(() -> available[0] != null);
        assertEquals(Boolean.TRUE, available[0]);
    }

    private static Map<String, Object> service(String name, String state) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", name);
        service.put("state", state);
        return service;
    }

    @Test
    public void aFailedFetchTellsWhetherTheServerAnswered() throws Throwable {
        // No server is running, so the fetch fails and the server counts as unavailable; this
        // instance is released before init runs again.
        assertFalse(init().isServerAvailable());
        discovery.finalize();

        // The server answers but has no list file: the fetch fails, yet the server counts as
        // available and the list is empty.
        server = OnboardHttpsServer.start(443, folder.getRoot().toPath());
        assertTrue(init().isServerAvailable());
        assertTrue(discovery.getAvailableServices().isEmpty());
    }

    @Test
    public void aListWithoutDataCompletesEmpty() throws Exception {
        // A services.json holding just "{}" has no service data and completes with an empty list.
        Path list = folder.getRoot().toPath().resolve("inflight/services/service_discovery/v1/services.json");
        Files.createDirectories(list.getParent());
        Files.write(list, "{}".getBytes(StandardCharsets.UTF_8));
        server = OnboardHttpsServer.start(443, folder.getRoot().toPath());

        assertTrue(init().getAvailableServices().isEmpty());
        assertTrue(discovery.isServerAvailable());
    }

    @Test
    public void stateEventsReachTheListeners() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ServiceDiscoveryV1 discovery = init();
        connectEvents();

        // A state event for a listed name updates its state and fires the state listener with that
        // service.
        events.publish(STATE_CHANGE, service("internet", "ENABLED"));
        idleUntil(() -> !changed.isEmpty());
        assertEquals("internet", changed.get(0).getServiceName());
        assertEquals(ServiceDiscoveryV1.ServiceState.ENABLED, discovery.getServiceState("internet"));

        events.publish(STATE_CHANGE, service("weather", "DISABLED"));
        // An event for an unlisted name adds it, growing the list from 9 to 10; the last list is
        // checked because earlier ones may arrive too.
        idleUntil(() -> !lists.isEmpty() && lists.get(lists.size() - 1).size() == 10);
        assertEquals(10, lists.get(lists.size() - 1).size());

        events.publish(STATE_CHANGE, service("flight_path_info", "ENABLED"));
        // A third new name grows it to 11; the ServiceNameV1 constant is expected to match
        // "flight_path_info".
        idleUntil(() -> lists.get(lists.size() - 1).size() == 11);
        assertEquals(ServiceDiscoveryV1.ServiceState.ENABLED, discovery.getServiceState(ServiceNameV1.PaxService.FLIGHT_PATH_INFO));
    }

    @Test
    public void theProbeDecidesTheServerStatus() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ServiceDiscoveryV1 discovery = init();
        connectEvents();

        // The event link drops while the HTTPS server still answers: the probe finds it available.
        events.stop();
        // statuses was emptied by connectEvents, so this entry comes from the dropped link.
        idleUntil(() -> !statuses.isEmpty());
        assertTrue(statuses.get(statuses.size() - 1));
        assertTrue(discovery.isServerAvailable());

        // Each failed reconnect is probed again; now the HTTPS server is gone too.
        server.stop();
        // Waits until the latest probe reports false.
        idleUntil(() -> !statuses.get(statuses.size() - 1));
        assertFalse(discovery.isServerAvailable());

        final Boolean[] available = new Boolean[1];
        ServiceDiscoveryV1.getServerStatus(isAvailable -> available[0] = isAvailable);
        idleUntil(() -> available[0] != null);
        assertEquals(Boolean.FALSE, available[0]);
    }

    @Test
    public void aReleasedDiscoveryUnsubscribes() throws Throwable {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        // Started before init so the subscription happens during initialisation.
        events = EventServer.start(EventServer.PORT);
        init();
        // Another part of the app keeps IfeService bound.
        final SystemV1[] system = new SystemV1[1];
        SystemV1.initService(context, "cabin", new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object systemV1, String serviceName) {
                system[0] = (SystemV1) systemV1;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // Waits for the discovery's subscription while SystemV1 is bound as well.
        idleUntil(() -> events.subscribers(STATE_CHANGE) == 1);

        // Releasing the discovery must drop its subscription even though SystemV1 keeps the
        // binding alive; nulling the field stops teardown finalizing it a second time.
        discovery.finalize();
        discovery = null;
        idleUntil(() -> events.subscribers(STATE_CHANGE) == 0);
        // Read before SystemV1 unsubscribes, so the count reflects only the discovery's release.
        int subscribers = events.subscribers(STATE_CHANGE);
        system[0].unSubscribe(Arrays.asList(SystemV1Events.values()));
        // Runs the unsubscribe work queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, subscribers);
    }
}
