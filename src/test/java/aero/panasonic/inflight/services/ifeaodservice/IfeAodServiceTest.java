/*
 * Binds IfeAodService the way an app does and checks what the bound service keeps: media
 * controllers by key, the foreground notification, the payment token and bundle, and a PPV token
 * that is written to a file and read back by a new instance. It also checks that the log level
 * follows the event server. bind records every connection so that unbindAll releases them after
 * each test. waitUntil polls for work the service does on its own threads.
 */
package aero.panasonic.inflight.services.ifeaodservice;

import aero.panasonic.inflight.services.utils.Log;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IfeAodServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gets the service object through LocalBinder, which works because the service runs in this
     * process.
     */
    private static class AppConnection implements ServiceConnection {
        IfeAodService service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((IfeAodService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Filled by bind and released by unbindAll after each test.
     */
    private final java.util.List<AppConnection> bound = new java.util.ArrayList<>();

    /** Each test's services end with it, and IfeService with them. */
    @After
    public void unbindAll() {
        for (AppConnection connection : bound) {
            context.unbindService(connection);
        }
    }

    /** Binds the way an app does: the manifest's action, in this package. */
    private AppConnection bind() {
        AppConnection connection = new AppConnection();
        bound.add(connection);
        Intent intent = new Intent(IfeAodService.AOD_SERVICE_ACTION).setPackage(context.getPackageName());
        // bindService returns true only if the intent resolves to a service. The following idle
        // delivers onServiceConnected, so service is set before bind returns.
        assertTrue(context.bindService(intent, connection, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        return connection;
    }

    @Test
    public void appKeepsControllersForegroundPaymentAndBundleInTheBoundService() throws Exception {
        IfeAodService service = bind().service;
        Object controller = new Object();
        Notification notification = new Notification.Builder(context, "aod")
                .setSmallIcon(android.R.drawable.ic_media_play).build();

        service.registerMediaController("player-1", controller);
        service.startServiceInForeground(notification);
        assertSame(controller, service.getMediaController("player-1"));
        // The shadow reports the notification passed to startForeground.
        assertSame(notification, shadowOf(service).getLastForegroundNotification());

        service.unregisterMediaController("player-1");
        assertNull(service.getMediaController("player-1"));
        // The test expects unregistering the only controller to take the service out of the
        // foreground.
        assertTrue(shadowOf(service).isForegroundStopped());

        service.updatePaymentToken("pay-1");
        service.setPurchasableBundle(new JSONObject().put("sku", "movie-7"));
        service.updatePaymentStatus(2);
        assertEquals("pay-1", service.getPaymentToken());
        // The status set by updatePaymentStatus is read back from the bundle under
        // "payment_status".
        assertEquals(2, service.getPurchasableBundle().getInt("payment_status"));
    }

    @Test
    public void ppvTokenOutlivesTheServiceInstance() throws Exception {
        AppConnection first = bind();
        first.service.updatePpvToken("ppv-42");
        // Waits until the file holds as many bytes as the token, so the write is finished before
        // this instance is unbound.
        waitUntil(() -> context.getFileStreamPath("inflight_ppv.txt").length() == "ppv-42".length());
        context.unbindService(first);
        shadowOf(Looper.getMainLooper()).idle();

        AppConnection second = bind();
        // A different instance that still returns the token shows it was read from the file, not
        // from memory.
        assertNotSame(first.service, second.service);
        waitUntil(() -> "ppv-42".equals(second.service.getPpvToken()));
    }

    @Test
    public void controllerCallsAfterTheServiceIsDestroyedDoNotThrow() {
        AppConnection connection = bind();
        IfeAodService service = connection.service;
        service.registerMediaController("player-1", new Object());
        context.unbindService(connection);
        shadowOf(Looper.getMainLooper()).idle();

        // The test passes if these calls on the destroyed instance return without throwing.
        service.unregisterMediaController("player-1");
        assertNull(service.getMediaController("player-1"));
    }

    @Test
    public void logLevelFollowsTheEventServerThroughIfeService() throws Exception {
        EventServer server = EventServer.start(EventServer.PORT);
        Log.LOG_LEVEL before = Log.getLogLevel();
        try {
            // Maps the calling uid to this package, so a package lookup for the caller gives this
            // app's name.
            shadowOf(context.getPackageManager()).setNameForUid(Binder.getCallingUid(), context.getPackageName());
            AppConnection connection = bind();
            // Waits up to 15 seconds for the subscription. A publish sent before it would not be
            // heard.
            assertTrue(server.awaitSubscribers("core.logging.set", 1, 15000));

            server.publish("core.logging.set", Collections.singletonMap("level", "error"));
            waitUntil(() -> {
                // The level change is delivered through the main looper, so each check idles it
                // first.
                shadowOf(Looper.getMainLooper()).idle();
                return Log.getLogLevel() == Log.LOG_LEVEL.ERROR;
            });
            context.unbindService(connection);
        } finally {
            // Log level is global, so it is restored and the server is stopped even if the test
            // fails.
            Log.setLogLevel(before);
            server.stop();
        }
    }

    /** The service writes and reads the PPV file on threads of its own. */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms and fails once 5 seconds have passed.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }
}
