package aero.panasonic.inflight.services.data.iicore.datasource;

import aero.panasonic.inflight.services.data.iicore.IICoreDataSource;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.IICoreQueryFormatException;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import static aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery.formatUri;

/**
 * Helper class to query IICore event. Reading Light and Attendant Call
 */
public class IICoreServiceLightDataSource implements IICoreDataSource {

    private static final String TAG = IICoreServiceLightDataSource.class.getSimpleName();
    private IICoreQuery query;

    public IICoreServiceLightDataSource(Context context) {
        Log.v(TAG, "IICoreDataSource()");
        query = new IICoreQuery(context);
    }

    /**
     * Query the current reading light status
     *
     * @return the try status for the reading lights
     */
    public List<Integer> getReadingLight() {
        Log.v(TAG, "getReadingLight(): ");

        List<Integer> lights = new ArrayList<>();

        try {
            // Only the first value is kept. On failure the list stays empty, so callers must check
            // its size.
            int[] ret = query.queryIntegers(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/event", 0x0350));    //848 for reading light
            lights.add(ret[0]);
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }

        return lights;
    }

    /**
     * Query the current attendant call
     *
     * @return the try status for the attendant call
     */
    public int getAttendantCall() {
        Log.v(TAG, "getAttendantCall()");
        // This default is returned when the query fails, so the caller gets 0 rather than an
        // exception.
        int ret[] = {0};
        try {
            ret = query.queryIntegers(formatUri("content://aero.panasonic.iicoreservice.iicoreProvider/event", 0x0360));
        } catch (IICoreQueryFormatException e) {
            Log.exception(e);
        }
        return ret[0];
    }

}
