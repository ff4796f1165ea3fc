package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides information on system services available
 * through the IFE.
 */
public class SystemServiceV1 {

    private static final String TAG = SystemServiceV1.class.getSimpleName();

    /**
     *  Latest instance made by initService, held until its initialization completes or fails
     */
    static SystemServiceV1 currentInstance;
    private SystemServiceController controller;

    /**
     * Version string this SDK passes to InFlight.checkCompatibility for the system service.
     */
    public static final String SDK_VERSION = "03.89.00.1";

	
	/*
     * @param context the application context
	 * @param availableServicesListener the listener of available services list
	 */
    private SystemServiceV1(Context context, AvailableServicesListReadyListener availableServicesListener) {
        controller = new SystemServiceController(context, availableServicesListener);
    }
	
	/**
	 * Initialize 'System Service' InFlight Service
	 * 
	 * Asynchronous call. 
	 * Upon completion of InFlight Service initialization, 
	 * the callback onInitServiceComplete() 
	 * of the provided callback function callbackFunc is called 
	 * passing an instance of SystemServiceV1 interface. 
	 * 
	 * In case of an error, the callback onInitServiceFailed() is called. 
	 * 
	 * @param context        Application context
	 * @param callbackFunc   Callback interface
	 * @param inFlightParam  InFlight service parameters (use to define required version of SystemServiceV1)
	 */
    public static void initService(final Context context, final IInFlightCallback callbackFunc, InFlight inFlightParam) {
	
        // The same service name is used for the compatibility check and in both init callbacks.
        final String serviceNameStr = InFlightServices.SYSTEM_SERVICE_INFO_V1_SERVICE.getServiceName();
		
		/** Defines version requirement for service */
        if (inFlightParam == null) {
            // A null parameter is replaced by a default InFlight, so the compatibility check below
            // always runs.
            inFlightParam = new InFlight();
        }

        // When the check fails, no instance or controller is created. callbackFunc is handed to
        // the check, and this method calls neither callback itself.
        if (inFlightParam.checkCompatibility(context, serviceNameStr, SDK_VERSION, callbackFunc) == false) {
            return;
        }


        // The controller gets the application context, not the caller's context. The listener
        // reads instanceHolder only when its callbacks run, not when it is created, so it sees
        // the instance assigned here, even if a later call replaces currentInstance.
        final SystemServiceV1[] instanceHolder = new SystemServiceV1[1];
        currentInstance = instanceHolder[0] = new SystemServiceV1(context.getApplicationContext(), new AvailableServicesListReadyListener() {
        	/** Indicates if the available services list is ready */
            private boolean availableServicesListReady = false; 
            
			/** Indicates if the seat services list is ready */
            private boolean seatServicesListReady = false; 			
			
            @Override
            public void onAvailableServicesListReady() {
				Log.v(TAG, "onAvailableServicesListReady() received, isSeatServicesListReady: " + seatServicesListReady);
				
                // Both flags are guarded by this listener's monitor, so the completion is
                // triggered by whichever list arrives second.
                synchronized (this) {
				/** onInitServiceComplete() is called only after both the available
				  * and the seat services lists have been received */
					availableServicesListReady = true;
					if (seatServicesListReady) {
						if (callbackFunc != null) {
							// After the first completion this call's instance is null, so a later list
							// refresh that sets a flag again cannot report completion a second
							// time.
							if (instanceHolder[0] != null) {
								callbackFunc.onInitServiceComplete(instanceHolder[0], serviceNameStr);
							}
						}						
						// Cleared so the static field no longer holds the instance and repeated
						// ready calls stay silent.
						if (currentInstance == instanceHolder[0]) {
							currentInstance = null;
						}
						instanceHolder[0] = null;
					}
                }				
				
            }
			
            @Override
            public void onSeatServicesListReady() {
                Log.v(TAG, "onSeatServicesListReady() received, isAvailableServicesListReady: " + availableServicesListReady);
				
                synchronized (this) {
				/** onInitServiceComplete() is called only after both the available
				  * and the seat services lists have been received */
					seatServicesListReady = true;
					if (availableServicesListReady) {
						if (callbackFunc != null) {
							// Same guard as in onAvailableServicesListReady: at most one
							// onInitServiceComplete per initService call.
							if (instanceHolder[0] != null) {
								callbackFunc.onInitServiceComplete(instanceHolder[0], serviceNameStr);
							}
						}
						if (currentInstance == instanceHolder[0]) {
							currentInstance = null;
						}
						instanceHolder[0] = null;
					}
                }				
            }
            @Override
            public void onAvailableServicesListError() {
                // An error fails initialization whatever the flags are. Clearing this call's instance
                // also stops any later ready call from reporting completion.
                synchronized (this) {
                    // Initialization failed
                    if (callbackFunc != null) {
                        callbackFunc.onInitServiceFailed(serviceNameStr, InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
                    }
                    if (currentInstance == instanceHolder[0]) {
                        currentInstance = null;
                    }
                    instanceHolder[0] = null;
                }
            }
        });
    }

    /**
     * @return Returns the current available services list
     */
    public List<SystemServiceInfo> getAvailableServicesList() {
        // Delegates to the controller, which holds the lists fed to it by the list responses.
        return controller.getAvailableServicesList();
    }

     /**
	 * @return Returns the list of the seat's currently available services
	 */
	public List<SystemServiceInfo> getSeatServicesList() {
		return controller.getSeatServicesList();
	}	
	
	
    /**
     * sets the availableServicesListener
     *
     * This listener will be used for available services list change and error notification
     *
     * @param availableServicesListener the listener of available services list. Can be null.
     */
    public void setAvailableServicesListChangedListener(AvailableServicesListChangedListener availableServicesListener) {
        controller.setAvailableServicesListChangedListener(availableServicesListener);
    }

    /**
     * sets the serviceStateChangedListener.
     * This listener will be used for service state change notification.
     *
     * @param serviceStateChangedListener the listener for service state change.
     *                                   Can be null
     */
    public void setServiceStateChangedListener(ServiceStateChangedListener serviceStateChangedListener) {
		controller.setServiceStateChangedListener(serviceStateChangedListener);
    }

    /**
     * provide to user the current state of a particular service
     *
     * @param serviceId The service code to check the state
	 * @return The service state to check if enabled
     *
     */
    public ServiceState getServiceState(String serviceId) throws SystemServiceInvalidServiceCodeException {
		return controller.getServiceState(serviceId);
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the controller only when the garbage collector finalizes this object; that timing
        // is not controlled here.
        super.finalize();
        if (controller != null) {
            controller.onStop();
        }
    }

    /**
     * defines the service possible states
     *
     */
    public enum ServiceState {
        /**
         * ENABLED - aircraft service is enabled
         */
        ENABLED,
        /**
         * TEMPORARY_DISABLED - aircraft service is temporary disabled
         */
        TEMPORARY_DISABLED,
        /**
         * PERMANENTLY_DISABLED - aircraft service is permanently disabled
         */
        PERMANENTLY_DISABLED
    }

    /**
     * System service Info error event types
     *
     */
    public enum SystemServiceInfoError {

        SYSTEM_SERVICE_INFO_ERROR_UNKNOWN,
        SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST,
        SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR,
        SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE,
        SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND;

        /**
         * The id is the enum ordinal. An id outside 0..4 throws ArrayIndexOutOfBoundsException,
         * and reordering the constants changes every id.
         */
        public static SystemServiceInfoError getSystemServiceInfoErrorById(int id) {

            return values()[id];
        }

        /**
         * Same mapping as getSystemServiceInfoErrorById.
         */
        public static SystemServiceInfoError getErrorById(int siErrorId) {

            return values()[siErrorId];
        }

        /**
         * Inverse of getErrorById; for example, SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE gives 3.
         */
        public int getErrorId() {

            return ordinal();
        }

        public static String getErrorMessage(SystemServiceInfoError error) {
            String errorMessage = "Error code not found.";
            // A null error throws NullPointerException at this switch. The default keeps "Error
            // code not found." for a constant that has no case.
            switch (error) {

                case SYSTEM_SERVICE_INFO_ERROR_UNKNOWN:
                    errorMessage = "Unknown error.";
                    break;
                case SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST:
                    errorMessage = "Bad request error.";
                    break;
                case SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR:
                    errorMessage = "Connection error.";
                    break;
                case SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE:
                    errorMessage = "Bad response from server.";
                    break;
                case SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND:
                    errorMessage = "Service not found.";
                    break;
                default:
                    break;
            }
            return errorMessage;
        }
    }


    /**
     * The interface to get the system service list update
     *
     */
    public interface AvailableServicesListChangedListener {

        /**
         * this callback method is called by InFlight when system service parsing error occurred
         */
        void onSystemServiceInfoError(SystemServiceInfoError systemServiceInfoError);

        /**
         * this callback method is called by InFlight when available system service list is changed
         */
        void onAvailableServicesListChanged(List<SystemServiceInfo> services);
    }

    /**
     * The interface to get the system service state change
     *
     */
    public interface ServiceStateChangedListener {

        /**
         * this callback method is called by InFlight when system service state is changed
         */
        void onServiceStateChanged(SystemServiceInfo service);
    }

    /**
     * The interface to get the system service list ready
     *
     */
    public interface AvailableServicesListReadyListener {

        /**
         * this callback method is called by InFlight when system service list initialized
         */
        void onAvailableServicesListReady();
		
		/**
         * this callback method is called by InFlight when system service list for seat is ready
         */
        void onSeatServicesListReady();

        /**
         * this callback method is called by InFlight when error occurred during initializing system service list
         */
        void onAvailableServicesListError();
    }


    /**
     * class holding system Service information
     */
    public static class SystemServiceInfo {

        private static final String TAG = SystemServiceInfo.class.getSimpleName();
        public static final String PPV = "svcPedPPV";
		public static final String AOD = "svcPedAOD";
        public static final String VOD = "svcPedVOD";
        public static final String AVOD = "svcPedAVOD";

        /**
         * service code
         * e.g aod
         */
        private String serviceCode;

		/**
		 * service display name
		 */
		private String serviceDisplayName;

        /**
         * service state
         */
        private ServiceState serviceState;

		/** Type can be seat or ped */
		private String serviceType = "ped";
		
        /**
         * constructor
         */
        public SystemServiceInfo() {}
        /**
         * constructor based on a given JSON object
         *
         * @param jsonObject a JSON object represent system service
         *
         * Objects with "param1" are parsed from the param fields,
         * all others from "media_uri", "display_name", "blocked" and "enabled".
         */
        SystemServiceInfo(JSONObject jsonObject) {
            // If a JSONException is thrown partway, the fields set so far are kept. serviceState
            // may stay null, and serviceType keeps "ped".
            try {

                // Two record layouts: records with "param1" use the param fields, all others use
                // media_uri, display_name, blocked and enabled. The param layout never sets
                // serviceDisplayName.
                if (jsonObject.has("param1")) {

                    if (jsonObject.has("param1") &&
                            !jsonObject.isNull("param1") &&
                            !jsonObject.getString("param1").equals("")) {
                        serviceCode = jsonObject.getString("param1");
                    } else {
                        // A missing, null or empty code becomes "INVALID". equals and hashCode
                        // rely on serviceCode not being null.
                        serviceCode = "INVALID";
                    }
                    // param3 = 1 marks the service as permanently disabled
                    if (jsonObject.has("param3") &&
                            !jsonObject.isNull("param3") &&
                            !jsonObject.getString("param3").equals("")) {
                        if (jsonObject.getString("param3").equalsIgnoreCase("1")) {
                            setServiceState(ServiceState.PERMANENTLY_DISABLED);
                        }
                    }

					// defines if the service disabled (param2)
                    if (jsonObject.has("param2") &&
                            !jsonObject.isNull("param2") &&
                            !jsonObject.getString("param2").equals("")) {
                        // param2 is applied after param3, so it overrides the permanent state. For
                        // example, param3 "1" with param2 "1" gives ENABLED; param3 "1" with no
                        // param2 stays PERMANENTLY_DISABLED. With neither set, the state stays
                        // null.
                        if (jsonObject.getString("param2").equalsIgnoreCase("1")) {
							// if param2 = 1, set param enabled
                            setServiceState(ServiceState.ENABLED);
                        } else {
                            // otherwise set param as temporarily disabled
							setServiceState(ServiceState.TEMPORARY_DISABLED);
                        }
                    }
					
					// defines if the type is seat uses property "param4"  (PED:param4 = ped / Seat:param4 = seat)
                    if (jsonObject.has("param4") &&
                            !jsonObject.isNull("param4") &&
                            !jsonObject.getString("param4").equals("")) {
                        // Only the exact lowercase "seat" changes the type. The request handlers
                        // in SystemServicesRequestBase overwrite the type after construction
                        // anyway.
                        if (jsonObject.getString("param4").equals("seat")) {
							// if param4 = seat, set serviceType as seat
                            setServiceType("seat");
                        }
                    }	
					
                }  else {
                    if (jsonObject.has("media_uri") &&
                            !jsonObject.isNull("media_uri") &&
                            !jsonObject.getString("media_uri").equals("")) {
                        serviceCode = jsonObject.getString("media_uri");
                    } else {
                        // A missing, null or empty media_uri gives serviceCode "INVALID", the same
                        // rule as for param1.
                        serviceCode = "INVALID";
                    }
					
					if (jsonObject.has("display_name") &&
                            !jsonObject.isNull("display_name") &&
                            !jsonObject.getString("display_name").equals("")) {
                        setServiceDisplayName(jsonObject.getString("display_name"));
                    } else {
                        serviceDisplayName = "INVALID";
                    }
					
                    // blocked wins over enabled. blocked false with enabled true gives ENABLED. A
                    // missing or false enabled gives TEMPORARY_DISABLED. A value getBoolean cannot
                    // read throws and leaves the state unset.
                    if (jsonObject.has("blocked") &&
                            !jsonObject.isNull("blocked") &&
                            jsonObject.getBoolean("blocked") == true) {
							// if blocked = true, set param as permanent disabled
                            setServiceState(ServiceState.PERMANENTLY_DISABLED);
                    } else if (jsonObject.has("enabled") &&
                            !jsonObject.isNull("enabled") &&
                            jsonObject.getBoolean("enabled") == true) {
							setServiceState(ServiceState.ENABLED);
                    } else {
						// not enabled, set param as temporarily disabled
						setServiceState(ServiceState.TEMPORARY_DISABLED);
                    }
                }

            } catch (JSONException e) {
                // The object is still constructed after a parse failure, with only the fields read
                // before the exception.
                e.printStackTrace();
                Log.e(TAG, "paring json error: " + jsonObject.toString());
            }
        }

        @Override
        public String toString() {
            // serviceState may be null here. The text prints serviceCode under "serviceId"
            // and the display name under "serviceCode".
            return "SystemServiceInfo{" +
                    "serviceId=" + serviceCode +
                    ", serviceCode=" + serviceDisplayName +
                    ", serviceState=" + serviceState +
                    ", serviceType=" + serviceType + 
                    "}";
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof SystemServiceInfo) {
                // Identity is the service code alone. Two entries with the same code but a
                // different type or state are equal.
                return serviceCode.equals(((SystemServiceInfo) o).serviceCode);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Kept consistent with equals. A null serviceCode, as left by the no-argument
            // constructor, throws here.
            return serviceCode.hashCode();
        }

        /**
         * Gets the service code
         */
        public String getServiceCode() {
            return serviceCode;
        }
		
        /**
         * Sets the service code
         */
        protected void setServiceCode(String serviceId) {
            this.serviceCode = serviceId;
        }	
	
        /**
         * Gets the service display name
         */
        public String getServiceDisplayName() {
            return serviceDisplayName;
        }
		
        /**
         * Sets the service display name
         */
        protected void setServiceDisplayName(String serviceCode) {
            this.serviceDisplayName = serviceCode;
        }

        /**
         * Gets the service state
         */
        public ServiceState getServiceState() {
            return serviceState;
        }
		
		/**
         * Sets the service state
         */
        protected void setServiceState(ServiceState serviceState) {
            this.serviceState = serviceState;
        }

        /**
         * Sets the service type seat or ped
         */
        protected void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }
		
		/**
		 * Used by the seat list handler to force the type, whatever param4 said.
		 */
		protected void setServiceTypeToSeat() {
            this.serviceType = "seat";
		}
		
		/**
		 * Used by the available list handler to force the type, whatever param4 said.
		 */
		protected void setServiceTypeToPed() {
            this.serviceType = "ped";
		}
		
		/**
         * Gets the service type seat or ped
         */		
        public String getServiceType() {
			return serviceType;
        }
    }

	
}
