package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.contentdiscovery.v1.data.Bundle;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.IICoreProvider;
import standin.SeatContentStore;
import standin.ShadowImageStream;
import standin.ShadowSeatContentdiscoveryController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seat mode starts where the seat library is installed (ContentDiscovery.isSeatMode); from there on
 * each request is answered by the library's stand-in in BSON, and "db" items by the seat's local
 * store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowImageStream.class, ShadowSeatContentdiscoveryController.class})
public class SeatContentDiscoveryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SeatContentdiscoveryController seat;

    @Before
    public void startOnASeat() {
        IICoreProvider.register();
        seat = new SeatContentdiscoveryController(context);
        seat.setLanguage("eng");
    }

    @After
    public void stop() {
        seat.onStop();
        IICoreConfigDataSource.getInstance(context).onDestroy();
    }

    @Test
    public void eachBrowseRequestIsAnsweredByTheSeatLibraryForTheSeatsCabinClass() throws Exception {
        assertTrue(seat.initialized());
        RequestBundle bundles = new RequestBundle(seat);
        bundles.setRootContentType("games");
        RequestCategory categories = new RequestCategory(seat, "media");
        categories.setCategoryRoot("10");
        List<Item> items = new RequestItem(seat, "media.video.movie", Collections.singletonMap("year", "2001")).executeSync();
        List<TypeList> types = new RequestContentType(seat).executeSync();

        assertEquals("Game Pack", bundles.executeSync().get(0).getTitle());
        assertEquals("Drama", categories.executeSync().get(0).getSubcategories().get(0).getTitle());
        assertEquals(1, items.size());
        assertEquals("sku-1001", items.get(0).getPurchaseOptions().getSingleItem());
        assertEquals(Arrays.asList("media.video.movie", "media.audio.track"),
                Arrays.asList(types.get(0).getContentTypes().get(0).getType(), types.get(0).getContentTypes().get(1).getType()));
        assertEquals(Integer.valueOf(1), types.get(0).getContentTypes().get(0).getCount());
        assertEquals("French", new RequestLanguage(seat).executeSync().get(1).getName());
        assertEquals("rating", new RequestTagName(seat, "media.video.movie").executeSync().get(1).getName());
        assertEquals("12+", new RequestTag(seat, "media.video.movie", new HashSet<>(Arrays.asList("rating")))
                .executeSync().get(0).getTagValues().get(0).getValue());
        assertEquals("Paper Lanterns", new RequestItemDetail(seat, Collections.singleton("/media/1002")).executeSync().get(0).getTitle());

        final List<List<Bundle>> answers = new ArrayList<>();
        new RequestBundle(seat).executeAsync(new ContentDiscovery.Listener<Bundle>() {
            @Override
            public void onDataReceived(List<Bundle> data, RequestBase request) {
                answers.add(data);
            }

            @Override
            public void onError(ContentDiscovery.Error error, RequestBase request) {
            }
        });
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, answers.get(0).size());
    }

    @Test
    public void dbItemsComeFromTheSeatsLocalStore() throws Exception {
        SeatContentStore.create(context);
        List<Item> items = new RequestItem(seat, "db", Collections.<String, String>emptyMap()).executeSync();

        assertEquals(2, items.size());
        assertEquals("Harbour Lights, Part 1", items.get(1).getTitle());
        assertEquals("2001", items.get(1).getParentMediaUri());
        assertEquals(Double.valueOf(8.5), items.get(1).getPeopleScore());
        assertEquals(1, items.get(1).getSoundtracks().size());
    }
}
