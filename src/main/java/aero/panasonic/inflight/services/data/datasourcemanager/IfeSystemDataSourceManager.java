package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSystemDataSource;

import android.content.Context;

/**
 * DataSourceManager for service system
 */
@SuppressWarnings("unused")
public class IfeSystemDataSourceManager implements IfeDataSourceManager {
    private IICoreSystemDataSource systemDataSource;

    /**
     * Constructor
     * @param context context
     */
    public IfeSystemDataSourceManager(Context context) {
        // Created once per manager and used by all three status queries.
        systemDataSource = new IICoreSystemDataSource(context);
    }

    /**
     * get PA status
     * @return int
     */
    public int getPaStatus() {
        // Delegates to getPaState; the value is returned as is.
        return systemDataSource.getPaState();
    }

    /**
     * get decompression status
     * @return boolean
     */
    public boolean getDecompressionStatus() {
        return systemDataSource.getDecompressionStatus();
    }

    /**
     * get WOW status
     * @return boolean
     */
    public boolean getWeightOnWheelsStatus() { return systemDataSource.getWeightOnWheelsStatus(); }

}
