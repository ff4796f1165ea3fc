/*
 * Sends content discovery requests to a remote IFE data service bound at construction, and routes
 * each answer back to the request that asked for it. executeRequest and cancel either keep a
 * request in pendingRequests while disconnected or post a message to a background HandlerThread.
 * Its RequestHandler makes the binder calls through ServiceConnectionImpl and later delivers
 * responses and errors to the request on that same thread. ServiceConnectionImpl keeps sent
 * requests in pendingRequestMap under the id the service returns, and its binder callback looks
 * them up there. onStop, also run from finalize, quits the thread, unregisters the callback and
 * unbinds.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.contentdiscovery.v1.data.ContentDiscoveryData;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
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
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controller that sends content discovery requests to the IFE data service, see
 * {@link ContentdiscoveryController.ServiceConnectionImpl#sendRequest(RequestBase, ContentDiscoveryRequestParcelable)}
 */
class ContentdiscoveryController extends ContentdiscoveryControllerBase {

  /**
   * Also names the handler thread, as TAG plus ".HandlerThread".
   */
  private static final String TAG = ContentdiscoveryController.class.getSimpleName();

  private final Context mContext;
  private ServiceConnectionImpl connection;
  /**
   * Passed as the last argument of each sendContentDiscoveryRequest call; this class never assigns
   * it after its initial false.
   */
  private boolean requestFlag= false;

  /**
   * Volatile because binder callback threads and the handler thread read it while onStop may set
   * it to null; readers in ServiceConnectionImpl copy it into a local before the null check, so
   * the value cannot change between check and use.
   */
  private volatile RequestHandlerThread requestThread;

  /**
   * Requests made before the service connects; onServiceConnected posts them to the handler thread
   * in insertion order and then clears the list.
   */
  private List<RequestBase> pendingRequests = new ArrayList<RequestBase>();

  /**
   * This class allows to start content discovery framework
   */
  public ContentdiscoveryController(final Context context) {
    // The base constructor runs initLanguageCode, so the language is already the device default
    // before anything below runs.
    super();

    mContext = context;
    connection = new ServiceConnectionImpl();

    // The thread starts before binding, so it exists when onServiceConnected forwards queued
    // requests. Its handler exists only once the looper is prepared, and messages posted before
    // that wait in pendingMessages.
    requestThread = new RequestHandlerThread(connection);
    requestThread.start();

    // Sets the default seat class to "all", the same value the base class field starts with.
    seatClass = "all";

    // Bind to the IFE data service
    new ServiceUtil(mContext).bindToIfeDataService("metadata", connection);
  }

  @Override
  protected boolean initialized() {
    // Reports true even before the service connects; requests made before then are held by
    // executeRequest instead.
    return true;
  }

