/*
 * Reads three aircraft system values (PA state, decompression status, weight on wheels) through
 * one IICoreQuery built from the Context. Each getter formats a URI from the same provider base
 * plus a fixed index and queries it. An IICoreQueryFormatException is logged and turned into 0 or
 * false, so a caller cannot tell that failure from a real zero or false reading.
 */
package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

public class IICoreSystemDataSource implements IICoreDataSource {

    private static final String TAG = IICoreSystemDataSource.class.getSimpleName();

    private IICoreQuery iiCoreQuery;

    public IICoreSystemDataSource(Context context) {
        Log.v(TAG, "IICoreDataSource()");
        iiCoreQuery = new IICoreQuery(context);
    }

    public int getPaState() {
        Log.v(TAG, "getPaState()");
        try {
            // Only the first element of the result is used; an empty array gives 0, the same value
            // as the error path.
            int[] integers = iiCoreQuery.queryIntegers(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/data", 16));
            return integers.length > 0 ? integers[0] : 0;
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getPaState error: " + e.getLocalizedMessage());
        }
        return 0;
    }

    public boolean getDecompressionStatus() {
        Log.v(TAG, "getDecompressionStatus()");
        try {
            // As with the PA state, only the first element counts and an empty array reads as
            // false.
            boolean[] booleans = iiCoreQuery.queryBooleans(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/data", 0));
            return booleans.length > 0 ? booleans[0] : false;
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getPaState error: " + e.getLocalizedMessage());
        }
        return false;
    }

    public boolean getWeightOnWheelsStatus() {
        Log.v(TAG, "getWeightOnWheelsStatus()");
        try {
            // Unlike the other two getters, this asks for a single boolean rather than taking the
            // first element of an array.
            return iiCoreQuery.queryBoolean(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/data", 3));
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.exception(e);
            Log.e(TAG, "getWeightOnWheelsStatus() error: " + e.getLocalizedMessage());
        }
        return false;
    }
}
