/*
 * Checks that four client services refuse to start when Build.VERSION.SDK_INT is forced to 15, one
 * below API 16. Each one must report ERROR_SYSTEM_VERSION_NOT_SUPPORTED through its callback. The
 * real SDK_INT is captured when the test object is built and written back after each test, so
 * later tests see the original value.
 */
package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.image.v2.ImageFetcher;
import aero.panasonic.inflight.services.servicecontrol.SystemServiceV1;
import aero.panasonic.inflight.services.servicediscovery.ServiceDiscoveryV1;
import aero.panasonic.inflight.services.systemevents.SystemV1;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientCompatibilityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is read before the test lowers the value, so it holds the runner's real API level.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void theClientsRefuseAnAndroidBelowApi16() {
        final List<String> answers = new ArrayList<>();
        IInFlightCallback callback = new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                // Each entry is "name complete" or "name error", so a single list assertion checks
                // both which services answered and how.
                answers.add(serviceName + " complete");
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                answers.add(serviceName + " " + error);
            }
        };
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);

        SystemV1.initService(context, "cabin", callback, null);
        SystemServiceV1.initService(context, callback, null);
        ServiceDiscoveryV1.initService(context, callback, null);
        ImageFetcher.initService(context, callback, null);
        // Runs any callbacks queued on the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The order follows the order of the calls. SystemServiceV1 reports itself under the name
        // SystemServiceInfoV1.
        assertEquals(Arrays.asList("SystemV1 ERROR_SYSTEM_VERSION_NOT_SUPPORTED",
                "SystemServiceInfoV1 ERROR_SYSTEM_VERSION_NOT_SUPPORTED",
                "ServiceDiscoveryV1 ERROR_SYSTEM_VERSION_NOT_SUPPORTED",
                "ImageFetcher ERROR_SYSTEM_VERSION_NOT_SUPPORTED"), answers);
    }
}
