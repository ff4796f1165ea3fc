package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the on-board event server on TCP 50710, to which IfeService's SystemEventProxy
 * keeps a connection (host air-services.example, pointed here by stubs/hosts). It listens on
 * 127.0.0.1 only.
 *
 * Frames, both ways: payload length as 2 bytes big-endian, 2 bytes 0x0001, then the payload,
 * UTF-8 JSON of at most 65535 bytes. A client sends {"command_name":"subscribe","events":[...]}
 * or "unsubscribe", which adds the names to or removes them from that connection's
 * subscriptions. publish(name, data) sends {"event_name":name,"data":data} to the connections
 * that subscribed name, and every NOP_PERIOD_MS the heartbeat core.event_server.nop goes to the
 * subscribers of that name. stop() closes the port and every connection; restart() listens again.
 *
 * Command line (from the project root, after mvn test-compile):
 *   java -cp target/test-classes standin.EventServer [port [file]]
 * reads lines "name json-data" (data optional) from the file or stdin and publishes each one as
 * soon as a connection has subscribed its name. Default port 50710.
 */
public final class EventServer {

    public static final int PORT = 50710;
    static final String NOP = "core.event_server.nop";
    static final long NOP_PERIOD_MS = 3000;

    private final int port;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private ServerSocket listener;
    private Timer heartbeat;

    private EventServer(int port) {
        this.port = port;
    }

    public static EventServer start(int port) throws IOException {
        EventServer server = new EventServer(port);
        server.restart();
        return server;
    }

    /** Listens on the port again, after stop() or in place of the running listener. */
    public synchronized void restart() throws IOException {
        stop();
        final ServerSocket accepting = new ServerSocket();
        accepting.setReuseAddress(true);
        // The listener just closed may hold the port for a moment, until its accept thread ends.
        for (int attempt = 1; ; attempt++) {
            try {
                accepting.bind(new InetSocketAddress("127.0.0.1", port));
                break;
            } catch (java.net.BindException e) {
                if (attempt == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
        listener = accepting;
        daemon(() -> accept(accepting), "event server " + port);
        heartbeat = new Timer("event server heartbeat", true);
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                publish(NOP, null);
            }
        }, NOP_PERIOD_MS, NOP_PERIOD_MS);
    }

    public synchronized void stop() {
        if (heartbeat != null) {
            heartbeat.cancel();
        }
        close(listener);
        for (Connection connection : connections) {
            connection.close();
        }
    }

    /**
     * Sends the event to every connection that subscribed name; data null leaves "data" out.
     * Returns the number of connections it went to.
     */
    public int publish(String name, Object data) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event_name", name);
        if (data != null) {
            event.put("data", data);
        }
        byte[] frame = frame(OnboardHttpsServer.Json.write(event));
        int sent = 0;
        for (Connection connection : connections) {
            if (connection.subscriptions.contains(name) && connection.send(frame)) {
                sent++;
            }
        }
        return sent;
    }

    /** Number of connections that subscribed name. */
    public int subscribers(String name) {
        int count = 0;
        for (Connection connection : connections) {
            count += connection.subscriptions.contains(name) ? 1 : 0;
        }
        return count;
    }

    /** Waits until exactly count connections have subscribed name. */
    public boolean awaitSubscribers(String name, int count, long millis) throws InterruptedException {
        return await(() -> subscribers(name) == count, millis);
    }

    private synchronized boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + Math.min(millis, Long.MAX_VALUE / 2);
        while (!condition.getAsBoolean()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(Math.min(left, 100));
        }
        return true;
    }

    private synchronized void changed() {
        notifyAll();
    }

    static byte[] frame(String json) {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        if (payload.length > 0xFFFF) {
            throw new IllegalArgumentException("frame payload over 65535 bytes: " + payload.length);
        }
        return ByteBuffer.allocate(4 + payload.length)
                .putShort((short) payload.length).putShort((short) 1).put(payload).array();
    }

    private void accept(ServerSocket accepting) {
        try {
            while (true) {
                Connection connection = new Connection(accepting.accept());
                connections.add(connection);
                daemon(connection::read, "event server connection");
            }
        } catch (IOException closed) {
            // stop() closed the listener
        }
    }

    private static void daemon(Runnable body, String name) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private final class Connection {
        final Socket socket;
        final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] payload = new byte[in.readUnsignedShort()];
                    in.readUnsignedShort();
                    in.readFully(payload);
                    command(new String(payload, StandardCharsets.UTF_8));
                }
            } catch (IOException closed) {
                close();
            }
        }

        void command(String json) {
            try {
                Map<?, ?> command = (Map<?, ?>) OnboardHttpsServer.Json.parse(json);
                for (Object name : (List<?>) command.get("events")) {
                    if ("subscribe".equals(command.get("command_name"))) {
                        subscriptions.add(String.valueOf(name));
                    } else if ("unsubscribe".equals(command.get("command_name"))) {
                        subscriptions.remove(String.valueOf(name));
                    }
                }
            } catch (RuntimeException e) {
                System.err.println("event server: not a command: " + json);
            }
            changed();
        }

        synchronized boolean send(byte[] frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            connections.remove(this);
            EventServer.close(socket);
            changed();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        final EventServer server = start(port);
        System.out.println("event server on 127.0.0.1:" + port);
        BufferedReader lines = args.length > 1
                ? Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = lines.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            final String name = space < 0 ? line : line.substring(0, space);
            Object data = space < 0 ? null : OnboardHttpsServer.Json.parse(line.substring(space + 1));
            server.await(() -> server.subscribers(name) > 0, Long.MAX_VALUE);
            System.out.println(name + " sent to " + server.publish(name, data) + " connection(s)");
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
