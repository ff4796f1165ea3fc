/*
 * Runs a non-blocking TCP server on one thread that serves one client at a time and forwards the
 * bytes it receives to an EventSource. run() opens a selector, binds a server channel on port
 * 52551, and loops on select(). In that loop it accepts new connections, closing any earlier
 * client first, and reads up to 2048 bytes each time the client is readable. stop() may be called
 * from another thread: it clears the running flag, wakes the selector and closes both channels.
 * run() also calls stop() on its way out, then reports onTcpStop or onTcpError to the listener if
 * one is set.
 */
package aero.panasonic.inflight.services.data.fs.net;

import aero.panasonic.inflight.services.data.fs.Util;
import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.utils.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public class TcpCommunicator implements Runnable {
    private static final String TAG = TcpCommunicator.class.getSimpleName();

    private EventSource eventSource;
    private TcpListener tcpListener;

    /**
     * These fields are volatile because stop() reads and clears them from another thread while
     * run() is using them.
     */
    private volatile Selector selector;
    private volatile ServerSocketChannel serverChannel;
    private volatile SocketChannel clientChannel;

    private volatile boolean running;
    /**
     * Counts reads that returned no data (0, or -1 at end of stream). The check below closes the
     * client on the 66th such read, because the old value 65 is the first one greater than 64.
     */
    private int emptyReadCount;

    public TcpCommunicator(EventSource eventSource) {
        setEventSource(eventSource);
        this.emptyReadCount = 0;
        this.running = true;
    }

    public void setEventSource(EventSource eventSource) {
        this.eventSource = eventSource;
    }

    public void setTcpListener(TcpListener tcpListener) {
        this.tcpListener = tcpListener;
    }

    @Override
    public void run() {
        try {
            // One buffer is reused for every read, and it is cleared before each read so that
            // position is 0 and limit is 2048.
            ByteBuffer byteBuffer = ByteBuffer.allocate(2048);
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
            selector = Selector.open();

            //Network client needs to bind TCP Server on Port 52551
            InetSocketAddress isa = new InetSocketAddress(
                    InetAddress.getByName(Util.getIPAddress(true)),
                    52551);



            serverChannel = ServerSocketChannel.open();
            ServerSocket serverSocket = serverChannel.socket();
            serverSocket.bind(isa);
            // The channel must be non-blocking before it is registered with a selector, or NIO
            // throws IllegalBlockingModeException.
            serverChannel.configureBlocking(false);

            serverChannel.register(selector, SelectionKey.OP_ACCEPT);
            Log.v(TAG, "bind to " + isa);

            while (running) {
                // Blocks until a registered channel is ready or until stop() calls wakeup().
                selector.select();

                Set<SelectionKey> selectedKeys = selector.selectedKeys();
                for (Iterator it = selectedKeys.iterator(); it.hasNext();) {
                    SelectionKey key = (SelectionKey) it.next();
                    // The selector never removes keys from the selected set itself, so without
                    // this the same key would be handled again after the next select().
                    it.remove();

                    // A key becomes invalid once its channel is closed, for example a client that
                    // was replaced or closed after empty reads.
                    if (!key.isValid()) {
                        Log.w(TAG, "not valid key, continue");
                        continue;
                    }

                    SelectableChannel channel = key.channel();

                    // Comparing with serverChannel makes this branch ignore an accept event left
                    // over after stop() has cleared the field.
                    if (key.isAcceptable() && channel == serverChannel) {
                        Log.v(TAG, "accept new tcp connection");

                        // Only one client is kept: closing the earlier connection also cancels its
                        // selection key.
                        SocketChannel previous = clientChannel;
                        if (previous != null) {
                            previous.close();
                            Log.w(TAG, "close previous tcp connection");
                        }

                        SocketChannel accepted = ((ServerSocketChannel) channel).accept();
                        clientChannel = accepted;
                        accepted.configureBlocking(false);
                        accepted.register(selector, SelectionKey.OP_READ);

                        Log.v(TAG, "accept a new connection from client: " + accepted);
                    } else if (key.isReadable() && clientChannel != null && channel == clientChannel) {
                        byteBuffer.clear();
                        SocketChannel socketChannel = (SocketChannel) key.channel();
                        // A non-blocking read returns 0 when nothing is available and -1 at end of
                        // stream, and both cases go to the else branch.
                        int size = socketChannel.read(byteBuffer);
                        Log.v(TAG, "tcp read " + size);
                        Log.v(TAG, new String(byteBuffer.array()));
                        if (size > 0) {
                            // Only the first size bytes are new, because the rest of the backing
                            // array still holds data from earlier reads.
                            eventSource.feedBytes(byteBuffer.array(), 0, size);
                        } else {
                            if (emptyReadCount++ > 64) {
                                Log.w(TAG, "close tcp connect");
                                socketChannel.close();
                                clientChannel = null;
                            }
                        }
                    }
                }
            }

            // Closing the selector releases the channels that stop() closed while registered.
            selector.close();

            stop();

            if (tcpListener != null) {
                tcpListener.onTcpStop();
            }
        } catch (IOException ioe) {
            Log.exception(ioe);
            // selector is still null if Selector.open() itself failed.
            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e) {
                    Log.exception(e);
                }
            }
            // Closes whichever channels were opened before the failure.
            stop();

            if (tcpListener != null) {
                tcpListener.onTcpError();
            }
        }
    }

    /**
     * Closed channels are set to null, so a second call does nothing more. The selector is woken so
     * that run() sees running cleared and ends.
     */
    public void stop() {
        running = false;
        if (selector != null) {
            selector.wakeup();
        }

        try {
            // The volatile field is read once into a local so that run() changing it at the same
            // time cannot affect the null check and close.
            SocketChannel client = clientChannel;
            if (client != null) {
                clientChannel = null;
                client.close();
            }

            ServerSocketChannel server = serverChannel;
            if (server != null) {
                serverChannel = null;
                server.close();
            }
        } catch (IOException e) {
            clientChannel = null;
            serverChannel = null;
            Log.exception(e);
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks run on the thread executing run(): onTcpStop after the loop ends normally,
     * and onTcpError after an IOException.
     */
    public interface TcpListener {
        void onTcpStop();

        void onTcpError();
    }
}
