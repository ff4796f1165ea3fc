package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Create a SoCket Channel and send requests and Packet headers using ByteBuffer.
 *
 * @hide
 */

class UploadSocketThread implements Runnable {
    private static final String TAG = UploadSocketThread.class.getSimpleName();

    /**
     * Cleared to null when the run loop ends, whether it ends normally or through an exception.
     */
    private static UploadSocketThread instance;

    /**
     * The remote socket address.
     */
    private InetSocketAddress mAddress;

    /**
     * The channel for connecting to the remote node.
     */
    private SocketChannel mChannel;

    /**
     * The selector for the channel.
     */
    private Selector mSelector;

    /**
     * True to continue running, false when shutting down the main thread.
     */
    private volatile boolean mRunning = true;

    /**
     * Byte buffer of command header.
     */
    private ByteBuffer mInputHeader;

    /**
     * Byte buffer of message.
     */
    private ByteBuffer mInputBuffer;

    private boolean mCommandInProgress;

    private ConcurrentLinkedQueue<ByteBuffer> mPendingBuffers = new ConcurrentLinkedQueue<>();

    /**
     * Byte buffer of header to be written to Server.
     */
    private ByteBuffer mOutputHeader;

    /**
     * Byte buffer of message to be written to Server.
     */
    private ByteBuffer mOutputBuffer;

    private boolean mWritingHeader;

    private HeaderMap mMessage;

    private boolean mEofSent = false;

    private boolean mRemoteClosed;

    private boolean mConnected;

    private FileUpload mFileUpload;

    private Timer mTimer = null;

    /**
     * Static, so each new instance's constructor overwrites the host used by every instance.
     */
    private static String mHostName;

    private TimerTask mTimeoutTask = null;

    /**
     * Used both as the select wait and as the delay for the connect timeout task.
     */
    private int mTimeoutMillis = 30_000;

    private MessageType mMessageType;

    private boolean mWasDisconnected;

    /**
     * Construct a client instance with the remote host name and address.
     */
    public UploadSocketThread(FileUpload fileUpload) {

        try {
            Log.v(TAG, "Creating Socket Thread Instance for: " + fileUpload.getFileName());
            mHostName = HostNameManager.getAirServerHostName();
            mSelector = Selector.open();
            mFileUpload = fileUpload;
        } catch (IOException e) {
            Log.e(TAG, "IOException while opening a channel: " + e.getMessage());

        }
    }

