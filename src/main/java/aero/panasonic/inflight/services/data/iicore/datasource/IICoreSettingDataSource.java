/*
 * Reads the capsense LED status from IICore event id 1040 as an array of integers through
 * IICoreQuery, and falls back to three zeros when the query or parsing fails.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.IICoreQueryFormatException;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import static aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.formatUri;

/**
 * Helper class to query IICore settings
 */
public class IICoreSettingDataSource implements IICoreDataSource {

    private static final String TAG = IICoreSettingDataSource.class.getSimpleName();
    private IICoreQuery query;

    public IICoreSettingDataSource(Context _context) {
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(_context);
    }

    /**
     * Get Capsence LED Status
     *
     * @return the capsence LED status
     */
    public int[] getCapsenceLedStatus() {
        Log.v(TAG, "getCapsenceLedStatus()");
        try {
            return query.queryIntegers(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/event", 1040));
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getCapsenceLedStatus() error: " + e.getLocalizedMessage());
        }
        // Fallback used when the context is gone, no row can be read or a value is not an integer.
        // It always has three elements, whatever length a successful read returns.
        return (new int[]{0, 0, 0});
    }

}
