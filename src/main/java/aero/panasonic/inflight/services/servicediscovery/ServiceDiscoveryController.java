/*
 * Tracks which in-flight services exist and whether the air server can be reached, and passes
 * changes on to the ServiceDiscoveryV1 listeners. The constructor binds two remote services. The
 * data-service connection registers a callback and requests the full service list, and the reply
 * replaces the shared services map. The IFE-service connection pushes single-service events that
 * either update a known service's state or add a new service. Every remote callback becomes a
 * message on a handler tied to the main looper, so listener calls happen on the main thread.
 * Server reachability lives in serverAvailable; it is set from error kinds and disconnects, and an
 * HTTPS HEAD probe re-checks it on reconnect or disconnect.
 */
package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps track of the available services and the server status, and notifies the
 * registered {@link ServiceDiscoveryV1} listeners about changes.
 */
class ServiceDiscoveryController {

  private static final String TAG = ServiceDiscoveryController.class.getSimpleName();

  private IfeServiceConnection ifeConnection;
  private DataApiConnection dataConnection;
  private ServiceDiscoveryV1.ServiceDiscoveryListReadyListener listReadyListener;
  private ServiceDiscoveryHandler handler;
  private ServiceDiscoveryV1.ServiceStateChangedListener serviceStateChangedListener;
  private ServiceDiscoveryV1.ServerStatusChangedListener serverStatusChangedListener;
  private ServiceDiscoveryV1.ServiceDiscoveryListChangedListener serviceDiscoveryListChangedListener;
  /**
   * One id for every register, subscribe and unregister call to both remote services, so each
   * teardown call matches its setup.
   */
  private int refId;
  private Context mContext;

  /**
   * Keyed by service name and shared between binder threads and the main thread; every read and
   * write locks on the map itself.
   */
  private HashMap<String, ServiceDiscoveryV1.ServiceInfo> services;

  /**
   * Last known reachability, written by data-service callbacks, by the reconnect and disconnect
   * probe, and never by a network call of its own.
   */
  private boolean serverAvailable = false;

  /**
   * Create a {@link ServiceDiscoveryController} instance
   *
   * @param context                 the context used to bind the services
   * @param listReadyListener       notified once when the first service list request finishes
   */
  public ServiceDiscoveryController(Context context, ServiceDiscoveryV1.ServiceDiscoveryListReadyListener listReadyListener) {
    Log.v(TAG, "create ServiceDiscoveryController()");
    this.mContext = context;
    // Taken from this instance's hash code so that several controllers get distinct ids with the
    // remote services.
    refId = this.hashCode();
    this.listReadyListener = listReadyListener;
    services = new HashMap<>();
    dataConnection = new DataApiConnection();
    ifeConnection = new IfeServiceConnection();

    // Created before either bind call, so it exists by the time a remote callback posts a message
    // to it.
    handler = new ServiceDiscoveryHandler();
    ServiceUtil util = new ServiceUtil(mContext);
    util.bindToIfeDataService("servicediscovery", dataConnection);
    util.bindToIfeService(ifeConnection, 73);
  }

  /**
   * Get current server status
   *
   *
   * @param callback notified with the server availability
   */
  public static void getServerStatus(final ServiceDiscoveryV1.ServerStatusCallback callback) {
    Log.v(TAG, "getServerStatus()");
    // The no-argument Handler binds to the calling thread's Looper, so the caller must run on a
    // looper thread, and the callback is delivered there.
    final Handler callbackHandler = new Handler();

    new Thread(new Runnable() {

      @Override
      public void run() {
        // The blocking HTTPS probe, with up to three attempts, runs on a fresh thread so the
        // caller's looper is never held up.
        boolean available = checkHost(HostNameManager.getAirServerHostName(), "/inflight/services/service_discovery/v1/services");

        // The result goes back to the caller's looper, so callback code does not run on the probe
        // thread.
        callbackHandler.post(new Runnable() {

          @Override
          public void run() {
            if (callback != null) {
              callback.isServerAvailable(available);
            }
          }
        });
      }
    }).start();
  }

  /**
   * Get a list of available services
   *
   * @return a list of ServiceInfo
   */
  public List<ServiceDiscoveryV1.ServiceInfo> getAvailableServices() {
    synchronized (services) {
      // Returns a snapshot copy taken under the lock, so callers can iterate it while binder
      // threads keep changing the map.
      return new ArrayList<>(services.values());
    }
  }

