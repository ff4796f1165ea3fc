package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequest;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a component upload's progress (message 93) or failure (message 94) to the service's handler,
 * which passes it to the client's IComponentCallback. The JSON goes under data_response; a failure
 * also carries its DataError id under "error".
 */
public class FileUploadProgressUpdateController implements Runnable {

    private static final String TAG = FileUploadProgressUpdateController.class.getSimpleName();

    private final FileUploadRequest request;
    private final String json;
    private final boolean failure;

    public FileUploadProgressUpdateController(FileUploadRequest request, String json) {
        this(request, json, false);
    }

    public FileUploadProgressUpdateController(FileUploadRequest request, String json, boolean failure) {
        this.request = request;
        this.json = json;
        this.failure = failure;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(IfeDataService.KEY_DATA_RESPONSE, json);
        if (failure) {
            try {
                bundle.putInt("error", new JSONObject(json).getInt("error"));
            } catch (JSONException e) {
                Log.e(TAG, "failure without an error code: " + json);
            }
        }
        Message message = Message.obtain();
        message.what = failure ? 94 : 93;
        message.arg1 = request.getRemoteRefId();
        message.obj = request.getRequestId();
        message.setData(bundle);
        IfeDataService.handler.sendMessage(message);
    }
}
