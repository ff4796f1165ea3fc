/*
 * Tests the optimized metadata service as a client sees it. It binds the data service, takes the
 * binder for METADATA_V1_SERVICE and registers one callback under request code 7. The callback
 * turns each success or error into an [id, payload] pair on a blocking queue. answer() then takes
 * the pairs in order and checks each id against the one sendMetadataRequest returned. Media list
 * requests of 30 and 31 ids are sent against the stub data and against an empty folder. The URL of
 * the batch holding the 31st id is checked without any server.
 */
package aero.panasonic.inflight.services.optimizedmetadata;

import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.request.GetBatchedMediaMetadataListRequest;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MetadataServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private DataServiceBinding data;

    /** Each answer: [request id, JSON text] or [request id, error code]. */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

    /**
     * The queue hands answers from whichever thread runs the callback to the test thread waiting
     * in answer().
     */
    private final IMetadataCallback callback = new IMetadataCallback.Stub() {
        @Override
        public void onMetadataSuccess(String requestId, Bundle response) {
            answers.add(new Object[] {requestId, response.getString("data_response")});
        }

        @Override
        public void onMetadataError(String requestId, int errorCode, String errorMessage) {
            answers.add(new Object[] {requestId, errorCode});
        }
    };

    /**
     * Unbinding first lets the service release its client before the server it talks to goes away.
     */
    @After
    public void stopServer() {
        if (data != null) {
            data.unbind();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** The binder that IfeDataService hands out for the key, as a client binding it gets it. */
    private IBinder requestService(String key) throws Exception {
        // Kept in a field so stopServer can unbind it; each test binds once.
        data = new DataServiceBinding(context, "metadata");
        return data.requestService(key);
    }

    private IMetadataService service() throws Exception {
        IMetadataService service = IMetadataService.Stub.asInterface(requestService("METADATA_V1_SERVICE"));
        // Requests below are sent with the same code 7 they were registered under.
        service.registerMetadataCallback(callback, 7, false);
        return service;
    }

    /** A media list request of the given ids: 1001, then fillers, then 3001. */
    private static MetadataRequestParcelable mediaList(int count) {
        // Traced: count 2 gives [1001, 3001]; count 30 gives 1001, the 28 fillers 92 to 929, then
        // 3001; count 31 adds 930, so 3001 sits at index 30.
        List<String> ids = new ArrayList<>();
        ids.add("1001");
        for (int i = 2; i < count; i++) {
            ids.add("9" + i);
        }
        ids.add("3001");
        MetadataFilterParcelable filter = new MetadataFilterParcelable();
        // The ids are set both as one comma-joined string and as a list.
        filter.setMediaUri(String.join(",", ids));
        filter.setMediaUriList(ids);
        filter.setLang("eng");
        filter.setGrdFlightNumber("PX12");
        return new MetadataRequestParcelable(RequestType.REQUEST_MEDIA_METADATA_LIST.getRequestTypeId(), filter);
    }

    private Object[] answer(String requestId) throws InterruptedException {
        // poll returns null after 20 seconds without an answer, so a missing answer surfaces here
        // as a NullPointerException.
        Object[] answer = answers.poll(20, TimeUnit.SECONDS);
        assertEquals(requestId, answer[0]);
        return answer;
    }

    @Test
    public void mediaListInOneRequestOrInBatchesMergedIntoOneAnswer() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        IMetadataService service = service();

        for (int count : new int[] {30, 31}) {
            String requestId = service.sendMetadataRequest(mediaList(count), 7, false);
            // Whether the list goes out whole or in batches, exactly one answer is expected,
            // holding only 1001 and 3001 in that order; the fillers give no entries.
            JSONArray data = new JSONObject((String) answer(requestId)[1]).getJSONArray("data");
            assertEquals(2, data.length());
            assertEquals("/media/1001", data.getJSONObject(0).getString("media_uri"));
            assertEquals("/media/3001", data.getJSONObject(1).getString("media_uri"));
        }
    }

    @Test
    public void singleAndBatchedErrorsMapTheStatusOnce() throws Exception {
        Path empty = folder.newFolder().toPath();
        server = OnboardHttpsServer.start(443, empty);
        IMetadataService service = service();

        // With 2 ids and with 31 ids the empty server is expected to give
        // DATA_ERROR_SERVICE_NOT_FOUND once; a second answer for the same request would be read by
        // the next loop and fail the id check.
        for (int count : new int[] {2, 31}) {
            String requestId = service.sendMetadataRequest(mediaList(count), 7, false);
            assertEquals(DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId(), answer(requestId)[1]);
        }
    }

    @Test
    public void batchedRequestsKeepTheGroundFilters() throws Exception {
        MetadataRequestParcelable request = mediaList(31);

        // subList(30, 31) is [3001], the only id beyond the first 30, and the true flag is
        // expected to select the ground host.
        String url = new GetBatchedMediaMetadataListRequest(request, true,
                request.getMetadataFilterParcelable().getMediaUriList().subList(30, 31)).getRequest().getUrl();

        // lang and grd_flight_number come from the filter, so a batch keeps the original request's
        // filters alongside its own mid_list.
        assertEquals("https://ground-services.example/inflight/services/metadata/v1/media_metadata_list"
                + "?mid_list=3001&lang=eng&grd_flight_number=PX12", url);
    }
}
