/*
 * Exposes passenger service light state, namely the reading light values and the attendant call
 * state, by passing each query to an IICoreServiceLightDataSource built from the given Context and
 * logging each call at verbose level first.
 */
package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreServiceLightDataSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.List;

/**
 * DataSourceManager for PSS service
 */

@SuppressWarnings("unused")
public class IfePssDataSourceManager implements IfeDataSourceManager {
    private static final String TAG = IfePssDataSourceManager.class.getSimpleName();
    private IICoreServiceLightDataSource serviceLightDataSource;

    /**
     * Constructor
     * @param context context
     */
    public IfePssDataSourceManager(Context context) {
        // One data source is created per manager and shared by both queries; no other state is
        // kept here.
        serviceLightDataSource = new IICoreServiceLightDataSource(context);
    }

    /**
     * query reading light values
     * @return reading light values
     */
    public List<Integer> getReadingLight() {
        Log.v(TAG, "getReadingLight(): ");
        // The list is returned exactly as the data source gives it, with no copy or null check
        // here.
        return serviceLightDataSource.getReadingLight();
    }

    /**
     * query attendant call
     * @return attendant call state
     */
    public int getAttendantCall() {
        Log.v(TAG, "getAttendantCall(): ");
        return serviceLightDataSource.getAttendantCall();
    }
}
