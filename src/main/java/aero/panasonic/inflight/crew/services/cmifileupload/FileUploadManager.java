/*
 * Uploads files one at a time through a socket worker. For each file it takes the file and its
 * request from FileUploadRequestQueue, starts an UploadSocketThread and sends a request header
 * with the session id and start offset. The server's reply gives the position to resume from.
 * Payloads of at most BUFFER_SIZE bytes are then read from that position and handed to the worker
 * as packet headers, and the EOF header follows when the offset reaches the file size. Replies
 * arrive through ackReceived, which continues, reports success or failure to the request, or moves
 * on through beginNextUpload. Offsets, byte counts, the open file and the worker are shared
 * instance state, and several methods that touch them are synchronized on the singleton.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileUploadManager {

    private static final String TAG = FileUploadManager.class.getSimpleName();

    private static FileUploadManager instance;

    /**
     * The worker for the file in progress. It is replaced for each file and nulled when stopped;
     * sendMessage compares it to drop messages built for a file that has already been left.
     */
    private static UploadSocketThread uploadLooper;

    private Thread uploadThread;

    /**
     * Largest payload per packet, 10,240 bytes. The last packet of a file carries whatever
     * remains.
     */
    public static int BUFFER_SIZE = 10 * 1024;

    /**
     * The next byte to read. sendPacketAt sets it to the packet start, and readPacket advances it
     * by the bytes read, so afterwards it points at the next packet.
     */
    private int fileOffset = 0;

    /**
     * Bytes of the current file counted as sent since its start offset. It is reset for each new
     * file and recomputed from the server's position on an upload response.
     */
    private long totalBytesRead = 0l;

    private int bytesRead;

    /**
     * True while a request or EOF header is outstanding, false once a packet is sent.
     */
    private boolean awaitingAck;

    private FileUpload currentFileUpload;

    private RandomAccessFile randomAccessFile;

    private FileChannel fileChannel;

    private FileUploadRequest currentRequest;

    /**
     * Lets setUpload start only one upload at a time. beginUpload clears it and sets it again only
     * when it finds a file to send.
     */
    private AtomicBoolean uploading = null;
    
    /**
     * Set by upload(); handleEofAck logs the time elapsed since then.
     */
    private long time;

    private FileUploadManager() {
        uploading = new AtomicBoolean(false);
    }

    public static synchronized FileUploadManager getInstance() {
        if (instance == null) {
            instance = new FileUploadManager();
        }

        return instance;
    }

    /**
     * compareAndSet lets only the caller that flips false to true start an upload; a call while a
     * file is running does nothing.
     */
    public void setUpload() {
        Log.v(TAG, "setUpload(): ");

        if (uploading.compareAndSet(false, true)) {
            beginUpload();
        }
    }

    /**
     * Each file starts from a clean state: the previous file is closed and the byte count reset
     * before the queue is asked for the next file. If either the file or the request is null, the
     * method returns with uploading false and no worker running. Any exception is logged and
     * swallowed.
     */
    public synchronized void beginUpload() {
        try {

            Log.v(TAG, "beginUpload(): ");
            totalBytesRead = 0l;
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            randomAccessFile = null;
            fileChannel = null;

            uploading.set(false);

            currentFileUpload = FileUploadRequestQueue.getInstance().getNextFileUpload();

            currentRequest = FileUploadRequestQueue.getInstance().getCurrentFileUploadRequest();

            Log.v(TAG, "beginUpload():....111... " + currentFileUpload + " : " + currentRequest);
            if (currentRequest != null && currentFileUpload != null) {
                Log.v(TAG, "beginUpload():....1 ");
                uploading.set(true);

                // Adds the count for the previous file of this request to its base before the new
                // file's progress starts.
                currentRequest.setRequestProgressBase();

                currentRequest.setCurrentFileUpload(currentFileUpload);

                uploadLooper = new UploadSocketThread(currentFileUpload);

                uploadThread = new Thread(uploadLooper);

                if (uploadThread != null) {
                    uploadThread.start();
                }

                // The first header goes to the worker through setMessage right after its thread
                // starts.
                upload();
            }
        } catch (Exception e) {
            Log.e(TAG, "beginUpload(): " + e.getMessage());
            return;
        }
    }

    /**
     * Starts or restarts the exchange for the current file. A start offset equal to the file size
     * means nothing is left to send, so the EOF header goes out with no request header. Otherwise
     * the request header asks the server where to resume. connectionReset calls this again after a
     * reset.
     */
    public synchronized void upload() {
    	
    	time = System.currentTimeMillis();
    	
    	Log.e(TAG, "Start time: " + time);

        awaitingAck = true;

        if (awaitingAck) {
            if (currentFileUpload.getStartOffset() == currentFileUpload.getFileSize()) {
                sendEof();
            } else {
                sendMessage(MessageType.REQUEST_HEADER);
            }
        }
    }

    private void sendMessage(MessageType msgType) {
        UploadSocketThread looper = uploadLooper;
        HeaderMap headerMap = buildMessage(msgType);

        // A failed read may already have moved on to the next file; this message belongs to the old one.
        if (looper != null && looper == uploadLooper) {
            uploadLooper.setMessage(headerMap, msgType);
        }
    }

    /**
     * Sends the next packet from fileOffset, which readPacket left just past the last payload. For
     * example, after a 10,240-byte packet at 0, the next packet starts at 10,240.
     */
    protected synchronized void uploadFileContent() {
        sendPacketAt(fileOffset);
    }

    /**
     * Records the packet start both here and on the FileUpload, because buildMessage reads the
     * header offset from the FileUpload.
     */
    private void sendPacketAt(int offset) {
        if (currentFileUpload != null) {
            fileOffset = offset;

            awaitingAck = false;

            currentFileUpload.setFileOffset(fileOffset);

            // The server already holds the whole file, so the EOF header goes out at once.
            if (offset == currentFileUpload.getFileSize()) {
                sendEof();
            } else {
                sendMessage(MessageType.PACKET_HEADER);
            }
        }
    }

    /**
     * Fills a HeaderMap by field name for the given type, always including message_type. With no
     * current file the map comes back empty. Exceptions while building are printed, and the partly
     * filled map is returned.
     */
    private HeaderMap buildMessage(MessageType msgType) {
        HeaderMap headerMap = new HeaderMap();

        if (currentFileUpload != null) {
            Log.v(TAG, "Getting packet for File: " + currentFileUpload.getPacketSize() + " : " + msgType);

            try {

                headerMap.put("message_type", msgType);

                switch (msgType) {
                    case REQUEST_HEADER:
                        Log.v(TAG, "Session Id: " + currentFileUpload.getSessionId());
                        Log.v(TAG, "Start offset: " + currentFileUpload.getStartOffset());
                        headerMap.put("sessionId", currentFileUpload.getSessionId());
                        headerMap.put("startPosition", currentFileUpload.getStartOffset());
                        break;
                    case PACKET_HEADER:
                        Log.v(TAG, "Session Id: " + currentFileUpload.getSessionId());
                        Log.v(TAG, "File offset: " + currentFileUpload.getFileOffset());
                        Log.v(TAG, "Packet Size: " + currentFileUpload.getPacketSize());
                        headerMap.put("sessionId", currentFileUpload.getSessionId());
                        // fileOffset is stored before readPacket runs, so it is the start of this
                        // payload. readPacket then sets the packet size that is stored next.
                        headerMap.put("fileOffset", currentFileUpload.getFileOffset());
                        headerMap.put("payload", readPacket(currentFileUpload));
                        headerMap.put("packetSize", currentFileUpload.getPacketSize());
                        break;
                    case EOF_PACKET_HEADER:
                        Log.v(TAG, "Session Id: " + currentFileUpload.getSessionId());
                        Log.v(TAG, "File offset: " + currentFileUpload.getStartOffset());
                        Log.v(TAG, "Packet Size: " + currentFileUpload.getPacketSize());
                        headerMap.put("sessionId", currentFileUpload.getSessionId());
                        // Both values are -1 here; sendEof sets the packet size. The start offset
                        // keeps its value for the progress figures.
                        headerMap.put("startPosition", -1);
                        headerMap.put("packetSize", currentFileUpload.getPacketSize());
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return headerMap;
    }

    /**
     * Reads at most BUFFER_SIZE bytes with a positional read at fileOffset. For example, a
     * 25,000-byte file at offset 20,480 has 4,520 bytes left, so a 4,520-byte buffer is read and
     * fileOffset becomes 25,000. With nothing left, it reports failure 400 and starts the next
     * file; an I/O error also starts the next file. In those cases the payload returned is null.
     */
    private ByteBuffer readPacket(FileUpload currentFileUpload) {

        Log.v(TAG, "readFromFile");

        ByteBuffer byteBuffer = null;

        try {
            Log.v(TAG, "mStartPosition..: " + fileOffset);

            // The file is opened once per upload; beginUpload closes and nulls both handles so the
            // next file opens its own.
            if (randomAccessFile == null && fileChannel == null) {
                Log.v(TAG, "readFromFile....1");
                randomAccessFile = new RandomAccessFile(currentFileUpload.getFilePath(), "r");
                fileChannel = randomAccessFile.getChannel();
            }

            if(fileChannel.size() - fileOffset > 0) {
                int buffSize = (int) ((fileChannel.size() - fileOffset > BUFFER_SIZE) ? BUFFER_SIZE : fileChannel.size() - fileOffset);

                byteBuffer = ByteBuffer.allocate(buffSize);

                byteBuffer.clear();

                bytesRead = fileChannel.read(byteBuffer, fileOffset);

                Log.v(TAG, "ByteRead = " + byteBuffer.limit());

                currentFileUpload.setPacketSize(bytesRead);

                Log.v(TAG, "readFromFile....2" + currentFileUpload.getPacketSize());

                // flip sets the limit to the bytes read and the position to zero, so the payload
                // is read from its start.
                byteBuffer.flip();

                totalBytesRead = totalBytesRead + bytesRead;

                Log.v(TAG, "Total bytes read = " + totalBytesRead);

                // Progress is reported with the running total before fileOffset advances.
                updateProgress(totalBytesRead);

                fileOffset = fileOffset + bytesRead;
            } else {
                notifyUploadFailure(400);
                beginNextUpload(-1);
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            beginNextUpload(-1);
        } catch (IOException e) {
            e.printStackTrace();
            beginNextUpload(-1);
        }

        return byteBuffer;
    }

    /**
     * True while fileOffset has not reached the file's size on disk. An I/O error while getting
     * the size gives false.
     */
    protected synchronized boolean hasRemaining() {
        boolean hasRemaining = false;

        try {
            Log.v(TAG, "hasRemaining() ? " + (fileOffset != fileChannel.size()));

            return (fileOffset != fileChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return hasRemaining;
    }

    /**
     * For a status message, status is passed to handleEofAck as its session id and infoCode as the
     * status that selects its case. Other message types are ignored.
     */
    protected void ackReceived(MessageType msgType, int status, int infoCode) {
        Log.v(TAG, "Ack received : " + msgType.name());

        switch (msgType) {
            case UPLOAD_RESPONSE_MESSAGE:
                handleUploadResponse(status, infoCode);
                break;

            case STATUS_MESSAGE:
                handleEofAck(status, infoCode);
                break;

            default:
                break;
        }
    }

    /**
     * infoCode is the position the server will take next. On 200 the bytes before it count as
     * sent: a start offset of 10,000 and a position of 30,480 give totalBytesRead 20,480, and the
     * next packet starts at 30,480. On 416 the start offset is first replaced by that position, so
     * the count becomes zero. 400, 404 and 409 report failure and go to the next file. Any other
     * code leaves the upload waiting.
     */
    private void handleUploadResponse(int status, int infoCode) {
        Log.v(TAG, "Ack received : Status: " + status + ", startPosition: " + infoCode);
        switch (status) {
            case 200:
                totalBytesRead = infoCode - currentFileUpload.getStartOffset();
                sendPacketAt(infoCode);
                break;
            case 400:
                notifyUploadFailure(status);
                beginNextUpload(-1);
                break;
            case 404: // Session id does not exist
                notifyUploadFailure(status);
                beginNextUpload(-1);
                break;
            case 409:
                notifyUploadFailure(status);
                beginNextUpload(-1);
                break;
            case 416: // Start position is invalid
                currentFileUpload.setStartOffset(infoCode);
                totalBytesRead = infoCode - currentFileUpload.getStartOffset();
                sendPacketAt(infoCode);
                break;
            default:
                break;
        }
    }

    private void updateProgress(long totalBytesRead) {
        if (currentRequest != null) {
            Log.v(TAG, "Total bytes read while calculating progress: " + totalBytesRead);
            currentRequest.updateFileUploadProgress(currentFileUpload, totalBytesRead);
        }
    }

    private void notifyUploadComplete(FileUpload currentFileUpload) {
        if (currentRequest != null && currentFileUpload != null) {
            Log.v(TAG, "Upload complete: " + currentFileUpload.getFileName());
            currentRequest.updateFileUploadProgressComplete(currentFileUpload);
        }
    }

    private void notifyUploadFailure(int status) {
        if (currentRequest != null) {
            Log.v(TAG, "notifyUploadFailure() ");
            currentRequest.updateFileUploadFailure(status);
        }
    }

    /**
     * Ends the current file as a skip (session -1, status 200). A skip reports no completion and
     * removes the file's unsent bytes from the request total. A file whose bytes have all been
     * counted is left to finish.
     */
    protected synchronized void skipCurrentFileUpload() {

        Log.v(TAG, "skipCurrentFileUpload()");

        if (currentFileUpload != null && uploadLooper != null) {
        	//Do not skip if the fileupload is completed
            if(totalBytesRead != currentFileUpload.getFileSize() - currentFileUpload.getStartOffset()) {
                handleEofAck(-1, 200);
            }
        }
    }

    /**
     * Ends the file the same way as a skip, but without the completeness check and without taking
     * this object's lock. removeFromQueue calls it after emptying the current request's files, so
     * the next file comes from another request.
     */
    public void cancelCurrentRequest() {

        Log.v(TAG, "cancelCurrentRequest()");
        if (currentFileUpload != null && uploadLooper != null) {
        	handleEofAck(-1, 200);
        }
    }

    /**
     * The packet size is set to -1 before the header is built, because buildMessage copies it from
     * the FileUpload.
     */
    protected synchronized void sendEof() {
        Log.v(TAG, "sendEof = " + bytesRead);
        awaitingAck = true;
        currentFileUpload.setPacketSize(-1);
        sendMessage(MessageType.EOF_PACKET_HEADER);
    }

    /**
     * On 200, a real session id reports the file at 100 percent. A session id of -1 comes from a
     * skip or cancel and reports nothing. In both cases the next file starts. 400, 406 and 500
     * report failure first, and any other code changes nothing.
     */
    private void handleEofAck(int sessionId, int status) {
    	Log.e(TAG, "End time: " + (System.currentTimeMillis()- time));
       Log.v(TAG, "EOF Ack received : Status: " + status + ", sessionId: " + sessionId);
        switch (status) {
            case 200:
                if (sessionId != -1) {
                    notifyUploadComplete(currentFileUpload);
                }
                beginNextUpload(sessionId);
                break;

            case 400:
                notifyUploadFailure(status);
                beginNextUpload(-1);
                break;

            case 406:
                notifyUploadFailure(status);
                beginNextUpload(-1);
                break;

            case 500:
                notifyUploadFailure(status);
                beginNextUpload(-1);
                break;

            default:
                break;
        }
    }

    protected synchronized void beginNextUpload(int sessionId) {

        // Needs currentFileUpload and currentRequest set. The unsent part leaves the request
        // total: fileSize 50,000 from startOffset 10,000 with 15,000 read removes 25,000, so
        // request progress can still reach 100.
        if (sessionId == -1) {
            Log.v(TAG, "Bytes read while skipping : " + totalBytesRead + ": filesize : " + currentFileUpload.getFileSize());

            currentRequest.updateRequestSize(currentFileUpload.getFileSize() - currentFileUpload.getStartOffset() - totalBytesRead);
            updateProgress(totalBytesRead);
        }

        // The old worker is stopped and nulled before beginUpload creates the next one, which is
        // what lets sendMessage detect the switch.
        stopUploadThreadLooper();

        beginUpload();
    }

    /**
     * Resends the request header, or the EOF header, for the current file so the server reports
     * its position again. A start offset changed by a 416 reply is the one sent.
     */
    protected void connectionReset() {
        if (currentFileUpload != null) {
            upload();
        }
    }

    /**
     * Needs a worker to be present. Clearing uploading lets setUpload start again.
     */
    protected void stopUploadThreadLooper() {
        uploadLooper.stop();
        uploadLooper = null;
        uploadThread = null;
        uploading.set(false);
    }

    /**
     * Also drops the singleton, so the next getInstance builds a new manager with fresh state.
     */
    protected void stopLooper() {
        stopUploadThreadLooper();
        instance = null;
    }
}
