package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Stand-in for the cabin file server as an event source of a seat unit, which can't be had here.
 * The seat's FileServerEventManager listens on TCP port 52551 of the seat's own IPv4 address: the
 * first address of this machine that is not a loopback one, else the loopback address. This
 * sender connects there and sends each event in the event server's frame: the payload length as
 * 2 bytes big-endian, 2 bytes 0x0001, then the payload, UTF-8 JSON {"event_name":...,"data":...}.
 */
public final class FileServerEventSender implements Closeable {

    public static final int PORT = 52551;

    private final Socket socket;

    private FileServerEventSender(Socket socket) {
        this.socket = socket;
    }

    /** Connects as soon as the seat listens, trying for at most timeoutMs. */
    public static FileServerEventSender connect(long timeoutMs) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            try {
                return new FileServerEventSender(new Socket(seatAddress(), PORT));
            } catch (ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    private static InetAddress seatAddress() throws IOException {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address;
                }
            }
        }
        return InetAddress.getLoopbackAddress();
    }

    /** Sends one event; data is text or a JSONObject. */
    public void send(String eventName, Object data) throws IOException, JSONException {
        OutputStream out = socket.getOutputStream();
        out.write(frame(eventName, data));
        out.flush();
    }

    /** Sends one event in two parts, the first of cut bytes, as TCP may deliver a frame. */
    public void sendInParts(String eventName, Object data, int cut) throws IOException, JSONException, InterruptedException {
        byte[] frame = frame(eventName, data);
        OutputStream out = socket.getOutputStream();
        out.write(frame, 0, cut);
        out.flush();
        Thread.sleep(100);
        out.write(frame, cut, frame.length - cut);
        out.flush();
    }

    private static byte[] frame(String eventName, Object data) throws JSONException {
        byte[] payload = new JSONObject().put("event_name", eventName).put("data", data).toString()
                .getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + payload.length).putShort((short) payload.length).putShort((short) 1)
                .put(payload).array();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