  /**
   * Get service state by given service name
   *
   * @param serviceName the given service name
   * @return {@link ServiceDiscoveryV1.ServiceState} state of the given service
   */
  public ServiceDiscoveryV1.ServiceState getServiceState(String serviceName) {
    synchronized (services) {
    // A null name or a name not in the current list gives null rather than an exception.
    if (serviceName == null || !(services.containsKey(serviceName))) {
      Log.w(TAG, "serviceName == null or mServiceStates doesn't contains the service");
      return null;
    }
    return services.get(serviceName).getServiceState();
    }
  }

  /**
   * Check if server is available
   *
   *
   * @return true if server is available. Otherwise, false is returned
   */
  public boolean isServerAvailable() {
    // Returns the cached flag only; use getServerStatus for a fresh network check.
    return serverAvailable;
  }

  /**
   * Set {@link ServiceDiscoveryV1.ServiceStateChangedListener} instance to listen for service state's changes
   *
   * @param serviceStateChangedListener the listener instance of service state changed
   */
  public void setServiceStateChangedListener(ServiceDiscoveryV1.ServiceStateChangedListener serviceStateChangedListener) {
    Log.v(TAG, "setServiceStateChangedListener()");
    this.serviceStateChangedListener = serviceStateChangedListener;
  }

  /**
   * Register {@link ServiceDiscoveryV1.ServerStatusChangedListener} instance to listen for server status's changes
   *
   * @param serverStatusChangedListener the listener instance of server status with changed
   */
  public void setServerStatusChangedListener(ServiceDiscoveryV1.ServerStatusChangedListener serverStatusChangedListener) {
    Log.v(TAG, "setServerStatusChangedListener()");
    this.serverStatusChangedListener = serverStatusChangedListener;
  }

  /**
   * Register {@link ServiceDiscoveryV1.ServiceDiscoveryListChangedListener} instance to listen for service descovery's changes
   *
   * @param serviceDiscoveryListChangedListener the listener instance of service discovery with changed
   */
  public void setServiceDiscoveryListChangedListener(ServiceDiscoveryV1.ServiceDiscoveryListChangedListener serviceDiscoveryListChangedListener) {
    Log.v(TAG, "setServiceDiscoveryListChangedListener()");
    this.serviceDiscoveryListChangedListener = serviceDiscoveryListChangedListener;
  }

  /**
   * Unbind the service and release resource
   */
  public void release() {
    // Each connection unregisters while its binder is still usable and is only then unbound;
    // nulling the field makes a second release() a no-op.
    if (ifeConnection != null ) {
      ifeConnection.unregister();
      mContext.unbindService(ifeConnection);
      ifeConnection = null;
    }

    if (dataConnection != null ) {
      dataConnection.unregister();
      mContext.unbindService(dataConnection);
      dataConnection = null;
    }

    // Queued messages are dropped so no listener fires after release.
    if (handler != null) {
      handler.cancelPendingMessages();
      handler = null;
    }
  }

  private class IfeServiceConnection implements ServiceConnection {

    /**
     * Null until the IFE service connects and again after a disconnect or unregister; unregister()
     * uses it to skip remote calls.
     */
    private IIfeServiceApi ifeApi = null;

