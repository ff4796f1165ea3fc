package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreFlightdataDataSource;

import android.content.Context;

/**
 * DataSourceManager for Flight data service
 */
@SuppressWarnings("unused")
public class IfeFlightdataDataSourceManager implements IfeDataSourceManager {
    private static final String TAG = IfeFlightdataDataSourceManager.class.getSimpleName();
    private IICoreFlightdataDataSource flightDataSource;

    /**
     * Constructor
     * @param context context
     */
    public IfeFlightdataDataSourceManager(Context context) {
        // Each manager builds its own data source from the given context and uses it for every
        // query.
        flightDataSource = new IICoreFlightdataDataSource(context);
    }

    /**
     * query field by IIcoreQuery
     *
     * @param field IIcoreQuery
     * @return value of the queried field
     */
    public String getField(int field) {
        // The field code is passed through unchanged; which codes exist and what comes back for
        // each is decided by the data source.
        return flightDataSource.queryFromIIcoreQuery(field);
    }
}
