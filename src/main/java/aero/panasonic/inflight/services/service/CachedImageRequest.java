/*
 * Loads a bitmap through Volley's ImageRequest and forwards the result or failure to an attached
 * Job. The constructor's listener is called first, then a ResponseDispatcher for the Job runs
 * synchronously on the delivering thread. After that, the RequestQueueManager registered for the
 * Job's service type is told the job finished. Without an attached Job, a bitmap response reaches
 * only the listener.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

class CachedImageRequest extends ImageRequest {

    private static String TAG = CachedImageRequest.class.getSimpleName();

    private String cacheKey;

    private Job dataRequest;

    private Response.Listener<Bitmap> listener;

    CachedImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        // A max width and height of 0 tell ImageRequest not to scale the image, and RGB_565
        // decodes at two bytes per pixel with no alpha.
        super(url, listener, 0, 0, android.graphics.Bitmap.Config.RGB_565, errorListener);
        // The key is taken once from Volley's default at construction, and getCacheKey keeps
        // returning that captured value.
        this.cacheKey = super.getCacheKey();
        this.listener = listener;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Links the Job that receives dispatched results; it is read at delivery time, so it has to be
     * set before the response arrives to be used.
     */
    void setDataRequest(Job dataRequest) {
        this.dataRequest = dataRequest;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        // The plain listener always sees the bitmap before the Job dispatch and the finish
        // notification.
        listener.onResponse(response);
        Log.v(TAG, "get Cache Key for Image "+cacheKey);
        postBitmapResponse(response);
    }

    public void deliverError(VolleyError error) {
        super.deliverError(error);
        postVolleyError(error);
    }

    /**
     * Post a Bitmap response to Data ResponseController.
     */
    private void postBitmapResponse(Bitmap imageBitmap) {
        if (dataRequest == null) return;
        // A null bitmap dispatches nothing and skips finish(), so the queue manager is not told
        // about that job.
        if (imageBitmap != null) {
            Log.v(TAG,
                    "Posting Bitmap Response to DataResponseController: " + imageBitmap.getWidth()
                            + " X " + imageBitmap.getHeight());
            Executor directExecutor = new DirectExecutor();
            directExecutor.execute(new ResponseDispatcher(dataRequest, imageBitmap));
            finish();
        }
    }

    /**
     * Looks up the component registered under the Job's service type and casts it to
     * RequestQueueManager; if nothing is registered there, the job end goes unreported.
     */
    private void finish() {
        RequestQueueManager requestQueueManager =
                (RequestQueueManager) ServiceRegistry.getInstance().getComponent(
                        dataRequest.getServiceType());
        if (requestQueueManager != null) {
            requestQueueManager.onJobFinished(dataRequest);
        }
    }

    /**
     * Post a VolleyError response to Data ResponseController.
     */
    private void postVolleyError(VolleyError error) {
        if (error != null) {
            DataError dataError;
            // An error carrying HTTP 400 maps to a missing-field error whatever its Volley class;
            // timeouts and network, server or no-connection errors map to a server error; anything
            // else, such as an auth failure, maps to service-not-found.
            if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                dataError = DataError.DATA_ERROR_REQUIRED_FIELD_MISSING;
            } else if (error instanceof TimeoutError || error instanceof NetworkError
                    || error instanceof ServerError || error instanceof NoConnectionError) {
                dataError = DataError.DATA_ERROR_SERVER_ERROR;
            } else {
                dataError = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            }

            Executor directExecutor = new DirectExecutor();
            directExecutor.execute(new ResponseDispatcher(dataRequest, dataError));
            finish();
        }
    }

    /**
     * Runs each command inline on the caller's thread, so the dispatch has completed before
     * finish() runs.
     */
    private static class DirectExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }
}
