/*
 * Exercises the bound data service end to end under Robolectric: each test builds callback clients
 * as dynamic proxies, registers them through IDataApi, sends requests, and reads what the
 * callbacks received from a shared blocking queue in arrival order. Before each test,
 * OnboardHttpsServer is started on port 443 over the stubs/data folder and the service is bound;
 * after it, both are released. The job tables pair a request with the callback method it must
 * reach and a piece of text its answer must hold. The GET, POST and image tables feed both the
 * success tests and the stopped-server test. Small helpers pull the bundle, text, error code and
 * request id out of a recorded call.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IConnectingGateCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewOrderCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICrewSessionCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExtvMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapImageCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.OnboardHttpsServer;

import static aero.panasonic.inflight.services.utils.RequestType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An app binds IfeDataService and sends each kind of request to the on-board server stand-in; each
 * answer reaches the client's callback with its request id.
 */
@RunWith(RobolectricTestRunner.class)
public class IfeDataServiceTest {

    /**
     * Address used by every image job. The image test expects the picture served for it to decode
     * to 4 by 3 pixels. The status test swaps "map" for "missing" in it to reach a file it writes
     * itself.
     */
    private static final String IMAGE = "https://air-services.example/images/map.png";

    /**
     * Gives each test a fresh empty root; only httpErrorStatusesMapToDataErrors serves from it, so
     * that test decides every response body.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric's application; it is used to bind the service, and its package name is passed to
     * requestService.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** What the clients' callbacks were called with, as [client, method, arguments...], in order. */
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    /**
     * Reassigned by restartServerOn. aDeadClientsRequestsAreCancelledAndOthersAreKept also
     * synchronizes on this object to hold the server's answers back.
     */
    private OnboardHttpsServer server;
    /**
     * Released in unbind; the api field below is read from it once per test.
     */
    private DataServiceBinding data;
    /**
     * The job lambdas take the API as a parameter named api, which shadows this field; the tests
     * pass this field in.
     */
    private IDataApi api;

    /** Registers a client and sends one request; returns the request id (null where the API gives none). */
    private interface Job {
        /**
         * Jobs register their client before sending, because a request under an unregistered
         * client id gets null back (see requestIdsNameTheirTypeCountUpAndNeedARegisteredClient).
         * Methods that return nothing make the job return null, and assertId then skips the id
         * check.
         */
        String send(IDataApi api) throws Exception;
    }

    /**
     * JUnit runs this before every test, so each test gets its own server, binding and call queue.
     */
    @Before
    public void bind() throws Exception {
        // Files under the given folder answer the requests. The status test writes
        // inflight/services/flightdata/v2/flightdata.json under its own root and expects flight
        // data to be read from there.
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        data = new DataServiceBinding(context, "metadata");
        api = data.api;
    }

    /**
     * Runs even when a test has already stopped the server, so stop is then called a second time
     * here.
     */
    @After
    public void unbind() {
        // The binding is released before the server goes down.
        data.unbind();
        server.stop();
    }

