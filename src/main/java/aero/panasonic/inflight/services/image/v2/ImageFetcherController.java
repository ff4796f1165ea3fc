/*
 * Connects image requests to a bound metadata data service through one background handler thread.
 * The constructor starts RequestThread and binds MetadataConnection; until the binder arrives,
 * submitted requests wait in queuedRequests, and onServiceConnected registers the callback and
 * forwards them. RequestThread turns sends, cancels, responses and errors into Messages, holding
 * them in pendingMessages until its looper exists, and RequestHandler runs them on that thread,
 * calling MetadataConnection to talk to the service or the Request to deliver results.
 * MetadataConnection maps service-assigned ids to requests so callbacks can find them. onStop,
 * also reached from finalize, quits the thread, unregisters and unbinds.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * ImageFetcherController class is responsible for fetching image from Metadata API.
 * <p>This controller provides the API only for ImageFetcher.</p>
 */
class ImageFetcherController {

  private static final String TAG = ImageFetcherController.class.getSimpleName();
  /**
   * Counted down by looperPreparedListener once the handler thread's looper is ready.
   */
  private CountDownLatch initLatch = new CountDownLatch(1);
  /**
   * When true, createImageRequest refuses to build a request without stored flight attributes, and
   * sendImageRequest passes the flag to the service with every request it sends.
   */
  boolean requireFlightAttrs = false;
  /**
   * Requests submitted while no binder is held; onServiceConnected forwards them in submission
   * order and clears the list, and cancelRequest removes entries from it while still disconnected.
   */
  private List<Request<?, ?>> queuedRequests = new ArrayList<>();
  private MetadataConnection imageConnection = null;
  /**
   * Created on the handler thread when its looper is prepared; onServiceDisconnected notifies each
   * registered sync and then empties the vector.
   */
  private Vector<MetadataSync> imageSyncs = null;
  private RequestThread requestThread = null;
  private Context mContext;
  private FlightIdentifierAttrs flightIdentifierAttrs;
  /**
   * Called from RequestThread.onLooperPrepared on the new thread, after the queued messages were
   * flushed to the handler; it drops the controller's reference to itself after that single call.
   */
  private LooperPreparedListener looperPreparedListener = new LooperPreparedListener() {
    @Override
    public void onLooperPrepared() {
      imageSyncs = new Vector<>();
      initLatch.countDown();
      looperPreparedListener = null;
    }
  };

  /**
   * With a null context the controller is left without thread or connection, so submitRequest only
   * logs an error and cancelRequest does nothing. The thread is started before binding, so
   * onServiceConnected finds requestThread assigned when it forwards queued requests.
   */
  public ImageFetcherController(Context context) {
    if (context == null) {
      Log.e(TAG, "Context is null. Please provide valid context");
      return;
    }
    mContext = context.getApplicationContext();
    flightIdentifierAttrs = null;

    imageConnection = new MetadataConnection();
    requestThread = new RequestThread(imageConnection, looperPreparedListener);
    requestThread.start();
    // Binding completes asynchronously; until onServiceConnected sets dataApi, isConnected returns
    // false and new requests are queued.
    new ServiceUtil(mContext).bindToIfeDataService("metadata", imageConnection);
  }

  public ContentResolver getContentResolver() {
    return mContext.getContentResolver();
  }

  /**
   * The request is built and given its URL before the flight-attribute check, so a null return
   * discards it. Example: with requireFlightAttrs true and no attributes stored, the caller gets
   * null; with it false, the request takes the stored attributes, possibly null.
   */
  public RequestImage createImageRequest(String url, ImageFetcher.onImageReceivedListener listener) {

    RequestImage imageRequest = new RequestImage(this, listener);
    imageRequest.setImageUri(url);
    if (requireFlightAttrs && flightIdentifierAttrs == null) {
      return null;
    }
    imageRequest.setFlightIdentifierAttris(flightIdentifierAttrs);
    return imageRequest;
  }

  /**
   * Routing depends on the binder state at call time: when connected the request goes to the
   * handler thread, or to its pendingMessages if the looper is not ready yet; otherwise it waits
   * in queuedRequests.
   */
  public void submitRequest(Request<?, ?> imageRequest) {
    if (requestThread == null) {
      Log.e(TAG, "Request Handler Thread is not created.");
    } else {
      if (imageConnection.isConnected()) {
        // The image connection is connected, so send the request.
        requestThread.sendRequestToHandler(imageRequest);
      } else {
        // The image connection is not connected, so add this request to the pending list.
        queuedRequests.add(imageRequest);
      }
    }
  }

