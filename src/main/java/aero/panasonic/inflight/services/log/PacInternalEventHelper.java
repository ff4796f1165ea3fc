/*
 * Applies log-level changes to the shared Log class, either from a JSON event or from a direct
 * call, and can revert them to the default level after a timeout. Both entry points are
 * synchronized on the class, replace any pending revert timer, and schedule a new one when the
 * stored timeout is positive. The timer task takes the same lock and checks that it is still the
 * current timer before reverting. Only handleLoggingSet sets the timeout; setCurrentLogLevel
 * reuses it.
 */
package aero.panasonic.inflight.services.log;

import aero.panasonic.inflight.services.utils.Log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PacInternalEventHelper {

    private static final String TAG = PacInternalEventHelper.class.getSimpleName();

    private static Timer timer = null;
    /**
     * Holds the last timeout received and is kept across calls, so setCurrentLogLevel schedules
     * the same revert delay; 0 means no revert.
     */
    private static long timeout = 0;// in milliseconds

    /**
     * Only handleLoggingSet writes this, so setCurrentLogLevel and the timed revert change Log's
     * level without updating it.
     */
    private static Log.LOG_LEVEL currentLogLevel = Log.getLogLevel();

    public static synchronized void handleLoggingSet(String message){
        Log.v(TAG, "PacInternalEventHelper.handleLoggingSet() "+message.toString());
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            // Convert JSON string to JSONObject
            JSONObject jsonObject = new JSONObject(message);
            JSONObject data = jsonObject.optJSONObject("data");
            String levelStr = data.optString("level", Log.getDefaultLogLevel().name());
            long temp = data.optLong("timeout", 0); // value in minutes
            // A timeout of 5 minutes becomes 5 * 60 * 1000 = 300000 ms; a missing timeout gives 0.
            timeout = temp * 60 * 1000; // convert the value to milliseconds

            Log.LOG_LEVEL level = Log.getLogLevel();

            // Level names match case-insensitively; "critical" keeps whatever level Log currently
            // has, and unknown names fall back to the default level just like "default".
            if ("critical".equalsIgnoreCase(levelStr)) {
                // keep the current log level
            }
            else if ("error".equalsIgnoreCase(levelStr)) {
                level = Log.LOG_LEVEL.ERROR;
            }
            else if ("warn".equalsIgnoreCase(levelStr)) {
                level = Log.LOG_LEVEL.WARNING;
            }
            else if ("info".equalsIgnoreCase(levelStr)) {
                level = Log.LOG_LEVEL.INFO;
            }
            else if ("debug".equalsIgnoreCase(levelStr)) {
                level = Log.LOG_LEVEL.DEBUG;
            }
            else if ("trace".equalsIgnoreCase(levelStr)) {
                level = Log.LOG_LEVEL.VERBOSE;
            }
            else if ("default".equalsIgnoreCase(levelStr)) {
                level = Log.getDefaultLogLevel();
            }
            else {
                level = Log.getDefaultLogLevel();
            }

            currentLogLevel = level;
            Log.setLogLevel(level);

            final Log.LOG_LEVEL finalLevel = level;
            // The flag is applied on the main looper and is on only for VERBOSE or DEBUG.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setWebContentsDebuggingEnabled((finalLevel == Log.LOG_LEVEL.VERBOSE ||
                            finalLevel == Log.LOG_LEVEL.DEBUG));
                }
            });

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // With no positive timeout the new level stays until the next call, and any earlier
            // revert has already been cancelled above.
            if (timeout <= 0) return;

            final Timer ownTimer = new Timer();
            timer = ownTimer;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    synchronized (PacInternalEventHelper.class) {
                        // A task whose timer was replaced, possibly while it was already running
                        // when cancel was called, exits here so it cannot undo a newer level.
                        if (timer != ownTimer) return;
                        Log.setLogLevel(Log.getDefaultLogLevel());
                        PacInternalEventHelper.setWebContentsDebuggingEnabled(false);
                        timer = null;
                    }
                }
            };
            timer.schedule(task, timeout);

        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    @SuppressLint("NewApi")
    private static void setWebContentsDebuggingEnabled(boolean enabled) {
        // intentionally does nothing
    }

    public static Log.LOG_LEVEL getCurrentLogLevel() {
        return currentLogLevel;
    }

    /**
     * Repeats the tail of handleLoggingSet without parsing, reusing the timeout stored by the last
     * handleLoggingSet call.
     */
    public static synchronized void setCurrentLogLevel(final Log.LOG_LEVEL level) {
        Log.v(TAG, "PacInternalEventHelper.setCurrentLogLevel() " + level.name());
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            Log.setLogLevel(level);

            final Log.LOG_LEVEL finalLevel = level;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setWebContentsDebuggingEnabled((finalLevel == Log.LOG_LEVEL.VERBOSE ||
                            finalLevel == Log.LOG_LEVEL.DEBUG));
                }
            });

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timeout <= 0) return;

            final Timer ownTimer = new Timer();
            timer = ownTimer;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    synchronized (PacInternalEventHelper.class) {
                        if (timer != ownTimer) return;
                        Log.setLogLevel(Log.getDefaultLogLevel());
                        PacInternalEventHelper.setWebContentsDebuggingEnabled(false);
                        timer = null;
                    }
                }
            };
            timer.schedule(task, timeout);

        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