    /** Request/answer jobs read from the server: {callback method, text of the answer, job}. */
    private Object[][] getJobs() {
        // Each row is {callback method name, text the answer must contain, job}. Callers read
        // these as job[0], job[1] and job[2]. Every job registers a fresh client under id 1 and
        // sends under the same id.
        return new Object[][] {
            {"onMetadataSuccess", "New Arrivals", (Job) api -> {
                api.registerMetadata(client(IMetadataCallback.class, "metadata"), 1, false);
                // The final false matches the false given at registration; the ground-side test
                // passes true in both places.
                return api.sendMetadataRequest(metadata(REQUEST_CATEGORY, f -> f.setLang("eng")), 1, false); }},
            {"onFlightDataSuccess", "EX100", (Job) api -> {
                api.registerFlightData(client(IFlightDataCallback.class, "flight data"), 1);
                return api.fetchFlightData(1); }},
            {"onFlightMapImageResolutionAvailable", "map.png", (Job) api -> {
                api.registerFlightMapImage(client(IFlightMapImageCallback.class, "map"), 1);
                // This call hands back no request id, so the job returns null and only the
                // callback name and text are checked.
                api.getAvailableFlightMapImageResolutions(1);
                return null; }},
            {"onSystemServicesListSuccess", "Movies and TV", (Job) api -> {
                api.registerSystemServiceInfo(client(ISystemServiceInfoCallback.class, "services"), 1);
                return api.getAvailableServiceList(1); }},
            {"onServiceDiscoverySuccess", "avod.metadata", (Job) api -> {
                api.registerServiceDiscovery(client(IServiceDiscoveryCallback.class, "discovery"), 1);
                return api.getAvailableServices(1); }},
            {"onParentalControlDataSuccess", "PG-13", (Job) api -> {
                api.registerParentalControl(client(IParentalControlCallback.class, "parental"), 1);
                // Reading ratings goes through the same method as setting them; the request type
                // chooses the operation.
                return api.setParentalControlRating(new ParentalControlRequestParcelable(REQUEST_PARENTAL_CONTROL_GET_RATINGS), 1); }},
            {"onCatalogRequestSuccess", "Travel goods", (Job) api -> {
                api.registerCatalog(client(ICatalogCallback.class, "catalog"), 1);
                return api.sendCatalogRequest(catalog(REQUEST_SHOPPING_CATALOGS, f -> f.setSeatClass("economy")), 1); }},
            {"onLiveTextNewsRequestSuccess", "Example Wire", (Job) api -> {
                api.registerLiveTextNewsCallback(client(ILiveTextNewsCallback.class, "news"), 1);
                // A provider request carries no address; the image job below passes IMAGE through
                // the same helper.
                return api.sendLiveTextNewsRequest(news(REQUEST_LTN_PROVIDER, null), 1); }},
            {"onExtvMetadataSuccess", "News Two", (Job) api -> {
                api.registerExtvMetadata(client(IExtvMetadataCallback.class, "extv"), 1);
                return api.sendExtvMetadataRequest(new ExtvMetadataRequestParcelable(REQUEST_EXTV_METADATA_AVAILABLE_STATIONS), 1); }},
            {"onAdvertisingSuccess", "offers/1", (Job) api -> {
                api.registerAdvertising(client(IAdvertisingCallback.class, "ads"), 1);
                return api.sendAdvertisingRequest(new AdvertisingRequestParcelable(REQUEST_ADVERTISING_BANNER, "/home/top", 320, 50, "eng"), 1); }},
            {"onPayPerViewRequestSuccess", "card_number", (Job) api -> {
                // Uses the overload whose fourth argument is a request type.
                api.registerPayPerView(client(IPayPerViewCallback.class, "ppv"), 1);
                return api.sendPayPerViewRequest(new PayPerViewRequestParcelable(REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION,
                        null, "/media/1001", REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM), 1); }},
            {"onConnectingGateRequestSuccess", "B12", (Job) api -> {
                api.registerConnectingGate(client(IConnectingGateCallback.class, "gates"), 1);
                return api.sendConnectingGateRequest(new ConnectingGateRequestParcelable(REQUEST_CONNECTING_GATE_INFO, "eng", "asc", "gate"), 1); }},
            {"onCrewOrderRequestSuccess", "order-1", (Job) api -> {
                api.registerCrewOrder(client(ICrewOrderCallback.class, "orders"), 1);
                return api.sendCrewOrderRequest(new CrewOrderRequestParcelable(REQUEST_CREW_ORDER_GET_ORDER, "open", null, null, "eng",
                        null, null, null, null, false), 1); }},
            {"onCatalogManagementRequestSuccess", "shopping-1", (Job) api -> {
                api.registerCatalogStatusCallback(client(ICatalogManagementCallback.class, "management"), 1);
                return api.sendGetCatalogStatusRequest(new CatalogManagementRequestParcelable(REQUEST_CATALOG_MANAGEMENT_CATALOG_STATUS, "economy", "eng"), 1); }},
            {"onEPGRequestSuccess", "EXN", (Job) api -> {
                api.registerEPG(client(IEPGCallback.class, "epg"), 1);
                return api.sendEPGRequest(new EPGRequestParcelable(REQUEST_EPG_GET_CHANNELS), 1); }},
            {"onRoutesInfoRequestSuccess", "duration_min\":215", (Job) api -> {
                api.registerRoutesController(client(IRoutesInfoCallback.class, "routes"), 1);
                return api.sendRoutesInfoRequest(new RoutesInfoRequestParcelable(REQUEST_ROUTES_INFO,
                        new RoutesFilterParcelable("eng", "EX100", "EXA", "EXB")), 1); }},
            {"onExConnectSuccess", "plan", (Job) api -> {
                api.registerExConnect(client(IExConnectCallback.class, "exconnect"), 1);
                return api.sendExConnectRequest(new ExConnectRequestParcelable(REQUEST_EXCONNECT_STATUS), 1); }},
            {"onPassengerDataSuccess", "frequent_flyer", (Job) api -> {
                api.registerPassengerData(client(IPassengerDataCallback.class, "passenger"), 1);
                return api.requestPassengerData(new PassengerDataRequestParcelable(REQUEST_PASSENGER_DATA), 1); }},
        };
    }

