package aero.panasonic.inflight.services.data.fs.event;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Parses the file server event stream into events.
 *
 * <p>The bytes use the event server's frames: a 4-byte header whose first two bytes are the
 * payload length (big-endian, unsigned) and whose last two bytes are not read, then the payload,
 * a UTF-8 JSON object {"event_name":"...","data":...}. TCP bytes are one stream of frames, split
 * anywhere. A UDP datagram starts with a 4-byte big-endian sequence number followed by whole
 * frames.</p>
 *
 * <p>feedBytes and feedBytesWithSequenceNumber copy the bytes and return; the runnable from
 * getRunnable parses them in order on its own thread and calls the listener there. After stop()
 * the runnable ends and reports onEventSourceStop.</p>
 */
public class EventSource {
    private static final String TAG = EventSource.class.getSimpleName();

    private static final int HEADER_LENGTH = 4;
    private static final int SEQUENCE_NUMBER_LENGTH = 4;

    /**
     * Queued bytes; an empty chunk only wakes the runnable after stop().
     */
    private final BlockingQueue<Chunk> chunks = new LinkedBlockingQueue<Chunk>();
    private volatile boolean running = true;
    private EventListener listener;

    /**
     * Stream bytes not yet parsed, from the start of an incomplete frame.
     */
    private byte[] pending = new byte[0];

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "run() start");
                try {
                    while (running) {
                        Chunk chunk = chunks.take();
                        if (!running) {
                            break;
                        }
                        if (chunk.datagram) {
                            parseDatagram(chunk.bytes);
                        } else {
                            parseStream(chunk.bytes);
                        }
                    }
                } catch (InterruptedException e) {
                    Log.exception(e);
                }
                running = false;
                Log.v(TAG, "run() end");
                if (listener != null) {
                    listener.onEventSourceStop();
                }
            }
        };
    }

    public void stop() {
        running = false;
        chunks.offer(new Chunk(new byte[0], false));
    }

    /**
     * Feeds bytes read from the TCP stream.
     */
    public void feedBytes(byte[] bytes, int offset, int length) {
        chunks.offer(new Chunk(Arrays.copyOfRange(bytes, offset, offset + length), false));
    }

    /**
     * Feeds one UDP datagram, which carries a sequence number ahead of its frames.
     */
    public void feedBytesWithSequenceNumber(byte[] bytes, int offset, int length) {
        chunks.offer(new Chunk(Arrays.copyOfRange(bytes, offset, offset + length), true));
    }

    private void parseStream(byte[] bytes) {
        byte[] joined = Arrays.copyOf(pending, pending.length + bytes.length);
        System.arraycopy(bytes, 0, joined, pending.length, bytes.length);
        int used = parseFrames(joined, 0);
        pending = Arrays.copyOfRange(joined, used, joined.length);
    }

    private void parseDatagram(byte[] bytes) {
        if (bytes.length < SEQUENCE_NUMBER_LENGTH) {
            notifyError(EventSourceError.INVALID_FRAME);
            return;
        }
        long sequenceNumber = ByteBuffer.wrap(bytes, 0, SEQUENCE_NUMBER_LENGTH).getInt() & 0xFFFFFFFFL;
        Log.v(TAG, "datagram " + sequenceNumber);
        // A datagram holds whole frames only; bytes left over are a cut frame.
        if (parseFrames(bytes, SEQUENCE_NUMBER_LENGTH) != bytes.length) {
            notifyError(EventSourceError.INVALID_FRAME);
        }
    }

    /**
     * Handles every complete frame from start on and returns the index after the last one.
     */
    private int parseFrames(byte[] bytes, int start) {
        int position = start;
        while (bytes.length - position >= HEADER_LENGTH) {
            int payloadLength = ((bytes[position] & 0xFF) << 8) | (bytes[position + 1] & 0xFF);
            if (bytes.length - position - HEADER_LENGTH < payloadLength) {
                break;
            }
            handlePayload(ByteBuffer.wrap(bytes, position + HEADER_LENGTH, payloadLength));
            position += HEADER_LENGTH + payloadLength;
        }
        return position;
    }

    private void handlePayload(ByteBuffer payload) {
        try {
            String json = Charset.forName("utf-8").newDecoder().decode(payload).toString();
            JSONObject obj = new JSONObject(json);
            Event event = new Event(obj.getString("event_name"), obj.optString("data", ""), json);
            if (listener != null) {
                listener.onEventReceived(event);
            }
        } catch (CharacterCodingException | JSONException e) {
            Log.exception(e);
            notifyError(EventSourceError.INVALID_FRAME);
        }
    }

    private void notifyError(EventSourceError error) {
        Log.w(TAG, "event source error: " + error);
        if (listener != null) {
            listener.onEventSourceError(error);
        }
    }

    private static class Chunk {
        final byte[] bytes;
        final boolean datagram;

        Chunk(byte[] bytes, boolean datagram) {
            this.bytes = bytes;
            this.datagram = datagram;
        }
    }

    public enum EventSourceError {
        /**
         * A frame that is cut short, not UTF-8, not a JSON object or without event_name.
         */
        INVALID_FRAME
    }

    public interface EventListener {
        void onEventReceived(Event event);

        void onEventSourceStop();

        void onEventSourceError(EventSourceError error);
    }
}
