/*
 * Drives SystemServiceV1 under Robolectric against a local HTTPS server that serves the service
 * list files from a directory, plus an event server that pushes service changes. Each test starts
 * the HTTPS server, then calls init(), which starts initService and idles the main looper until
 * one of the two callbacks fires. The callbacks feed shared fields: the failure field is set on
 * error, and systemService is recorded for teardown. Teardown finalizes the service first and only
 * then stops the servers.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.MainLooper;

import android.content.Context;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.EventServer;
import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SystemServiceV1Test {

    /**
     * Event name the service subscribes to; the tests count its subscribers and publish changes to
     * it.
     */
    private static final String SERVICE_CHANGE = "core.service_control.service_change";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private EventServer events;
    private SystemServiceV1 systemService;
    /**
     * Set only by onInitServiceFailed, so it stays null on success and tells the tests which
     * callback fired.
     */
    private InFlight.Error failure;

    @After
    public void stop() throws Throwable {
        if (systemService != null) {
            // What the garbage collector does once the app drops the service: unsubscribe and unbind.
            systemService.finalize();
        }
        if (server != null) {
            server.stop();
        }
        if (events != null) {
            events.stop();
        }
    }

    /**
     * Runs queued main-looper work until done returns true, passing 30000 as the limit to
     * MainLooper.idleUntil.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        MainLooper.idleUntil(30000, done);
    }

    private SystemServiceV1 init() throws Exception {
        // One-element array so the anonymous callback can hand its result back to this method.
        final SystemServiceV1[] service = new SystemServiceV1[1];
        SystemServiceV1.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object systemService, String serviceName) {
                service[0] = (SystemServiceV1) systemService;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                failure = error;
            }
        }, null);
        // Kept to be released in stop() even when init fails, as its finalizer would release it.
        systemService = SystemServiceV1.currentInstance;
        // Returns null when only onInitServiceFailed fired, and callers then assert on failure
        // instead.
        idleUntil(() -> service[0] != null || failure != null);
        return service[0];
    }

    @Test
    public void initCompletesWithBothLists() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        SystemServiceV1 systemService = init();

        assertNotNull(systemService);
        // Counts expected from the stubs/data lists: 8 available and 4 seat services.
        assertEquals(8, systemService.getAvailableServicesList().size());
        assertEquals(4, systemService.getSeatServicesList().size());
        assertEquals(SystemServiceV1.ServiceState.TEMPORARY_DISABLED, systemService.getServiceState("svcPedVOD"));
        assertEquals(SystemServiceV1.ServiceState.PERMANENTLY_DISABLED, systemService.getServiceState("svcSeatPPV"));
        // A code in neither list yields null rather than a state.
        assertNull(systemService.getServiceState("svcNone"));
    }

    @Test
    public void initFailsWithoutTheServiceList() throws Exception {
        // An empty temporary folder holds no list files, so the fetch fails and init reports
        // ERROR_SERVICE_UNAVAILABLE.
        server = OnboardHttpsServer.start(443, folder.getRoot().toPath());

        assertNull(init());
        assertEquals(InFlight.Error.ERROR_SERVICE_UNAVAILABLE, failure);
    }

    @Test
    public void initFailsOnABadServiceList() throws Exception {
        // Only the seat list is valid; all_services.json is a bare one-string array, and init must
        // fail just as when the file is missing.
        Path lists = folder.getRoot().toPath().resolve("inflight/services/service_control/v1");
        Files.createDirectories(lists);
        Files.copy(Paths.get("stubs/data/inflight/services/service_control/v1/all_seat_services.json"),
                lists.resolve("all_seat_services.json"));
        Files.write(lists.resolve("all_services.json"), "[\"svcPedAVOD\"]".getBytes(StandardCharsets.UTF_8));
        server = OnboardHttpsServer.start(443, folder.getRoot().toPath());

        assertNull(init());
        assertEquals(InFlight.Error.ERROR_SERVICE_UNAVAILABLE, failure);
    }

    /**
     * Builds an event payload from alternating key/value arguments in insertion order; an odd
     * count throws at fields[i + 1].
     */
    private static Map<String, Object> service(String... fields) {
        Map<String, Object> service = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            service.put(fields[i], fields[i + 1]);
        }
        return service;
    }

    @Test
    public void serviceChangesReachTheListeners() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        SystemServiceV1 systemService = init();
        final List<SystemServiceV1.SystemServiceInfo> changed = new ArrayList<>();
        final List<List<SystemServiceV1.SystemServiceInfo>> lists = new ArrayList<>();
        // Listeners are set before the event server starts, so the list fetches caused by the link
        // reset are caught.
        systemService.setServiceStateChangedListener(changed::add);
        systemService.setAvailableServicesListChangedListener(new SystemServiceV1.AvailableServicesListChangedListener() {
            @Override
            public void onSystemServiceInfoError(SystemServiceV1.SystemServiceInfoError error) {
            }

            @Override
            public void onAvailableServicesListChanged(List<SystemServiceV1.SystemServiceInfo> services) {
                lists.add(services);
            }
        });
        // Once the event link is up, the link reset fetches both lists again.
        events = EventServer.start(EventServer.PORT);
        // Waits for one subscription and both list callbacks, then clears them so later checks see
        // only event-driven lists.
        idleUntil(() -> events.subscribers(SERVICE_CHANGE) == 1 && lists.size() == 2);
        assertEquals(2, lists.size());
        lists.clear();

        // With param2 "1" for a listed seat service, the state listener fires and the code reads
        // as ENABLED.
        events.publish(SERVICE_CHANGE, service("param1", "svcSeatGames", "param2", "1", "param4", "seat"));
        idleUntil(() -> !changed.isEmpty());
        assertEquals("svcSeatGames", changed.get(0).getServiceCode());
        assertEquals(SystemServiceV1.ServiceState.ENABLED, systemService.getServiceState("svcSeatGames"));

        // A change for a code in no list adds it: the available list grows from 8 to 9 and the new
        // service starts TEMPORARY_DISABLED.
        events.publish(SERVICE_CHANGE, service("media_uri", "svcPedGames", "display_name", "Games"));
        idleUntil(() -> !lists.isEmpty());
        assertEquals(9, lists.get(0).size());
        assertEquals(SystemServiceV1.ServiceState.TEMPORARY_DISABLED, systemService.getServiceState("svcPedGames"));
    }
}