    /**
     * Runs on a binder thread for each pushed event, and every event carries one service as JSON.
     */
    private IServiceDiscoveryEventCallback.Stub serviceDiscoveryEventCallback = new IServiceDiscoveryEventCallback.Stub() {

      @Override
      public void onServiceDiscoveryEventUpdate(String data) throws RemoteException {

        try {
          Log.v(TAG, "onServiceDiscoveryEventUpdate(): " + data);
          JSONObject serviceJson = new JSONObject(data);
          ServiceDiscoveryV1.ServiceInfo serviceInfo = new ServiceDiscoveryV1.ServiceInfo(serviceJson);

          // It is for update service state
          synchronized (services) {
          // A name already in the map means a state update: the stored object is changed in place,
          // so snapshots already handed out that share it see the new state.
          if (null != services.get(serviceInfo.getServiceName())) {
            ServiceDiscoveryV1.ServiceInfo info = services.get(serviceInfo.getServiceName());
            info.setServiceState(serviceInfo.getServiceState());

            if (null != serviceStateChangedListener) {
              // The message is queued only if a listener is set at this moment; what 3 matches
              // SERVICE_STATE_CHANGE.
              Message msg = new Message();
              msg.what = 3;
              msg.obj = info;

              handler.sendMessage(msg);
            }
          } else { // It is for update service list.
            // An unknown name is added as a new entry; what 4 matches SERVICE_LIST_CHANGE, and the
            // handler sends a fresh list copy.
            services.put(serviceInfo.getServiceName(), serviceInfo);

            if (null != serviceDiscoveryListChangedListener) {
              Message msg = new Message();
              msg.what = 4;
              handler.sendMessage(msg);
            }
          }
          }
        } catch (JSONException ex) {
          ex.printStackTrace();
          Log.e(TAG, "onServiceDiscoveryEventUpdate() error: " + ex.toString());
        }
      }
    };

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.v(TAG, "IfeServiceConnection.onServiceConnected(): " + name);
      // If the binder can't be wrapped, nothing is registered and no events will arrive.
      ifeApi = IIfeServiceApi.Stub.asInterface(service);
      if (null != ifeApi) {
        Log.v(TAG, "bind to IfeService succeed");

        try {
          // The callback is registered under refId before the subscription starts, so the first
          // pushed event already has a receiver.
          ifeApi.registerServiceDiscoveryController(refId, serviceDiscoveryEventCallback);
          ifeApi.subscribeServiceDiscoveryEvent(refId);
        } catch (RemoteException ex) {
          ex.printStackTrace();
          Log.e(TAG, "IfeServiceConnection.onServiceConnected(): " + ex);
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.v(TAG, "IfeServiceConnection.onServiceDisconnected()" + name);
      ifeApi = null;
    }

    /**
     * Reverses the setup order, unsubscribing before removing the controller registration; a
     * RemoteException is logged and the reference is still cleared.
     */
    public void unregister() {
      if (ifeApi != null) {
        try {
          ifeApi.unsubscribeServiceDiscoveryEvent(refId);
          ifeApi.unregisterIfeSystemEvent(refId);
          ifeApi.unregisterServiceDiscoveryController(refId);
        } catch (RemoteException ex) {
          ex.printStackTrace();
          Log.e(TAG, "IfeServiceConnection.unregister() error: " + ex);
        }

        ifeApi = null;
      }
    }
  }

  private class DataApiConnection implements ServiceConnection {

    private final String TAG = DataApiConnection.class.getSimpleName();
    private IDataApi dataApi = null;
    /**
     * Its name() is compared case-insensitively with the request_type field of each reply.
     */
    private RequestType requestType = RequestType.REQUEST_AVAILABLE_SERVICE_DISCOVERY;
    /**
     * Set on a worker thread by fetchServiceInfo; a reply whose request_id differs from it is
     * treated as stale.
     */
    private String pendingRequestId;