    /**
     * Runs the selector loop until the thread is stopped.
     */
    @Override
    public void run() {

        Log.v(TAG, "Socket thread started: ");
        mAddress = new InetSocketAddress(mHostName, 50774);
        Log.v(TAG, "mAddress : " + mAddress.toString());
        // Big-endian, unlike the little-endian output side. onConnect limits it to 4 bytes.
        mInputHeader = (ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN));
        // Twelve bytes holds three ints, the most any case in serializeMessage writes.
        mOutputHeader = (ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN));
        mInputBuffer = ByteBuffer.allocate(572);
        // A PACKET_HEADER payload is copied in whole, so it must fit in BUFFER_SIZE or put throws
        // BufferOverflowException.
        mOutputBuffer = ByteBuffer.allocate(FileUploadManager.BUFFER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        mChannel = null;

        try {

            openChannel();

            while (mRunning) {
                try {
                    // Returns on I/O readiness, on timeout, or on wakeup from setMessage, so a new
                    // message is picked up even with no socket activity.
                    mSelector.select(mTimeoutMillis);
                } catch (IOException e) {
                    mRunning = false;
                    continue;
                }

                // A null channel means it was closed on error, so reconnect. A channel that is
                // neither connected nor pending is reopened the same way.
                if (mChannel == null) {
                    openChannel();
                } else if (mChannel != null && mChannel.isConnected()) {
                    //Command Processor
                    prepareCommand();
                } else if (mChannel != null && !mChannel.isConnectionPending()) {
                    Log.d(TAG, "mChannel.isConnectionPending(): " + mChannel.isConnectionPending());
                    openChannel();
                }
                // Handle the command responses + incoming unsolicited events
                Set keys = mSelector.selectedKeys();
                // A failure on one key disconnects, but the loop goes on with the rest of the set.
                for (Object selectionKey : keys) {
                    SelectionKey key = (SelectionKey) selectionKey;
                    try {
                        Log.v(TAG, "handleIO: " + key.isAcceptable() + ": " + key.isConnectable()
                                + ": " + key.isReadable() + ": " + key.isWritable());
                        dispatchKey(key);
                    } catch (Exception e) {
                        Log.e(TAG, "onDisconnect..while getting Selector key set: " + e.getMessage());
                        onDisconnect(key);
                    }
                }
                // The selector never removes selected keys itself; without this they would be
                // dispatched again on the next pass.
                keys.clear();
            }
            Log.d(TAG, "File Upload client stopped.");
            // The timer is cancelled before the channel and selector close, so no timeout fires
            // against a closed selector.
            cancelTimer();
            closeChannel();
            closeSelector();
            instance = null;
        } catch (Exception e) {
            Log.e(TAG, ":" + e.getMessage());
            instance = null;
        }
    }


    /**
     * Serializes the pending message into the output buffers and requests write notification.
     */
    private void prepareCommand() {

        Log.d(TAG, "mChannel.isConnected(): " + mChannel.isConnected());
        // serializeMessage removes each entry it writes, so a consumed message is empty here and
        // is not sent twice.
        if (mMessage != null && !mMessage.isEmpty() && !mCommandInProgress) {

            mOutputHeader.clear();
            mOutputBuffer.clear();

            Log.v(TAG, "Writing header : " + mMessage.toString());
            serializeMessage();

            // Flip so the writes start at offset 0 and stop after the serialized bytes.
            mOutputHeader.flip();
            if (mOutputBuffer != null) {
                mOutputBuffer.flip();
            }

            // Request OP_WRITE notification
            if (mChannel != null) {
                SelectionKey key = mChannel.keyFor(mSelector);
                int ops = key.interestOps();
                key.interestOps(ops | SelectionKey.OP_WRITE);
            }
            // The header always goes out before the body. onWritable clears this flag once the
            // header is fully written.
            mWritingHeader = true;
            mCommandInProgress = true;
        }
    }

    /**
     * Connect to the remote node.
     */
    private void openChannel() {

        try {
            Log.v(TAG, "Open  socket channel");

            // onConnect cancels this task again once the connection completes.
            scheduleTimeout();

            mAddress = new InetSocketAddress(mHostName, 50774);

            mChannel = mSelector.provider().openSocketChannel();
            // Non-blocking mode is required before register; otherwise register throws
            // IllegalBlockingModeException.
            mChannel.configureBlocking(false);
            mChannel.socket().setKeepAlive(true);
            // With linger off, close returns at once instead of waiting for unsent data.
            mChannel.socket().setSoLinger(false, 0);
            mChannel.register(mSelector,
                    SelectionKey.OP_CONNECT | SelectionKey.OP_WRITE);

            Log.v(TAG, "Channel connecting...1: ");
            // A non-blocking connect can finish immediately. In that case no OP_CONNECT event
            // arrives, so onConnect must run here.
            if (mChannel.connect(mAddress)) {
                Log.v(TAG, "Channel connecting...2");
                onConnect(mChannel.keyFor(mSelector));
            }
            Log.v(TAG, "Channel opened");
        } catch (Exception e) {
            Log.d(TAG, "Channel open exception: " + e);
            // Leaves mChannel null, so the next loop pass tries to open it again.
            closeChannel();
        }
    }

    /**
     * Close the channel connected to the remote node.
     */
    public void closeChannel() {
        Log.v(TAG, "closeChannel ");
        if (null == mChannel) {
            /* It well possibly have been already closed, or never opened. */
            return;
        }
        try {
            mChannel.close();
        } catch (Exception e) {
            // Ignore close exceptions
        }
        // Null tells the run loop to reconnect on its next pass.
        mChannel = null;
        mAddress = null;
    }

    /**
     * Register the connection ready operation on connection established.
     *
     * @param key The selection key for the connection.
     * @throws Exception
     */
    private void onConnect(SelectionKey key) throws Exception {
        cancelTimeout();
        cancelTimer();
        mConnected = true;
        mCommandInProgress = false;
        // This replaces the whole interest set rather than adding to it.
        if (mRemoteClosed) {
            // If the remote disconnected inbound data processing from the
            // remote node is complete
            key.interestOps(SelectionKey.OP_READ);
        } else {
            // Request OP_WRITE notification
            key.interestOps(SelectionKey.OP_WRITE);
        }
        mInputHeader.clear().limit(4);
        Log.v(TAG, "on Connect: " + mWasDisconnected);
        // Buffers queued for the previous connection are dropped on every new connection.
        mPendingBuffers.clear();
        // Only a connection made after onDisconnect reports a reset; the first connection does
        // not.
        if (mWasDisconnected) {
            FileUploadManager.getInstance().connectionReset();
        }
    }


    /**
     * Mark the connection as lost and close the channel.
     *
     * @param key The selection key for the connection.
     */
    private void onDisconnect(SelectionKey key) {
        Log.e(TAG, "onDisconnect..!");
        mWasDisconnected = true;
        closeChannel();
    }

    /**
     * Dispatch key to the connection accept/connect/read/write handler.
     *
     * @param key for IO connection
     * @throws UnsupportedEncodingException
     */
    private void dispatchKey(SelectionKey key) throws UnsupportedEncodingException {
        // While terminating, no key is handled. Only one handler runs per key per pass, in the
        // order connect, read, write.
        if (key.isConnectable() && !mFileUpload.isTerminating()) {
            finishConnect(key);
        } else if (key.isReadable() && !mFileUpload.isTerminating()) {
            onReadable(key);
        } else if (key.isWritable() && !mFileUpload.isTerminating()) {
            onWritable(key);
        }
    }


    /**
     * Transmit messages to the remote node.
     *
     * @param key The selection key for the connection.
     */
    private void onWritable(SelectionKey key) {
        int result = 0;
        Log.v(TAG, "Write event received: Is command in progress: " + mCommandInProgress);

        Log.v(TAG, "Bytes in mOutputHeader? : " + mOutputHeader.limit());
        Log.v(TAG, "Is outputBuffer empty? : " + !mOutputBuffer.hasRemaining());

        // With nothing to send, OP_WRITE would make select return at once on every pass. It is
        // swapped for OP_READ to wait for the server reply.
        if (!mCommandInProgress) {
            Log.v(TAG, "Write event received....1");
            // Turn off write ready notifications.  There is nothing to
            // do if we become writable with nothing to do.
            key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
            // Request READ notification
            key.interestOps(key.interestOps() | SelectionKey.OP_READ);
        } else if (mWritingHeader) {
            Log.v(TAG, "Write event received....2");

            try {
                if (mChannel != null) {
                    // A non-blocking write may be partial; the rest goes out on later writable
                    // events.
                    result = mChannel.write(mOutputHeader);
                    Log.v(TAG, "Bytes written: " + result);
                }

            } catch (Exception e) {
                Log.v(TAG, "Got exception while writing: " + e.getMessage());
                onDisconnect(key);
            }
            if (mOutputHeader.hasRemaining()) {
                Log.v(TAG, "Write event received....3");
                return;
            } else {
                mWritingHeader = false;
                // A header-only message, such as REQUEST_HEADER or EOF_PACKET_HEADER, completes
                // here.
                if (!mOutputBuffer.hasRemaining()) {
                    Log.v(TAG, "Write event received....4");
                    mCommandInProgress = false;
                    return;
                }
            }
        } else if (mOutputBuffer != null && mOutputBuffer.hasRemaining()) {
            Log.v(TAG, "Write event received....5");
            try {
                new String(mOutputBuffer.array(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                if (mChannel != null) {
                    result = mChannel.write(mOutputBuffer);

                }
                // Under the manager's lock, under which a skip or cancel stops this looper, so
                // neither comes between the check and the calls.
                synchronized (FileUploadManager.getInstance()) {
                    if (mFileUpload.isTerminating() || mOutputBuffer.hasRemaining()) {
                        return;
                    }
                    // Once the payload is fully written, the manager is asked for the next chunk, or
                    // for EOF when nothing remains.
                    if (FileUploadManager.getInstance().hasRemaining()) {
                        Log.v(TAG, "Write event received....6");

                        FileUploadManager.getInstance().uploadFileContent();
                    } else {
                        Log.v(TAG, "Write event received....7");

                        // Set before sendEof so the reply to the EOF is parsed as a STATUS_MESSAGE.
                        mEofSent = true;
                        FileUploadManager.getInstance().sendEof();
                    }
                }
            } catch (IOException e) {
                Log.v(TAG, "IOException while writing: " + e.getMessage());
                onDisconnect(key);
            }
            if (mOutputBuffer.hasRemaining()) {
                return;
            } else {
                // Resets state so the next message starts with its header.
                mWritingHeader = true;
                mCommandInProgress = false;
            }
        }
        Log.v(TAG, "Bytes written: " + result);

    }

    /**
     * Read input from the connected node.
     *
     * @param key The selection key for the connection.
     */
    private void onReadable(SelectionKey key) {
        // Read available data from the connected node
        Log.v(TAG, " Read Event received:");
        int result = 0;

        Log.v(TAG, " Reached here 1");

        try {
            Log.v(TAG, " Reached here 2");
            if (mChannel != null) {
                // Each reply must arrive in a single read of at least 8 bytes. If it is shorter,
                // getInt in handleResponse throws BufferUnderflowException, and the run loop
                // disconnects.
                mInputBuffer.clear();
                result = mChannel.read(mInputBuffer);
                Log.v(TAG, "Bytes read: " + result);
            }
        } catch (IOException e) {
            // Remote node closed the connection.
            Log.v(TAG, "Disconnect 6: ");
            onDisconnect(key);

        }
        // -1 means the server has closed its side of the stream.
        if (result == -1) {
            // Remember that the remote closed so that processing completes
            // normally before cleaning up the connection resources and set the
            // event flag
            mRemoteClosed = true;
            Log.v(TAG, "Disconnect 7: ");
            onDisconnect(key);
            return;
        }

        // Notify the thread read data is obtained to continue processing
        // Turn off the read event notification.  The next operation
        // must complete and turn on the notification if necessary.
        key.interestOps(key.interestOps() & (~SelectionKey.OP_READ));
        // After a reply, writing is re-enabled so the next message can be sent.
        key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);

        Log.v(TAG, " Reached here 3");
        mInputBuffer.flip();
        Log.v(TAG, " Reached here 4");

        handleResponse(mInputBuffer);
    }

    /**
     * Complete pending connections, called when the connection ready event notification is received.
     *
     * @param key The selection key for the connection.
     */
    private void finishConnect(SelectionKey key) {
        try {
            // A false return means the connect is still pending; OP_CONNECT will fire again.
            if (mChannel != null && mChannel.finishConnect()) {
                onConnect(key);
                // onConnect has already set the interest set; this only ensures OP_WRITE is in it.
                key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
                Log.d(TAG, "connected.");
            } else {
                Log.d(TAG, "Not yet connected.");
            }
        } catch (IOException e) {
            // Error occurred, clean up
            Log.e(TAG, "onDisconnect..IOException: " + e.getMessage());
            onDisconnect(key);
        } catch (Exception e) {
            // Handle initialization errors
            Log.e(TAG, "onDisconnect..Exception: " + e.getMessage());
            onDisconnect(key);
        }
    }

    /**
     * @param headerMap    message to be serialized
     * @param messageType  type of the message
     */
    public void setMessage(HeaderMap headerMap, MessageType messageType) {

        Log.v(TAG, headerMap.toString() + " : " + messageType);

        try {
            // Called from other threads. A message that prepareCommand has not consumed yet is
            // overwritten.
            mMessage = headerMap;
            mMessageType = messageType;
            mSelector.wakeup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a HeaderMap and serialises onto the @ByteBuffer
     *
     */
    private void serializeMessage() {
        Log.v(TAG, "writeToBuffer() : " + mMessage.get("message_type") + ", file: " + mFileUpload.getFileName());


        // The entry must be a MessageType. A missing entry makes the switch throw
        // NullPointerException. Removing it keeps it out of the emptiness check.
        switch ((MessageType) mMessage.remove("message_type")) {

            case REQUEST_HEADER:
                if (mMessage.containsKey("sessionId")) {
                    Log.v(TAG, String.valueOf(mMessage.get("sessionId")));
                    // Each value must be an Integer. The order of the putInt calls fixes the wire
                    // layout, and a missing key simply shortens the header.
                    mOutputHeader.putInt((Integer) mMessage.remove("sessionId"));
                }

                if (mMessage.containsKey("startPosition")) {
                    Log.v(TAG, String.valueOf(mMessage.get("startPosition")));
                    mOutputHeader.putInt((Integer) mMessage.remove("startPosition"));

                }
                break;


            case PACKET_HEADER:
                if (mMessage.containsKey("sessionId")) {
                    Log.v(TAG, String.valueOf(mMessage.get("sessionId")));
                    mOutputHeader.putInt((Integer) mMessage.remove("sessionId"));
                }

                if (mMessage.containsKey("fileOffset")) {
                    Log.v(TAG, String.valueOf(mMessage.get("fileOffset")));
                    mOutputHeader.putInt((Integer) mMessage.remove("fileOffset"));

                }
                if (mMessage.containsKey("packetSize")) {
                    Log.v(TAG, String.valueOf(mMessage.get("packetSize")));
                    mOutputHeader.putInt((Integer) mMessage.remove("packetSize"));

                }

			/*
             * Write payload to output buffer
			*/
                if (mMessage.containsKey("payload")) {
                    // Copies from the payload's position to its limit and advances that position.
                    mOutputBuffer.put((ByteBuffer) mMessage.remove("payload"));
                }
                break;

            case EOF_PACKET_HEADER:
                // The reply to an EOF is a STATUS_MESSAGE, also when no packet went before it.
                mEofSent = true;
                if (mMessage.containsKey("sessionId")) {
                    Log.v(TAG, String.valueOf(mMessage.get("sessionId")));
                    mOutputHeader.putInt((Integer) mMessage.remove("sessionId"));
                }

                if (mMessage.containsKey("startPosition")) {
                    Log.v(TAG, String.valueOf(mMessage.get("startPosition")));
                    mOutputHeader.putInt((Integer) mMessage.remove("startPosition"));
                }
                if (mMessage.containsKey("packetSize")) {
                    Log.v(TAG, String.valueOf(mMessage.get("packetSize")));
                    mOutputHeader.putInt((Integer) mMessage.remove("packetSize"));

                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads response from Server and acknowledges it to FileUpload for further processing on the status.
     *
     */
    private void handleResponse(ByteBuffer inputBuffer) {

        // Replies are little-endian: two ints, passed in order to ackReceived.
        inputBuffer.order(ByteOrder.LITTLE_ENDIAN);

        Log.v(TAG, "readFromServer():" + !mEofSent);

        // Replies before the EOF acknowledge packets; the reply after it carries the final status.
        // A looper stopped by a skip or cancel leaves its reply unanswered, as in onWritable.
        synchronized (FileUploadManager.getInstance()) {
            if (mFileUpload.isTerminating()) {
                return;
            }
            if (!mEofSent) {
                FileUploadManager.getInstance().ackReceived(MessageType.UPLOAD_RESPONSE_MESSAGE,
                        inputBuffer.getInt(), inputBuffer.getInt());

            } else {
                FileUploadManager.getInstance().ackReceived(MessageType.STATUS_MESSAGE,
                        inputBuffer.getInt(), inputBuffer.getInt());
            }
        }

    }

    /**
     * Schedule a timeout timer.  When the timeout expires the next upload is begun.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        // A cancelled TimerTask cannot be scheduled again, and cancelTimeout nulls it, so a fresh
        // task is built here.
        if (mTimeoutTask == null) {
            mTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    FileUploadManager.getInstance().beginNextUpload(-1);
                }
            };
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(mTimeoutTask, mTimeoutMillis);
    }

    /**
     * The loop only sees this after select returns, which can take up to mTimeoutMillis.
     */
    protected synchronized void stop() {
        mFileUpload.setIsTerminating(true);
        mRunning = false;
    }

    private void cancelTimeout() {
        if (mTimeoutTask != null) {
            mTimeoutTask.cancel();
            mTimeoutTask = null;
        }
    }

    /**
     * A cancelled Timer cannot schedule any further tasks, so scheduleTimeout makes a new one.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Closes the Selector.
     */
    private void closeSelector() {
        Log.v(TAG, "closeSelector() ");
        try {
            mSelector.close();
        } catch (IOException e) {
            Log.e(TAG, "IOException while closing Selector: " + e.getMessage());
        }

    }

}