    /** Jobs that post to the server, each with its own body; the stand-in keeps what was posted. */
    private Object[][] postJobs() {
        // Each expected text is a fragment built from the request's own fields (12A, /media/1001,
        // -2, SKU-100). A match therefore shows that the service put those fields into what it
        // posted.
        return new Object[][] {
            {"onSeatDataSuccess", "\"seat_number\":\"12A\"", (Job) api -> {
                // Unlike the other register calls, this one takes the client id before the
                // callback.
                api.registerSeatPairing(1, client(ISeatCallback.class, "seat"));
                return api.initiateSeatPairing(new SeatPairingRequestParcelable(REQUEST_INITIATE_PAIRING, "12A", null, "Tablet",
                        "Hello", Collections.singletonList("fromped"), null), 1); }},
            {"onParentalControlDataSuccess", "fe2592b42a727e977f055947385b709cc82b16b9a87f88c6abf3900d65d0cdc3", (Job) api -> {
                api.registerParentalControl(client(IParentalControlCallback.class, "parental"), 1);
                // The same method as the rating read in getJobs, here with a rating and a PIN; the
                // expected text is the fixed hex string above.
                return api.setParentalControlRating(new ParentalControlRequestParcelable(REQUEST_PARENTAL_CONTROL_SET_RATING, "PG-13", "4321"), 1); }},
            {"onPayPerViewRequestSuccess", "\"media_uri\":\"/media/1001\"", (Job) api -> {
                api.registerPayPerView(client(IPayPerViewCallback.class, "ppv"), 1);
                // Casting null to String picks the constructor overload whose fourth parameter is
                // a String, not the RequestType overload used in getJobs.
                return api.sendPayPerViewRequest(new PayPerViewRequestParcelable(REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED,
                        "/media/1001", "pay-token-1", (String) null), 1); }},
            {"onCatalogRequestSuccess", "\"adjustment\":-2", (Job) api -> {
                api.registerCatalog(client(ICatalogCallback.class, "inventory"), 1);
                return api.sendCatalogRequest(catalog(REQUEST_CREW_CATALOG_ITEM_COUNT_ADJUSTMENT, f -> {
                    f.setSku("SKU-100");
                    // The negative adjustment must come back unchanged as "adjustment":-2.
                    f.setAdjustment(-2); }), 1); }},
            {"onCatalogRequestSuccess", "\"items\":[{\"sku\":\"SKU-100\",\"quantity\":20}]", (Job) api -> {
                api.registerCatalog(client(ICatalogCallback.class, "inventory"), 1);
                // A one-entry map must turn into a one-element items array holding the sku and its
                // quantity.
                return api.sendCatalogRequest(catalog(REQUEST_CREW_PUSH_INVENTORY, f -> f.setSkuWithQuantity(Map.of("SKU-100", 20))), 1); }},
            {"onCatalogManagementRequestSuccess", "\"catalogs\":[{\"id\":\"shopping-2\",\"seat_class\":\"business\"}]", (Job) api -> {
                api.registerCatalogStatusCallback(client(ICatalogManagementCallback.class, "management"), 1);
                // One SeatIdPair must come back as one catalogs entry with the id and seat class.
                return api.sendEnableCatalogRequest(new CatalogManagementRequestParcelable(REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG,
                        Collections.singletonList(new CatalogManagementRequestParcelable.SeatIdPair("shopping-2", "business"))), 1); }},
            {"onComponentUploadRequestSuccess", "\"file_name\":\"package.tar\"", (Job) api -> {
                api.registerComponentController(client(IComponentCallback.class, "component"), 1);
                ComponentFilterParcelable files = new ComponentFilterParcelable();
                // The expected file_name comes from the first FileUpload argument; the other
                // arguments are passed as given.
                files.setFileUploads(Collections.singletonList(new FileUpload("package.tar", "/data/package.tar", "PN-1", "1.0", "add", 7, 2048, 0, 0)));
                return api.sendComponentRequest(new ComponentRequestParcelable(REQUEST_COMPONENT_UPLOAD, "upload-1", 2048, files), 1); }},
            {"onExConnectSuccess", "whitelisted", (Job) api -> {
                api.registerExConnect(client(IExConnectCallback.class, "exconnect"), 1);
                return api.sendExConnectRequest(new ExConnectRequestParcelable(REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST), 1); }},
        };
    }

    /** Image jobs: the client names the image's address and gets the decoded picture. */
    private Object[][] imageJobs() {
        // The second element is the bundle key under which the decoded Bitmap arrives:
        // data_response for most jobs, KEY_RESPONSE_BITMAP for live text news.
        return new Object[][] {
            {"onMetadataSuccess", "data_response", (Job) api -> {
                // Image requests use their own register method, which has no ground flag.
                api.registerMetadataImage(client(IMetadataCallback.class, "image"), 1);
                return api.sendMetadataRequest(metadata(REQUEST_MEDIA_META_IMAGE_V2, f -> f.setMediaUri(IMAGE)), 1, false); }},
            {"onFlightMapImageDownloadComplete", "data_response", (Job) api -> {
                api.registerFlightMapImage(client(IFlightMapImageCallback.class, "map"), 1);
                // The download call takes the address in a Bundle under fmi_image_filter and hands
                // back no request id, so the job returns null.
                Bundle image = new Bundle();
                image.putString("fmi_image_filter", IMAGE);
                api.downloadFlightMapImage(1, image);
                return null; }},
            {"onLiveTextNewsRequestSuccess", "KEY_RESPONSE_BITMAP", (Job) api -> {
                api.registerLiveTextNewsCallback(client(ILiveTextNewsCallback.class, "news"), 1);
                return api.sendLiveTextNewsRequest(news(REQUEST_LTN_IMAGE, IMAGE), 1); }},
            {"onCatalogRequestSuccess", "data_response", (Job) api -> {
                api.registerCatalog(client(ICatalogCallback.class, "catalog"), 1);
                return api.sendCatalogRequest(catalog(REQUEST_SHOPPING_CATEGORY_IMAGE, f -> f.setImageUrl(IMAGE)), 1); }},
            {"onExtvMetadataSuccess", "data_response", (Job) api -> {
                api.registerExtvMetadata(client(IExtvMetadataCallback.class, "extv"), 1);
                return api.sendExtvMetadataRequest(new ExtvMetadataRequestParcelable(REQUEST_EXTV_METADATA_POSTER_IMAGE, 1, IMAGE), 1); }},
            {"onEPGRequestSuccess", "data_response", (Job) api -> {
                api.registerEPG(client(IEPGCallback.class, "epg"), 1);
                return api.sendEPGRequest(new EPGRequestParcelable(REQUEST_EPG_GET_IMAGES, new EPGFilterParcelable(IMAGE)), 1); }},
        };
    }