    /**
     * Callback for data service discovery
     */
    private IServiceDiscoveryCallback.Stub serviceDiscoveryCallback = new IServiceDiscoveryCallback.Stub() {

      @Override
      public synchronized void onServiceDiscoverySuccess(Bundle response) throws RemoteException {
        Log.v(TAG, "onServiceDiscoverySuccess()");
        String requestId = response.getString("request_id");
        String requestType = response.getString("request_type");
        String jsonPageContent = response.getString("data_response");

        Log.v(TAG, "id = " + requestId + ", response = " + response);
        // Server is available, the connection to the server is established successfully.
        serverAvailable = true;
        // An empty body for the pending request completes it without parsing, leaving the previous
        // map as it was; for any other request it falls through and gets logged below.
        if (jsonPageContent == null || jsonPageContent.isEmpty()) {
          Log.e(TAG, "The response string is null/empty");
          // For the pending request, finish it without parsing the empty response.
          // Otherwise, it may be a expired response, we just print logcat.
          if (requestId != null && requestType != null
              && requestId.equalsIgnoreCase(pendingRequestId) && requestType.equalsIgnoreCase(DataApiConnection.this.requestType.name())) {
            // GET_AVAILABLE_SERVICE_SUCCEED fires the one-shot list-ready listener and then the
            // list-changed listener.
            Message msg = handler.obtainMessage(ServiceDiscoveryHandler.GET_AVAILABLE_SERVICE_SUCCEED);
            handler.sendMessage(msg);
            return;
          }
        }

        // Only logs; the match check below already rejects null fields.
        if (requestId == null || requestType == null) {
          Log.e(TAG, "onServiceDiscoverySuccess(): RequestType or requestId is null in aidl call onServiceDiscoverySuccess()");
          Log.e(TAG, "requestId = " + requestId +
              "requestType = " + requestType);
        }

        // Example: pending id "abc" with an incoming id "ABC" and type matching the enum name
        // counts as a match; the map is rebuilt before the message is queued, so listeners see the
        // new list.
        if (requestId != null && requestType != null
            && requestId.equalsIgnoreCase(pendingRequestId) && requestType.equalsIgnoreCase(DataApiConnection.this.requestType.name())) {
          parseServiceList(jsonPageContent);
          Message msg = handler.obtainMessage(ServiceDiscoveryHandler.GET_AVAILABLE_SERVICE_SUCCEED);
          handler.sendMessage(msg);
        } else {
          // Replies for older or other requests leave the map untouched.
          Log.v(TAG, "onServiceDiscoverySuccess(): requestId or requestType is not correct.");
          Log.v(TAG, "received json:" + jsonPageContent);
          Log.v(TAG, "pending requestId = " + pendingRequestId +
              ", incoming requestId = " + requestId +
              "pending requestType = " + DataApiConnection.this.requestType +
              ", incoming requestType = " + requestType);
        }
      }

      /**
       * Update the server availability according to the error and finish the pending request
       */
      @Override
      public void onServiceDiscoveryError(int errorId, String errorMessage) throws RemoteException {

        // DataError values are matched by ordinal, so errorId must be produced from the same enum
        // order; timeout and network errors mean unreachable, while any other error still proves
        // the server answered.
        if (errorId == DataError.DATA_ERROR_TIMEOUT.ordinal()
            || errorId == DataError.DATA_ERROR_NETWORK_ERROR.ordinal()
            || errorId == DataError.DATA_ERROR_NO_CONNECTION_ERROR.ordinal()) {

          // Set server availble to false when the error is network error or timeout.
          serverAvailable = false;
        } else {
          // Set server availble to true when receving other errors.
          serverAvailable = true;
        }
        Log.e(TAG, "onServiceDiscoveryError(): " + DataError.getDataErrorById(errorId));
        // Errors also finish the request, so the list-ready listener fires even when discovery
        // fails.
        Message msg = handler.obtainMessage(ServiceDiscoveryHandler.GET_AVAILABLE_SERVICE_ERROR);
        handler.sendMessage(msg);
      }

      @Override
      public void onReconnect() throws RemoteException {
        Log.v(TAG, "onReconnect()");
        // Reconnect does not set the flag directly; the handler re-probes the host first.
        Message msg = handler.obtainMessage(ServiceDiscoveryHandler.SERVER_RECONNECTION);
        handler.sendMessage(msg);

      }

      @Override
      public void onDisconnect() throws RemoteException {
        Log.v(TAG, "onDisconnect()");
        // Disconnect clears the flag at once, and the handler then re-probes to confirm it.
        serverAvailable = false;
        Message msg = handler.obtainMessage(ServiceDiscoveryHandler.SERVER_DISCONNECTION);
        handler.sendMessage(msg);
      }
    };

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.v(TAG, "onServiceConnected:: " + name);
      if (null != service) {
        dataApi = IDataApi.Stub.asInterface(service);
      }
      if (null != dataApi) {
        Log.v(TAG, "Bind service succeed!");
        try {
          // The callback is registered before the first fetch so the reply to that request has a
          // receiver.
          dataApi.registerServiceDiscovery(serviceDiscoveryCallback, refId);
          fetchServiceInfo();
        } catch (RemoteException ex) {
          ex.printStackTrace();
          Log.e(TAG, ex.toString());
        }
      }
    }

