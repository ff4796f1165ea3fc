/*
 * Checks that ad impressions reach the logging endpoint of a local HTTPS server. One test checks
 * which items are sent and with what fields. The other checks that impressions already sent are
 * not sent again after a service reconnection. logged() reads the server's log endpoint
 * repeatedly, idling the main looper between reads. Each test starts its own server, and teardown
 * releases only what was created, since the first test never binds.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.DataServiceBinding;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementLoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private DataServiceBinding data;

    @After
    public void stopServer() {
        // The first test never creates a binding, so data can be null here.
        if (data != null) {
            data.unbind();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** The impressions the stand-in has kept, once there are that many or 20 s passed. */
    private static JSONArray logged(int count) throws Exception {
        JSONArray logged = new JSONArray();
        long end = System.currentTimeMillis() + 20000;
        while (logged.length() < count && System.currentTimeMillis() < end) {
            // Lets queued main-looper work, such as sending impressions, run before each read.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            try (InputStream in = new URL("https://air-services.example/inflight/services/one_media/v1/log").openStream()) {
                logged = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            }
        }
        return logged;
    }

    @Test
    public void logsImpressionsThatNameAdAndZone() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        AdvertisementLogger logger = AdvertisementLogger.getInstance(context);

        // This item has an empty zone path, and the next one an empty ad id; only the third,
        // complete item is expected in the log.
        logger.logImpression(new AdvertisementItem("AD-7", "", "movie", "Harbour", "eng"));
        logger.logImpression(new AdvertisementItem("", "home/top", "movie", "Harbour", "eng"));
        AdvertisementItem item = new AdvertisementItem("AD-7", "home/top", "movie", "Harbour", "eng");
        // The elapsed duration of 15 shows up later as the string "15" in duration_watched.
        item.setElapsedDuration(15);
        logger.logImpression(item);

        // Sent in order, so the items without ad id or zone path would come first.
        JSONArray logged = logged(1);
        // Exactly one entry confirms that the two incomplete items produced none.
        assertEquals(1, logged.length());
        JSONObject impression = logged.getJSONObject(0);
        assertEquals("AD-7", impression.getString("ad_id"));
        assertEquals("home/top", impression.getString("zone_path"));
        assertEquals("impression", impression.getString("type"));
        assertEquals("eng", impression.getString("language_id"));
        // "impression" and event type "0" come from the logger, not from the item.
        assertEquals("0", impression.getString("event_type"));
        assertEquals("15", impression.getString("duration_watched"));
    }

    @Test
    public void aReconnectDoesNotSendQueuedImpressionsAgain() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        // The controller is used directly rather than through getInstance so that its private
        // serviceBinding can be reached.
        AdLoggerController controller = new AdLoggerController(context);
        controller.logImpression(new AdvertisementItem("AD-7", "home/top", "", "", ""));
        // The first impression is confirmed before the reconnect, so any resend would show up as
        // an extra entry.
        assertEquals(1, logged(1).length());

        // What Android does when the data service's process restarts: the binding connects again.
        data = new DataServiceBinding(context, "catalog");
        Field field = AdLoggerController.class.getDeclaredField("serviceBinding");
        field.setAccessible(true);
        ServiceConnection binding = (ServiceConnection) field.get(controller);
        // A disconnect and then a connect with the binder of a fresh binding repeats what the
        // system delivers when the service comes back.
        binding.onServiceDisconnected(data.name);
        binding.onServiceConnected(data.name, data.binder);
        controller.logImpression(new AdvertisementItem("AD-8", "home/top", "", "", ""));

        // If AD-7 were sent again after the reconnect, it would take the second place ahead of
        // AD-8.
        assertEquals("AD-8", logged(2).getJSONObject(1).getString("ad_id"));
        controller.onStop();
    }
}
