/*
 * Checks three InFlight behaviours. checkCompatibility must accept only the SDK's own version and
 * report a mismatch through the callback. The user agent must end with the SDK version, the app
 * label and the app version. An app id set with setAppId must reach the server as the Airline-Key
 * header, which the last test captures by routing the categories endpoint of a local HTTPS server
 * before it sends one metadata category request.
 */
package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InFlightTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records only failures; completions are ignored.
     */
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

        // With a null callback the check returns false even for the matching version.
        assertFalse(inFlight.checkCompatibility(context, "SystemV1", "03.89.00.1", null));
    }

    @Test
    public void userAgentNamesSdkVersionAppLabelAndVersion() throws Exception {
        // Label and version are read from the package manager, so the expected suffix follows the
        // test app's own values.
        String appLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        String userAgent = InFlight.getUserAgentString(context);

        // The text between "Dalvik/" and ") InFlight" depends on the runtime, so only the prefix
        // and the suffix are checked.
        assertTrue(userAgent, userAgent.startsWith("Dalvik/"));
        assertTrue(userAgent, userAgent.endsWith(") InFlight/SDK Version: P.03.89.00.1 " + appLabel + "/" + appVersion));
    }

    /** The key an app sets goes with each request that IfeDataService sends to the on-board server. */
    @Test
    public void setAppIdKeyIsSentWithTheRequestsOfIfeDataService() throws Exception {
        OnboardHttpsServer server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        BlockingQueue<String> keys = new LinkedBlockingQueue<>();
        server.route("/inflight/services/metadata/v1/categories", exchange -> {
            // String.valueOf turns a missing header into "null", because a LinkedBlockingQueue
            // rejects null elements.
            keys.add(String.valueOf(exchange.getRequestHeaders().getFirst("Airline-Key")));
            // An empty data list lets the request complete normally.
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        DataServiceBinding data = new DataServiceBinding(context, IfeDataService.METADATA);
        try {
            new InFlight().setAppId(context, "AIRLINE-42");
            // The same 1 and false are passed to sendMetadataRequest below.
            data.api.registerMetadata(new IMetadataCallback.Stub() {
                @Override
                public void onMetadataSuccess(String requestId, Bundle response) {
                }

                @Override
                public void onMetadataError(String requestId, int errorCode, String errorMessage) {
                }
            }, 1, false);
            data.api.sendMetadataRequest(new MetadataRequestParcelable(RequestType.REQUEST_CATEGORY.ordinal(),
                    new MetadataFilterParcelable()), 1, false);

            // poll waits up to 30 s and returns null on timeout, which then fails the comparison.
            assertEquals("AIRLINE-42", keys.poll(30, TimeUnit.SECONDS));
        } finally {
            // Runs even when the assertion fails, so the binding and the server never outlive the
            // test.
            data.unbind();
            server.stop();
        }
    }
}
