/*
 * Merges the raw JSON response strings gathered for one batch request into a single result and
 * hands it to the listener of that request's JsonRequest, on a background HandlerThread.
 * onBatchResponseMapperReady stores the request in responseMap and posts a process message
 * carrying its id. Messages sent before the thread's looper is ready wait in pendingMessages and
 * are forwarded once the handler exists. The handler takes the response strings for that id from
 * BatchResponseMapper, collects every data item and error, and calls onDataReceived or onError.
 * The controller, thread and handler share one responseMap.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchResponseController {

  private static BatchResponseController instance;

  private static final String TAG = BatchResponseController.class.getSimpleName();

  private ResponseThread responseThread;

  private Queue<Message> pendingMessages;

  private Map<String, JsonRequest> responseMap;

  /**
   * The same map and queue objects go to the thread, so the controller and the handler see one
   * shared set of entries.
   */
  private BatchResponseController() {
    responseMap = new ConcurrentHashMap<String, JsonRequest>();
    pendingMessages = new ConcurrentLinkedQueue<Message>();

    responseThread = new ResponseThread(responseMap, pendingMessages);
    responseThread.start();
  }

  /**
   * Runs onStop when the object is collected, so the handler thread is quit.
   */
  @Override protected void finalize() throws Throwable {
    super.finalize();
    Log.v(TAG, "finalize()");
    onStop();
  }

  /**
   * Quits the looper, then drops queued messages and the handler, and clears the thread reference.
   */
  void onStop() {
    if (responseThread != null) {
      responseThread.quit();
      responseThread.releaseHandler();
      responseThread = null;
    }
  }

  /**
   * Created lazily on first call; the constructor also starts the response thread.
   */
  public static BatchResponseController getInstance() {
    if (instance == null) {
      instance = new BatchResponseController();
    }
    return instance;
  }

  /**
   * The request is stored before the message is sent because the handler looks up the listener by
   * requestID when it runs.
   */
  public void onBatchResponseMapperReady(String requestID, JsonRequest request) {
    responseMap.put(requestID, request);

    try {

      Log.v(TAG, "Started response parser handler thread.");
      responseThread.sendProcessMessage(requestID);
    } catch (IllegalThreadStateException e) {
      Log.exception(e);
    }
  }

  private static class RequestHandler extends Handler {

    public enum MessageId {
      MsgProcessBatchResponse,
      MsgNotifyResponse
    }

    private Map<String, JsonRequest> responseMap;

    /**
     * Constructor for the Request Handler
     *
     * @param workerLooper the looper to execute the request on
     * @param map          map to store JSON requests [request id, json object]
     */
    public RequestHandler(Looper workerLooper, Map<String, JsonRequest> map) {
      super(workerLooper);
      responseMap = map;
    }

    /**
     * Handle messages from a different thread.
     *
     * @param msg Parsed response to be processed
     */
    @Override
    public void handleMessage(Message msg) {
      Log.v(TAG, "handleMessage() " + msg.toString());
      // msg.what must be a MessageId ordinal or indexing throws; MsgNotifyResponse reaches default
      // and is ignored.
      MessageId id = MessageId.values()[msg.what];
      String requestID = msg.getData().getString("requestId");

      switch (id) {
        case MsgProcessBatchResponse:
          processResponses(requestID);
          break;

        default:
          break;
      }

    }

    /**
     * @param key Unique request id
     */
    private void processResponses(String key) {
      Log.v(TAG, "Request received for: " + key);
      JSONObject finalResponse = new JSONObject();
      JSONArray responseDataArray = new JSONArray();
      JSONArray responseErrorArray = new JSONArray();

      // Removing the queue means each request id's responses are merged once and no longer held by
      // the mapper.
      Queue<String> responseQueue = BatchResponseMapper.getInstance().remove(key);

      // Responses are drained in arrival order, so merged items keep that order.
      while (!responseQueue.isEmpty()) {
        String response = responseQueue.remove();

        if (response != null) {
          try {
            JSONObject object = new JSONObject(response);
            if (object != null) {
              // "data" must be an array; otherwise getJSONArray throws and the rest of this
              // response, its errors included, is skipped.
              if (object.has("data")) {
                Log.v(TAG, "Creating data object");
                JSONArray dataArray = object.getJSONArray("data");
                for (int cnt = 0; cnt < dataArray.length(); cnt++) {
                  Log.v(TAG, "Putting object: " + dataArray.get(cnt));
                  responseDataArray.put(dataArray.get(cnt));
                }
              }
              if (object.has("error")) {
                Log.v(TAG, "Creating Error object");
                // An error value that is neither an array nor an object, such as a plain string,
                // is dropped.
                if (object.get("error") instanceof JSONArray) {
                  JSONArray errorArray = object.getJSONArray("error");
                  for (int cnt = 0; cnt < errorArray.length(); cnt++) {
                    Log.v(TAG, "Putting object: " + errorArray.get(cnt));
                    responseErrorArray.put(errorArray.get(cnt));
                  }
                } else if (object.get("error") instanceof JSONObject) {
                  Log.v(TAG, "Putting object: " + object.get("error"));
                  responseErrorArray.put(object.get("error"));
                }
              }
            }

          } catch (JSONException e) {
            // A response that fails to parse is logged and skipped; the others are still merged.
            Log.exception(e);
          }
        }
      }

      // Only non-empty arrays are added, so a missing key means nothing of that kind arrived.
      try {
        if (responseDataArray != null && responseDataArray.length() > 0) {
          finalResponse.put("data", responseDataArray);
        }
        if (responseErrorArray != null && responseErrorArray.length() > 0) {
          finalResponse.put("error", responseErrorArray);
        }
      } catch (JSONException e) {
        Log.exception(e);
      }

      // Any data wins: {"data":[a]} plus {"error":{"code":404}} calls onDataReceived with both
      // arrays, while errors alone [{"code":404}] give onError(404).
      if (responseMap != null) {
        if (finalResponse.has("data")) {
          responseMap.get(key).getListener().onDataReceived(new Bundle(), finalResponse);
        } else {
          try {
            JSONObject errorObject = new JSONObject();
            int retCode = -1;

            if (responseErrorArray.length() > 0) {
              // If the first error is not an object, this throws and the catch reports -1.
              errorObject = responseErrorArray.getJSONObject(0);
            }
            // With no errors, or a first error lacking "code", the listener gets -1.
            if (errorObject.has("code")) {
              retCode = errorObject.getInt("code");
            }
            responseMap.get(key).getListener().onError(retCode);
          } catch (JSONException e) {
            Log.exception(e);
            responseMap.get(key).getListener().onError(-1);
          }
        }

      }
    }
  }

  private static class ResponseThread extends HandlerThread {
    private RequestHandler handler = null;
    private Map<String, JsonRequest> responseMap;
    private Queue<Message> pendingMessages;

    /**
     * Constructs a new instance.
     *
     * @param map             Request map
     * @param pendingMessages pending batch requests
     */
    public ResponseThread(Map<String, JsonRequest> map, Queue<Message> pendingMessages) {
      // Named after the controller's TAG and run at background priority.
      super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
      this.responseMap = map;
      this.pendingMessages = pendingMessages;
    }

    /**
     * removeCallbacksAndMessages(null) clears every remaining callback and message.
     */
    private void releaseHandler() {
      if (handler != null) {
        handler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
        handler.removeMessages(RequestHandler.MessageId.MsgProcessBatchResponse.ordinal());
        handler.removeCallbacksAndMessages(null);
        handler = null;
      }
    }


    /**
     * Called when a worker thread is prepared to process events.
     */
    @Override protected void onLooperPrepared() {
      Log.v(TAG, "Called onLooperPrepared");
      super.onLooperPrepared();
      // Shares this monitor with sendProcessMessage, so no message can be queued between creating
      // the handler and draining the pending queue.
      synchronized (this) {
        handler = new RequestHandler(this.getLooper(), responseMap);
        while (pendingMessages != null && !pendingMessages.isEmpty()) {
          Log.v(TAG, "Remove from Pending Queue");
          // Every message in the pending queue is forwarded here, in order.
          handler.sendMessage(pendingMessages.remove());
        }
      }
    }

    /**
     * The id goes in the bundle under "requestId", the key handleMessage reads.
     */
    protected void sendProcessMessage(String requestId) {
      Log.v(TAG, "processBatchResponse " + requestId);
      Message msg = new Message();
      Bundle data = new Bundle();
      data.putString("requestId", requestId);

      msg.setData(data);
      msg.what = RequestHandler.MessageId.MsgProcessBatchResponse.ordinal();

      // The handler is null until onLooperPrepared runs, and again after releaseHandler.
      synchronized (this) {
        if (handler != null) {
          handler.sendMessage(msg);
        } else {
          pendingMessages.add(msg);
        }
      }
    }
  }

}
