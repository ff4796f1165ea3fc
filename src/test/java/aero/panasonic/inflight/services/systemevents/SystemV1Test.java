/*
 * Runs SystemV1 under Robolectric against a local EventServer on its usual port and checks what
 * reaches the app, both as local broadcasts and through the service's status getters. init starts
 * the server and a broadcast receiver on first use, then keeps each service it creates so that
 * stopServer can unsubscribe them all before closing the port for the next test. Socket work runs
 * on other threads while broadcasts are handled on the main looper, so each step waits through
 * idleUntil rather than asserting right away. The last test registers an IICoreProvider first, and
 * PA then comes from IICore values instead of the event server.
 */
package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.EventServer;
import standin.IICoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemV1Test {

    /**
     * Event name the server publishes PA under and counts subscribers of; the other event names
     * are written out where they are used.
     */
    private static final String PA = "core.flightdata.td_id_x2_pa_state";

    private final Context context = RuntimeEnvironment.getApplication();
    private EventServer events;
    private final List<SystemV1> systems = new ArrayList<>();
    /** The broadcasts the app received, as "instance:eventName=state". */
    private final List<String> received = new ArrayList<>();

    /**
     * Runs even when a test fails, so the next test's EventServer.start finds port 50710 free.
     */
    @After
    public void stopServer() throws Exception {
        // Unsubscribing every event releases the binding, and with it IfeService and its event thread.
        for (SystemV1 system : systems) {
            system.unSubscribe(Arrays.asList(SystemV1Events.values()));
        }
        // Lets the main looper handle the unsubscribes before the server's connections are closed
        // under them.
        shadowOf(Looper.getMainLooper()).idle();
        if (events != null) {
            events.stop();
        }
    }

    /**
     * Gives up silently after 20 s of real time, so callers assert the condition again afterwards
     * to fail with a message.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // The clock runs too: on a seat PA changes are debounced.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep lets the socket threads move on between two idles of the looper.
            Thread.sleep(10);
        }
    }

    private SystemV1 init(String instance) throws Exception {
        if (events == null) {
            events = EventServer.start(EventServer.PORT);
            // Registered only once, together with the server, so each broadcast lands in received
            // exactly once even when a test creates two services.
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    received.add(intent.getStringExtra("serviceInstanceId") + ":" + intent.getStringExtra("eventName")
                            + "=" + intent.getBundleExtra("data").get("state"));
                }
            }, new IntentFilter("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT"));
        }
        // A one-element array, so the anonymous callback can set the result; if
        // onInitServiceComplete has not run by the time initService returns, null is both kept and
        // returned.
        final SystemV1[] service = new SystemV1[1];
        SystemV1.initService(context, instance, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object systemV1, String serviceName) {
                service[0] = (SystemV1) systemV1;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        systems.add(service[0]);
        return service[0];
    }

    private void publish(String name, int param1, String broadcast) throws Exception {
        // Reaches only connections that have already subscribed name, so callers must first wait
        // for events.subscribers.
        events.publish(name, Collections.singletonMap("param1", param1));
        idleUntil(() -> received.contains(broadcast));
        // The message lists every broadcast received so far, which shows what arrived instead.
        assertTrue(received.toString(), received.contains(broadcast));
    }

    @Test
    public void systemEventsReachTheApp() throws Exception {
        SystemV1 system = init("cabin");
        system.subscribe(Arrays.asList(SystemV1Events.PA, SystemV1Events.DECOMPRESSION,
                SystemV1Events.WEIGHT_ON_WHEELS, SystemV1Events.LOCAL_NETWORK_AVAILABILITY));
        // subscribe answers before the server has the subscription; publishing earlier would send
        // the event to no one.
        idleUntil(() -> events.subscribers(PA) == 1);

        // The server sends param1 5, yet the broadcast carries state 1 while getPaStatus returns
        // the 5 itself.
        publish(PA, 5, "cabin:PA=1");
        publish("core.flightdata.td_id_decompression", 1, "cabin:DECOMPRESSION=1");
        publish("core.flightdata.td_id_weight_on_wheels", 1, "cabin:WEIGHT_ON_WHEELS=1");
        // Nothing is published for this event; the broadcast comes without it.
        assertTrue(received.toString(), received.contains("cabin:LOCAL_NETWORK_AVAILABILITY=1"));
        assertEquals(5, system.getPaStatus());
        assertEquals(SystemV1.PaStatus.PA_STATUS_ON, system.getPedPaStatus());
        assertFalse(system.getDecompressionStatus());
        try {
            system.getZonalPaStatus();
            fail();
        } catch (UnsupportedOperationException offSeatback) {
        }

        system.unSubscribe(Collections.singletonList(SystemV1Events.PA));
        idleUntil(() -> events.subscribers(PA) == 0);
        assertEquals(0, events.subscribers(PA));
        // Unsubscribing is per event: decompression stays subscribed at the server.
        assertEquals(1, events.subscribers("core.flightdata.td_id_decompression"));
    }

    @Test
    public void aSubscribeOnceBoundIsDelivered() throws Exception {
        SystemV1 system = init("cabin");
        // Once bound, the controller broadcasts the current PA and decompression states.
        idleUntil(() -> received.size() == 2);
        system.subscribe(Collections.singletonList(SystemV1Events.PA));
        idleUntil(() -> events.subscribers(PA) == 1);
        // PA is already subscribed here, so this publish is delivered.
        publish(PA, 1, "cabin:PA=1");

        // A later subscribe does not count PA again, so unsubscribing it ends it at the server.
        system.subscribe(Collections.singletonList(SystemV1Events.DECOMPRESSION));
        idleUntil(() -> events.subscribers("core.flightdata.td_id_decompression") == 1);
        system.unSubscribe(Collections.singletonList(SystemV1Events.PA));
        idleUntil(() -> events.subscribers(PA) == 0);
        assertEquals(0, events.subscribers(PA));
    }

    @Test
    public void aLaterSubscriberGetsTheLastState() throws Exception {
        // Both services use the one EventServer, since init starts it only while events is null.
        init("cabin").subscribe(Collections.singletonList(SystemV1Events.PA));
        idleUntil(() -> events.subscribers(PA) == 1);
        publish(PA, 4, "cabin:PA=1");

        init("galley").subscribe(Collections.singletonList(SystemV1Events.PA));
        // No new publish: galley gets the state cabin last received, PA=1 from param1 4.
        idleUntil(() -> received.contains("galley:PA=1"));
        assertTrue(received.toString(), received.contains("galley:PA=1"));
    }

    @Test
    public void statusAfterTheLastUnsubscribeIsUnknown() throws Exception {
        SystemV1 system = init("cabin");
        system.subscribe(Collections.singletonList(SystemV1Events.PA));
        idleUntil(() -> events.subscribers(PA) == 1);
        publish(PA, 5, "cabin:PA=1");
        assertEquals(5, system.getPaStatus());

        // The service's confirmation of the last unsubscribe releases the binding.
        system.unSubscribe(Collections.singletonList(SystemV1Events.PA));
        // Polled, because the release follows the service's confirmation and not the unSubscribe
        // call itself.
        idleUntil(() -> system.getPaStatus() == -1);
        assertEquals(-1, system.getPaStatus());
        assertEquals(SystemV1.PaStatus.PA_STATUS_UNKNOWN, system.getPedPaStatus());
        assertFalse(system.getDecompressionStatus());
    }

    @Test
    public void onASeatPaComesFromIICoreByZone() throws Exception {
        IICoreProvider iicore = IICoreProvider.register();
        SystemV1 system = init("cabin");
        system.subscribe(Collections.singletonList(SystemV1Events.PA));
        // On a seat, a PA=0 broadcast arrives without the event server publishing anything.
        idleUntil(() -> received.contains("cabin:PA=0"));

        iicore.set("data/16", "[5]");
        // Unlike the event-server path, the broadcast state here is the IICore value as set, 5.
        idleUntil(() -> received.contains("cabin:PA=5"));
        assertTrue(received.toString(), received.contains("cabin:PA=5"));
        SystemV1.ZonalPaStatus zones = system.getZonalPaStatus();
        assertEquals(SystemV1.PaStatus.PA_STATUS_ON, zones.getAudioPaStatus());
        assertEquals(SystemV1.PaStatus.PA_STATUS_OFF, zones.getVideoPaStatus());
        assertEquals(SystemV1.PaStatus.PA_STATUS_ON, zones.getVideoAnnouncementPaStatus());
        assertEquals(SystemV1.PaStatus.PA_STATUS_OFF, zones.getOtherPaStatus());
        try {
            system.getPedPaStatus();
            fail();
        } catch (UnsupportedOperationException onASeat) {
        }
        iicore.set("data/0", "[1]");
        // Read right after set, without idling the looper.
        assertTrue(system.getDecompressionStatus());
        IICoreConfigDataSource.getInstance(context).onDestroy();
    }
}
