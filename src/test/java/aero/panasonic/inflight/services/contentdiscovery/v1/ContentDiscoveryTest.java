/*
 * Exercises ContentDiscovery against a local HTTPS server. It covers initialisation, each request
 * builder, asynchronous runs answered on the main looper, synchronous runs from a worker thread,
 * cancellation, seat class and language, error mapping, and the query the items request produces.
 * init() starts a service and records it so teardown can stop its controller. async() runs a
 * request and idles the looper until the Answer listener is marked done, and data() adds the check
 * that no error came. The two tests that only build requests start no server.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.MainLooper;
import aero.panasonic.inflight.services.common.v2.PagingOption;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemsRequest;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Bundle;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Category;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.ContentDiscoveryData;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Language;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Tag;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TagName;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TypeList;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentDiscoveryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    /**
     * Every service that init() returns, so teardown can stop each controller.
     */
    private final List<ContentDiscovery> started = new ArrayList<>();

    @After
    public void stopServer() {
        // What the controller's finalizer does once the app drops the service: release and unbind.
        for (ContentDiscovery contentDiscovery : started) {
            ((ContentdiscoveryController) ReflectionHelpers.getField(contentDiscovery, "controller")).onStop();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Holds either the data or the error, and sets done after either one, so idleUntil can stop
     * waiting.
     */
    private static class Answer<T extends ContentDiscoveryData> implements ContentDiscovery.Listener<T> {
        List<T> data;
        ContentDiscovery.Error error;
        boolean done;

        @Override
        public void onDataReceived(List<T> data, RequestBase request) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(ContentDiscovery.Error cdError, RequestBase request) {
            error = cdError;
            done = true;
        }
    }

    /** Runs the main looper, where answers are posted, until the answer is there or 20 s passed. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        MainLooper.idleUntil(20000, done);
    }

    private ContentDiscovery init() throws Exception {
        final ContentDiscovery[] service = new ContentDiscovery[1];
        // The service arrives only through the callback; the one-element array lets the anonymous
        // class hand it out.
        ContentDiscovery.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object contentDiscovery, String serviceName) {
                service[0] = (ContentDiscovery) contentDiscovery;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // Idling delivers onInitServiceComplete before service[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        started.add(service[0]);
        return service[0];
    }

    private static <T extends ContentDiscoveryData> Answer<T> async(RequestBase<T> request) throws Exception {
        final Answer<T> answer = new Answer<>();
        // If nothing arrives within 20 s, the answer is returned with done still false.
        request.executeAsync(answer);
        idleUntil(() -> answer.done);
        return answer;
    }

    /** The data of an asynchronous request, which must not fail; SeatContentDiscoveryTest uses it too. */
    static <T extends ContentDiscoveryData> List<T> data(RequestBase<T> request) throws Exception {
        Answer<T> answer = async(request);
        // An error fails the test here; the data list is returned as it was delivered.
        assertNull(answer.error);
        return answer.data;
    }

    private static RequestItem movies(ContentDiscovery contentDiscovery) {
        // Items of type media.video.movie with year 2001; each call builds a fresh request,
        // because several tests use it.
        return contentDiscovery.getItemsByTagValueRequest("media.video.movie", Collections.singletonMap("year", "2001"));
    }

    @Test
    public void browsesTheCatalogue() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ContentDiscovery contentDiscovery = init();

        List<Bundle> bundles = data(contentDiscovery.getBundleRequest());
        List<TypeList> types = data(contentDiscovery.getContentTypeRequest());
        RequestCategory categoryRequest = contentDiscovery.getCategoriesRequest(RootContentType.MEDIA);
        // Restricts the categories to the root "10", and exactly one category is expected.
        categoryRequest.setCategoryRoot("10");
        List<Category> categories = data(categoryRequest);
        List<Language> languages = data(contentDiscovery.getLanguagesRequest());
        List<TagName> tagNames = data(contentDiscovery.getTagsRequest("media.video.movie"));
        List<Tag> tags = data(contentDiscovery.getTagValuesRequest("media.video.movie", Collections.singleton("year")));
        RequestItem itemRequest = movies(contentDiscovery);
        // As traced in the query test below, PagingOption(20, 10) becomes offset=20 and
        // page_size=10, so (1, 1) asks for a single item starting at offset 1.
        itemRequest.setPagination(new PagingOption(1, 1));
        itemRequest.setRequestedFields(Collections.singleton("title"));
        // The selectors 1 and 2 are sent joined as "1,2".
        itemRequest.setImageSizeSelectors(new HashSet<>(Arrays.asList(1, 2)));
        List<Item> items = data(itemRequest);
        List<Item> details = data(contentDiscovery.getItemsDetailsRequest(Collections.singleton("/media/1001")));

        assertEquals("Film Pack", bundles.get(0).getTitle());
        assertEquals(2, bundles.get(0).getContents().size());
        assertEquals("media.audio.track", types.get(0).getContentTypes().get(1).getType());
        assertEquals(1, categories.size());
        assertEquals("Comedy", categories.get(0).getSubcategories().get(1).getTitle());
        assertEquals("fra", languages.get(1).getCode());
        assertEquals("rating", tagNames.get(1).getName());
        assertEquals("year", tags.get(0).getTagName().getName());
        assertEquals("2003", tags.get(0).getTagValues().get(1).getValue());
        assertEquals(1, items.size());
        assertEquals("Paper Lanterns", items.get(0).getTitle());
        assertEquals(1, details.size());
        assertEquals("A ferry crew waits out a storm.", details.get(0).getDescription());
        assertEquals("https://air-services.example/images/1001.jpg", details.get(0).getImages().get(0).getUrl());
    }

    @Test
    public void executeSyncFromAWorkerAndCancel() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ContentDiscovery contentDiscovery = init();
        final RequestItem syncRequest = movies(contentDiscovery);
        RequestItem cancelled = movies(contentDiscovery);
        Answer<Item> cancelledAnswer = new Answer<>();

        ExecutorService worker = Executors.newSingleThreadExecutor();
        // executeSync runs on the worker thread while the test thread idles the main looper until
        // the future is done, for up to 20 s.
        final Future<List<Item>> sync = worker.submit(syncRequest::executeSync);
        idleUntil(sync::isDone);
        cancelled.executeAsync(cancelledAnswer);
        // Cancelled right after it is sent, so its listener must never be called.
        cancelled.cancel();
        // Running a later request to completion gives a cancelled answer time to appear if it were
        // going to.
        Answer<Bundle> later = async(contentDiscovery.getBundleRequest());
        worker.shutdown();

        // Without seat class or language, two 2001 movies come back; with economy and fra, only
        // one does.
        assertEquals(2, sync.get().size());
        assertTrue(later.done);
        assertFalse(cancelledAnswer.done);
    }

    @Test
    public void seatClassAndLanguageReachTheQuery() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ContentDiscovery contentDiscovery = init();
        // Both are set on the service before the request is built, so the request carries them.
        contentDiscovery.setSeatClass("economy");
        contentDiscovery.setLanguage("fra");

        List<Item> items = data(movies(contentDiscovery));

        assertEquals(1, items.size());
        assertEquals("Le Long Port", items.get(0).getTitle());
    }

    /** The service reports every failed request as the same service-not-found error. */
    @Test
    public void aFailedRequestIsReportedAsServiceNotFound() throws Exception {
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        ContentDiscovery contentDiscovery = init();

        // An unknown content type fails, and that failure is reported as ERROR_SERVICE_NOT_FOUND.
        assertEquals(ContentDiscovery.Error.ERROR_SERVICE_NOT_FOUND,
                async(contentDiscovery.getTagsRequest("media.video.unknown")).error);
    }

    @Test
    public void itemsQueryCarriesPagingFieldsAndImageSizes() throws Exception {
        // No server is needed, because the URL is only built and never sent.
        RequestItem request = movies(init());
        request.setPagination(new PagingOption(20, 10));
        request.setRequestedFields(Collections.singleton("title"));
        request.setImageSizeSelectors(new HashSet<>(Arrays.asList(1, 2)));

        String url = new CdItemsRequest(request.toParcelable()).getRequest().getUrl();

        for (String parameter : new String[] {"offset=20", "page_size=10", "requested_fields=title", "image_size_selector=1,2"}) {
            // Splitting on ? and & compares whole parameters, so "offset=20" is not matched by
            // "offset=200".
            assertTrue(url, Arrays.asList(url.split("[?&]")).contains(parameter));
        }
    }

    @Test
    public void searchesBuildWithoutMatchTypeOrPaging() throws Exception {
        ContentDiscovery contentDiscovery = init();

        // -1 marks a start offset or page size that was not set.
        assertEquals(-1, contentDiscovery.searchByTextRequest("ocean").toParcelable().getStartOffset());
        assertEquals(-1, contentDiscovery.searchByFieldRequest(Collections.singletonMap("title", "Ocean"))
                .toParcelable().getPageSize());
    }

    /** An answer without the expected list ends a blocking call with an error instead of hanging. */
    @Test
    public void executeSyncOfAnAnswerWithoutItsListThrowsBadResponse() throws Exception {
        Path data = Files.createTempDirectory("cd");
        Path bundles = data.resolve("inflight/services/content_discovery/v1/bundles.json");
        Files.createDirectories(bundles.getParent());
        // The answer holds data as an object instead of the expected list.
        Files.write(bundles, "{\"data\":{}}".getBytes("UTF-8"));
        server = OnboardHttpsServer.start(443, data);
        final RequestBundle request = init().getBundleRequest();

        ExecutorService worker = Executors.newSingleThreadExecutor();
        // Returns the error of a ContentDiscovery.Exception, or null if the call succeeded.
        final Future<ContentDiscovery.Error> sync = worker.submit(() -> {
            try {
                request.executeSync();
                return null;
            } catch (ContentDiscovery.Exception e) {
                return e.getError();
            }
        });
        idleUntil(sync::isDone);
        // shutdownNow interrupts the worker if it is still blocked, and the isDone check below
        // makes a hang fail the test instead of blocking in get().
        worker.shutdownNow();

        assertTrue(sync.isDone());
        assertEquals(ContentDiscovery.Error.ERROR_BAD_RESPONSE, sync.get());
    }
}
