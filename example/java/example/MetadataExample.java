/*
 * Starts an HTTPS server over the files in stubs/data and an event server, then binds the metadata
 * service. The connection callback hands the service's IDataApi to the test thread through a
 * queue. A registered callback pushes each answer, success or error, into a second queue. The test
 * then sends one category request, prints the first answer that arrives and unbinds. Both servers
 * are stopped in the finally block, whatever happened before it.
 */
package example;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.EventServer;
import standin.OnboardHttpsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's start, run as an app would: with the on-board server stand-ins running, the app binds
 * IfeDataService through ServiceUtil (Robolectric plays Android, standin.HostApplication creates
 * the service from the manifest), asks for the categories of the "movies" root and prints the
 * server's answer. README: how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataExample {

    @Test
    public void run() throws Exception {
        OnboardHttpsServer server = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        EventServer events = EventServer.start(EventServer.PORT);
        // Both servers are started before the try, so the finally block can stop them even if
        // binding or the request fails.
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Carries the IDataApi from onServiceConnected to the test thread; poll returns null
            // if no connection arrives within 10 seconds, and the first call on dataApi then
            // throws NullPointerException.
            BlockingQueue<IDataApi> bound = new LinkedBlockingQueue<>();
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    bound.add(IDataApi.Stub.asInterface(binder));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            new ServiceUtil(app).bindToIfeDataService(IfeDataService.METADATA, connection);
            // Runs the tasks queued on Robolectric's main looper; the bind's onServiceConnected is
            // delivered from there, so without this the poll below would wait without a result.
            shadowOf(Looper.getMainLooper()).idle();
            IDataApi dataApi = bound.poll(10, TimeUnit.SECONDS);

            // Holds at most what the callback delivers: the response text on success, or "error
            // <code>: <message>" on failure.
            BlockingQueue<String> answers = new LinkedBlockingQueue<>();
            dataApi.registerMetadata(new IMetadataCallback.Stub() {
                @Override
                public void onMetadataSuccess(String requestId, Bundle response) {
                    // A response without that key gives null, which LinkedBlockingQueue.add
                    // rejects with NullPointerException, so nothing is queued and the poll below
                    // times out.
                    answers.add(response.getString(IfeDataService.KEY_DATA_RESPONSE));
                }

                @Override
                public void onMetadataError(String requestId, int errorCode, String errorMessage) {
                    answers.add("error " + errorCode + ": " + errorMessage);
                }
            }, 1, false);

            MetadataFilterParcelable filter = new MetadataFilterParcelable();
            filter.setRootCategory("movies");
            filter.setLang("eng");
            // The request type travels as the ordinal of REQUEST_CATEGORY; the returned id is what
            // the callbacks receive as requestId.
            String requestId = dataApi.sendMetadataRequest(
                    new MetadataRequestParcelable(RequestType.REQUEST_CATEGORY.ordinal(), filter), 1, false);

            // If no answer comes within 30 seconds, poll returns null and the line prints
            // "answered: null".
            System.out.println("request " + requestId + " answered: " + answers.poll(30, TimeUnit.SECONDS));
            app.unbindService(connection);
            // Idling again lets the unbind's main-thread work finish before the servers are
            // stopped.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
            events.stop();
        }
    }
}
