package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry point for service discovery. Instances are made only through initService and hand
 * every query and listener to a ServiceDiscoveryController.
 */
public class ServiceDiscoveryV1 {
    private static final String TAG = ServiceDiscoveryV1.class.getSimpleName();
    public static final String SDK_VERSION = "03.89.00.1";

    /**
     * Holds the latest new object only until its ready or error listener fires, which then clears
     * this field.
     */
    private static ServiceDiscoveryV1 instance;

    /** Available service discover states. */
    public enum ServiceState {
        UNKNOWN,
        ENABLED, // service is enabled
        DISABLED, // service is disabled
        NOT_AVAILABLE // service is not available
    }

    public enum ServiceCapability {
        UNKNOWN,
        WIFI_PAIRING_PED_INITIATED, // wifi pairing initiated from the PED
        WIFI_PAIRING_SEAT_INITIATED // wifi pairing initiated from the seat
    }

    /** Interface for notify when service state is changed. */
    public interface ServiceStateChangedListener {
        void onServiceStateChanged(ServiceInfo info);
    }

    /** Interface for notify when service discovery server is ready. */
    public interface ServiceDiscoveryListReadyListener {
        void onServiceDiscovered();
        void onServiceDiscoveryError();
    }

    /** Interface for notify when service list is updated. */
    public interface ServiceDiscoveryListChangedListener {
        void onServiceDiscoveryListChanged(List<ServiceInfo> services);
    }

    /** Interface for notify when server status is changed. */
    public interface ServerStatusChangedListener {
        void onServerStatusChangedListener(boolean isAvailable);
    }

    /** Interface for callback to check whether service discovery server is alive or not. */
    public interface ServerStatusCallback {
        void isServerAvailable(boolean isAvailable);
    }

    /** Class object hold information about discover service. */
    public static class ServiceInfo {
        private String                   serviceName;
        private ServiceState             serviceState;
        private List<ServiceCapability> serviceCapabilities;

        public ServiceInfo() {
            serviceCapabilities = new ArrayList<>();
        }

