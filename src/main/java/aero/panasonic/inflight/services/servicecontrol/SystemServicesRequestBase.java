package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * base request for System Service Info requests
 */
abstract class SystemServicesRequestBase {

    private static final String TAG = SystemServicesRequestBase.class.getSimpleName();

    /**
     * This variable indicates if request in progress
     */
    protected boolean mRequestInProgress;

    /**
     * contains the request Type
     */
    protected RequestType mRequestType;

    /**
     * Handler on which the listener callbacks are posted
     */
    protected Handler mClientHandler;

    /**
     * contain request ID string
     */
    protected String mRequestId;

    /**
     * the controller that sends and cancels this request
     */
    protected SystemServiceController controller;
    protected SystemServiceV1.AvailableServicesListReadyListener availableServicesListener;

    /**
     * constructor
     *
     * @param controller                 a SystemServiceController
     * @param availableServicesListener  a availableServicesListener
     * @param requestType                The request type
     */
    public SystemServicesRequestBase(SystemServiceController controller, RequestType requestType, SystemServiceV1.AvailableServicesListReadyListener availableServicesListener) {
        this.controller = controller;
        this.mRequestType = requestType;
        this.availableServicesListener = availableServicesListener;
        // controller must not be null: getHandler() is called on it here, before the check below.
        this.mClientHandler = controller.getHandler();
        this.mRequestInProgress = false;

        if (controller == null) {
            Log.e(TAG, "SystemServiceInfoController cannot be null!");
        }

        if (availableServicesListener == null) {
            Log.w(TAG, "availableServicesListener is null!");
        }

        if (mClientHandler == null) {
            Log.e(TAG, "ClientHandler is null");
        }

        // One list per request object, reused and cleared by each response handled on it.
        systemServiceInfos = new ArrayList<>();
    }

    /**
     * get the request type
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * sets the request id
     */
    public void setRequestId(String requestId) {
        // A null id is stored as "", so getRequestId never returns null once set.
        this.mRequestId = requestId != null ? requestId : "";
    }

    /**
     * gets the request id
     */
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Executes the request, cancelling it first if it is already in progress
     */
    public void executeAsync() {
        // Executing again cancels the earlier send first, so one request object has at most one
        // send outstanding.
        if ( mRequestInProgress ) {
            cancelRequest();
        }
        mRequestInProgress = true;
        controller.sendRequest(this);
    }

    /**
     * This method cancels the request
     */
    public void cancelRequest() {
        controller.cancelRequest(this);
        // Cancelling clears the id and the in-progress flag.
        setRequestId("");
        mRequestInProgress = false;
    }

    /**
     * This method posts a Runnable
     */
    public void post( Runnable runnable ) {
        // Listener callbacks run on the client handler's thread. mClientHandler must be non-null.
        mClientHandler.post(runnable);
    }


    // from this point the methods are about parsing the response objects

    /**
     * This method handle the response of available system services list requests
     * The response is read through IfeFileProvider and parsed as a JSON array
     */
    public void onAvailableServicesListReceived(String urlParam) {
        Log.v(TAG, "onAvailableServicesListReceived()");
        Log.v(TAG, urlParam);

        final String response = IfeFileProvider.getResponseString(
                controller.getContentResolver(),
                urlParam);


        Log.v(TAG, response);

        try {
            // A null or empty response, or a JSONException, is logged and reported through the
            // error callback.
            if ((response != null) && (!response.isEmpty())) {
                JSONArray servicesJsonArray = new JSONArray(response);
				
                if (servicesJsonArray != null) {

                    // clear the old list
                    systemServiceInfos.clear();

					// A non-object element makes getJSONObject throw. The list is then left partly
					// filled and the controller is not updated.
					for (int i = 0  ; i < servicesJsonArray.length() ; ++i) {
                        JSONObject systemServiceJsonObject  = servicesJsonArray.getJSONObject(i);
						
                        // create a system service info object from the JSON object
                        SystemServiceV1.SystemServiceInfo systemServiceInfo = new SystemServiceV1.SystemServiceInfo(systemServiceJsonObject);
						
						// set the service type to ped
						systemServiceInfo.setServiceTypeToPed();
                        // and add it to the list.
                        systemServiceInfos.add(systemServiceInfo);
                    }

                    // The controller receives the list before the listener is posted, so the list
                    // is in place when onAvailableServicesListReady runs.
                    controller.addServiceInfos(systemServiceInfos);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (availableServicesListener != null) {
                                availableServicesListener.onAvailableServicesListReady();
                            } else {
                                Log.w(TAG, "response received, but the listener is null. response: " + response);
                            }
                        }
                    });
                } else {
                    Log.e(TAG, "parsing json error: " + response);
                }
            } else {
                Log.e(TAG, "Response is empty: " + response);
                onAvailableServicesListError(SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE);
            }
        } catch (JSONException e) {
            Log.exception(e);
            onAvailableServicesListError(SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE);
        }
    }

	/**
     * This method handle the response of seat system services list requests
     * The response is read through IfeFileProvider and parsed as a JSON array
     */
    public void onSeatServicesListReceived(String urlParam) {
        Log.v(TAG, "onSeatServicesListReceived()");
        Log.v(TAG, urlParam);

        final String response = IfeFileProvider.getResponseString(
                controller.getContentResolver(),
                urlParam);


        Log.v(TAG, response);

        try {
            // Same failure handling as the available list: the error callback is posted.
            if ((response != null) && (!response.isEmpty())) {
                JSONArray servicesJsonArray = new JSONArray(response);
				
                if (servicesJsonArray != null) {

                    // clear the old list
                    systemServiceInfos.clear();

					for (int i = 0  ; i < servicesJsonArray.length() ; ++i) {
                        JSONObject systemServiceJsonObject  = servicesJsonArray.getJSONObject(i);
						
                        // create a system service info object from the JSON object
                        SystemServiceV1.SystemServiceInfo systemServiceInfo = new SystemServiceV1.SystemServiceInfo(systemServiceJsonObject);
						
						// set the service type to seat
						systemServiceInfo.setServiceTypeToSeat();
                        // and add it to the list.
                        systemServiceInfos.add(systemServiceInfo);
                    }

                    // The same list object also holds the available services when both responses
                    // use this request object; the clear above drops them.
                    controller.addServiceInfos(systemServiceInfos);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (availableServicesListener != null) {
                                availableServicesListener.onSeatServicesListReady();
                            } else {
                                Log.w(TAG, "response received, but the listener is null. response: " + response);
                            }
                        }
                    });
                } else {
                    Log.e(TAG, "parsing json error: " + response);
                }
            } else {
                Log.e(TAG, "Response is empty: " + response);
                onAvailableServicesListError(SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE);
            }
        } catch (JSONException e) {
            Log.exception(e);
            onAvailableServicesListError(SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE);
        }
    }
	
	/**
     * the system services parsed from the last response
     */
    private List<SystemServiceV1.SystemServiceInfo> systemServiceInfos;

    /**
     * Returns the live list, which the next response clears and refills.
     */
    public List<SystemServiceV1.SystemServiceInfo> getSystemServiceInfos() {
        return systemServiceInfos;
    }

    /**
     * The error value only appears in the log; the listener callback carries no error detail.
     */
    public void onAvailableServicesListError(final SystemServiceV1.SystemServiceInfoError systemServiceInfoError) {
        post(new Runnable() {
            @Override
            public void run() {
                if (availableServicesListener != null) {
                    availableServicesListener.onAvailableServicesListError();
                } else {
                    Log.e(TAG, "error received, but the listener is null. error: " + systemServiceInfoError.toString());
                }
            }
        });

    }

}
