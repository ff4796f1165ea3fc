/*
 * Binds IfeService on a seat with the IICore provider registered, feeds seat events in, and checks
 * what an App binder receives. IICore values are written with iicore.set under "data/N" and
 * "event/N" keys, file server events are sent as frames on port 5000, and map images come from the
 * image stream shadow. Each callback App gets is added as text to the calls queue. next takes them
 * in arrival order while moving the main looper clock forward. The api getters then check the
 * state the service holds after those events.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.FileServerEventSender;
import standin.IICoreProvider;
import standin.ShadowImageStream;
import standin.ShadowSeatContentdiscoveryController;
import standin.ShadowUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a seat unit (the IICore provider stand-in registered) an app binds IfeService as off it and
 * gets the seat's events: from IICore rows, from the file server's event sender and from the
 * image stream library's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowImageStream.class, ShadowSeatContentdiscoveryController.class, ShadowUtils.class})
public class IfeServiceOnSeatTest {

    // Ids used in the subscribe lists.
    private static final int PA = 0, DECOMPRESSION = 1;

    private final Context context = RuntimeEnvironment.getApplication();
    // Filled by App.got and drained by next.
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private IICoreProvider iicore;
    private IIfeServiceApi api;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Set when the bind completes during the idle in setup.
            api = IIfeServiceApi.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Before
    public void bindOnASeat() {
        iicore = IICoreProvider.register();
        // The calling uid is mapped to this package before binding, so the service can resolve the
        // caller's package.
        shadowOf(context.getPackageManager()).setNameForUid(Binder.getCallingUid(), context.getPackageName());
        assertTrue(new ServiceUtil(context).bindToIfeService(connection, 73));
        // Delivers onServiceConnected, so api is set before any test runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() {
        context.unbindService(connection);
        // The data source comes from getInstance, so it is shut down to keep its state out of the
        // next test.
        IICoreConfigDataSource.getInstance(context).onDestroy();
    }

    @Test
    public void paAndDecompressionComeFromIICore() throws Exception {
        App app = new App();
        api.subscribe(list(PA, DECOMPRESSION), 1, app);
        iicore.set("data/0", "[1]");
        iicore.set("data/16", "[2, 0]");
        // Decompression is reported first even though data/0 was written first. next moves the
        // clock forward, so the PA change arrives only after its debounce.
        assertEquals("decompression true", next());
        assertEquals("pa 2", next());
        assertEquals(2, api.getPaStatus());
        assertTrue(api.getDecompressionStatus());
    }

    /** Values the provider holds malformed or empty read as the defaults. */
    @Test
    public void weightOnWheelsAndTheDefaultsOfMalformedValuesComeFromIICore() throws Exception {
        iicore.set("data/3", "1");
        // "[on]" cannot be read as a number, so getPaStatus gives 0. The empty "[]" gives an empty
        // reading-light list.
        iicore.set("data/16", "[on]");
        iicore.set("event/848", "[]");
        assertTrue(api.getWeightOnWheelsStatus());
        assertEquals(0, api.getPaStatus());
        assertEquals(new ArrayList<>(), api.getReadingLight());
    }

    @Test
    public void flightDataComesFromIICoreInTheServiceIds() throws Exception {
        App app = new App();
        App closeFlight = new App();
        // Two controllers, ids 1 and 2. The second one subscribes only to CLOSE_FLIGHT.
        api.registerFlightDataEventController(1, app);
        api.subscribeFlightDataEvent(list(FlightDataV1Info.ALTITUDE.ordinal(), FlightDataV1Info.CURRENT_UTC_DATE.ordinal()), 1, app);
        api.registerFlightDataEventController(2, closeFlight);
        api.subscribeFlightDataEvent(list(FlightDataV1Info.CLOSE_FLIGHT.ordinal()), 2, closeFlight);
        iicore.set("data/36", "\"36000\"");
        iicore.set("data/31", "\"1245\"");
        // Each update carries the service's own id for the value, 1 and 30 here. The close-flight
        // app gets nothing from these two writes, so its count stays 0.
        assertEquals("flightData 1 36000", next());
        assertEquals("flightData 30 2401151245", next());
        assertEquals(0, closeFlight.count);
    }

    /** An app that leaves twice, or leaves what it never joined, gets no error. */
    @Test
    public void leavingTwiceIsHarmless() throws Exception {
        // Each second unsubscribe or unregister has nothing left to remove. The test passes by not
        // throwing.
        App app = new App();
        api.subscribe(list(PA), 1, app);
        api.unsubscribe(list(PA), 1, app);
        api.unsubscribe(list(PA), 1, app);
        api.registerServiceLightController(2, app);
        api.unregisterServiceLightController(2);
        api.unregisterServiceLightController(2);
        api.registerSettingsController(3, app);
        api.unregisterSettingsController(3);
        api.unregisterSettingsController(3);
    }

    @Test
    public void readingLightsAttendantCallAndCapsenseComeFromIICoreEvents() throws Exception {
        App app = new App();
        api.registerServiceLightController(1, app);
        api.registerSettingsController(2, app);
        // An empty reading-light value is written and handled first, so the later "[1, 0]" arrives
        // as a change from it.
        iicore.set("event/848", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        iicore.set("event/848", "[1, 0]");
        iicore.set("event/864", "[2]");
        iicore.set("event/1040", "[0, 1]");
        assertEquals("readingLight 1", next());
        assertEquals("attendantCall 2", next());
        assertEquals("capsense true", next());
        assertEquals(Arrays.asList(1), api.getReadingLight());
        assertEquals(2, api.getAttendantCall());
        assertTrue(api.getCapsenceLedState());
    }

    @Test
    public void fileServerEventsReachTheirSubscribers() throws Exception {
        App app = new App();
        api.registerConnectingGateController(1, app);
        api.registerExConnectUpdateEvent(2, app);
        api.registerSystemServiceController(3, app);
        api.registerPacInternalEvent(4, app);
        // Connects to the event port. Try-with-resources closes the sender at the end of the
        // block.
        try (FileServerEventSender fileServer = FileServerEventSender.connect(5000)) {
            // Frames cut inside the header and inside the payload are put back together.
            fileServer.sendInParts("core.connecting_gate.data_update", "gate B4", 3);
            fileServer.sendInParts("core.exconnect.total_coverage_remaining_change", "95", 10);
            // Each event reaches the controller registered for it. The system service callback
            // gets only the data object, while the logging event goes to the PAC internal callback
            // as the whole envelope with event_name and data.
            fileServer.send("core.service_control.service_change", new JSONObject().put("param1", 7));
            fileServer.send("core.logging.set", new JSONObject().put("level", "error"));
            assertEquals("connectingGate gate B4", next());
            assertEquals("exConnect 1 95", next());
            assertEquals("systemService {\"param1\":7}", next());
            assertEquals("logging {\"event_name\":\"core.logging.set\",\"data\":{\"level\":\"error\"}}", next());
        }
    }

    @Test
    public void activatingTheBroadcastMapJoinsItsChannelAndPassesOnItsImages() throws Exception {
        App app = new App();
        api.subscribeFlightMapImageEvent(1, app);
        // Activation is confirmed before the map images come through.
        api.activateMap(1);
        assertEquals("activated", next());
        // The expected path is the stub route image made absolute, with width 8 and height 6.
        assertEquals("mapImage " + new JSONObject().put("file_path", new JSONArray().put(new JSONObject().put("width", 8)
                .put("height", 6).put("src", new File("stubs/data/seat/map/7/route.png").getAbsolutePath()))), next());
    }

    // Copies the ids into the ArrayList that the api's list parameters take.
    private static ArrayList<Integer> list(Integer... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** The next call an app got; the main looper and the clock run meanwhile (IICore changes, PA debounce). */
    private String next() throws InterruptedException {
        // Up to 100 rounds, each moving the clock 50 ms and waiting 50 ms for a call. It returns
        // null on timeout, so the assertion reports the missing call.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            String call = calls.poll(50, TimeUnit.MILLISECONDS);
            if (call != null) {
                return call;
            }
        }
        return null;
    }

    /** An app's callbacks; each call it gets is noted as text. */
    private final class App extends Binder implements ISystemEventCallback, IFlightDataEventCallback, IPesEventCallback,
            ISettingsEventCallback, IConnectingGateInfoChangedCallback, IExConnectEventCallback,
            ISystemServiceEventCallback, IPacInternalEventCallback, IFlightMapImageEventCallback {
        /**
         * Counts only the calls made to this instance. The flight data test uses it to show that
         * an app got nothing.
         */
        int count;

        private void got(String call) {
            count++;
            calls.add(call);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onPaStatusChanged(int state) {
            got("pa " + state);
        }

        @Override
        public void onDecompressionStatusChanged(boolean state) {
            got("decompression " + state);
        }

        @Override
        public void onFlightDataEventUpdate(int id, String data) {
            got("flightData " + id + " " + data);
        }

        @Override
        public void onPesReadingLightChanged(int readingLight) {
            got("readingLight " + readingLight);
        }

        @Override
        public void onPesAttendantCallChanged(int attendantCall) {
            got("attendantCall " + attendantCall);
        }

        @Override
        public void onCapsenseStateChanged(boolean state) {
            got("capsense " + state);
        }

        @Override
        public void onConnectingGateInfoChangedEvent(String data) {
            got("connectingGate " + data);
        }

        @Override
        public void onExConnectEventUpdate(int id, String data) {
            got("exConnect " + id + " " + data);
        }

        @Override
        public void onSystemServiceEventUpdate(String data) {
            got("systemService " + data);
        }

        @Override
        public void onPacInternalEventUpdate(String data) {
            got("logging " + data);
        }

        @Override
        public void onFlightMapImageAvailableResolutionUpdate(String data) {
            got("mapImage " + data);
        }

        @Override
        public void onActivateDone() {
            got("activated");
        }

        /**
         * Callbacks that no test checks are left empty, so they add nothing to calls and do not
         * change what next returns.
         */
        @Override
        public void onSystemEvent(List<EventDetail> events) {
        }

        @Override
        public void onSubscribeDone() {
        }

        @Override
        public void onUnsubscribeDone() {
        }

        @Override
        public void onUnsuscribeDone() {
        }

        @Override
        public void onDeactivateDone() {
        }

        @Override
        public void onConnectionReset() {
        }

        @Override
        public void unSubscribeDone() {
        }

        @Override
        public void onSeatRatingSettingChanged() {
        }

        @Override
        public void onAccessibilityModeChanged() {
        }

        @Override
        public void onFallbackStatusChanged() {
        }

        @Override
        public void onVlsFallbackStatusChanged() {
        }

        @Override
        public void onStreamersStatusChanged() {
        }

        @Override
        public void onRedundancyStatusChanged() {
        }
    }
}