    @Test
    public void eachGetJobAnswersItsClientWithTheServersData() throws Exception {
        // Every GET job goes through the same send, wait and check loop as the POST jobs.
        sendAndExpectText(getJobs());
    }

    @Test
    public void eachPostJobSendsItsBodyAndAnswersItsClient() throws Exception {
        sendAndExpectText(postJobs());
    }

    @Test
    public void eachImageJobAnswersItsClientWithTheDecodedImage() throws Exception {
        // Each job waits for its own callback before the next is sent, so the queue never holds
        // two answers at once and next() can demand a method name.
        for (Object[] job : imageJobs()) {
            String id = ((Job) job[2]).send(api);
            Object[] call = next((String) job[0]);
            // The Bitmap is read from the first Bundle argument under the job's key; the callback
            // name doubles as the assertion message.
            Bitmap image = bundle(call).getParcelable((String) job[1]);
            assertEquals(call[1] + "", 4, image.getWidth());
            assertEquals(3, image.getHeight());
            assertId(id, call);
        }
    }

    /** A stopped server: every job's error callback gets the code the service maps, with the request id. */
    @Test
    public void withTheServerStoppedEachJobReachesItsErrorCallback() throws Exception {
        // Stopped before any job runs, so every request in all three tables fails.
        server.stop();
        Object[][][] kinds = {getJobs(), postJobs(), imageJobs()};
        for (Object[][] jobs : kinds) {
            // Tables are told apart by identity with kinds[2]. Image jobs expect the server error
            // code; the GET and POST jobs expect the no-connection code.
            DataError expected = jobs == kinds[2] ? DataError.DATA_ERROR_SERVER_ERROR : DataError.DATA_ERROR_NO_CONNECTION_ERROR;
            for (Object[] job : jobs) {
                String id = ((Job) job[2]).send(api);
                // Polls directly instead of calling next(), because the error method names differ
                // between callback interfaces; the test only requires the name to end in Error.
                Object[] call = calls.poll(30, TimeUnit.SECONDS);
                // The message is built before the null check so a missing callback reports
                // "nothing" instead of throwing.
                assertTrue(job[0] + " answered " + (call == null ? "nothing" : call[1]), call != null && ((String) call[1]).endsWith("Error"));
                // For example, a callback with an Integer argument is checked on that value;
                // otherwise KEY_ERROR_CODE in its bundle is checked.
                assertEquals(call[1] + "", expected.getErrorId(), code(call));
                assertId(id, call);
            }
        }
    }

    @Test
    public void httpErrorStatusesMapToDataErrors() throws Exception {
        // Serves from the empty temporary root, so the only responses are the files this test
        // writes.
        restartServerOn(folder.getRoot().toPath());
        api.registerFlightData(client(IFlightDataCallback.class, "flight data"), 1);
        // The same flight-data file is rewritten before each fetch, so one path answers every
        // status in turn.
        Path flightData = folder.getRoot().toPath().resolve("inflight/services/flightdata/v2/flightdata.json");
        Files.createDirectories(flightData.getParent());
        // Status to expected error: 403 and 405 both give ACCESS_FORBIDDEN, 429 gives
        // SERVICE_NOT_FOUND, 500 gives SERVER_ERROR.
        Object[][] statuses = {{400, DataError.DATA_ERROR_REQUIRED_FIELD_MISSING}, {401, DataError.DATA_ERROR_MISSING_INVALID_TOKEN},
            {403, DataError.DATA_ERROR_ACCESS_FORBIDDEN}, {405, DataError.DATA_ERROR_ACCESS_FORBIDDEN},
            {429, DataError.DATA_ERROR_SERVICE_NOT_FOUND}, {500, DataError.DATA_ERROR_SERVER_ERROR}};
        for (Object[] status : statuses) {
            // The status number is written both as error.code and as status. For example, 401
            // writes {"error":{"code":401},"status":401}.
            Files.write(flightData, ("{\"error\":{\"code\":" + status[0] + "},\"status\":" + status[0] + "}").getBytes());
            api.fetchFlightData(1);
            // Each fetch must yield exactly one onFlightDataError before the next status is
            // written.
            assertEquals("status " + status[0], ((DataError) status[1]).getErrorId(), code(next("onFlightDataError")));
        }
        // An image request answered 400 is a missing field too.
        api.registerMetadataImage(client(IMetadataCallback.class, "image"), 2);
        // This file name and the request address below both say missing where IMAGE says map.
        Path missing = folder.getRoot().toPath().resolve("images/missing.png.json");
        Files.createDirectories(missing.getParent());
        Files.write(missing, "{\"error\":{\"code\":400},\"status\":400}".getBytes());
        api.sendMetadataRequest(metadata(REQUEST_MEDIA_META_IMAGE_V2, f -> f.setMediaUri(IMAGE.replace("map", "missing"))), 2, false);
        // The image path must map a 400 to the same missing-field error as flight data does.
        assertEquals(DataError.DATA_ERROR_REQUIRED_FIELD_MISSING.getErrorId(), code(next("onMetadataError")));
    }

