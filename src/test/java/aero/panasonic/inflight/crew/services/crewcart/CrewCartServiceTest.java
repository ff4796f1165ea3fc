/*
 * Exercises the crew cart service through its AIDL interface while a local HTTPS server serves
 * files from stubs/data. Before each test the server is started, IfeDataService is bound, the crew
 * cart binder is fetched and wrapped so every call is parcelled, and one callback is registered
 * under 9. The callback pushes each success or error into a queue, and answer() drains that queue
 * while idling the main looper. The tests list, update and empty carts and check the JSON that
 * comes back, so registration has to come before the first request.
 */
package aero.panasonic.inflight.crew.services.crewcart;

import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.OnboardHttpsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrewCartServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer server;
    private DataServiceBinding data;
    private ICrewCartService service;

    /** Each answer: [request id, response JSON or error code]. */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

    private final ICrewCartCallback callback = new ICrewCartCallback.Stub() {
        @Override
        public void onCrewCartsReady() {
        }

        @Override
        public void onCrewCartRequestSuccess(String requestId, Bundle response) {
            // Only the "data" string of the Bundle is kept, and answer() parses it as JSON later.
            answers.add(new Object[] {requestId, response.getString("data")});
        }

        @Override
        public void onError(String requestId, int errorCode) {
            // The code is stored as an Integer, so answer() can tell a failure from a success by
            // its type.
            answers.add(new Object[] {requestId, errorCode});
        }
    };

    @Before
    public void register() throws Exception {
        // The server is started first so that it is listening before the binding sends any
        // request.
        server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        data = new DataServiceBinding(context, "catalog");
        final IBinder crewCart = data.requestService("CREW_CART_V1_SERVICE");
        // As a crew app in its own process sees it: every call is parcelled through the proxy.
        service = ICrewCartService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return crewCart.transact(code, data, reply, flags);
            }
        });
        // Without this registration no callback would receive answers, and answer() would time out
        // and return null.
        service.registerCrewCartCallback(9, callback);
    }

    @After
    public void stopServer() {
        data.unbind();
        server.stop();
    }

    /**
     * Sends the request and then runs up to 300 rounds of idling the looper and polling for 50 ms,
     * about 15 s in all. It returns the "carts" array on success, the Integer error code on
     * failure, or null if nothing arrives. The request id of the answer must match the one that
     * was sent.
     */
    private Object answer(CrewCartFilterParcelable filter) throws Exception {
        String requestId = service.sendCrewCartRequest(9, new CrewCartRequestParcelable(filter.getRequestType(), filter));
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                assertEquals(requestId, answer[0]);
                // For example, {"carts":[...]} yields that JSONArray, while an error of 404 is
                // returned as the Integer 404.
                return answer[1] instanceof String ? new JSONObject((String) answer[1]).getJSONArray("carts") : answer[1];
            }
        }
        return null;
    }

    @Test
    public void showTheSeatsCart() throws Exception {
        JSONArray carts = (JSONArray) answer(new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_LIST, "12A", "duty-free", "en"));
        assertEquals(1, carts.length());
        assertEquals("crew-cart-1", carts.getJSONObject(0).getString("cart_id"));
    }

    @Test
    public void modifyKeepsTheItems() throws Exception {
        JSONArray items = new JSONArray("[{\"item_id\":\"tea-box\",\"quantity\":3}]");
        // The result of the update is ignored; the list that follows shows whether quantity 3 was
        // kept.
        answer(new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_UPDATE, "12A", "duty-free", "en", "economy", "US", false, items));
        JSONArray carts = (JSONArray) answer(new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_LIST, "12A", "duty-free", "en"));
        assertEquals(3, carts.getJSONObject(0).getJSONArray("items").getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void emptyClearsTheCart() throws Exception {
        JSONArray carts = (JSONArray) answer(new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_EMPTY, "3C", "duty-free", "crew-cart-2", false, new JSONArray()));
        assertEquals(0, carts.getJSONObject(0).getJSONArray("items").length());
        // An unknown cart id yields error 404, compared as a boxed Integer against the Object
        // answer() returns.
        assertEquals(404, answer(new CrewCartFilterParcelable(RequestType.REQUEST_CREW_CART_EMPTY, "3C", "duty-free", "crew-cart-9", false, new JSONArray())));
    }
}