  /**
   * Stops the thread and drops its queued messages first, then unregisters the callback and
   * unbinds. Both fields are null afterwards, so executeRequest and cancel only log.
   */
  protected void onStop() {
    if (requestThread != null) {
      requestThread.quit();
      requestThread.cleanup();
      requestThread = null;
    }

    if (connection != null) {
      // When connected, unregister asks the service to drop this callback and clears
      // pendingRequestMap, so requests still waiting get neither a response nor an error.
      connection.unregister();
      mContext.unbindService(connection);
      connection = null;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    Log.v(TAG, "finalize()");

    // Calling onStop again does nothing because it nulls both fields after using them.
    onStop();
  }

  /**
   * overall request should be sent to this routine to start request proc.&nbsp;
   * If the service is connected the request is handed to the handler thread,
   * otherwise it is queued until the connection is established.
   */
  @Override
  protected void executeRequest(RequestBase request) {
    if (requestThread == null) {
      Log.e(TAG, "Request Handler Thread is not created.");
      return;
    }

    // isConnected only tests whether the service field is set. onServiceDisconnected nulls it, so
    // later requests go back to pendingRequests.
    if (connection.isConnected()) {
      requestThread.sendRequestToHandler(request);
    } else {
      pendingRequests.add(request);
    }
  }

  @Override
  protected ContentResolver getContentResolver() {
    return mContext.getContentResolver();
  }

  @Override
  public <T extends ContentDiscoveryData> void cancel(RequestBase request) {
    Log.v(TAG, "cancel()");

    if (requestThread == null) {
      Log.e(TAG, "Request Handler Thread is not created.");
      return;
    }

    // While disconnected, a request still in pendingRequests is taken out of it, so it is never
    // sent.
    if (connection.isConnected()) {
      requestThread.sendCancelRequestToHandler(request);
    } else {
      pendingRequests.remove(request);
    }
  }

  /**
   * Owns the looper on which all four message kinds are handled, so sends, cancels and result
   * deliveries are processed one at a time in posting order.
   */
  private static class RequestHandlerThread extends HandlerThread {

    private final ServiceConnectionImpl connection;
    private volatile RequestHandler requestHandler = null;
    /**
     * Holds messages posted before onLooperPrepared creates requestHandler; its monitor also
     * guards that assignment.
     */
    private List<Message> pendingMessages;

    public RequestHandlerThread(ServiceConnectionImpl connection) {
      super(TAG + ".HandlerThread");
      this.connection = connection;

      pendingMessages = new ArrayList<Message>();
    }

    @Override
    protected void onLooperPrepared() {
      super.onLooperPrepared();

      // The handler is created and the backlog drained under the same lock postMessage takes. A
      // message posted meanwhile therefore either joins the list before the drain or goes to the
      // new handler after it, so none is lost and the backlog keeps its order.
      synchronized (pendingMessages) {
        requestHandler = new RequestHandler(getLooper(), connection);

        while (!pendingMessages.isEmpty()) {
          // Taking from index 0 keeps first-in, first-out order.
          Message message = pendingMessages.remove(0);
          requestHandler.sendMessage(message);
        }
      }
    }

    private void postMessage(Message message) {
      synchronized (pendingMessages) {
        RequestHandler handler = requestHandler;
        if (handler != null) {
          handler.sendMessage(message);
        } else {
          pendingMessages.add(message);
        }
      }
    }

    public void cleanup() {
      if (requestHandler != null) {
        for (RequestHandler.MessageId messageId : RequestHandler.MessageId.values()) {
          requestHandler.removeMessages(messageId.getValue());
        }
        requestHandler = null;
      }
    }

    public void notifyCdResponse(RequestBase request, Bundle bundle) {
      Log.v(TAG, "notifyCdResponse()");
      if (request == null) {
        Log.w(TAG, "request == null");
        return;
      }

      // A cancel after sending sets the cancelling flag. The result is dropped here and the flag
      // reset, otherwise sendRequest would skip this request if it were executed again.
      if (request.isCanceling()) {
        Log.v(TAG, "the request was canceled");
        request.setRequestCancelling(false);
        return;
      }

      Message message = new Message();
      message.obj = request;
      message.setData(bundle);
      message.what = RequestHandler.MessageId.MSG_CD_NOTIFY_RESPONSE.getValue();

      postMessage(message);
    }

    public void notifyMetadataError(RequestBase request, DataError dataError, String errorMessage) {
      Log.v(TAG, "notifyMetadataError()");
      if (request == null) {
        return;
      }

      if (request.isCanceling()) {
        Log.v(TAG, "the request was canceled");
        request.setRequestCancelling(false);
        return;
      }

      Message message = new Message();
      message.obj = request;

      Bundle bundle = new Bundle();
      // The DataError travels as its int id. handleMessage turns it back with getDataErrorById and
      // maps it through Error.fromDataError.
      bundle.putInt("ERROR_ID", dataError.getErrorId());
      bundle.putString("ERROR_MSG", errorMessage);
      message.setData(bundle);

      message.what = RequestHandler.MessageId.MSG_CD_NOTIFY_ERROR.getValue();

      postMessage(message);
    }

    public void sendRequestToHandler(RequestBase request) {
      Log.v(TAG, "sendRequestToHandler() " + request.toString());

      Message message = new Message();
      message.obj = request;

      Bundle bundle = new Bundle();
      // handleMessage reads this key back and casts it to ContentDiscoveryRequestParcelable, so
      // toParcelable must return that type or the cast fails.
      bundle.putParcelable("CdRequestParcelable",
              request.toParcelable());
      message.setData(bundle);

      message.what = RequestHandler.MessageId.MSG_CD_SEND_REQUEST.getValue();

      postMessage(message);
    }

    public void sendCancelRequestToHandler(RequestBase request) {
      Log.v(TAG, "sendCancelRequestToHandler() " + request.toString());

      Message message = new Message();
      message.obj = request;
      message.what = RequestHandler.MessageId.MSG_CD_CANCEL_REQUEST.ordinal();

      // Looks for an already queued send message for this same request object, and removes it if
      // found.
      RequestHandler handler = requestHandler;
      int sendWhat = RequestHandler.MessageId.MSG_CD_SEND_REQUEST.getValue();
      if (handler != null && handler.hasMessages(sendWhat, message.obj)) {
        Log.v(TAG, "has message() ");
        //request is still waiting in the request queue.&nbsp;
        //simply remove it from the queue.
        handler.removeMessages(sendWhat, message.obj);
      } else {

        // A non-empty id means sendRequest already got an id from the service, so the cancel has
        // to reach the service. The flag makes notifyCdResponse or notifyMetadataError drop the
        // eventual answer.
        if ((request.getRequestId() != null) && request.getRequestId().length() > 0) {
          request.setRequestCancelling(true);

          //request is already in the daemon thread.&nbsp;
          //to notify cancel request to the thread, send cancel request message to the thread.
          postMessage(message);
        } else {
          // nothing to cancel
          request.setRequestCancelling(true);
          // With no id yet, the send may still be in pendingMessages or running on the handler
          // thread; the flag set above makes sendRequest skip the service call and clear the flag.
          Log.w(TAG, "nothing to cancel");
        }
      }
    }

    private static class RequestHandler extends Handler {

      private ServiceConnectionImpl connection;

      public RequestHandler(Looper looper, ServiceConnectionImpl connection) {
        super(looper);
        this.connection = connection;
      }

      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Log.v(TAG, "handleMessage() " + msg.toString());

        RequestHandler.MessageId messageId =
                RequestHandler.MessageId.getMessageIdbyValue(msg.what);
        Bundle bundle = msg.getData();

        switch (messageId) {
          case MSG_CD_SEND_REQUEST:
            RequestBase request = (RequestBase) msg.obj;
            if (request != null) {
              // If the bundle holds no parcelable, sendRequest receives null and returns without
              // sending.
              connection.sendRequest(request,
                      (ContentDiscoveryRequestParcelable) bundle
                      .getParcelable("CdRequestParcelable"));
            }
            break;

          case MSG_CD_CANCEL_REQUEST:
            request = (RequestBase) msg.obj;
            if (request != null) {
              connection.cancelRequest(request);
            }
            break;

          case MSG_CD_NOTIFY_RESPONSE:
            request = (RequestBase) msg.obj;
            if (request != null) {
              // The response is handed to the request on this handler thread.
              request.onResponseReceived(bundle);

            }
            break;

          case MSG_CD_NOTIFY_ERROR:
            request = (RequestBase) msg.obj;
            if (request != null) {
              ContentDiscovery.Error
                      error = ContentDiscovery.Error.fromDataError(
                      DataError.getDataErrorById(bundle.getInt("ERROR_ID")));
              request.onResponseError(error);
            }
            break;

          default:
            break;
        }
      }

      public enum MessageId {
        MSG_CD_SEND_REQUEST,
        MSG_CD_CANCEL_REQUEST,
        MSG_CD_NOTIFY_RESPONSE,
        MSG_CD_NOTIFY_ERROR;

        public static MessageId getMessageIdbyValue(int value) {
          MessageId[] values = values();
          // Indexes values() directly, so the value must be an ordinal from 0 to 3; anything else
          // throws ArrayIndexOutOfBoundsException.
          MessageId messageId = values[value];
          return messageId;
        }

        public int getValue() {
          // The what codes are ordinals, so reordering the constants changes them. Each message is
          // built and handled within this class, so sender and handler always agree.
          return ordinal();
        }
      }
    }
  }


