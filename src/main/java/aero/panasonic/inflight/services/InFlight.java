package aero.panasonic.inflight.services;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * In-Flight: An entry point for the InFlight SDK. This class provides
 * different utility methods to perform tasks like setting the airline key.
 *
 */
public class InFlight {

    private static final String TAG = InFlight.class.getSimpleName();

    /** SDK Version Name to display. */
    private static final String sdkVersionName = Utils.getSdkVersionName();

    /**
     * These are static and are overwritten by any getUserAgentString call with a non-null context.
     * Calls without a context reuse the last values, or append "null" if none was ever set.
     */
    private static String PACKAGE_NAME;
    private static String appVersionName;

    /** Initializing the Singleton class. **/
    static {
        // Forces HttpAuthConnection.getInstance() to run as soon as this class is loaded.
        HttpAuthConnection.getInstance();
    }

    /**
     * Get SDK Version.
     *
     * @return String
     */
    public static String getSDKVersion() {
        // With an SDK version name of "1.2", this returns "SDK Version: P.1.2".
        StringBuilder sdkVersionNameBuilder = new StringBuilder(sdkVersionName);
        sdkVersionNameBuilder.insert(0, "P.");
        return "SDK Version: " + sdkVersionNameBuilder.toString();
    }

    // Check to ensure the Android Platform Version is supported,
    private boolean isAndroidVersionSupported() { return Build.VERSION.SDK_INT < 16 ? false : true;}

    // Check the device runs on a seatback or its current time is not before the SDK build time.
    private boolean isDeviceDateAndSeatbackReady(Context context){return ServiceUtil.isOnSeatback(context) || System.currentTimeMillis() >= Utils.getSdkBuildTimestamp();}

    // Check Service version is supported with the Paired Seatback.
    private boolean isModuleVersionCompatible(String modVersion) {return "03.89.00.1".trim().equalsIgnoreCase(modVersion.trim()) ? true : false;}

    /**
     * Method to check the compatibility between the layers.
     *
     * @param context
     *            Application context
     * @param serviceType
     *            Service name
     * @param moduleVersion
     *            Current installed module version
     * @param inFlightCallback
     *            Local Callback instance
     * @return True if all compatibility checks passes, false otherwise
     */
    public boolean checkCompatibility(Context context, String serviceType, String moduleVersion,
                                      IInFlightCallback inFlightCallback) {

        // Runs before the callback check, so init happens even when the method returns false for a
        // null callback.
        HttpAuthConnection.getInstance().init(context);

        // Without a callback no check runs and the result is always false.
        if (inFlightCallback != null) {

            // Checks run in this order and only the first failure is reported: API level below 16,
            // then device clock, then module version.
            if (!isAndroidVersionSupported()) {
                inFlightCallback.onInitServiceFailed(serviceType, Error.ERROR_SYSTEM_VERSION_NOT_SUPPORTED);
                return false;
            } else if (!isDeviceDateAndSeatbackReady(context)) {
                inFlightCallback.onInitServiceFailed(serviceType, Error.ERROR_SYSTEM_DATE_INVALID);
                return false;
            } else if (!isModuleVersionCompatible(moduleVersion)) {
                inFlightCallback.onInitServiceFailed(serviceType, Error.ERROR_SDK_VERSION_INCOMPATIBLE);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Enum of Errors.
     *
     */
    public enum Error {
        ERROR_SYSTEM_VERSION_NOT_SUPPORTED, ERROR_SYSTEM_DATE_INVALID, ERROR_SDK_VERSION_INCOMPATIBLE, ERROR_SERVICE_INTERNAL, ERROR_SERVICE_UNAVAILABLE;

        public static String getErrorMessage(Error error) {
            if (error != null) {
                switch (error) {
                    case ERROR_SYSTEM_VERSION_NOT_SUPPORTED:
                        return "Android Platform OS version not supported.";

                    case ERROR_SYSTEM_DATE_INVALID:
                        return "Device Date seems to be invalid.";

                    case ERROR_SDK_VERSION_INCOMPATIBLE:
                        return "SDK version not compatible";

                    // Both errors share one message.
                    case ERROR_SERVICE_INTERNAL:
                    case ERROR_SERVICE_UNAVAILABLE:
                        return "service unavailable";
                }
            }

            // A null error also falls through to this message.
            return "Error code not found.";
        }

        public static Error getInFlightErrorById(int id){
            // The id must be an ordinal from 0 to 4; anything else throws
            // ArrayIndexOutOfBoundsException. This pairs with getErrorId, so reordering the
            // constants changes every id.
            return Error.values()[id];
        }

        public int getErrorId(){
            return Error.this.ordinal();
        }
    }

    /**
     * Sets Airline Id. This is a convenience method to set the airline id allowing user to use any airline. The airline ID
     * is mandatory for successful authentication.
     *
     * @param context
     * @param id : Airline ID.
     */
    public void setAppId(Context context, String id) {
        Log.v(TAG, "setAppId()");
        HttpAuthConnection connection = HttpAuthConnection.getInstance()
        ;
        // The application context is stored rather than the caller's context.
        connection.setAirlineKey(context.getApplicationContext(), id);
    }

    /**
     * Method to get an user agent string.
     */
    public static String getUserAgentString() {
        return getUserAgentString(null);
    }

    /**
     * String to provide user agent information.The string will exhibit different information about the InFlight module,
     * application name and version.
     */
    public static String getUserAgentString(Context context) {

        /* A string buffer of initial 128 characters. */
        StringBuilder builder = new StringBuilder(128);

        /* Appending Device Specifics Information */
        builder.append("Dalvik/");
        builder.append(System.getProperty("java.vm.version")); // such as 1.1.0
        builder.append(" (");

        builder.append("Linux; U; Android ");

        final String version = Build.VERSION.RELEASE; // "1.0" or "3.4b5"
        // An empty release string is reported as "1.0".
        builder.append(version.length() > 0 ? version : "1.0");

        // add the model for the release build
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                builder.append("; ");
                builder.append(model);
            }
        }
        final String id = Build.ID; // "MASTER" or "M4-rc20"
        if (id.length() > 0) {
            builder.append(" Build/");
            builder.append(id);
        }
        builder.append(") ");

        /* Appending SDK Version */
        builder.append("InFlight/").append(getSDKVersion());

        /* Appending the Application Name */
        if(context != null) {
            PACKAGE_NAME = getAppLabel(context);
        }

        /* Appending the Application Version */
        if(context != null){
            appVersionName = getAppVersionName(context);
        }

        // Appending App Name and version
        builder.append(" ").append(PACKAGE_NAME).append("/").append(appVersionName);

        return builder.toString();
    }


    private static String getAppVersionName(Context context) {
        try{
            return context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure the version segment becomes this text instead of an exception.
            return "Invalid App Version";
        }
    }


    private static String getAppLabel(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // Unwanted scenario.
        }

        // Falls back to "Unknown" when the package lookup fails.
        final String applicationPackageName = (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "Unknown");
        return applicationPackageName;
    }
}
