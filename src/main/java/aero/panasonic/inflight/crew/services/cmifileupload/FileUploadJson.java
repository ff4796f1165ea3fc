/*
 * Builds the JSON description of one file (name, checksum, size, part number, version, operation
 * type) through a lazily created singleton, logging each field as it is added.
 */
package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadJson {
    private static final String TAG = FileUploadJson.class.getSimpleName();

    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls share one instance.
     */
    private static FileUploadJson instance;

    /**
     * A static field that each call overwrites, so it holds the last file described and is shared
     * by every caller.
     */
    private static FileUpload currentFileUpload;

    private FileUploadJson () {

    }

    public static synchronized FileUploadJson getInstance() {
        if (instance == null) {
            instance = new FileUploadJson();
        }

        return instance;
    }

    /**
     * A null part number, version or operation type leaves that key out, because org.json's put
     * with a null value removes the name. If a put throws, the error is logged and the object
     * comes back with only the fields added before the failure, so no exception reaches the
     * caller.
     */
    public JSONObject getFileUploadJson(FileUpload fileUpload) {

        currentFileUpload = fileUpload;

        Log.v(TAG, "getJsonArrayOfFileUploads().." + fileUpload.getFileName());

        JSONObject jFileUpload = new JSONObject();

        try {
            jFileUpload.put("file_name", currentFileUpload.getFileName());
            Log.v(TAG, jFileUpload.getString("file_name"));

            jFileUpload.put("check_sum", currentFileUpload.getChecksum());
            Log.v(TAG, String.valueOf(jFileUpload.getLong("check_sum")));

            jFileUpload.put("size", currentFileUpload.getFileSize());
            Log.v(TAG, String.valueOf(jFileUpload.getString("size")));

            jFileUpload.put("part_number", currentFileUpload.getPartNumber());
            Log.v(TAG, (jFileUpload.optString("part_number")));

            jFileUpload.put("version", currentFileUpload.getVersion());
            Log.v(TAG, (jFileUpload.optString("version")));
            
            jFileUpload.put("op_type", currentFileUpload.getOperationType());
            Log.v(TAG, (jFileUpload.getString("op_type")));

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Error getJsonArrayOfFileUploads().." + e.getMessage());
        }

        Log.v(TAG, "getJsonArrayOfFileUploads().." + jFileUpload.toString());

        return jFileUpload;
    }
}
