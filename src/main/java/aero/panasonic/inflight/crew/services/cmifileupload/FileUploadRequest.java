/*
 * Holds one upload request: its id, its remote reference, the queue of files still to send and the
 * byte total used for progress. The manager reports bytes read for the current file, and this
 * class turns them into a per-file and a whole-request percentage. It sends them as JSON through
 * FileUploadProgressUpdateController, and failures go the same way with an error id. Request
 * progress adds the bytes of earlier files (requestProgressBase) to those of the current file
 * (fileBytesRead). Bytes that were never sent are taken out of the total, so the figure can still
 * reach 100.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.service.FileUploadProgressUpdateController;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadRequest {
    private static final String TAG = FileUploadRequest.class.getSimpleName();

    private String requestId;

    /**
     * The same queue object that FileUploadRequestQueue polls and clears, so those calls change
     * this request's files.
     */
    private ConcurrentLinkedQueue<FileUpload> fileUploads;

    private FileUpload currentFileUpload;

    /**
     * The file count at construction. It is not updated as files are polled.
     */
    private int noOfFiles;

    private int remoteRefId;

    /**
     * Bytes the request is expected to send. updateRequestSize reduces it when a file ends early.
     */
    private long mTotalRequestSize;

    /**
     * Bytes counted for the current file, as last reported by the manager.
     */
    private long fileBytesRead = 0l;

    /**
     * Running sum of the counts of earlier files, grown by setRequestProgressBase.
     */
    private long requestProgressBase = 0l;

    private float fileProgressBase = 0;

    private float progressScale = 1f;

    public FileUploadRequest(String requestId, long mTotalRequestSize, ConcurrentLinkedQueue<FileUpload> fileUploads, int remoteRefId) {
        this.requestId = requestId;
        this.fileUploads = fileUploads;
        this.noOfFiles = fileUploads.size();
        this.remoteRefId = remoteRefId;
        this.mTotalRequestSize = mTotalRequestSize;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public ConcurrentLinkedQueue<FileUpload> getFileUploads() {
        return fileUploads;
    }

    public int getNoOfFiles() {
        return noOfFiles;
    }

    public int getRemoteRefId() {
        return remoteRefId;
    }

    private void setFileBytesRead(long fileBytesRead) {
        this.fileBytesRead = fileBytesRead;
    }

    /**
     * Runs once per new file, before that file's first report, and adds the previous file's last
     * count. For example, a base of 40,000 plus 15,000 for the finished file gives 55,000.
     */
    protected void setRequestProgressBase() {
        this.requestProgressBase = this.requestProgressBase + fileBytesRead;
    }

    public void setCurrentFileUpload(FileUpload currentFileUpload) {
        this.currentFileUpload = currentFileUpload;
    }

    /**
     * Reports only below 100 percent; the 100 percent report comes from
     * updateFileUploadProgressComplete. The controller's run method is called directly on the
     * calling thread.
     */
    protected void updateFileUploadProgress(FileUpload currentFileUpload, long bytesRead) {
        if (currentFileUpload != null) {
            Log.v(TAG, "Bytes Read : " + bytesRead);
            this.currentFileUpload = currentFileUpload;

            setFileBytesRead(bytesRead);

            // Set only while it is zero, so the first file with a non-zero size fixes it for this
            // request.
            if (fileProgressBase == 0) {

                fileProgressBase = (progressScale / 100.0f) * this.currentFileUpload.getFileSize();
            }

            float fileProgress = Utils.format(calculateFileProgress(bytesRead));
            float requestProgress = Utils.format(calculateRequestProgress());

            if(fileProgress < 100) {
                Log.v(TAG, "Upload % for : " + this.currentFileUpload.getFileName() + " is " + fileProgress);
                Log.v(TAG, "Request progress %: " + requestProgress);

                FileUploadProgressUpdateController updateController = new FileUploadProgressUpdateController(this, buildProgressJson(fileProgress, requestProgress));
                updateController.run();
            }
        }
    }

    protected void updateFileUploadProgressComplete(FileUpload currentFileUpload) {
        if (currentFileUpload != null) {
            this.currentFileUpload = currentFileUpload;

            float fileProgress = 100.0f;
            float requestProgress = Utils.format(calculateRequestProgress());

            Log.v(TAG, "Upload % for : " + this.currentFileUpload.getFileName() + " is " + fileProgress);
            Log.v(TAG, "Request progress %: " + requestProgress);

            FileUploadProgressUpdateController updateController = new FileUploadProgressUpdateController(this, buildProgressJson(fileProgress, requestProgress));
            updateController.run();
        }
    }

    protected void updateFileUploadFailure(int status) {

        FileUploadProgressUpdateController updateController = new FileUploadProgressUpdateController(this, buildFailureJson(status), true);
        updateController.run();

    }

    /**
     * Measured against the bytes from the start offset, not the whole file. For example, 20,480
     * read from a 50,000-byte file starting at 10,000 gives 51.2 before Utils.format.
     */
    private float calculateFileProgress(long bytesRead) {

        if (currentFileUpload != null) {
            return Utils.format(((float)bytesRead / (currentFileUpload.getFileSize() - currentFileUpload.getStartOffset()) * 100));
        }

        return 0;
    }

    /**
     * Gives zero when the total is zero or less, or when the counted bytes exceed it. For example,
     * a base of 55,000 plus 15,000 out of 100,000 gives 70.
     */
    private float calculateRequestProgress() {

        Log.v(TAG, "Request progress base: " + requestProgressBase + ": Total Request Size: " + mTotalRequestSize);
        Log.v(TAG, "Request progress per fileUpload: " + fileBytesRead);
        if (mTotalRequestSize > 0 && mTotalRequestSize >= (fileBytesRead + requestProgressBase)) {
            return Utils.format(((float)(fileBytesRead + requestProgressBase) / mTotalRequestSize) * 100);
        }

        return 0;
    }

    /**
     * size is the unsent part of the current file. fileBytesRead is cleared here, and the
     * manager's next progress report sets it to the bytes actually read, which the next file's
     * setRequestProgressBase then adds.
     */
    protected void updateRequestSize(long size) {

        Log.v(TAG, "Request bytes read: " + fileBytesRead + ": Total request size: " + mTotalRequestSize);

        mTotalRequestSize -= size;

        fileBytesRead = 0l;

        Log.v(TAG, "After deduction Request bytes read: " + requestProgressBase + ": Total request size: " + mTotalRequestSize);
    }

    private String buildProgressJson(float fileProgress, float requestProgress) {

        JSONObject jFileUpload = new JSONObject();

        try {
            jFileUpload.put("file_name", currentFileUpload.getFileName());
            jFileUpload.put("file_upload_progress", fileProgress);
            jFileUpload.put("req_upload_progress", requestProgress);

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return jFileUpload.toString();
    }

    /**
     * Names the failed file by name, part number and version, next to the mapped error id.
     */
    private String buildFailureJson(int status) {
        JSONObject jFailure = new JSONObject();
        try {
            jFailure.put("file_name", currentFileUpload.getFileName());
            jFailure.put("part_number", currentFileUpload.getPartNumber());
            jFailure.put("version", currentFileUpload.getVersion());
            jFailure.put("error", mapErrorCode(status));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return jFailure.toString();
    }

    /* Maps an upload status code to a DataError id */

    private int mapErrorCode(int status) {
        switch (status) {
            case 400:
                return DataError.DATA_ERROR_LMS_UPLOAD_UNRECOGNIZED_FILE.getErrorId();
            case 404:
                return DataError.DATA_ERROR_LMS_UPLOAD_INVALID_SESSION_ID.getErrorId();
            case 406:
                return DataError.DATA_ERROR_LMS_UPLOAD_CHECKSUM_DID_NOT_MATCH.getErrorId();
            case 409:
                return DataError.DATA_ERROR_LMS_UPLOAD_SESSION_ID_EXIST.getErrorId();
            case 500:
                return DataError.DATA_ERROR_LMS_UPLOAD_OPERATION_UNAUTHORIZED.getErrorId();
        }

        // Any status not listed above falls back to the generic server error id.
        return DataError.DATA_ERROR_SERVER_ERROR.getErrorId();
    }

    private void onStop() {

    }

    @Override
    protected void finalize() throws Throwable {
        this.onStop();

        super.finalize();
    }
}
