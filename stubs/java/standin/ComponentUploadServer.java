package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * Stand-in for the on-board component (LMS package) upload server that crew apps send files to
 * through IfeDataService: its HTTPS session request POST /inflight/services/cmi/lms/v2/lms_package_upload
 * (answered on the OnboardHttpsServer it is given) and its plain TCP upload socket on
 * 127.0.0.1:port (50774), which UploadSocketThread connects to once per file. Received files are
 * written to the folder it is given, as folder/file_name.
 *
 * Session request: a JSON body {"files":[{file_name, check_sum, size, part_number, version,
 * op_type}]}. Each file gets a new session; its start_offset is the number of bytes the
 * folder already holds of that file. Answer {"files":[{file_name, part_number, version,
 * session_id, start_offset}]}.
 *
 * Socket (ints 32-bit little-endian). A connection opens with a request header (session, start)
 * or an EOF header (session, -1, -1). The request header is answered (status, position): 404 for an
 * unknown session, 409 for a session already complete, 400 when file_name is no plain file name,
 * 416 with the bytes held when start is not that number, else 200 with start. Packets (session,
 * offset, size, then size bytes) get no answer; each is written at its offset when the session
 * and offset are the expected ones, else the upload is bad. The EOF header is answered (session,
 * status): 400 after a bad packet or when the bytes held are not the announced size, 500 when the
 * file could not be written, 406 when their CRC32 is not check_sum, else 200 (the session is
 * then complete).
 */
public final class ComponentUploadServer {

    private static final class Session {
        final String fileName;
        final long size;
        final long checksum;
        volatile boolean complete;

        Session(String fileName, long size, long checksum) {
            this.fileName = fileName;
            this.size = size;
            this.checksum = checksum;
        }
    }

    private final Path folder;
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private int lastSession;
    private ServerSocket socket;
    private Thread accepting;

    private ComponentUploadServer(Path folder) {
        this.folder = folder.toAbsolutePath().normalize();
    }

    /** Listens on 127.0.0.1:port and answers the session request on the given HTTPS stand-in. */
    public static ComponentUploadServer start(int port, Path folder, OnboardHttpsServer https) throws IOException {
        ComponentUploadServer server = new ComponentUploadServer(folder);
        Files.createDirectories(server.folder);
        server.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        https.route("/inflight/services/cmi/lms/v2/lms_package_upload", server::session);
        server.accepting = new Thread(server::accept, "component upload stand-in");
        server.accepting.setDaemon(true);
        server.accepting.start();
        return server;
    }

    /** Closes the port; it is free again when this returns. */
    public void stop() throws IOException, InterruptedException {
        socket.close();
        accepting.join();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread serve = new Thread(() -> serve(connection), "component upload connection");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void session(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object files = ((Map<?, ?>) OnboardHttpsServer.Json.parse(body)).get("files");
        List<Object> answer = new ArrayList<>();
        for (Object each : files instanceof List ? (List<?>) files : new ArrayList<>()) {
            Map<?, ?> file = (Map<?, ?>) each;
            String name = String.valueOf(file.get("file_name"));
            sessions.put(++lastSession, new Session(name, number(file.get("size")), number(file.get("check_sum"))));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("file_name", name);
            entry.put("part_number", file.get("part_number"));
            entry.put("version", file.get("version"));
            entry.put("session_id", lastSession);
            entry.put("start_offset", plain(name) ? held(name) : 0);
            answer.add(entry);
        }
        byte[] out = OnboardHttpsServer.Json.write(Map.of("files", answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private void serve(Socket connection) {
        try (Socket open = connection) {
            DataInputStream in = new DataInputStream(open.getInputStream());
            OutputStream out = open.getOutputStream();
            int sessionId = read(in, 4).getInt();
            Session session = sessions.get(sessionId);
            int start = read(in, 4).getInt();
            long expected = -1;
            int failure = 0;
            if (start != -1) {
                long held = session != null && plain(session.fileName) ? held(session.fileName) : 0;
                int status = session == null ? 404 : session.complete ? 409 : !plain(session.fileName) ? 400
                        : start != held ? 416 : 200;
                reply(out, status, status == 416 ? (int) held : start);
                expected = status == 200 || status == 416 ? held : -1;
            } else {
                // A connection opened with the EOF header: the file is to be complete as held.
                read(in, 4);
                reply(out, sessionId, status(session, failure));
            }
            while (true) {
                ByteBuffer header = read(in, 12);
                int packetSession = header.getInt();
                int offset = header.getInt();
                int size = header.getInt();
                if (offset == -1 && size == -1) {
                    reply(out, packetSession, status(session, failure));
                    continue;
                }
                byte[] payload = new byte[size];
                in.readFully(payload);
                if (packetSession != sessionId || offset != expected || session == null) {
                    failure = 400;
                    continue;
                }
                try (RandomAccessFile file = new RandomAccessFile(folder.resolve(session.fileName).toFile(), "rw")) {
                    file.seek(offset);
                    file.write(payload);
                    file.setLength(offset + size);
                } catch (IOException e) {
                    failure = 500;
                }
                expected = offset + size;
            }
        } catch (IOException e) {
            // The client closed the connection.
        }
    }

    private int status(Session session, int failure) throws IOException {
        if (session == null) {
            return 404;
        }
        if (failure != 0 || !plain(session.fileName) || held(session.fileName) != session.size) {
            return failure != 0 ? failure : 400;
        }
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(folder.resolve(session.fileName)));
        if (crc.getValue() != session.checksum) {
            return 406;
        }
        session.complete = true;
        return 200;
    }

    private static boolean plain(String name) {
        return !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.equals("..")
                && !name.equals(".");
    }

    private long held(String name) throws IOException {
        Path file = folder.resolve(name);
        return Files.isRegularFile(file) ? Files.size(file) : 0;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }

    private static ByteBuffer read(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void reply(OutputStream out, int first, int second) throws IOException {
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(first).putInt(second).array());
        out.flush();
    }
}
