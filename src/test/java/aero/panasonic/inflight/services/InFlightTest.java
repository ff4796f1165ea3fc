package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InFlightTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static class RecordingCallback implements IInFlightCallback {
        final List<InFlight.Error> failures = new ArrayList<>();

        @Override
        public void onInitServiceComplete(Object service, String serviceName) {
        }

        @Override
        public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            failures.add(error);
        }
    }

    @Test
    public void checkCompatibilityAcceptsOnlyTheSdkVersion() {
        RecordingCallback callback = new RecordingCallback();
        InFlight inFlight = new InFlight();

        assertTrue(inFlight.checkCompatibility(context, "SystemV1", "03.89.00.1", callback));
        assertTrue(callback.failures.isEmpty());

        assertFalse(inFlight.checkCompatibility(context, "SystemV1", "03.88.00.1", callback));
        assertEquals(1, callback.failures.size());
        assertEquals(InFlight.Error.ERROR_SDK_VERSION_INCOMPATIBLE, callback.failures.get(0));

        assertFalse(inFlight.checkCompatibility(context, "SystemV1", "03.89.00.1", null));
    }

    @Test
    public void userAgentNamesSdkVersionAppLabelAndVersion() throws Exception {
        String appLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        String userAgent = InFlight.getUserAgentString(context);

        assertTrue(userAgent, userAgent.startsWith("Dalvik/"));
        assertTrue(userAgent, userAgent.endsWith(") InFlight/SDK Version: P.03.89.00.1 " + appLabel + "/" + appVersion));
    }

    @Test
    public void setAppIdReachesHttpAuthConnection() {
        new InFlight().setAppId(context, "AIRLINE-42");

        assertEquals("AIRLINE-42", HttpAuthConnection.getInstance().getAirlineKey());
    }

    @Test
    public void errorIdsAndMessages() {
        for (InFlight.Error error : InFlight.Error.values()) {
            assertEquals(error, InFlight.Error.getInFlightErrorById(error.getErrorId()));
        }
        assertEquals(2, InFlight.Error.ERROR_SDK_VERSION_INCOMPATIBLE.getErrorId());
        assertEquals("SDK version not compatible", InFlight.Error.getErrorMessage(InFlight.Error.ERROR_SDK_VERSION_INCOMPATIBLE));
        assertEquals("Device Date seems to be invalid.", InFlight.Error.getErrorMessage(InFlight.Error.ERROR_SYSTEM_DATE_INVALID));
        assertEquals("service unavailable", InFlight.Error.getErrorMessage(InFlight.Error.ERROR_SERVICE_INTERNAL));
        assertEquals("Error code not found.", InFlight.Error.getErrorMessage(null));
    }
}
