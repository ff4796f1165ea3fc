/*
 * Runs ImageFetcher against an OnboardHttpsServer on port 443 that serves files under stubs/data,
 * and against image files read straight from disk. init gets a fetcher from initService's
 * completion callback. fetch starts one asynchronous request and idles the main looper until its
 * Answer holds a bitmap or an error. The fetcher's controller and the server are both stopped
 * after each test.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.MainLooper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest {

    private static final String POSTER = "https://air-services.example/images/poster.png";

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private ImageFetcher fetcher;

    @After
    public void stop() {
        // fetcher stays null when a test fails before init, so the check avoids a
        // NullPointerException that would hide the real failure.
        if (fetcher != null) {
            // What the fetcher's finalizer does: unregister and unbind.
            fetcher.mController.onStop();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Each request gets its own Answer, so a result can be traced to the request that produced it;
     * both fields stay null while no callback has come.
     */
    private static class Answer implements ImageFetcher.onImageReceivedListener {
        Bitmap bitmap;
        ImageFetcher.Error error;

        @Override
        public void onImageReceived(Bitmap bitmap, RequestImage request) {
            this.bitmap = bitmap;
        }

        @Override
        public void onImageError(ImageFetcher.Error error) {
            this.error = error;
        }
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        MainLooper.idleUntil(20000, done);
    }

    private ImageFetcher init() {
        final ImageFetcher[] service = new ImageFetcher[1];
        ImageFetcher.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object imageFetcher, String serviceName) {
                // initService hands the service over as Object, so it is cast back here.
                service[0] = (ImageFetcher) imageFetcher;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // The holder is read as soon as initService returns, so this only yields a fetcher when
        // the completion callback ran synchronously; otherwise null is returned.
        fetcher = service[0];
        return fetcher;
    }

    private static Answer fetch(ImageFetcher fetcher, String url) throws Exception {
        final Answer answer = new Answer();
        // The width and height are passed as strings; with "32" and "16" the served poster is
        // expected back at 32 by 16.
        fetcher.getImageByImageInfo(new ImageInfo(url, "32", "16", ImageInfo.IMAGE_TYPE_POSTER), answer).executeAsync();
        // A request that never answers ends only through the limit MainLooper.idleUntil applies,
        // leaving both fields null.
        idleUntil(() -> answer.bitmap != null || answer.error != null);
        return answer;
    }

    @Test
    public void fetchesServedAndLocalImages() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ImageFetcher fetcher = init();

        Answer served = fetch(fetcher, POSTER);
        assertNull(served.error);
        assertEquals(32, served.bitmap.getWidth());
        assertEquals(16, served.bitmap.getHeight());

        // A plain absolute file path takes the local branch, and that file is expected to decode 2
        // pixels wide.
        Answer local = fetch(fetcher, Paths.get("stubs/data/images/poster.png").toAbsolutePath().toString());
        assertNull(local.error);
        assertEquals(2, local.bitmap.getWidth());
    }

    @Test
    public void aCancelledRequestIsNotAnswered() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ImageFetcher fetcher = init();
        // Running whatever initService posted first keeps it from interleaving with the cancelled
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        Answer cancelled = new Answer();
        RequestImage request = fetcher.getImageByImageInfo(new ImageInfo(POSTER, "32", "16", ImageInfo.IMAGE_TYPE_POSTER), cancelled);
        request.executeAsync();
        // Cancelling right after executeAsync, before the looper runs again, is the window this
        // test covers.
        request.cancel();

        // Waiting for a second fetch of the same image gives the cancelled one time to finish; the
        // sleep and idle then deliver any late callback before the assertions.
        fetch(fetcher, POSTER);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.bitmap);
        assertNull(cancelled.error);
    }

    @Test
    public void unknownImagesGiveTheError() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ImageFetcher fetcher = init();

        // A path the server lacks gives ERROR_SERVER_ERROR, while a missing local file gives
        // ERROR_IMAGE_NOT_FOUND.
        assertEquals(ImageFetcher.Error.ERROR_SERVER_ERROR, fetch(fetcher, "https://air-services.example/images/none.png").error);
        assertEquals(ImageFetcher.Error.ERROR_IMAGE_NOT_FOUND, fetch(fetcher, "/no/such/poster.png").error);
    }
}