  /**
   * An inner class, so it can reach requestThread, pendingRequests and mContext of the enclosing
   * controller.
   */
  private class ServiceConnectionImpl implements ServiceConnection {

    /**
     * Remote content discovery service, null while not connected
     */
    private IContentDiscoveryService service = null;
    /**
     * Serializes sendRequest, cancelRequest, disconnect handling and both binder callbacks. A
     * reply therefore cannot be looked up in pendingRequestMap between the service returning an id
     * and the request being stored under it.
     */
    private Object lock = new Object();

    /**
     *  A list of requests pending a response from the server
     *  There can be multiple requests sent.&nbsp;
     *  daemon checks list of pendingRequestMap when it gets a callback from service
     */
    private ConcurrentHashMap<String, RequestBase> pendingRequestMap;

    ServiceConnectionImpl() {
      pendingRequestMap = new ConcurrentHashMap<String, RequestBase>();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      Log.v(TAG, "onServiceDisconnected(" + arg0 + ")");
      // Requests still awaiting a response are answered with an error. New requests queue,
      // because isConnected() is now false.
      service = null;
      synchronized (lock) {
        RequestHandlerThread thread = requestThread;
        if (thread != null) {
          for (RequestBase request : pendingRequestMap.values()) {
            // Each outstanding request gets DATA_ERROR_SERVICE_NOT_FOUND, which
            // Error.fromDataError turns into ERROR_SERVICE_NOT_FOUND.
            thread.notifyMetadataError(request, DataError.DATA_ERROR_SERVICE_NOT_FOUND, "");
          }
        }
        pendingRequestMap.clear();
      }
    }

