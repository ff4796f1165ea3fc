package aero.panasonic.inflight.services.appauth;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

/**
 * Holds, for every HTTP request the SDK sends, the airline key that authenticates the app and
 * whether requests go to the ground server.
 */
public class HttpAuthConnection {

    private static final String TAG = HttpAuthConnection.class.getSimpleName();

    private static final HttpAuthConnection instance = new HttpAuthConnection();

    private volatile String airlineKey;
    private volatile boolean groundMode = false;

    private HttpAuthConnection() {
    }

    public static HttpAuthConnection getInstance() {
        return instance;
    }

    public void init(Context context) {
        Log.v(TAG, "init()");
    }

    public void setAirlineKey(Context context, String airlineKey) {
        this.airlineKey = airlineKey;
    }

    public String getAirlineKey() {
        return airlineKey;
    }

    public void setGroundMode(boolean groundMode) {
        this.groundMode = groundMode;
    }
}
