/*
 * Runs component uploads end to end under Robolectric. start brings up OnboardHttpsServer on port
 * 443 and ComponentUploadServer on 50774, which writes received files into a temporary folder,
 * then binds the data service and registers one IComponentCallback under reference 3. The callback
 * turns each reply into a one-line text event on a blocking queue, and next and until read them
 * back while idling the main looper so queued callbacks are delivered. Each test first calls
 * openSessions to get a session and start offset for every file, then starts an upload and checks
 * the progress and error events and the bytes that arrived.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.DataServiceBinding;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import standin.ComponentUploadServer;
import standin.OnboardHttpsServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComponentUploadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private OnboardHttpsServer https;
    private ComponentUploadServer uploads;
    private Path received;
    private DataServiceBinding data;
    private IDataApi api;

    /** "progress FILE FILE% REQUEST%", "error FILE CODE" or "answer REQUEST_ID JSON". */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /**
     * Runs off the test thread, so it only enqueues events; assertions happen on the test thread
     * as next reads them.
     */
    private final IComponentCallback callback = new IComponentCallback.Stub() {
        @Override
        public void onComponentUploadRequestSuccess(String requestId, Bundle response) {
            events.add("answer " + requestId + " " + response.getString("data_response"));
        }

        @Override
        public void onComponentUploadRequestProgressChanged(String requestId, Bundle response) {
            JSONObject progress = json(response);
            // Worked example: a response with file_name first.bin, 40.96 and 36.57 becomes the
            // event "progress first.bin 40.96 36.57".
            events.add("progress " + progress.optString("file_name") + " " + (float) progress.optDouble("file_upload_progress")
                    + " " + (float) progress.optDouble("req_upload_progress"));
        }

        @Override
        public void onComponentUploadRequestError(String requestId, int errorCode, Bundle error) {
            events.add("error " + json(error).optString("file_name") + " " + errorCode);
        }
    };

    private static JSONObject json(Bundle bundle) {
        try {
            return new JSONObject(bundle.getString("data_response"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void start() throws Exception {
        https = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        received = folder.newFolder("received").toPath();
        uploads = ComponentUploadServer.start(50774, received, https);
        // Every later call passes 3, the reference under which the callback is registered here.
        data = new DataServiceBinding(context, "catalog");
        api = data.api;
        api.registerComponentController(callback, 3);
    }

    @After
    public void stop() throws Exception {
        // The service binding is torn down before the servers it talks to are stopped.
        api.cancelComponentRequest(3, "");
        data.unbind();
        uploads.stop();
        https.stop();
    }

    private String next() throws InterruptedException {
        // Up to 300 polls of 50 ms, about 15 s in all; each round idles the main looper first, so
        // callbacks queued there have run before the poll.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        // A timeout yields "none" instead of throwing, so callers can assert on it or retry.
        return "none";
    }

    /** The events up to and including the first that starts with the given text. */
    private List<String> until(String last) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        String event;
        do {
            event = next();
            seen.add(event);
        } while (!event.startsWith(last) && !event.equals("none"));
        return seen;
    }

    private Path source(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes repeatable, so two files of the same size have the
        // same content.
        new Random(size).nextBytes(bytes);
        return Files.write(folder.getRoot().toPath().resolve(name), bytes);
    }

    private static long crc(Path file) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(file));
        return crc.getValue();
    }

    private static FileUpload file(String name, Path source) throws Exception {
        return new FileUpload(name, source.toString(), "PN-1", "1.0", "add", crc(source), Files.size(source), 0, 0);
    }

    private static ComponentRequestParcelable request(String id, FileUpload... files) {
        ComponentFilterParcelable filter = new ComponentFilterParcelable();
        filter.setFileUploads(new ArrayList<>(Arrays.asList(files)));
        long size = 0;
        for (FileUpload file : files) {
            // Only bytes from the start offset onward count, e.g. a 30,000-byte file resumed at
            // 12,000 adds 18,000.
            size += file.getFileSize() - file.getStartOffset();
        }
        return new ComponentRequestParcelable(RequestType.REQUEST_COMPONENT_UPLOAD, id, size, filter);
    }

    /** Asks the server for the files' sessions and puts each session and start offset on its file. */
    private void openSessions(FileUpload... files) throws Exception {
        String requestId = api.sendComponentRequest(request(null, files), 3);
        String answer = next();
        // "answer " is 7 characters, so the search from index 7 finds the space after the request
        // id, which splits the event into id and JSON.
        assertEquals("answer " + requestId, answer.substring(0, answer.indexOf(' ', 7)));
        JSONArray sessions = new JSONObject(answer.substring(answer.indexOf(' ', 7) + 1)).getJSONArray("files");
        // Sessions are matched to files by position, so the server's files array must be in the
        // order the files were sent.
        for (int i = 0; i < files.length; i++) {
            files[i].setSessionId(sessions.getJSONObject(i).getInt("session_id"));
            files[i].setStartOffset(sessions.getJSONObject(i).getInt("start_offset"));
        }
    }

    @Test
    public void sessionThenFilesArriveByteForByteWithProgress() throws Exception {
        Path first = source("first.bin", 25_000);
        Path second = source("second.bin", 3_000);
        FileUpload[] files = {file("first.bin", first), file("second.bin", second)};
        openSessions(files);
        api.startComponentUploadRequest(request("upload-1", files), 3);

        // Together the two files hold 28,000 bytes, and the first advances in steps of 10,240
        // bytes: 10,240 is 40.96 % of 25,000 and 36.57 % of 28,000, 20,480 is 81.92 % and 73.14 %,
        // and 25,000 is 100 % and 89.29 %.
        List<String> seen = until("progress second.bin 100.0");
        assertEquals(Arrays.asList("progress first.bin 40.96 36.57", "progress first.bin 81.92 73.14",
                "progress first.bin 100.0 89.29", "progress second.bin 100.0 100.0"), seen);
        assertArrayEquals(Files.readAllBytes(first), Files.readAllBytes(received.resolve("first.bin")));
        assertArrayEquals(Files.readAllBytes(second), Files.readAllBytes(received.resolve("second.bin")));
    }

    @Test
    public void progressIsReportedUnderACommaDecimalLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under this locale, numbers formatted with a comma would not parse as JSON doubles, so
        // optDouble would give NaN and the events would not match.
        Locale.setDefault(Locale.GERMANY);
        try {
            Path first = source("first.bin", 25_000);
            FileUpload[] files = {file("first.bin", first)};
            openSessions(files);
            api.startComponentUploadRequest(request("upload-de", files), 3);

            List<String> seen = until("progress first.bin 100.0");
            // With one file, the file and request percentages are equal at each step.
            assertEquals(Arrays.asList("progress first.bin 40.96 40.96", "progress first.bin 81.92 81.92",
                    "progress first.bin 100.0 100.0"), seen);
            assertArrayEquals(Files.readAllBytes(first), Files.readAllBytes(received.resolve("first.bin")));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void skipMovesOnToTheNextFile() throws Exception {
        // A 500,000-byte first file makes sure the upload is still inside it when the skip
        // arrives.
        FileUpload[] files = {file("first.bin", source("first.bin", 500_000)), file("second.bin", source("second.bin", 2_000))};
        openSessions(files);
        api.startComponentUploadRequest(request("upload-2", files), 3);
        // "progress first.bin" is the first 18 characters, so this waits until the first file has
        // begun before skipping it.
        assertEquals("progress first.bin", next().substring(0, 18));
        api.skipCurrentComponent(3, "upload-2");

        // The unsent part of the skipped file leaves the request, so it still ends at 100 %.
        List<String> seen = until("progress second.bin");
        assertEquals("progress second.bin 100.0 100.0", seen.get(seen.size() - 1));
        // The stand-in may not have written the skipped file's first packet yet.
        Path skipped = received.resolve("first.bin");
        assertTrue(!Files.exists(skipped) || Files.size(skipped) < 500_000);
    }

    @Test
    public void cancelDropsTheRequestAndTheNextRequestRuns() throws Exception {
        FileUpload[] files = {file("first.bin", source("first.bin", 500_000)), file("second.bin", source("second.bin", 2_000))};
        FileUpload third = file("third.bin", source("third.bin", 1_000));
        openSessions(files);
        // The third file gets its session in a separate exchange, before anything is cancelled.
        openSessions(third);
        api.startComponentUploadRequest(request("upload-3", files), 3);
        assertEquals("progress first.bin", next().substring(0, 18));
        api.cancelComponentRequest(3, "upload-3");
        api.startComponentUploadRequest(request("upload-4", third), 3);

        List<String> seen = until("progress third.bin");
        assertEquals("progress third.bin 100.0 100.0", seen.get(seen.size() - 1));
        // second.bin never arriving shows that the cancel dropped the rest of upload-3, not just
        // the file in flight.
        assertFalse(Files.exists(received.resolve("second.bin")));
    }

    @Test
    public void aRequestWithoutFilesLeavesTheNextRequestWhole() throws Exception {
        FileUpload first = file("first.bin", source("first.bin", 500_000));
        FileUpload second = file("second.bin", source("second.bin", 1_000));
        openSessions(first);
        openSessions(second);
        api.startComponentUploadRequest(request("upload-5", first), 3);
        // upload-6 carries no files and a size of 0; it sits between two real requests.
        api.startComponentUploadRequest(request("upload-6"), 3);
        api.startComponentUploadRequest(request("upload-7", second), 3);

        List<String> seen = until("progress second.bin");
        // second.bin reaching 100 % of its request shows that upload-7's total was not disturbed
        // by the empty request before it.
        assertEquals("progress second.bin 100.0 100.0", seen.get(seen.size() - 1));
    }

    @Test
    public void errorStatusesReachTheErrorCallback() throws Exception {
        Path source = source("good.bin", 2_000);
        FileUpload good = file("good.bin", source);
        // A checksum of 7 cannot match the file's CRC, so the server should reject this file.
        FileUpload corrupt = new FileUpload("corrupt.bin", source.toString(), "PN-1", "1.0", "add", 7, 2_000, 0, 0);
        FileUpload unnamed = file("../outside.bin", source);
        openSessions(good, corrupt, unnamed);
        // Session 999 was never handed out, because the eighth constructor argument is the session
        // id, as `again` below shows by reusing good's.
        FileUpload unknown = new FileUpload("unknown.bin", source.toString(), "PN-1", "1.0", "add", crc(source), 2_000, 999, 0);
        FileUpload again = new FileUpload("good.bin", source.toString(), "PN-1", "1.0", "add", crc(source), 2_000, good.getSessionId(), 0);
        api.startComponentUploadRequest(request("upload-8", good, corrupt, unnamed, unknown, again), 3);

        List<String> errors = new ArrayList<>();
        // Stops at the second good.bin error, which comes from reusing the session that good.bin
        // already completed.
        for (String event : until("error good.bin")) {
            if (event.startsWith("error")) {
                errors.add(event);
            }
        }
        // With ordinal ids these are 9, 13, 10 and 12, reported in the order the files were sent.
        assertEquals(Arrays.asList("error corrupt.bin " + DataError.DATA_ERROR_LMS_UPLOAD_CHECKSUM_DID_NOT_MATCH.getErrorId(),
                "error ../outside.bin " + DataError.DATA_ERROR_LMS_UPLOAD_UNRECOGNIZED_FILE.getErrorId(),
                "error unknown.bin " + DataError.DATA_ERROR_LMS_UPLOAD_INVALID_SESSION_ID.getErrorId(),
                "error good.bin " + DataError.DATA_ERROR_LMS_UPLOAD_SESSION_ID_EXIST.getErrorId()), errors);
    }

    @Test
    public void resumeFromWhatTheServerHolds() throws Exception {
        Path partial = source("partial.bin", 30_000);
        Path whole = source("whole.bin", 4_000);
        // The server starts out holding the first 12,000 bytes of partial.bin and complete copies
        // of whole.bin and stale.bin.
        Files.write(received.resolve("partial.bin"), Arrays.copyOf(Files.readAllBytes(partial), 12_000));
        Files.copy(whole, received.resolve("whole.bin"));
        Files.copy(whole, received.resolve("stale.bin"));
        FileUpload resumed = file("partial.bin", partial);
        FileUpload done = file("whole.bin", whole);
        FileUpload stale = file("stale.bin", whole);
        openSessions(resumed, done, stale);
        // The start offsets returned with the sessions reflect what the server already holds.
        assertEquals(12_000, resumed.getStartOffset());
        assertEquals(4_000, done.getStartOffset());
        // Asked from the start, the server answers 416 with what it holds: part of one file, all of the other.
        stale.setStartOffset(0);
        resumed.setStartOffset(0);
        api.startComponentUploadRequest(request("upload-9", resumed, done, stale), 3);

        List<String> completed = new ArrayList<>();
        for (String event : until("progress stale.bin")) {
            if (event.matches("progress \\S+ 100\\.0 .*")) {
                completed.add(event.split(" ")[1]);
            }
        }
        assertEquals(Arrays.asList("partial.bin", "whole.bin", "stale.bin"), completed);
        // The server must end up with the whole 30,000 bytes even though the upload was asked to
        // start at 0.
        assertArrayEquals(Files.readAllBytes(partial), Files.readAllBytes(received.resolve("partial.bin")));
    }

    @Test
    public void aMissingSourceFileIsPassedOverAndTheNextFileArrives() throws Exception {
        Path second = source("second.bin", 3_000);
        // No file exists at this path, so the checksum and size are given directly instead of
        // being computed.
        FileUpload missing = new FileUpload("missing.bin", folder.getRoot().toPath().resolve("missing.bin").toString(),
                "PN-1", "1.0", "add", 7, 2_000, 0, 0);
        FileUpload present = file("second.bin", second);
        openSessions(missing, present);
        api.startComponentUploadRequest(request("upload-11", missing, present), 3);

        List<String> seen = until("progress second.bin");
        assertEquals("progress second.bin 100.0 100.0", seen.get(seen.size() - 1));
        assertArrayEquals(Files.readAllBytes(second), Files.readAllBytes(received.resolve("second.bin")));
    }

    @Test
    public void aConnectThatNeverCompletesTimesOut() throws Exception {
        // Frees port 50774 so the listener below can take it.
        uploads.stop();
        // A listener whose queue two connections fill: the upload's connect stays pending.
        try (ServerSocket silent = new ServerSocket(50774, 1, InetAddress.getByName("127.0.0.1"));
             Socket one = new Socket("127.0.0.1", 50774); Socket two = new Socket("127.0.0.1", 50774)) {
            api.startComponentUploadRequest(request("upload-10", file("first.bin", source("first.bin", 1_000))), 3);
            String event = next();
            // Each next waits about 15 s, so this allows up to five rounds for the first event.
            for (int i = 0; i < 4 && event.equals("none"); i++) {
                event = next();
            }
            // The only event expected is progress at zero for both the file and the request.
            assertEquals("progress first.bin 0.0 0.0", event);
        }
    }
}