    /**
     * Fetch service details info from server
     */
    public void fetchServiceInfo() {
      Log.v(TAG, "fetchServiceInfo()");
      // Without a bound data service no request is sent and pendingRequestId keeps its old value.
      if (null != dataApi) {
        new Thread(new Runnable() {

          @Override
          public void run() {
            try {
              // The remote call runs on its own thread. The lock holds back a reply that arrives
              // before pendingRequestId is set.
              synchronized (serviceDiscoveryCallback) {
                // The returned id becomes the only request whose reply updates the map; a
                // RemoteException leaves the previous id in place.
                pendingRequestId = dataApi.getAvailableServices(refId);
              }
            } catch (RemoteException e) {
              Log.exception(e);
            }
          }
        }).start();
        Log.v(TAG, "dataApi.getAvailableServiceList(mRefId) returns: " + pendingRequestId);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.v(TAG, "onServiceDisconnected::" + name);
      // Later fetches become no-ops until the service connects again.
      dataApi = null;
    }

    public void unregister() {
      Log.v(TAG, "unregister()");
      // Only the remote callback is removed; dataApi itself stays set.
      if (null != dataApi) {
        try {
          dataApi.unregisterServiceDiscovery(refId);
        } catch (RemoteException ex) {
          ex.printStackTrace();
          Log.e(TAG, ex.toString());
        }
      }
    }

    /**
     * Parse json string and populate the mServiceStates
     */
    private void parseServiceList(String json) {
      Log.v(TAG, "json: " + json);
      synchronized (services) {
      try {
        // A JSON error anywhere in the body ends in the catch below, which leaves the map empty.
        JSONObject jObj = new JSONObject(json);

        // The service list must sit under the "data" key; a missing key throws before the old
        // entries are cleared, but the catch clears them anyway.
        JSONArray jsonArr = jObj.getJSONArray("data");
        // The map is replaced, not merged, so services missing from the new reply disappear.
        services.clear();
        for (int i = 0; i < jsonArr.length(); i++) {
          JSONObject jsonObj = jsonArr.getJSONObject(i);
          String serviceName = jsonObj.optString("name");
          String serviceState = jsonObj.optString("state");
          new ServiceDiscoveryV1.ServiceInfo().setServiceName(serviceName);
          ServiceDiscoveryV1.ServiceInfo temp = new ServiceDiscoveryV1.ServiceInfo(jsonObj);
          // Entries are keyed by the "name" field; a later entry with the same name overwrites an
          // earlier one.
          services.put(serviceName, temp);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e(TAG, "populateServiceStates() error: " + e);
        // On malformed input the list is left empty instead of half filled.
        services.clear();
      }
      }
    }
  }

  /**
   * Turns binder-thread events into main-thread listener calls; each constant below is a message
   * what value.
   */
  private class ServiceDiscoveryHandler extends Handler {

    public static final int GET_AVAILABLE_SERVICE_SUCCEED = 1;
    public static final int GET_AVAILABLE_SERVICE_ERROR = 2;
    public static final int SERVICE_STATE_CHANGE = 3;
    public static final int SERVICE_LIST_CHANGE = 4;
    public static final int SERVER_RECONNECTION = 5;
    public static final int SERVER_DISCONNECTION = 6;

    public ServiceDiscoveryHandler() {
      // Tied to the main looper whatever thread creates the controller, so every listener runs on
      // the main thread.
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
      Log.v(TAG, "handleMessage()" + msg.what);
      switch (msg.what) {
        // The first finished request fires the list-ready listener once, and every later success
        // only fires the list-changed listener.
        case GET_AVAILABLE_SERVICE_SUCCEED:
          Log.d(TAG, "handleMessage(): GET_AVAILABLE_SERVICE_SUCCEED");
          notifyServiceDiscovered();
          notifyServiceListChanged();
          break;
        // A failed list request still releases the list-ready listener but does not report a list
        // change.
        case GET_AVAILABLE_SERVICE_ERROR:
          Log.e(TAG, "handleMessage(): GET_AVAILABLE_SERVICE_ERROR");
          notifyServiceDiscovered();
          break;
        case SERVICE_STATE_CHANGE:
          Log.d(TAG, "handleMessage(): SERVICE_STATE_CHANGE");

          ServiceDiscoveryV1.ServiceInfo info = (ServiceDiscoveryV1.ServiceInfo) msg.obj;
          notifyServiceStateChanged(info);
          break;
        case SERVICE_LIST_CHANGE:
          Log.d(TAG, "handleMessage(): SERVICE_LIST_CHANGE");
          notifyServiceListChanged();
          break;
        case SERVER_RECONNECTION:
        case SERVER_DISCONNECTION:
          Log.d(TAG, "handleMessage(): " + (msg.what == SERVER_RECONNECTION? "SERVER_RECONNECTION" : "SERVER_DISCONNECTION"));

          // Both reconnect and disconnect re-probe the host over HTTPS; because this Handler uses
          // the main looper, the probe's callback also arrives on the main thread.
          ServiceDiscoveryController.getServerStatus(new ServiceDiscoveryV1.ServerStatusCallback() {

            @Override
            public void isServerAvailable(boolean state) {
              // The probe result overrides whatever the data-service callbacks set earlier.
              serverAvailable = state;
              Log.v(TAG, "isServerAvailable : " + serverAvailable);
              if (state) {
                // Refresh the service list when the server connection is resumed.
                if (dataConnection != null) {
                  // A reachable server triggers a new list request, whose reply rebuilds the map
                  // and notifies the list listeners.
                  dataConnection.fetchServiceInfo();
                }
              }
              // The status listener is called on every probe result, reachable or not.
              notifyServerStatusChanged(serverAvailable);
            }
          });
          break;
      }

    }

    /**
     * Removes queued messages of the six known kinds through the outer handler field, so it does
     * nothing once that field is null.
     */
    public void cancelPendingMessages() {

      if (null != handler) {
        handler.removeMessages(GET_AVAILABLE_SERVICE_SUCCEED);
        handler.removeMessages(GET_AVAILABLE_SERVICE_ERROR);
        handler.removeMessages(SERVICE_STATE_CHANGE);
        handler.removeMessages(SERVICE_LIST_CHANGE);
        handler.removeMessages(SERVER_RECONNECTION);
        handler.removeMessages(SERVER_DISCONNECTION);
      }
    }
  }

  /**
   * Each notify helper checks for null, so a listener that was never set is skipped.
   */
  private void notifyServerStatusChanged(boolean state) {
    if (serverStatusChangedListener != null) {
      serverStatusChangedListener.onServerStatusChangedListener(state);
    }
  }

  private void notifyServiceStateChanged(ServiceDiscoveryV1.ServiceInfo info) {
    if (serviceStateChangedListener != null) {
      serviceStateChangedListener.onServiceStateChanged(info);
    }
  }

  /**
   * One-shot: the listener is cleared after its first call, so later successes or errors do not
   * call it again.
   */
  private void notifyServiceDiscovered() {
    if (listReadyListener != null) {
      listReadyListener.onServiceDiscovered();
      listReadyListener = null;
    }
  }

  private void notifyServiceListChanged() {
    if (serviceDiscoveryListChangedListener != null) {
      // Passes a fresh snapshot from getAvailableServices, taken under the map lock.
      serviceDiscoveryListChangedListener.onServiceDiscoveryListChanged(
          getAvailableServices());
    }
  }

  public static boolean checkHost(final String host, final String servicePath) {
    Log.v(TAG, "checkHost() ");
    String url = "https://" + host + servicePath;
    URL addressUrl = null;
    boolean isConnected = false;
    // With a limit of 2, the loop runs with i equal to 0, 1 and 2, which makes at most three
    // attempts with one-second pauses before the second and third.
    final int maxRetryCount = 2;
    try {
      addressUrl = new URL(url);
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return false;
    }

    HttpsURLConnection urlConnection = null;
    //add the customize local certificate
    TrustManagerFactory trustManager = CertificateKeyManager.getTrustManagerFactory();
    SSLContext sc;
    try {
      // A failed TLS setup returns false without trying to connect.
      sc = SSLContext.getInstance("TLS");
      if (sc != null) {
        // Only the trust managers come from CertificateKeyManager; no client key managers are
        // passed, and the default random source is used.
        sc.init(null, trustManager.getTrustManagers(), null);
      } else {
        return false;
      }
    } catch (NoSuchAlgorithmException ex) {
      return false;
    } catch (KeyManagementException e) {
      return false;
    }

    // The loop stops early once isConnected is true; the break below ends it too.
    for (int i = 0; i <= maxRetryCount && !isConnected; i++) {
      // Sleep a mu msec for the case of trying again. Never sleep in the first time.
      if (i > 0) {
        // An interrupted sleep is only logged, and the next attempt goes ahead at once.
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      try {

        urlConnection = (HttpsURLConnection) addressUrl.openConnection();
        urlConnection.setSSLSocketFactory(sc.getSocketFactory());
        // Each attempt waits at most 3 s to connect and 3 s to read, so one worst-case call takes
        // about 3 × 6 s plus 2 s of pauses, roughly 20 s.
        urlConnection.setConnectTimeout(3000);
        urlConnection.setReadTimeout(3000);
        // HEAD fetches only the status line and headers, not the body.
        urlConnection.setRequestMethod("HEAD");

        urlConnection.connect();
        int responseCode = urlConnection.getResponseCode();
        Log.d(TAG, "checkHost response code=" + responseCode);
        // Any valid HTTP response means the host is reachable.
        if (responseCode != -1) {
          // Any status, even 404 or 500, counts as reachable because the server answered.
          isConnected = true;
          break;
        }
      } catch (IOException e) {
        // Timeouts, TLS failures and refused connections land here and lead to the next attempt.
        e.printStackTrace();
      } finally {
        if (urlConnection != null) {
          // The connection is closed after each attempt, whether it succeeded or failed.
          urlConnection.disconnect();
        }
      }
    }

    // False only when all three attempts failed to get a status code.
    return isConnected;
  }
}
