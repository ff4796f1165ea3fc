/*
 * Binds IfeDataService on a seat the way an app does and checks what the service then reads from
 * the seat. Before each test OnboardHttpsServer serves stubs/data and IICoreProvider is
 * registered. bind() may first install PermissionCheckService, then binds to METADATA and keeps
 * the IDataApi. Every callback puts its result on one queue, and next() alternates idling the main
 * looper with short polls. After each test the binding, the IICore config data source, the
 * IfeFileProvider cache and the server are torn down, so no test sees another's config or cached
 * responses.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.IICoreProvider;
import standin.OnboardHttpsServer;
import standin.PermissionCheckService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a seat unit an app binds IfeDataService as off it; the service takes the seat's host name,
 * cabin class, flight data, map images, permission checks, response cache and analytics from the
 * device's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class IfeDataServiceOnSeatTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private OnboardHttpsServer server;
    private DataServiceBinding data;
    private IDataApi api;

    @Before
    public void startOnASeat() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        // Registered before any bind so the service can reach it from its first request.
        IICoreProvider.register();
    }

    /** Binds as an app does, on a seat with or without the permission service installed. */
    private void bind(boolean permissionService) throws Exception {
        if (permissionService) {
            // Installed before binding, so whether it exists is settled before the service's first
            // permission check.
            PermissionCheckService.install(RuntimeEnvironment.getApplication());
        }
        data = new DataServiceBinding(context, IfeDataService.METADATA);
        // The test fails here if the bind did not complete.
        assertTrue(data.bound);
        api = data.api;
    }

    @After
    public void unbind() {
        data.unbind();
        IICoreConfigDataSource.getInstance(context).onDestroy();
        IfeFileProvider.getInstance().clear();
        server.stop();
    }

    private final IMetadataCallback.Stub metadata = new IMetadataCallback.Stub() {
        @Override
        public void onMetadataSuccess(String requestId, Bundle response) {
            // For the category request this payload is a key into the response cache, not the JSON
            // body; the test reads the body through IfeFileProvider.
            answers.add(response.getString(IfeDataService.KEY_DATA_RESPONSE));
        }

        @Override
        public void onMetadataError(String requestId, int errorCode, String errorMessage) {
            // The error code is mapped back to its DataError and printed after the request id, so
            // one string compare checks both.
            answers.add(requestId + " " + DataError.getDataErrorById(errorCode));
        }
    };

    @Test
    public void aSeatWithoutThePermissionServiceRefusesTheRequest() throws Exception {
        bind(false);
        api.setAirlineId(1, "AIRLINE-A");
        api.registerMetadata(metadata, 1, false);
        // With no permission service installed, the registration itself is refused under the id
        // REQUEST_ID_AUTHORITY.
        assertEquals("REQUEST_ID_AUTHORITY DATA_ERROR_NOT_AUTHORIZED", next());
    }

    @Test
    public void metadataIsRefusedToAnAirlineWithoutThePermission() throws Exception {
        bind(true);
        api.registerMetadata(metadata, 1, false);
        api.setAirlineId(2, "AIRLINE-B");
        api.registerMetadata(metadata, 2, false);
        // Two refusals are expected: the first registration, made before any airline id was set,
        // and the one for AIRLINE-B under code 2.
        assertEquals("REQUEST_ID_AUTHORITY DATA_ERROR_NOT_AUTHORIZED", next());
        assertEquals("REQUEST_ID_AUTHORITY DATA_ERROR_NOT_AUTHORIZED", next());
    }

    @Test
    public void permittedMetadataComesFromTheConfiguredHostForTheSeatsCabinClassThroughTheCache() throws Exception {
        bind(true);
        api.setAirlineId(1, "AIRLINE-A");
        api.registerMetadata(metadata, 1, false);
        MetadataFilterParcelable filter = new MetadataFilterParcelable();
        filter.setRootCategory("movies");
        filter.setLang("eng");
        // The request type is passed as the enum's ordinal.
        api.sendMetadataRequest(new MetadataRequestParcelable(RequestType.REQUEST_CATEGORY.ordinal(), filter), 1, false);
        String key = (String) next();
        // The key's URL shows the host came from the seat's configuration and seat_class=Economy
        // from its cabin class.
        assertTrue(key, key.startsWith("https://air-services.example/inflight/services/metadata/v1/categories?"));
        assertTrue(key, key.contains("seat_class=Economy"));
        // The cached body, read back by that key, is expected to hold two categories, the second
        // titled New Arrivals.
        JSONArray categories = new JSONObject(IfeFileProvider.getResponseString(context.getContentResolver(), key)).getJSONArray("data");
        assertEquals(2, categories.length());
        assertEquals("New Arrivals", categories.getJSONObject(1).getJSONArray("title").getJSONObject(0).getString("value"));
    }

    @Test
    public void flightDataV2ComesFromIICoreWithoutARequest() throws Exception {
        bind(true);
        api.registerFlightDataV2(new IFlightDataCallback.Stub() {
            @Override
            public void onFlightDataSuccess(Bundle response) {
                answers.add(response.getBundle("databundle_response"));
            }

            @Override
            public void onFlightDataError(int errorCode, String errorDescription) {
                answers.add(errorCode);
            }
        }, 1);
        // The answer is built from what IICoreProvider returns, so no HTTP request is needed.
        api.fetchFlightDataV2(1);
        Bundle flightData = (Bundle) next();
        // The flight data Bundle is read under the string keys "36" and "44".
        assertEquals("35000", flightData.getString("36"));
        assertEquals("EX100", flightData.getString("44"));
    }

    @Test
    public void flightMapImagesComeFromTheFileStore() throws Exception {
        bind(true);
        api.registerFlightMapImage(new IFlightMapImageCallback.Stub() {
            @Override
            public void onFlightMapImageResolutionAvailable(Bundle response) {
            }

            @Override
            public void onFlightMapImageDownloadComplete(Bundle response) {
                answers.add(response.getParcelable(IfeDataService.KEY_DATA_RESPONSE));
            }

            @Override
            public void onFlightMapImageError(int errorCode, String errorMessage) {
                answers.add(errorMessage);
            }
        }, 1);
        Bundle image = new Bundle();
        // The filter is an absolute path into stubs/data, so the image is read from the file
        // store.
        image.putString("fmi_image_filter", new File("stubs/data/seat/map/7/route.png").getAbsolutePath());
        api.downloadFlightMapImage(1, image);
        Bitmap bitmap = (Bitmap) next();
        assertEquals(8, bitmap.getWidth());
        image.putString("fmi_image_filter", new File("stubs/data/seat/map/7/none.png").getAbsolutePath());
        api.downloadFlightMapImage(1, image);
        // For a file that does not exist, the error message is expected to equal the name of
        // DATA_ERROR_SERVER_ERROR.
        assertEquals(DataError.DATA_ERROR_SERVER_ERROR.toString(), next());
    }

    @Test
    public void analyticsGoToTheSeatsNativeLibrary() throws Exception {
        bind(true);
        api.registerAnalytics(new IAnalyticsCallback.Stub() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onAnalyticsError(int errorCode, String errorMessage) {
            }

            @Override
            public void onAnalyticsSuccess(Bundle response) {
            }
        }, 1);
        api.sendAnalyticsRequest(new AnalyticsRequestParcelable(RequestType.REQUEST_ANALYTICS,
                new AnalyticsFilterParcelable("screen_change", 0, "home", "movies", null, null, "eng")), 1);
        // The request's third and fourth filter values appear as the arguments of the first
        // message logged under this tag.
        assertEquals("screenChange(home, movies)", ShadowLog.getLogsForTag("PaxusNative").get(0).msg);
    }

    private Object next() throws InterruptedException {
        // Up to 200 rounds of idling and a 50 ms poll, about 10 seconds at least; idling runs
        // callbacks posted to the main looper. null is returned on timeout, so the caller's
        // assertEquals fails on null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }
}