    @Test
    public void airportInfoNamesUnknownCodesAndAnswersKnownOnesLaterFromItsCache() throws Exception {
        // Registered under id 1; the second request below uses the same id after the server is
        // gone.
        api.registerAirportInfo(client(IAirportInfoCallback.class, "airports"), 1);
        // One known and one unknown code are sent together; the answer must list only the known
        // airport and name the other under invalid_icao.
        String id = api.requestAirportInfoByIcao(new AirportInfoRequestParcelable(REQUEST_AIRPORT_INFO_BY_ICAOS, "EXAA,EXZZ"), 1);
        Bundle answer = bundle(next("onAirportInfoSuccess"));
        assertEquals(id, answer.getString("request_id"));
        assertEquals("EXZZ", answer.getString("invalid_icao"));
        JSONArray airports = new JSONArray(answer.getString("data_response"));
        assertEquals(1, airports.length());
        assertEquals("Harbourton Airfield", airports.getJSONObject(0).getString("airport_name"));

        // The cache is filled on a thread of its own; once it holds EXAA the server is not asked again.
        while (AirportCache.getInstance().getCachedResponses("EXAA")[0].isEmpty()) {
            // Polls the shared AirportCache every 10 ms until the entry for EXAA is non-empty,
            // since the cache is filled on a thread of its own.
            Thread.sleep(10);
        }
        // With the server stopped, only the cache can answer the next request.
        server.stop();
        // The lower-case "exaa" still hits the cache, and a request answered from the cache gets
        // an empty id. The empty id is checked both as the return value and in the bundle.
        assertEquals("", api.requestAirportInfoByIcao(new AirportInfoRequestParcelable(REQUEST_AIRPORT_INFO_BY_ICAOS, "exaa"), 1));
        answer = bundle(next("onAirportInfoSuccess"));
        assertEquals("", answer.getString("request_id"));
        // The cached entry still carries the airport's IATA code.
        assertEquals("EXA", new JSONArray(answer.getString("data_response")).getJSONObject(0).getString("iata"));
    }

    @Test
    public void crewLoginSendsTheNameAndPasswordHashAndAWrongPasswordIsRefused() throws Exception {
        api.registerCrewSession(client(ICrewSessionCallback.class, "crew"), 1);
        // The request id arrives as the callback's first argument, not inside a bundle.
        String id = api.sendCrewAuthenticationRequest(login("crew01", "harbour7"), 1);
        Object[] call = next("onSessionRequestSuccess");
        assertEquals(id, call[2]);
        assertEquals("crew-session-1", new JSONObject(text(call)).getString("session_id"));

        // Same user with a different password; the refusal reports the invalid-token error code.
        id = api.sendCrewAuthenticationRequest(login("crew01", "harbour8"), 1);
        call = next("onSessionRequestError");
        assertEquals(id, call[2]);
        assertEquals(DataError.DATA_ERROR_MISSING_INVALID_TOKEN.getErrorId(), code(call));
    }

    @Test
    public void analyticsLogsAScreenChangeWithTheSecondsSpentOnTheScreenLeft() throws Exception {
        api.registerAnalytics(client(IAnalyticsCallback.class, "analytics"), 1);
        // The first change only records when "movies" was entered; its answer is consumed and not
        // checked.
        api.sendAnalyticsRequest(screenChange("home", "movies"), 1);
        next("onAnalyticsSuccess");
        // Waits more than one second so the time spent on "movies" is at least one whole second.
        Thread.sleep(1100);
        String id = api.sendAnalyticsRequest(screenChange("movies", "music"), 1);
        Bundle answer = bundle(next("onAnalyticsSuccess"));
        assertEquals(id, answer.getString("request_id"));
        JSONArray received = new JSONObject(answer.getString("data_response")).getJSONArray("received");
        // received lists what the server was sent; the last element is this request's post.
        JSONObject post = received.getJSONObject(received.length() - 1);
        // The client timestamp in the post is the fixed value given in screenChange, written as a
        // string.
        assertEquals("1700000000", post.getString("client_timestamp"));
        JSONObject log = new JSONArray(post.getString("logs")).getJSONObject(0);
        assertEquals("screen_change", log.getString("type"));
        assertEquals("movies", log.getJSONObject("data").getString("current_screen"));
        assertEquals("music", log.getJSONObject("data").getString("requested_screen"));
        // Duration is only bounded below, because the exact value depends on scheduling.
        assertTrue(log.toString(), log.getJSONObject("data").getInt("current_screen_duration") >= 1);
    }

