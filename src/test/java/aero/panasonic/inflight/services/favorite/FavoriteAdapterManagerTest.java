/*
 * Checks one register and unregister round trip on the FavoriteAdapterManager from getInstance.
 * getAdapter returns the adapter while it is registered and null afterwards, and the listener
 * hears exactly one registered notice followed by one unregistered notice.
 */
package aero.panasonic.inflight.services.favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAdapterManagerTest {

    @Test
    public void appRegistersLooksUpAndUnregistersItsAdapter() {
        FavoriteAdapterManager manager = FavoriteAdapterManager.getInstance();
        final IFavoriteAdapter adapter = new IFavoriteAdapter() {
        };
        final List<String> notices = new ArrayList<>();
        // Any adapter other than this one is recorded as "other", so the list comparison below
        // would catch it.
        manager.setFavoriteAdapterRegisteredListener(new IFavoriteAdapterRegisterListener() {
            @Override
            public void onAdapterRegistered(IFavoriteAdapter registered) {
                notices.add(registered == adapter ? "registered" : "other");
            }

            @Override
            public void onAdapterUnregistered(IFavoriteAdapter unregistered) {
                notices.add(unregistered == adapter ? "unregistered" : "other");
            }
        });

        manager.registerAdapter(adapter);
        assertSame(adapter, manager.getAdapter());
        manager.unregisterAdapter(adapter);
        assertNull(manager.getAdapter());
        assertEquals(Arrays.asList("registered", "unregistered"), notices);
        // The manager comes from getInstance, so the listener is cleared to keep it from outliving
        // this test.
        manager.setFavoriteAdapterRegisteredListener(null);
    }
}
