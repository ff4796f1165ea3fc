package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

/**
 * Helper class to query IICore flightdata
 */
public class IICoreFlightdataDataSource implements IICoreDataSource {

    private static final String TAG = IICoreFlightdataDataSource.class.getSimpleName();
    private IICoreQuery query;

    public IICoreFlightdataDataSource(Context _context) {
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(_context);
    }

    /**
     * Query the Content Provider with specific uri and return values as string
     *
     * @param _tdId the Content Provider flightdata uri id
     * @return string value of the Content Provider query
     */
    public String queryFromIIcoreQuery(int _tdId) {
        String ret = null;
        try {
            ret = query.queryString(IICoreQuery.formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/data", _tdId));
            // Drops the first and last character. Example: "\"123\"" gives 123.
            ret = ret.substring(1, ret.length() - 1);
            Log.v(TAG, "TD_ID:" + _tdId + ";    value:  " + ret);
        } catch (IICoreQuery.IICoreQueryFormatException e) {
            Log.w(TAG, "TD_ID:" + _tdId + ";    exception:  " + e.getMessage());
            return null;
        } catch (IndexOutOfBoundsException ie) {
            return null;
        }
        return ret;
    }
}