    /** Requests that an app's process sent: the service gets copies rebuilt from a parcel. */
    @Test
    public void requestsFromAnotherProcessKeepWhatTheAppSet() throws Exception {
        api.registerAnalytics(client(IAnalyticsCallback.class, "analytics"), 1);
        // A change with no previous screen, copied through a parcel. Its log must have no
        // current_screen_duration.
        api.sendAnalyticsRequest(crossed(screenChange(null, "home"), AnalyticsRequestParcelable.CREATOR), 1);
        JSONArray received = new JSONObject(text(next("onAnalyticsSuccess"))).getJSONArray("received");
        JSONObject log = new JSONArray(received.getJSONObject(received.length() - 1).getString("logs")).getJSONObject(0);
        assertFalse(log.toString(), log.getJSONObject("data").has("current_screen_duration"));

        CatalogManagementRequestParcelable enable = new CatalogManagementRequestParcelable(REQUEST_CATALOG_MANAGEMENT_ENABLE_CATALOG,
                Collections.singletonList(new CatalogManagementRequestParcelable.SeatIdPair("shopping-2", "business")));
        // Adding to the list from getSeatIdPairs and setting it back gives the request two pairs.
        // Both must survive the parcel copy and reach the server.
        List<CatalogManagementRequestParcelable.SeatIdPair> pairs = enable.getSeatIdPairs();
        pairs.add(new CatalogManagementRequestParcelable.SeatIdPair("shopping-3", "economy"));
        enable.setSeatIdPairs(pairs);
        api.registerCatalogStatusCallback(client(ICatalogManagementCallback.class, "management"), 1);
        api.sendEnableCatalogRequest(crossed(enable, CatalogManagementRequestParcelable.CREATOR), 1);
        String answer = text(next("onCatalogManagementRequestSuccess"));
        assertTrue(answer, answer.contains("{\"id\":\"shopping-2\",\"seat_class\":\"business\"}"));
        assertTrue(answer, answer.contains("{\"id\":\"shopping-3\",\"seat_class\":\"economy\"}"));
    }

    @Test
    public void requestServiceHandsOutOneBinderForEachSubService() throws Exception {
        // The service reports its version before any sub-service is asked for.
        assertEquals("V1", api.getServiceVersion());
        String[][] services = {
            {"GLOBAL_CART_V1", "IGlobalCartService"}, {"SURVEYS_SERVICE", "ISurveysService"},
            {"RECOMMENDATION_V1_SERVICE", "IRecommendationService"}, {"CREW_CART_V1_SERVICE", "ICrewCartService"},
            {"CONTENT_DISCOVERY", "IContentDiscoveryService"}, {"METADATA_V1_SERVICE", "IMetadataService"},
            {"INTERNAL", "IAdLoggerService"}};
        for (String[] service : services) {
            // Each name maps to a binder whose interface descriptor ends with the listed interface
            // name.
            IBinder binder = api.requestService(context.getPackageName(), service[0]);
            assertTrue(service[0] + ": " + binder.getInterfaceDescriptor(), binder.getInterfaceDescriptor().endsWith("." + service[1]));
            // A second request for the same name must return the very same binder, not a new one.
            assertSame(binder, api.requestService(context.getPackageName(), service[0]));
        }
    }

    @Test
    public void requestIdsNameTheirTypeCountUpAndNeedARegisteredClient() throws Exception {
        api.registerMetadata(client(IMetadataCallback.class, "metadata"), 1, false);
        // Category "120" is sent first as a group request and then as a plain one, so their ids
        // can be compared.
        String group = api.sendMetadataRequest(metadata(REQUEST_GROUP_CATEGORY_MEDIA, f -> f.setCategoryId("120")), 1, false);
        String media = api.sendMetadataRequest(metadata(REQUEST_CATEGORY_MEDIA, f -> f.setCategoryId("120")), 1, false);
        assertTrue(group, group.matches("md-group-category-media-\\d+"));
        assertTrue(media, media.matches("md-category-media-\\d+"));
        // Stripping non-digits leaves the counter, so "md-group-category-media-7" becomes 7. The
        // media id must come from a later count than the group id.
        assertTrue(Integer.parseInt(media.replaceAll("\\D", "")) > Integer.parseInt(group.replaceAll("\\D", "")));
        // Client id 2 was never registered, so no id comes back and no callback follows.
        assertNull(api.sendMetadataRequest(metadata(REQUEST_CATEGORY, f -> f.setLang("eng")), 2, false));
        // Both answers are collected into a set, because the two requests may be answered in
        // either order.
        Set<String> answered = new HashSet<>(Arrays.asList((String) next("onMetadataSuccess")[2], (String) next("onMetadataSuccess")[2]));
        assertEquals(new HashSet<>(Arrays.asList(group, media)), answered);
    }