        /**
         * Missing, null or empty "name" becomes "data_error"; a missing or empty "state" leaves
         * the state null. Fields set before a JSONException keep their values.
         */
        public ServiceInfo(JSONObject j) {
            serviceCapabilities = new ArrayList<>();
            try {
                if (!j.has("name") || j.isNull("name") || j.getString("name").equals("")) {
                    serviceName = "data_error";
                } else {
                    serviceName = j.getString("name");
                }
                
                if (j.has("state") && !j.isNull("state") && !j.getString("state").equals("")) {
                    String sServiceState = j.getString("state");
                    if (sServiceState.equalsIgnoreCase("UNKNOWN")) {
                        serviceState = ServiceState.UNKNOWN;
                    } else if (sServiceState.equalsIgnoreCase("ENABLED")) {
                        serviceState = ServiceState.ENABLED;
                    } else if (sServiceState.equalsIgnoreCase("DISABLED")) {
                        serviceState = ServiceState.DISABLED;
                    } else if (sServiceState.equalsIgnoreCase("NOT_AVAILABLE")) {
                        serviceState = ServiceState.NOT_AVAILABLE;
                    } else {
                        // Unrecognised state strings map to null, not UNKNOWN, so callers must
                        // handle a null state.
                        serviceState = null;
                    }
                }

                // A non-array "capability" throws and is caught below. Entries other than
                // "fromped" and "fromseat" (any case) are skipped, so the list may be shorter than
                // the array.
                if (j.has("capability") && !j.isNull("capability") && j.getJSONArray("capability").length() > 0) {
                    JSONArray capabilities = j.getJSONArray("capability");
                    for(int i =0; i<capabilities.length();i++) {
                        String capability = capabilities.getString(i);
                        if (capability.equalsIgnoreCase("fromped")) {
                            serviceCapabilities.add(ServiceCapability.WIFI_PAIRING_PED_INITIATED);
                        } else if (capability.equalsIgnoreCase("fromseat")) {
                            serviceCapabilities.add(ServiceCapability.WIFI_PAIRING_SEAT_INITIATED);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "ServiceInfo() error: " + e.toString());
            }
        }

        @Override
        public String toString() {
            return "ServiceInfo{" +
                    "serviceName=" + serviceName +
                    " , serviceState="+ serviceState +
                    '}';
        }

        /**
         * Identity is the name alone, so entries differing only in state or capabilities are
         * equal. A default-constructed object needs setServiceName before it is compared or
         * hashed, or serviceName.equals throws.
         */
        @Override
        public boolean equals(Object obj) {
            if ((obj instanceof ServiceInfo)) {
                return serviceName.equals(((ServiceInfo)obj).serviceName);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.serviceName.hashCode();
        }

        /**
         * get name of service that have been define in service discovery document.
         *
         * @return service name.
         */
        public String getServiceName() {
            return serviceName;
        }

        protected void setServiceName(String value) {
            serviceName = value;
        }

        /**
         * get service state, can be {UNKNOWN, ENABLED, DISABLED, NOT_AVAILABLE}.
         *
         * @return service state.
         */
        public ServiceState getServiceState() {
            return serviceState;
        }

        /**
         * get Service capability
         * @return List<ServiceCapability>
         */
        public List<ServiceCapability> getServiceCapability() {
            // Returns the internal list itself, so changes made by a caller alter this object.
            return serviceCapabilities;
        }

        protected void setServiceState(ServiceState value) {
            serviceState = value;
        }
    }

    private ServiceDiscoveryController client;

    private ServiceDiscoveryV1(Context context, ServiceDiscoveryListReadyListener listener) {
        Log.v(TAG, "create ServiceDiscoveryV1");
        this.client = new ServiceDiscoveryController(context, listener);
    }

    /**
     * Initialized service discovery services.
     * You should not call any method before callback onInitServiceComplete fired.
     *
     * @param context    Context
     * @param callback  callback for notify when initialization is fisnihed.
     * @param version  version information
     */
    public static void initService(final Context context, final IInFlightCallback callback, InFlight version) {
        final  String SERVICE_NAME = InFlightServices.SERVICE_DISCOVERY_V1_SERVICE.getServiceName();
        // A null version falls back to a default InFlight for the compatibility check.
        if (version == null) {
            version = new InFlight();
        }

        // When the check fails, nothing is created and no listener is registered here.
        if(!version.checkCompatibility(context, SERVICE_NAME, SDK_VERSION, callback)) {
            return;
        }

        // The application context keeps the controller from holding on to a shorter-lived context
        // passed by the caller. Each call's listener passes its own object, so a second initService
        // before the first is ready neither swaps nor clears the first call's object.
        final ServiceDiscoveryV1[] instanceHolder = new ServiceDiscoveryV1[1];
        ServiceDiscoveryV1.instance = instanceHolder[0] = new ServiceDiscoveryV1(context.getApplicationContext(), new ServiceDiscoveryListReadyListener() {
            @Override
            public void onServiceDiscovered() {
                if(callback != null) {
                    // This reads the object assigned after the constructor returns.
                    callback.onInitServiceComplete(instanceHolder[0], SERVICE_NAME);
                }

                // Cleared so the static field does not keep the object alive. The caller's
                // reference from onInitServiceComplete becomes the only one.
                if (ServiceDiscoveryV1.instance == instanceHolder[0]) {
                    ServiceDiscoveryV1.instance = null;
                }
            }

            @Override
            public void onServiceDiscoveryError() {
                if(callback!=null) {
                    callback.onInitServiceFailed(SERVICE_NAME, InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
                }

                if (ServiceDiscoveryV1.instance == instanceHolder[0]) {
                    ServiceDiscoveryV1.instance = null;
                }
            }
        });
    }

    /**
     * check whether service discovery server is online or not
     * @param callback callback for notify.
     */
    public static void getServerStatus(ServiceDiscoveryV1.ServerStatusCallback callback) {
        // Static, so the server can be polled before or without a finished initService.
        ServiceDiscoveryController.getServerStatus(callback);
    }

    /**
     * get list of services that available on Server.
     * @return list of services.
     */
    public List<ServiceInfo> getAvailableServices() {
        return this.client.getAvailableServices();
    }

    /**
     * get service state, can be {UNKNOWN, ENABLED, DISABLED, NOT_AVAILABLE}.
     *
     * @param  serviceName name of service.
     * @return service state.
     * @throws ServiceDiscoveryInvalidServiceNameException if serviceName is not valid service name.
     */
    public ServiceState getServiceState(String serviceName) throws ServiceDiscoveryInvalidServiceNameException {
        return this.client.getServiceState(serviceName);
    }

    /**
     * get server network connection status.
     *
     * @return true if connected.
     */
    public boolean isServerAvailable() {
        return this.client.isServerAvailable();
    }

    /**
     * set listener for notify when service state is changed.
     * @param listener callback.
     */
    public void setServiceStateChangedListener(ServiceStateChangedListener listener) {
        this.client.setServiceStateChangedListener(listener);
    }

    /**
     * set listener for notify when network connection status is changed.
     * @param listener   callback.
     */
    public void setServerStatusChangedListener(ServerStatusChangedListener listener) {
        this.client.setServerStatusChangedListener(listener);
    }

    /**
     * set listener for notify when service list is updated.
     * service might be removed or added. or the entire list of services might have changed.
     * @param listener   callback.
     */
    public void setServiceDiscoveryListChangedListener(ServiceDiscoveryListChangedListener listener) {
        this.client.setServiceDiscoveryListChangedListener(listener);
    }

    /**
     * Releases the controller once the caller drops its last reference. Java gives no guarantee of
     * when, or whether, this runs.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.v(TAG, "finalize()");
        if (this.client != null)
            this.client.release();
    }
}
