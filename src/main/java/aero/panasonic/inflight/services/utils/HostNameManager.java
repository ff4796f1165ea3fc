/*
 * Supplies the host names for the air and ground servers. prepare runs initHostName once per
 * process, choosing the configured IFE app server name on seatback and a default elsewhere.
 * getAirServerHostName returns that result, and on seatback it throws if prepare was never called.
 */
package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * This class is used as a central place to manage the host names for the AIR server and the GRND server
 */
public class HostNameManager {
    private static final String TAG = HostNameManager.class.getSimpleName();

    private static String airServerHostName;
    private static boolean prepared = false;

    private static void initHostName(Context ctx) {
        /**
         * Default host name
         */
        airServerHostName = "air-services.example";

        // Off seatback the default is kept without reading the configuration data source.
        if ( ServiceUtil.isOnSeatback()) {
            String airServerName =  IICoreConfigDataSource.getInstance(ctx).getIfeAppServerHostName();
            Log.v(TAG, "IICoreConfigDataSource=" + airServerName);
            // use the configured name if set.
            if(airServerName!=null && !airServerName.isEmpty())
                airServerHostName = airServerName;
        }
        Log.v(TAG, "mAirServerHostName=" + airServerHostName);
    }

    public static synchronized void prepare(@NonNull Context ctx) {
        // Guarded by the prepared flag under synchronization, so repeated calls do not re-read the
        // configuration.
        if(!prepared) {
            initHostName(ctx);
            prepared = true;
        }
    }

    public static String getAirServerHostName() {
        // Off seatback a missing prepare call is tolerated by falling back to the default name.
        if(airServerHostName!=null)
            return airServerHostName;
        else if(!ServiceUtil.isOnSeatback()){
            airServerHostName = "air-services.example";
            return airServerHostName;
        }else
            throw new RuntimeException("HostNameManager.prepare(Context) need to be called on seat");
    }

    public static String getGrndServerHostName() {
        return "ground-services.example";
    }
}