    /** Query parameters: '?' before the first, encoded search text, ground parameters, ground host. */
    @Test
    public void requestUrlsCarryTheFiltersTheServerSelectsBy() throws Exception {
        api.registerMetadata(client(IMetadataCallback.class, "metadata"), 1, false);
        // The search text has a space, and only the matching title may come back.
        api.sendMetadataRequest(metadata(REQUEST_MEDIA_SEARCH, f -> f.setSearchText("long harbour")), 1, false);
        String found = text(next("onMetadataSuccess"));
        assertTrue(found, found.contains("The Long Harbour") && !found.contains("Paper Lanterns"));

        // A second client, registered with the ground flag under id 2.
        api.registerMetadata(client(IMetadataCallback.class, "ground"), 2, true);
        api.sendMetadataRequest(metadata(REQUEST_CATEGORY, f -> f.setGrdFlightNumber("EX100")), 2, true);
        assertTrue(text(next("onMetadataSuccess")).contains("New Arrivals"));

        api.registerExConnect(client(IExConnectCallback.class, "exconnect"), 3);
        ExConnectRequestParcelable captcha = new ExConnectRequestParcelable(REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT);
        // The check below requires that example.org appear nowhere in the answer.
        captcha.setUrl("http://example.net/");
        api.sendExConnectRequest(captcha, 3);
        found = text(next("onExConnectSuccess"));
        assertTrue(found, found.contains("\"captcha_required\":true") && !found.contains("example.org"));
    }

    /**
     * A client whose process dies loses its requests, queued ones included; another client's
     * requests, queued behind them, are still sent and answered.
     */
    @Test
    public void aDeadClientsRequestsAreCancelledAndOthersAreKept() throws Exception {
        // Kept in a variable so its ClientBinder can be killed below; the living client is id 2.
        IAnalyticsCallback dying = client(IAnalyticsCallback.class, "dying");
        api.registerAnalytics(dying, 1);
        api.registerAnalytics(client(IAnalyticsCallback.class, "living"), 2);
        // Holding the server's monitor keeps answers back until the block ends, so nothing is
        // answered while the client dies.
        synchronized (server) {
            // The stand-in answers nothing while this test holds it: three requests go out, the rest wait.
            for (String screen : new String[] {"a1", "a2", "a3", "a4"}) {
                // Four requests from the dying client; per the comment above, three go out and a4
                // waits in the queue.
                api.sendAnalyticsRequest(screenChange(screen, "next"), 1);
            }
            // Queued behind the dying client's requests; the living client is registered, so an id
            // comes back.
            String kept = api.sendAnalyticsRequest(screenChange("b1", "next"), 2);
            ((ClientBinder) dying.asBinder()).die();
            // Lets the service's response thread handle the death before the lock is released.
            idleService();
            assertNotNull(kept);
        }
        // The first answer after release must go to the living client; the dying one gets nothing.
        Object[] call = next("onAnalyticsSuccess");
        assertEquals("living", call[0]);
        api.sendAnalyticsRequest(screenChange("b2", "next"), 2);
        String received = text(next("onAnalyticsSuccess"));
        assertTrue(received, received.contains("b1") && received.contains("b2"));
        // The answer lists everything the server received. b1 in it shows the queued request went
        // out; a4 missing shows the dead client's queued request was never sent.
        assertFalse(received, received.contains("a4"));
    }

    // Helpers

