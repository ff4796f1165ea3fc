package aero.panasonic.inflight.services.data.datasourcemanager;

import aero.panasonic.inflight.services.data.IfeDataSourceManager;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSettingDataSource;

import android.content.Context;

/**
 * DataSourceManager for service Setting
 */
@SuppressWarnings("unused")
public class IfeSettingsDataSourceManager implements IfeDataSourceManager {
    /**
     * Set once in the constructor and used for every query.
     */
    private IICoreSettingDataSource settingDataSource;

    /**
     * Constructor
     * @param context context
     */
    public IfeSettingsDataSourceManager(Context context) {
        // Each manager gets its own data source built from the given context.
        settingDataSource = new IICoreSettingDataSource(context);
    }

    /**
     * get capsence led status
     * @return int array of capsense led status values
     */
    public int[] getCapsenceLedStatus() { return settingDataSource.getCapsenceLedStatus(); }

}
