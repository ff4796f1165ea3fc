/*
 * Drives IGlobalCartService through the binder an app gets from DataServiceBinding. It runs
 * against an HTTPS server on port 443 serving stubs/data, started for each test, and an event
 * server started once for the class. Cart calls return a request id and answer later: the callback
 * turns each answer into text on a queue, and await idles the main looper while scanning for the
 * answer that starts with that id. Setup clears the singleton, binds, registers the callback under
 * id 5 and waits for "ready". Every call in the tests uses the same id 5.
 */
package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartService;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.EventServer;
import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalCartServiceTest {

    private static EventServer events;
    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private DataServiceBinding data;
    private IGlobalCartService service;

    /** "ready", "available B", "ID created CART", "ID done" or "ID error CODE". */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

    /**
     * Each callback method writes one line of text in one of the formats listed on the answers
     * queue.
     */
    private final IGlobalCartCallback callback = new IGlobalCartCallback.Stub() {
        @Override
        public void onShoppingCartsReady() {
            answers.add("ready");
        }

        @Override
        public void onShoppingCartCreated(String requestId, String cartId) {
            answers.add(requestId + " created " + cartId);
        }

        @Override
        public void onOperationSucceed(String requestId) {
            answers.add(requestId + " done");
        }

        @Override
        public void onShoppingCartAvailabilityChanged(boolean available) {
            answers.add("available " + available);
        }

        @Override
        public void onError(String requestId, int error) {
            answers.add(requestId + " error " + error);
        }
    };

    @BeforeClass
    public static void startEventServer() throws Exception {
        events = EventServer.start(EventServer.PORT);
    }

    @AfterClass
    public static void stopEventServer() {
        events.stop();
    }

    @Before
    public void register() throws Exception {
        // Each test gets a new HTTPS server, so cart changes made by one test are not seen by the
        // next.
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        data = new DataServiceBinding(context, "catalog");
        // As in a new process: the singleton binds IfeService through this test's host, not an earlier one's.
        ReflectionHelpers.setStaticField(GlobalCartService.class, "INSTANCE", null);
        // requestService returns the binder for the named service, and asInterface wraps it as the
        // AIDL proxy.
        service = IGlobalCartService.Stub.asInterface(data.requestService("GLOBAL_CART_V1"));
        // Idling lets the bind finish before the callback is registered.
        shadowOf(Looper.getMainLooper()).idle();
        service.registerGlobalCartCallback(5, context.getPackageName(), callback);
        // If registration never produces "ready", the test fails here instead of inside the test
        // body.
        assertEquals("ready", await("ready"));
    }

    @After
    public void stopServer() {
        data.unbind();
        server.stop();
    }

    /** The first answer that starts with the given text; the event server's answers come in between. */
    private String await(String start) throws InterruptedException {
        // At most 600 polls of 50 ms, roughly 30 seconds. Answers that do not match are dropped
        // from the queue, so awaits must follow the order in which the answers arrive. On timeout
        // the method returns "none", so the assertion shows what was expected.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null && answer.startsWith(start)) {
                return answer;
            }
        }
        return "none";
    }

    /**
     * A null cartId is used for creating a cart. Items are a map from item uri to quantity.
     */
    private static Bundle cart(String cartId, String uri, int quantity) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.SHOPPING_CART_ID, cartId);
        bundle.putSerializable(Constants.SHOPPING_CART_ITEMS, new HashMap<>(Collections.singletonMap(uri, quantity)));
        return bundle;
    }

    private Serializable cartIds() throws Exception {
        return service.getAvailableShoppingCart(5).getSerializable(Constants.SHOPPING_CART_IDS);
    }

    @Test
    public void createAddUpdateReadAndDeleteCarts() throws Exception {
        // The create answer carries the new cart's id, "cart-2". "cart-1" already exists on the
        // server, as the id set below shows.
        String create = service.createShoppingCart(5, cart(null, "/catalog/item/101", 2));
        assertEquals(create + " created cart-2", await(create));
        String add = service.addItems(5, cart("cart-2", "/catalog/item/102", 1));
        assertEquals(add + " done", await(add));
        // Item 101 drops from quantity 2 to 1, and 102 is still in the cart, so the cart still
        // holds two items.
        String update = service.updateItems(5, cart("cart-2", "/catalog/item/101", 1));
        assertEquals(update + " done", await(update));

        Bundle read = new Bundle();
        read.putString(Constants.SHOPPING_CART_ID, "cart-2");
        JSONArray items = new JSONArray(service.getItems(5, read));
        assertEquals(2, items.length());
        // The total is compared exactly, with a delta of 0, against the server's 32.5.
        assertEquals(32.5, new JSONArray(service.getTotalPrice(5, read)).getJSONObject(0).getDouble("total_amount"), 0);
        assertEquals(new HashSet<>(Arrays.asList("cart-1", "cart-2")), cartIds());

        Bundle delete = new Bundle();
        // Delete takes a set of cart ids under SHOPPING_CART_IDS. Afterwards only "cart-1"
        // remains.
        delete.putSerializable(Constants.SHOPPING_CART_IDS, new HashSet<>(Collections.singleton("cart-2")));
        String deleted = service.deleteShoppingCart(5, delete);
        assertEquals(deleted + " done", await(deleted));
        assertEquals(Collections.singleton("cart-1"), cartIds());
    }

    @Test
    public void serverErrorCodesReachTheApp() throws Exception {
        String add = service.addItems(5, cart("cart-9", "/catalog/item/102", 1));
        // An unknown cart gives the library's CART_NOT_EXISTS code. An unknown item on create
        // gives the HTTP status 404 as the error code.
        assertEquals(add + " error " + Constants.ERROR_CODE_CART_NOT_EXISTS, await(add));
        String create = service.createShoppingCart(5, cart(null, "/catalog/item/999", 1));
        assertEquals(create + " error 404", await(create));
    }

    @Test
    public void availabilityFollowsTheEventServer() throws Exception {
        // Waits up to 20 seconds for the service to subscribe to the nop event, so that stopping
        // the server is noticed as a lost connection.
        assertTrue(events.awaitSubscribers("core.event_server.nop", 1, 20_000));
        events.stop();
        assertEquals("available false", await("available false"));
        // While unavailable, createShoppingCart returns the NO_CONNECTION constant straight away
        // in place of a request id.
        assertEquals(Constants.SHOPPING_CART_REQUEST_ERROR_NO_CONNECTION, service.createShoppingCart(5, cart(null, "/catalog/item/101", 1)));

        // After the restart, availability comes back and then a fresh "ready". The stub server
        // still holds "cart-1".
        events.restart();
        assertEquals("available true", await("available true"));
        assertEquals("ready", await("ready"));
        assertTrue(((HashSet<?>) cartIds()).contains("cart-1"));
    }
}