    /** A client's callback object, in a process of its own (see ClientBinder); its calls go to calls. */
    private <T extends IInterface> T client(Class<T> type, String name) {
        // One binder per client, so killing one client leaves the others linked.
        ClientBinder binder = new ClientBinder();
        // A dynamic proxy stands in for the callback interface. asBinder, equals, hashCode and
        // toString are answered locally, and every other method is recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The service links to this binder for death notices, and die() calls those
                // notices.
                case "asBinder": return binder;
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return name;
                default:
                    // A recorded call is [client name, method name, arguments...]; for example,
                    // ["crew", "onSessionRequestSuccess", id, ...].
                    List<Object> call = new ArrayList<>(Arrays.asList(name, method.getName()));
                    call.addAll(Arrays.asList(args));
                    calls.add(call.toArray());
                    return null;
            }
        }));
    }

    /** The binder of a client process, which the service links to; die() ends the process. */
    private static final class ClientBinder extends Binder {
        /**
         * Guarded by this binder's monitor; linkToDeath, unlinkToDeath and die() all lock it.
         */
        private final List<DeathRecipient> recipients = new ArrayList<>();

        /**
         * A local Binder keeps no death recipients of its own, so they are recorded here for die()
         * to call.
         */
        @Override
        public synchronized void linkToDeath(DeathRecipient recipient, int flags) {
            recipients.add(recipient);
        }

        @Override
        public synchronized boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            // Returns whether the recipient was linked, so a second unlink of the same recipient
            // returns false.
            return recipients.remove(recipient);
        }

        void die() {
            List<DeathRecipient> dead;
            synchronized (this) {
                // Copied under the lock and called outside it. A recipient may then unlink itself
                // during binderDied without changing the list being walked.
                dead = new ArrayList<>(recipients);
            }
            for (DeathRecipient recipient : dead) {
                recipient.binderDied();
            }
        }
    }

    /** Waits until the service's response thread has handled what was posted to it. */
    private static void idleService() throws InterruptedException {
        // The service's handler runs posted work in order. When this latch is counted down, all
        // work posted before it has run.
        CountDownLatch idle = new CountDownLatch(1);
        IfeDataService.handler.post(idle::countDown);
        // Fails the test if the handler has not reached the latch within 10 seconds.
        assertTrue(idle.await(10, TimeUnit.SECONDS));
    }

    /** The next callback call, which must be of the named method. */
    private Object[] next(String method) throws InterruptedException {
        // Waits up to 30 seconds; a null poll fails with the expected method's name.
        Object[] call = calls.poll(30, TimeUnit.SECONDS);
        assertNotNull("no call of " + method, call);
        assertEquals(method, call[1]);
        return call;
    }

    /**
     * Returns the first Bundle among the call's entries, or null when the callback carried none.
     */
    private static Bundle bundle(Object[] call) {
        for (Object argument : call) {
            if (argument instanceof Bundle) {
                return (Bundle) argument;
            }
        }
        return null;
    }

    private static String text(Object[] call) {
        Bundle bundle = bundle(call);
        // Answers use data_response or KEY_RESPONSE_JSON_STRING; the first is preferred when
        // present.
        return bundle.containsKey("data_response") ? bundle.getString("data_response") : bundle.getString("KEY_RESPONSE_JSON_STRING");
    }

    /**
     * The first Integer argument is the error code; callbacks without one carry it in their bundle
     * under KEY_ERROR_CODE.
     */
    private static int code(Object[] call) {
        for (Object argument : call) {
            if (argument instanceof Integer) {
                return (Integer) argument;
            }
        }
        return bundle(call).getInt("KEY_ERROR_CODE");
    }

    /** Sends each job; its callback is called with an answer holding the job's text. */
    private void sendAndExpectText(Object[][] jobs) throws Exception {
        for (Object[] job : jobs) {
            // Each job is sent, and its callback is checked before the next job goes out.
            String id = ((Job) job[2]).send(api);
            Object[] call = next((String) job[0]);
            assertTrue(call[1] + ": " + text(call), text(call).contains((String) job[1]));
            assertId(id, call);
        }
    }

    /** The request id reaches the client, as the callback's first argument or in its answer, where it carries one. */
    private static void assertId(String id, Object[] call) {
        Bundle bundle = bundle(call);
        // The id is taken from the first argument when it is a String, otherwise from the bundle's
        // request_id.
        String carried = call[2] instanceof String ? (String) call[2] : bundle != null ? bundle.getString("request_id") : null;
        // This callback carries the id as its second argument instead.
        if (call[1].equals("onSystemServicesInfoRequestError")) {
            carried = (String) call[3];
        }
        // Skipped when the job returned no id or the callback carries none.
        if (id != null && carried != null) {
            assertEquals(call[1] + "", id, carried);
        }
    }

    private void restartServerOn(Path data) throws Exception {
        // The old server is stopped first because the new one takes the same port.
        server.stop();
        server = OnboardHttpsServer.start(443, data);
    }

    private static MetadataRequestParcelable metadata(RequestType type, Consumer<MetadataFilterParcelable> filter) {
        MetadataFilterParcelable parcel = new MetadataFilterParcelable();
        filter.accept(parcel);
        // Metadata requests take the numeric request type id, while catalog requests below take
        // the RequestType itself.
        return new MetadataRequestParcelable(type.getRequestTypeId(), parcel);
    }

    private static CatalogRequestParcelable catalog(RequestType type, Consumer<CatalogFilterParcelable> filter) {
        CatalogFilterParcelable parcel = new CatalogFilterParcelable();
        // The language is set before the filter runs, so a job's filter can still override it.
        parcel.setLanguage("eng");
        filter.accept(parcel);
        return new CatalogRequestParcelable(type, parcel);
    }

    private static LtnRequestParcelable news(RequestType type, String url) {
        LtnRequestParcelable parcel = new LtnRequestParcelable();
        // The address may be null, as for provider requests.
        parcel.setRequestType(type);
        parcel.setUrl(url);
        return parcel;
    }

    private static CrewSessionRequestParcelable login(String user, String password) {
        // The user name and password go into the filter unchanged.
        return new CrewSessionRequestParcelable(REQUEST_CREW_SESSION, new CrewSessionFilterParcelable(user, password));
    }

    /** The copy that a process receiving the request rebuilds from its parcel. */
    private static <T extends Parcelable> T crossed(T request, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            // The request is written, then the position is rewound to 0 so the creator reads from
            // the start. The parcel is recycled even when reading throws.
            request.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static AnalyticsRequestParcelable screenChange(String from, String to) {
        // Every change uses the fixed timestamp that the analytics test expects back as
        // client_timestamp, and language eng. A null from is used for a first screen.
        return new AnalyticsRequestParcelable(REQUEST_ANALYTICS,
                new AnalyticsFilterParcelable("screen_change", 1700000000, from, to, null, null, "eng"));
    }
}
