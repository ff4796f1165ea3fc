package aero.panasonic.inflight.services.analytics;

import aero.panasonic.inflight.services.utils.Log;

/**
 * Stand-in for the seat unit's native analytics library, which a seat unit's system image provides
 * and which can't be had here: it records each call in the log instead of handing it to the device.
 */
public class PaxusNative {

    private static final String TAG = PaxusNative.class.getSimpleName();

    private static final PaxusNative instance = new PaxusNative();

    public static PaxusNative getInstance() {
        return instance;
    }

    public void screenChange(String fromScreen, String toScreen) {
        Log.i(TAG, "screenChange(" + fromScreen + ", " + toScreen + ")");
    }

    public void languageTransition(String fromLanguage, String toLanguage) {
        Log.i(TAG, "languageTransition(" + fromLanguage + ", " + toLanguage + ")");
    }

    public void applicationState(String application, int state) {
        Log.i(TAG, "applicationState(" + application + ", " + state + ")");
    }
}
