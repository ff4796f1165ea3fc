package aero.panasonic.inflight.services.data.fs.event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventSourceTest {

    private static byte[] frame(String json) {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + payload.length)
                .putShort((short) payload.length).putShort((short) 1).put(payload).array();
    }

    private static byte[] datagram(int sequenceNumber, byte[] frames) {
        return ByteBuffer.allocate(4 + frames.length).putInt(sequenceNumber).put(frames).array();
    }

    @Test
    public void decodesFramesFromStreamAndDatagrams() throws Exception {
        final List<Event> events = new ArrayList<>();
        final List<EventSource.EventSourceError> errors = new ArrayList<>();
        final CountDownLatch received = new CountDownLatch(5);
        final CountDownLatch stopped = new CountDownLatch(1);

        EventSource source = new EventSource();
        source.setListener(new EventSource.EventListener() {
            @Override
            public void onEventReceived(Event event) {
                events.add(event);
                received.countDown();
            }

            @Override
            public void onEventSourceStop() {
                stopped.countDown();
            }

            @Override
            public void onEventSourceError(EventSource.EventSourceError error) {
                errors.add(error);
                received.countDown();
            }
        });
        Thread thread = new Thread(source.getRunnable());
        thread.start();

        // Two frames in one stream, cut inside the first header and inside the second payload.
        byte[] first = frame("{\"event_name\":\"core.logging.set\",\"data\":{\"level\":\"debug\"}}");
        byte[] second = frame("{\"event_name\":\"core.connecting_gate.data_clear\"}");
        byte[] stream = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, stream, first.length, second.length);
        source.feedBytes(stream, 0, 3);
        source.feedBytes(stream, 3, first.length + 5);
        source.feedBytes(stream, first.length + 8, stream.length - first.length - 8);
        byte[] nameless = frame("{\"data\":\"1\"}");
        source.feedBytes(nameless, 0, nameless.length);

        byte[] third = frame("{\"event_name\":\"core.exconnect.global_conn_enabled_change\",\"data\":\"1\"}");
        byte[] whole = datagram(7, third);
        source.feedBytesWithSequenceNumber(whole, 0, whole.length);
        byte[] cut = datagram(8, Arrays.copyOf(third, third.length - 1));
        source.feedBytesWithSequenceNumber(cut, 0, cut.length);

        assertTrue(received.await(5, TimeUnit.SECONDS));
        source.stop();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));

        assertEquals(3, events.size());
        assertEquals("core.logging.set", events.get(0).getEventName());
        assertEquals("{\"level\":\"debug\"}", events.get(0).getData());
        assertEquals("{\"event_name\":\"core.logging.set\",\"data\":{\"level\":\"debug\"}}", events.get(0).getMessage());
        assertEquals("core.connecting_gate.data_clear", events.get(1).getEventName());
        assertEquals("", events.get(1).getData());
        assertEquals("core.exconnect.global_conn_enabled_change", events.get(2).getEventName());
        assertEquals("1", events.get(2).getData());
        assertEquals(Arrays.asList(EventSource.EventSourceError.INVALID_FRAME, EventSource.EventSourceError.INVALID_FRAME), errors);
    }
}
