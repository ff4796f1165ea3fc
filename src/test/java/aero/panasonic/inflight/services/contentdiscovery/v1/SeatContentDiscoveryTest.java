/*
 * Sets up ContentDiscovery as a seat unit has it and checks that browse, tag, language and detail
 * requests come back from the seat library, and that "db" item requests come back from the seat's
 * local store. Before each test the IICore provider is registered, the seat content store is
 * created, initService runs and the main looper is drained so the init callback has handed over
 * the service. After each test both controllers are stopped through the finalizer and the config
 * data source is shut down. Async results are read through ContentDiscoveryTest.data.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Category;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.Item;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.TypeList;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.IICoreProvider;
import standin.SeatContentStore;
import standin.ShadowImageStream;
import standin.ShadowSeatContentdiscoveryController;
import standin.ShadowUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a seat unit with the seat library installed, an app's ContentDiscovery.initService gives the
 * seat mode: each request is answered by the library's stand-in in BSON, and "db" items by the
 * seat's local store; no HTTPS server runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowImageStream.class, ShadowSeatContentdiscoveryController.class, ShadowUtils.class})
public class SeatContentDiscoveryTest {

    // Robolectric's application context; initService, the content store and the config data source
    // all use this same context.
    private final Context context = RuntimeEnvironment.getApplication();
    private ContentDiscovery contentDiscovery;

    @Before
    public void initOnASeat() throws Exception {
        // The provider and the store are set up before initService, so the service starts in the
        // seat mode the class comment describes.
        IICoreProvider.register();
        SeatContentStore.create(context);
        ContentDiscovery.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                // The field is set only here. onInitServiceFailed does nothing, so a failed init
                // shows up as a NullPointerException at setLanguage rather than as an assertion.
                contentDiscovery = (ContentDiscovery) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // The init callback is posted to the main looper, and contentDiscovery stays null until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Set before any request, so every test asks for the same language.
        contentDiscovery.setLanguage("eng");
    }

    @After
    public void stop() {
        // What the finalizer does once the app drops the service: stop both controllers.
        ReflectionHelpers.callInstanceMethod(contentDiscovery, "finalize");
        // The data source comes from getInstance, so it is shut down here to keep its state out of
        // the next test.
        IICoreConfigDataSource.getInstance(context).onDestroy();
    }

    @Test
    public void browseRequestsAreAnsweredByTheSeatLibraryForTheSeatsCabinClass() throws Exception {
        RequestCategory categories = contentDiscovery.getCategoriesRequest(RootContentType.MEDIA);
        // With root "10", the synchronous answer's first category has "Drama" as its first
        // subcategory, and the async answer's first category is "Movies".
        categories.setCategoryRoot("10");
        // The year filter of 2001 narrows the movie type to exactly one item, whose single-item
        // purchase option is checked below.
        List<Item> items = contentDiscovery.getItemsByTagValueRequest("media.video.movie",
                Collections.singletonMap("year", "2001")).executeSync();
        List<TypeList> types = contentDiscovery.getContentTypeRequest().executeSync();

        assertEquals("Drama", categories.executeSync().get(0).getSubcategories().get(0).getTitle());
        // The same request object is run a second time, this time through the async path.
        List<Category> asyncCategories = ContentDiscoveryTest.data(categories);
        assertEquals("Movies", asyncCategories.get(0).getTitle());
        assertEquals(1, items.size());
        assertEquals("sku-1001", items.get(0).getPurchaseOptions().getSingleItem());
        assertEquals(Arrays.asList("media.video.movie", "media.audio.track"),
                Arrays.asList(types.get(0).getContentTypes().get(0).getType(), types.get(0).getContentTypes().get(1).getType()));
        assertEquals(Integer.valueOf(1), types.get(0).getContentTypes().get(0).getCount());
        assertEquals("French", contentDiscovery.getLanguagesRequest().executeSync().get(1).getName());
        assertEquals("rating", contentDiscovery.getTagsRequest("media.video.movie").executeSync().get(1).getName());
        assertEquals("12+", contentDiscovery.getTagValuesRequest("media.video.movie", new HashSet<>(Arrays.asList("rating")))
                .executeSync().get(0).getTagValues().get(0).getValue());
        assertEquals("Paper Lanterns", contentDiscovery.getItemsDetailsRequest(Collections.singleton("/media/1002"))
                .executeSync().get(0).getTitle());
    }

    @Test
    public void dbItemsComeFromTheSeatsLocalStoreSyncAndAsync() throws Exception {
        // The "db" type with an empty tag map is answered from the seat's local store instead of
        // the seat library.
        RequestItem request = contentDiscovery.getItemsByTagValueRequest("db", Collections.<String, String>emptyMap());
        List<Item> items = request.executeSync();

        assertEquals(2, items.size());
        assertEquals("Harbour Lights, Part 1", items.get(1).getTitle());
        assertEquals(Double.valueOf(7.0), items.get(1).getCriticScore());
        assertEquals(1, items.get(1).getSoundtracks().size());
        // The async run of the same request gives the same two items, with "Harbour Lights" at
        // index 0 and "Harbour Lights, Part 1" at index 1.
        List<Item> asyncItems = ContentDiscoveryTest.data(request);
        assertEquals(2, asyncItems.size());
        assertEquals("Harbour Lights", asyncItems.get(0).getTitle());
    }
}
