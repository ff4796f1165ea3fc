/*
 * Holds the description and transfer state of one file in an upload request. The descriptive
 * fields (name, part number, version, operation type, checksum, size) are what FileUploadJson
 * writes into a file's JSON, and filePath is where FileUploadManager reads the bytes from.
 * sessionId, startOffset, fileOffset and packetSize are copied into the message headers the
 * manager builds, and the manager updates the last three as the server replies and as packets are
 * read.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

public class FileUpload {

    private String fileName;

    private String filePath;

    private String partNumber;

    private String version;
    
    private String operationType;

    /**
     * Carried as a long and copied unchanged into the check_sum field of the file's JSON.
     */
    private long checksum;

    /**
     * Total length in bytes. When the start offset or the packet offset equals it, the manager
     * sends the EOF header instead of another request or packet.
     */
    private long fileSize;

    /**
     * Copied into every header sent for this file.
     */
    private int sessionId;

    /**
     * Position the server is asked to resume from. A 416 reply replaces it with the server's
     * value.
     */
    private int mStartOffset;

    /**
     * Start of the packet being sent. The manager sets it just before the packet header is built,
     * so it is the offset of the first payload byte.
     */
    private int fileOffset;

    /**
     * Bytes read into the latest payload. It is set to -1 just before the EOF header is built.
     */
    private int packetSize;

    private int uploadProgressPercent;
    
    private boolean isTerminating;

    /**
     * fileOffset, packetSize and the progress percentage start at zero and are filled in while the
     * file uploads.
     */
    public FileUpload(String fileName, String filePath, String partNumber, String version, String operation, long checksum, long fileSize, int sessionId, int startOffset) {
        super();
        this.fileName = fileName;
        this.filePath = filePath;
        this.partNumber = partNumber;
        this.version = version;
        this.operationType = operation;
        this.checksum = checksum;
        this.fileSize = fileSize;
        this.sessionId = sessionId;
        this.mStartOffset = startOffset;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String mFileName) {
        this.fileName = mFileName;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String mFilePath) {
        this.filePath = mFilePath;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long mChecksum) {
        this.checksum = mChecksum;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long mSize) {
        this.fileSize = mSize;
    }


    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String mPartNumber) {
        this.partNumber = mPartNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String mVersion) {
        this.version = mVersion;
    }
    
    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String mOperationType) {
    	operationType = mOperationType;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int mSessionId) {
        this.sessionId = mSessionId;
    }

    public int getStartOffset() {
        return mStartOffset;
    }

    public void setStartOffset(int mStartOffset) {
        this.mStartOffset = mStartOffset;
    }

    public int getFileOffset() {
        return fileOffset;
    }

    public void setFileOffset(int fileOffset) {
        this.fileOffset = fileOffset;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public void setPacketSize(int mPacketSize) {
        this.packetSize = mPacketSize;
    }

    public int getUploadProgressPercent() {
        return uploadProgressPercent;
    }

    public void setUploadProgressPercent(int mUploadProgressPercent) {
        this.uploadProgressPercent = mUploadProgressPercent;
    }
    
    public void setIsTerminating(boolean isTerminating) {
    	this.isTerminating = isTerminating;
    }
    
    public boolean isTerminating() {
    	return this.isTerminating;
    }
}
