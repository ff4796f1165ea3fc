package aero.panasonic.inflight.services;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share to wait for answers that other threads post to the main looper. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper until done holds or the time is up; the caller asserts what it needs. */
    public static void idleUntil(long timeoutMillis, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