  /**
   * When connected, cancellation goes through the handler thread, which may drop a still-queued
   * send or cancel by service id; while disconnected it only removes the request from
   * queuedRequests.
   */
  public void cancelRequest(Request<?, ?> imageRequest) {
    Log.v(TAG, "cancel()");
    // While disconnected, a request waiting in queuedRequests is taken out of it.
    if (imageConnection != null && imageConnection.isConnected()) {
      requestThread.sendCancelRequestToHandler(imageRequest);
    } else if (imageConnection != null) {
      queuedRequests.remove(imageRequest);
    }
  }

  /**
   * Quitting stops the looper, then clearHandler drops every queued message and the handler. The
   * callback is unregistered before the service is unbound, and both fields are nulled so a second
   * call, such as from finalize, does nothing.
   */
  void onStop() {
    if (requestThread != null) {
      requestThread.quit();
      requestThread.clearHandler();
      requestThread = null;
    }
    if (imageConnection != null) {
      imageConnection.unregister();
      mContext.unbindService(imageConnection);
      imageConnection = null;
    }
  }

  /**
   * Releases the thread and the binding when the garbage collector finalizes the controller, in
   * case onStop was not called.
   */
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    Log.v(TAG, "finalize()");
    onStop();
  }

  /**
   * Base for objects that post work to a handler and must react to a service disconnect; the
   * controller is held through a WeakReference so a sync does not keep it reachable, and active
   * starts false.
   */
  abstract static class MetadataSync {

    protected Handler handler;
    protected WeakReference<ImageFetcherController> controller;
    protected boolean active;

    public MetadataSync(ImageFetcherController controller, Handler handler) {
      this.handler = handler;
      this.controller = new WeakReference<>(controller);
      this.active = false;
    }

    public void post(Runnable r) {
      handler.post(r);
    }

    public abstract void onServiceDisconnected();
  }

  private interface LooperPreparedListener {

    void onLooperPrepared();
  }

  /**
   * Background thread which queues request, cancel and notification messages for the
   * RequestHandler until its looper is prepared.
   */
  private static class RequestThread extends HandlerThread {

    /**
     * Null until onLooperPrepared and again after clearHandler; while null, every new message is
     * appended to pendingMessages instead of being sent.
     */
    private RequestHandler requestHandler = null;
    private LooperPreparedListener preparedListener;
    /**
     * Messages created before the handler exists, sent in their original order by
     * onLooperPrepared.
     */
    private List<Message> pendingMessages;
    private MetadataConnection imageConnection;

    public RequestThread(MetadataConnection imageConnection, LooperPreparedListener listener) {
      super(TAG + ".HandlerThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
      this.imageConnection = imageConnection;
      preparedListener = listener;
      pendingMessages = new ArrayList<>();
    }

    //=================================================================================
    // RequestThread Methods:
    // These methods deliver service results and requests to the RequestHandler
    //=================================================================================
    public synchronized void notifyMetadataResponse(Request<?, ?> metadataRequest, Bundle response) {
      // Called from the binder callback with the request already removed from pendingRequests, so
      // null means the id was unknown. A request marked canceling is consumed here: its flag is
      // reset and the response is not delivered.
      Log.v(TAG, "notifyMetadataResponse()");
      if (metadataRequest == null) {
        Log.w(TAG, "metadataRequest == null");
        return;
      } else if (metadataRequest.isCanceling()) {
        Log.v(TAG, "the request was canceled");
        metadataRequest.setCanceling(false);
        return;
      }
      Message msg = new Message();
      msg.obj = metadataRequest;

      // Store response into bundle
      Bundle responseBundle = new Bundle();
      // The service Bundle is nested under RESPONSE, the key RequestHandler reads it back from.
      responseBundle.putParcelable("RESPONSE", response);
      msg.setData(responseBundle);

      // what carries the MessageId ordinal, decoded in handleMessage through
      // MessageId.values()[what].
      msg.what = RequestHandler.MessageId.MsgNotifyMetadataResponse.ordinal();
      if (requestHandler != null) { // not null do not put queue
        requestHandler.sendMessage(msg);
      } else {
        pendingMessages.add(msg);
      }
    }

    /**
     * Maps service DataError codes onto the three public image errors; a missing required field is
     * reported as ERROR_IMAGE_NOT_FOUND and every unlisted code falls back to ERROR_SERVER_ERROR.
     */
    private ImageFetcher.Error toImageError(DataError e) {
      ImageFetcher.Error ie;
      switch (e) {
        case DATA_ERROR_SERVER_ERROR:
          ie = ImageFetcher.Error.ERROR_SERVER_ERROR;
          break;
        case DATA_ERROR_SERVICE_NOT_FOUND:
          ie = ImageFetcher.Error.ERROR_SERVICE_NOT_FOUND;
          break;
        case DATA_ERROR_REQUIRED_FIELD_MISSING:
          ie = ImageFetcher.Error.ERROR_IMAGE_NOT_FOUND;
          break;
        default:
          ie = ImageFetcher.Error.ERROR_SERVER_ERROR;
          break;
      }
      return ie;
    }

    /**
     * Filters like notifyMetadataResponse: a null request is ignored, and a canceling request has
     * its flag reset and the error dropped.
     */
    public synchronized void notifyMetadataError(Request<?, ?> metadataRequest, DataError errorId, String errorMessage) {
      Log.v(TAG, "notifyMetadataError()");
      if (metadataRequest == null) {
        return;
      } else if (metadataRequest.isCanceling()) {
        Log.v(TAG, "the request was canceled");
        metadataRequest.setCanceling(false);
        return;
      }
      Message msg = new Message();
      msg.obj = metadataRequest;

      //Store error into bundle
      Bundle errorBundle = new Bundle();
      // Only the image error's ordinal crosses to the handler, where getMetadataErrorById turns it
      // back into an Error. Example: DATA_ERROR_REQUIRED_FIELD_MISSING becomes
      // ERROR_IMAGE_NOT_FOUND, stored as 2.
      errorBundle.putInt("ERROR_ID", toImageError(errorId).getErrorId());
      errorBundle.putString("ERROR_MSG", errorMessage);

      msg.setData(errorBundle);
      msg.what = RequestHandler.MessageId.MsgNotifyMetadataError.ordinal();
      if (requestHandler != null) { // not null do not put queue
        requestHandler.sendMessage(msg);
      } else {
        pendingMessages.add(msg);
      }
    }

    /**
     * Add a new Request to RequestThread queue.
     *
     * @param metadataRequest Request object to be stored in RequestThread queue.
     */
    public synchronized void sendRequestToHandler(Request<?, ?> metadataRequest) {
      Log.v(TAG, "sendRequestToHandler() " + metadataRequest.toString());
      Message msg = new Message();
      msg.obj = metadataRequest;

      Bundle requestBundle = new Bundle();
      // The filter is converted to a parcelable now, on the calling thread; handleMessage passes
      // it to sendImageRequest under the same key.
      requestBundle.putParcelable("MetadataRequestParcelable", metadataRequest.toParcelable());
      msg.setData(requestBundle);

      msg.what = RequestHandler.MessageId.MsgMetadataSendRequest.ordinal();
      if (requestHandler != null) {
        requestHandler.sendMessage(msg);
      } else {
        pendingMessages.add(msg);
      }
    }

    /**
     * To cancel the Metadata resource request, a still queued send message is removed; otherwise
     * the request must have an 'id', which is unique for each request. A request with an id is
     * marked as canceling and sent to RequestHandler with MsgMetadataCancelRequest as message id,
     * where it is canceled at the service using that id.
     *
     * @param request Request to cancel.
     */
    public synchronized void sendCancelRequestToHandler(Request<?, ?> request) {
      Log.v(TAG, "sendCancelRequestToHandler() " + request.toString());

      Message msg = new Message();
      msg.obj = request;
      msg.what = RequestHandler.MessageId.MsgMetadataCancelRequest.ordinal();
      // If a send message for this request is still queued, it is removed and no cancel is
      // queued.
      int sendWhat = RequestHandler.MessageId.MsgMetadataSendRequest.ordinal();
      // hasMessages and removeMessages match on what and on this exact request object, so only
      // this request's pending send is removed.
      if (requestHandler != null && requestHandler.hasMessages(sendWhat, msg.obj)) {
        Log.v(TAG, "has message() ");
        requestHandler.removeMessages(sendWhat, msg.obj);
      } else if (request.getRequestId() != null && request.getRequestId().length() > 0) {
        request.setCanceling(true);
        if (requestHandler != null) {
          requestHandler.sendMessage(msg);
        } else {
          pendingMessages.add(msg);
        }
      } else {
        // No id yet: the flag makes sendImageRequest skip the send when its queued send message
        // is handled.
        request.setCanceling(true);
        Log.w(TAG, "nothing to cancel");
      }
    }

    /**
     * requestHandler is set before the flush and both run under the thread's lock, like every send
     * and notify method, so a concurrent message either lands in pendingMessages before the flush
     * or goes straight to the handler, keeping order.
     */
    @Override
    protected synchronized void onLooperPrepared() {
      super.onLooperPrepared();
      requestHandler = new RequestHandler(getLooper(), imageConnection);
      while (!pendingMessages.isEmpty()) {
        requestHandler.sendMessage(pendingMessages.remove(0));
      }
      preparedListener.onLooperPrepared();
    }

    /**
     * Removes queued messages of all four MessageId kinds, then drops the handler.
     */
    public synchronized void clearHandler() {
      if (requestHandler != null) {
        requestHandler.removeMessages(RequestThread.RequestHandler.MessageId.MsgNotifyMetadataResponse.ordinal());
        requestHandler.removeMessages(RequestThread.RequestHandler.MessageId.MsgMetadataCancelRequest.ordinal());
        requestHandler.removeMessages(RequestThread.RequestHandler.MessageId.MsgMetadataSendRequest.ordinal());
        requestHandler.removeMessages(RequestThread.RequestHandler.MessageId.MsgNotifyMetadataError.ordinal());
        requestHandler = null;
      }
    }

    /**
     * RequestHandler handles Metadata API messages.
     * <p/>
     * It receives messages from RequestThread and forwards requests and cancels to the service
     * connection, or delivers responses and errors to the requests.
     */
    private static class RequestHandler extends Handler {

      private MetadataConnection imageConnection;

      public RequestHandler(Looper looper, MetadataConnection imageConnection) {
        super(looper);
        this.imageConnection = imageConnection;
      }

      @Override
      public void handleMessage(Message msg) {
        Log.v(TAG, "handleMessage() " + msg.toString());
        // Runs on the request thread. Sends and cancels go to the service connection; responses
        // and errors go to the request, and deliverError posts the listener call to the client's
        // handler.
        MessageId messageId = MessageId.values()[msg.what];
        Request<?, ?> request;
        Parcelable responseParcelable;
        Bundle messageData = msg.getData();
        switch (messageId) {
          case MsgMetadataSendRequest:
            request = (Request<?, ?>) msg.obj;
            if (request != null) {
              // A null parcelable makes sendImageRequest return without contacting the service.
              imageConnection.sendImageRequest(request, messageData.getParcelable("MetadataRequestParcelable"));
            }
            break;
          case MsgMetadataCancelRequest:
            request = (Request<?, ?>) msg.obj;
            if (request != null) {
              imageConnection.cancelMetadataRequest(request);
            }
            break;
          case MsgNotifyMetadataResponse:
            request = (Request<?, ?>) msg.obj;
            // Read back under the same "RESPONSE" key used by notifyMetadataResponse.
            responseParcelable = messageData.getParcelable("RESPONSE");
            if (request != null) {
              request.deliverResponse((Bundle) responseParcelable);
            }
            break;
          case MsgNotifyMetadataError:
            request = (Request<?, ?>) msg.obj;

            if (request != null) {
              request.deliverError(ImageFetcher.Error.getMetadataErrorById(messageData.getInt("ERROR_ID")));
            }
            break;
        }
      }

      /**
       * Ordinals serve as Message.what values, so this declaration order defines the message ids.
       */
      public enum MessageId {
        MsgMetadataSendRequest,
        MsgMetadataCancelRequest,
        MsgNotifyMetadataResponse,
        MsgNotifyMetadataError
      }

    }
  }

  /**
   * Holds the binder interface and the map from service-assigned ids to in-flight requests. lock
   * serializes sends, cancels and service callbacks, so a callback for an id cannot look it up
   * before sendImageRequest has stored it.
   */
  private class MetadataConnection implements ServiceConnection {

    private IDataApi dataApi = null;
    private Object lock = new Object();
    private ConcurrentHashMap<String, Request<?, ?>> pendingRequests = new ConcurrentHashMap<>();
    // Images callback to handle image service response
    private IMetadataCallback metadataCallback = new IMetadataCallback.Stub() {
      @Override
      public void onMetadataSuccess(String id, Bundle data) throws RemoteException {
        synchronized (lock) {
          Log.v(TAG, "onMetadataSuccess()");
          RequestThread thread = requestThread;
          if (thread != null) {
            thread.notifyMetadataResponse(pendingRequests.remove(id), data);
          }
        }
      }

      @Override
      public void onMetadataError(String id, int idError, String data) throws RemoteException {
        synchronized (lock) {
          Log.v(TAG, "onMetadataError()");
          RequestThread thread = requestThread;
          if (thread != null) {
            thread.notifyMetadataError(pendingRequests.remove(id),
                DataError.getDataErrorById(idError), data);
          }
        }
      }
    };

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Each request still awaiting an answer receives a service-disconnected error before the map
      // is cleared; for example, two in-flight requests each reach their listener with
      // ERROR_SERVICE_NOT_FOUND. Requests in queuedRequests stay queued for the next connection.
      Log.v(TAG, "onServiceDisconnected(" + name + ")");
      dataApi = null;
      synchronized (lock) {
        RequestThread thread = requestThread;
        if (thread != null) {
          for (Request<?, ?> request : pendingRequests.values()) {
            thread.notifyMetadataError(request, DataError.DATA_ERROR_SERVICE_NOT_FOUND, "Service disconnected");
          }
        }
        pendingRequests.clear();
      }
      for (MetadataSync sync : imageSyncs) {
        sync.onServiceDisconnected();
      }
      imageSyncs.clear();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.v(TAG, "onServiceConnected(" + name + ", " + service.toString() + ")");
      // The binder is wrapped only when no interface is held, which is again the case after
      // onServiceDisconnected clears it.
      if (dataApi == null) {
        dataApi = IDataApi.Stub.asInterface(service);
      }
      if (dataApi != null) {
        Log.v(TAG, "Service bound succeed!");
        try {
          Log.v(TAG, "Metadata service version = " + dataApi.getServiceVersion());
          // Registration is keyed by the callback's hashCode, the same key later passed to
          // sendMetadataRequest, cancelRequest and unregisterMetadata. If it throws, the error is
          // logged and queued requests are still forwarded.
          dataApi.registerMetadataImage(metadataCallback, metadataCallback.hashCode());
        } catch (RemoteException e) {
          e.printStackTrace();
          Log.e(TAG, e.toString());
        }
        // We are connected, so send each request that we received previous to the connection.
        for (Request<?, ?> queuedRequest : queuedRequests) {
          requestThread.sendRequestToHandler(queuedRequest);
        }
        // Cleared after the loop, once every queued request sits in the handler's queue or in
        // pendingMessages.
        queuedRequests.clear();
      }
    }

    /**
     * Runs on the request thread. A request canceled before it got an id is dropped here and its
     * flag reset. Otherwise the service returns an id, which is stored on the request and mapped
     * to it while lock is held, so the matching callback finds it.
     */
    private void sendImageRequest(Request<?, ?> imageRequest, MetadataRequestParcelable requestParcelable) {
      synchronized (lock) {
        Log.v(TAG, "sendImageRequest() " + requestParcelable);
        if (requestParcelable == null) {
          return;
        }

        if (dataApi != null) {
          String id;
          try {
            if (!imageRequest.isCanceling()) {
              MetadataRequestParcelable request = requestParcelable;
              id = dataApi.sendMetadataRequest(request, metadataCallback.hashCode(), requireFlightAttrs);
              imageRequest.setRequestId(id);
            } else {
              imageRequest.setCanceling(false);
              return;
            }
            // Store metadata request to pending images requests list.
            pendingRequests.put(id, imageRequest);

          } catch (RemoteException e) {
            // A failed remote call skips the id mapping and is reported to the client as
            // ERROR_SERVICE_NOT_FOUND through the normal error path.
            e.printStackTrace();
            Log.v(TAG, e.toString());
            RequestThread thread = requestThread;
            if (thread != null) {
              thread.notifyMetadataError(imageRequest, DataError.DATA_ERROR_SERVICE_NOT_FOUND, e.toString());
            }
          }
        }
      }
    }

    /**
     * Cancels at the service by callback key and request id, then blanks the id, so a later cancel
     * of the same request takes the no-id branch of sendCancelRequestToHandler.
     */
    private void cancelMetadataRequest(Request<?, ?> images) {
      synchronized (lock) {
        Log.v(TAG, "cancelMedataRequest()");
        if (dataApi != null) {
          try {
            Log.v("MetadataController", "Calling cancelMedataRequest: id = " + images.getRequestId());
            dataApi.cancelRequest(metadataCallback.hashCode(),
                images.getRequestId());
            images.setRequestId("");
          } catch (RemoteException e) {
            e.printStackTrace();
            Log.v(TAG, e.toString());
          }
        }
      }
    }

    /**
     * Connection state is only whether a binder interface is held; submitRequest and cancelRequest
     * branch on it.
     */
    public boolean isConnected() {
      return dataApi != null;
    }

    public void unregister() {
      // Unregisters with the same callback key used at registration, then empties the id map.
      Log.v(TAG, "unregister()");
      try {
        if (dataApi != null) {
          dataApi.unregisterMetadata(metadataCallback.hashCode());
        }
        if (pendingRequests != null) {
          pendingRequests.clear();
        }
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }
}
