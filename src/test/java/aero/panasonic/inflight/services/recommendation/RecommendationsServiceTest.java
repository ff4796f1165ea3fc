/*
 * Tests the recommendation service through the same client binding, taking the binder for
 * RECOMMENDATION_V1_SERVICE. A callback registered under request code 9 must report ready within 5
 * seconds before any request is sent. The callback queues [id, JSON text] on success and [id,
 * error code] on error. answer() sends one request, checks the id of the next pair and returns its
 * payload. One test reads four kinds of request from the stub data. The other serves a temporary
 * folder holding only an error body for trending.
 */
package aero.panasonic.inflight.services.recommendation;

import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecommendationsServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private DataServiceBinding data;

    /** Each answer: [request id, JSON text or error code]; "ready" when the service is ready. */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

    private final IRecommendationCallback callback = new IRecommendationCallback.Stub() {
        @Override
        public void onRecommendationServiceReady() {
            // "ready" is queued alone so service() can tell it from any request answer.
            answers.add(new Object[] {"ready"});
        }

        @Override
        public void onRecommendationRequestSuccess(String requestId, Bundle response) {
            // The JSON text sits under "data_response" in the Bundle.
            answers.add(new Object[] {requestId, response.getString("data_response")});
        }

        @Override
        public void onRecommendationRequestError(String requestId, int errorCode) {
            answers.add(new Object[] {requestId, errorCode});
        }
    };

    @After
    public void stopServer() {
        if (data != null) {
            // Unbinding comes before stopping the server, as in the metadata test.
            data.unbind();
        }
        server.stop();
    }

    /** The binder that IfeDataService hands out for the key, as a client binding it gets it. */
    private IBinder requestService(String key) throws Exception {
        data = new DataServiceBinding(context, "metadata");
        return data.requestService(key);
    }

    private IRecommendationService service() throws Exception {
        IRecommendationService service = IRecommendationService.Stub.asInterface(requestService("RECOMMENDATION_V1_SERVICE"));
        service.registerRecommendationCallback(9, callback);
        // The ready answer is consumed here; otherwise answer() would read it first and fail the
        // id check. poll gives null after 5 seconds without it, which shows as a
        // NullPointerException.
        assertEquals("ready", answers.poll(5, TimeUnit.SECONDS)[0]);
        return service;
    }

    private Object answer(IRecommendationService service, RecommendationRequestParcelable request) throws Exception {
        String requestId = service.sendRecommendationRequest(9, request);
        Object[] answer = answers.poll(20, TimeUnit.SECONDS);
        assertEquals(requestId, answer[0]);
        // A String of JSON on success or an Integer code on error; callers tell them apart by what
        // they assert.
        return answer[1];
    }

    @Test
    public void recommendationsSimilarTrendingAndEnsemble() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        IRecommendationService service = service();

        // Recommendations carry the list ["12"], similar carries ["/media/1001"] in the fifth
        // position, and trending needs only the type and "tv".
        RecommendationRequestParcelable recommendations = new RecommendationRequestParcelable(
                RequestType.REQUEST_RECOMMENDATIONS, "movie", Collections.singletonList("12"), "", null, 5);
        RecommendationRequestParcelable similar = new RecommendationRequestParcelable(
                RequestType.REQUEST_SIMILAR_MEDIA, "movie", null, "", Collections.singletonList("/media/1001"), 5);
        RecommendationRequestParcelable trending = new RecommendationRequestParcelable(
                RequestType.REQUEST_TRENDING_MEDIA, "tv");
        RecommendationRequestParcelable ensemble = new RecommendationRequestParcelable(
                RequestType.REQUEST_ENSEMBLE_MEDIA, "movie", null, "14C", null, 1, 1);

        assertEquals("/media/1003", media(answer(service, recommendations), "media"));
        assertEquals("/media/1002", media(answer(service, similar), "media"));
        assertEquals("/media/2001", media(answer(service, trending), "media"));
        // The ensemble result is read from "recommended", the others from "media".
        assertEquals("/media/1003", media(answer(service, ensemble), "recommended"));
    }

    /** The only media item of the answer's list under the given name. */
    private static String media(Object answer, String list) throws Exception {
        JSONObject json = new JSONObject((String) answer);
        // Exactly one item is required before index 0 is read.
        assertEquals(1, json.getJSONArray(list).length());
        return json.getJSONArray(list).getJSONObject(0).getString("media_uri");
    }

    @Test
    public void errorAnswerReachesTheErrorCallback() throws Exception {
        // The temporary root becomes the server's data folder, so only the file written below can
        // be served.
        Path data = folder.getRoot().toPath();
        Path trending = data.resolve("inflight/services/recommendation/v1/get_trending.json");
        Files.createDirectories(trending.getParent());
        // The body's error code 7 is expected to reach onRecommendationRequestError unchanged.
        Files.write(trending, "{\"error\":{\"code\":7}}".getBytes());
        server = OnboardHttpsServer.start(443, data);
        IRecommendationService service = service();

        // assertEquals(Object, Object) is chosen here, so 7 is boxed and the code must arrive as
        // an Integer.
        assertEquals(7, answer(service, new RecommendationRequestParcelable(RequestType.REQUEST_TRENDING_MEDIA, "tv")));
        // No similar-media file exists, so the server's 404 status is expected as the error code.
        assertEquals(404, answer(service, new RecommendationRequestParcelable(RequestType.REQUEST_SIMILAR_MEDIA, "tv")));
    }
}