    @Override
    public void onServiceConnected(ComponentName ComponentName, IBinder iBinder) {
      Log.v(TAG, "onServiceConnected(" + ComponentName + ", " + iBinder.toString() + ")");

      IDataApi dataApi;
      if (iBinder != null) {
        dataApi = IDataApi.Stub.asInterface(iBinder);
        if (dataApi != null) {
          try {
            // Asks the data API for the content discovery binder, identified by this package name
            // and the enum constant's name.
            IBinder srvBinder = dataApi.requestService(mContext.getPackageName(), InFlightServices.CONTENT_DISCOVERY.name());
            service = IContentDiscoveryService.Stub.asInterface(srvBinder);

            Log.d(TAG, "registerContentDiscovery with callback=" + callback
                    + "; refId=" + callback.hashCode());

            // The callback's hashCode is the registration id here and in every later send, cancel
            // and unregister call, so the same callback instance has to be kept.
            service.registerContentDiscovery(callback, callback.hashCode());

          } catch (RemoteException e) {
            Log.exception(e);
          }

          // Requests queued while disconnected are posted in their original order; once service is
          // set above, executeRequest stops adding to the list.
          for (RequestBase pendingRequest : pendingRequests) {
            requestThread.sendRequestToHandler(pendingRequest);
          }
          pendingRequests.clear();
        }
      }
    }

    /*
     * Sends the request to the bound service; the response arrives through the callback
     */
    private void sendRequest(RequestBase request, ContentDiscoveryRequestParcelable dataParcelable) {
      synchronized (lock) {
        Log.v(TAG, "sendContentDiscoveryRequest() " + dataParcelable);
        // A missing parcelable ends the send with no id, no map entry and no error callback.
        if (dataParcelable == null) {
          return;
        }

        if (this.service != null) {
          try {
            // The flag is set when a cancel arrived while this send was queued or running; the
            // send is skipped and the flag cleared.
            if(!request.isCanceling())
            {
              /* The request stays in pendingRequestMap from the moment it is sent until its
              response is received, so that a cancel request can still find it. */
              String requestId = this.service.sendContentDiscoveryRequest(dataParcelable,callback.hashCode(), requestFlag);
              request.setRequestId(requestId);
              // If the service returned an id already in the map, the newer request replaces the
              // earlier one.
              pendingRequestMap.put(requestId, request);
            }
            else
            {
              request.setRequestCancelling(false);
            }
          } catch (RemoteException e) {
            e.printStackTrace();
            Log.v(TAG, e.toString());
            RequestHandlerThread thread = requestThread;
            if (thread != null) {
              // A failed send is reported as DATA_ERROR_SERVICE_NOT_FOUND through the same error
              // path as a service reply.
              thread.notifyMetadataError(request, DataError.DATA_ERROR_SERVICE_NOT_FOUND, "");
            }
          }
        }
      }
    }


    private void cancelRequest(RequestBase request) {
      synchronized (lock) {
        Log.v(TAG, "cancelContentDiscoveryRequest()");
        if (this.service != null) {
          try {
            Log.v(TAG, "Calling cancelContentDiscoveryRequest: id = " + request.getRequestId());
            service.cancelContentDiscoveryRequest(callback.hashCode(),request.getRequestId());
            // Removed only after the service accepts the cancel; a later reply for this id finds
            // no request, and the notify methods return on null.
            pendingRequestMap.remove(request.getRequestId());
          } catch (RemoteException e) {
            e.printStackTrace();
            Log.v(TAG, e.toString());
          }
        }
      }
    }

    public boolean isConnected() {
      return service != null;
    }

    public void unregister() {
      Log.v(TAG, "unregister()");
      if (this.service != null) {
        try {
          service.unregisterContentDiscovery(callback.hashCode());
          if (pendingRequestMap != null) {
            pendingRequestMap.clear();
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }

    //This callback is called from aidl IContentDiscoveryCallback.aidl
    //It hands the response or error of a pending request to the handler thread
    private IContentDiscoveryCallback callback = new IContentDiscoveryCallback.Stub() {

      @Override
      public void onContentDiscoverySuccess(String requestId, Bundle arg1) throws RemoteException {
        synchronized (lock) {
          Log.d(TAG, "onContentDiscoverySuccess()");
          // Removing the entry answers each id at most once; an unknown or cancelled id yields
          // null, which notifyCdResponse logs and ignores.
          RequestBase requestBase = pendingRequestMap.remove(requestId);
          RequestHandlerThread thread = requestThread;
          if (thread != null) {
            thread.notifyCdResponse(requestBase, arg1);
          }
        }

      }

      @Override
      public void onContentDiscoveryError(String requestId, int ErrorId) throws RemoteException {
        synchronized (lock) {
          Log.e(TAG, "onContentDiscoveryError(): [" + DataError.getDataErrorById(ErrorId) +"]");

          // Removed under the lock like a success, so an id gets either a response or an error,
          // never both.
          RequestBase requestBase = pendingRequestMap.remove(requestId);

          RequestHandlerThread thread = requestThread;
          if (thread != null) {
            // notifyMetadataError returns without posting when the id had no pending request.
            thread.notifyMetadataError(requestBase, DataError.getDataErrorById(ErrorId), "");
          }
        }
      }
    };
  }
}
