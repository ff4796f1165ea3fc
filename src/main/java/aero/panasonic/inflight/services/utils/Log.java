/*
 * Wraps android.util.Log with a level filter and message chunking, and can append lines to a dated
 * file. Each level method checks the current level; logChunked then splits the message, and
 * logNative passes each piece to the matching Android logger call. The level, portal version and
 * the lazily opened log file and writer are static and shared by all callers, and appendLog is
 * synchronized around the file state.
 */
package aero.panasonic.inflight.services.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

/**
 * <code>Log</code> implements a custom Development Logger.
 */
public class Log {

    /**
     * Order matters: a message is emitted when the current level's ordinal is at most the
     * message's. At WARNING (ordinal 3), v, d and i are dropped while w and e pass.
     */
    public enum LOG_LEVEL { VERBOSE, DEBUG, INFO, WARNING, ERROR }
    private static final LOG_LEVEL defaultLogLevel = LOG_LEVEL.VERBOSE;
    private static LOG_LEVEL logLevel = LOG_LEVEL.VERBOSE;

    /**
     * The version is logged at debug level, so it only shows when the level is VERBOSE or DEBUG.
     */
    public static void setPortalVersion(String portalVersion){
        Log.portalVersion = portalVersion;
        Log.d("ShellAppV1 Log", "PORTAL VERSION: " + Log.portalVersion);
    }

    public static LOG_LEVEL getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(LOG_LEVEL logLevel) {
        // Logged before the change, so the old level decides whether this line appears.
        v("Log", "setLogLevel(): " + logLevel);
        Log.logLevel = logLevel;
    }

    public static LOG_LEVEL getDefaultLogLevel() {
        return defaultLogLevel;
    }

    private static boolean echoToStdout = false;

    private static String portalVersion;
    private static Calendar calendar;
    private static File logFile;
    private static BufferedWriter logWriter;

    /**
     * Longest piece, in characters, passed to the Android logger in one call.
     */
    private static int maxChunkLength = 3500;

    public static void v(final String TAG, final String msg) {
        if (logLevel.ordinal() <= LOG_LEVEL.VERBOSE.ordinal()) {
            logChunked(android.util.Log.VERBOSE, TAG, msg);
            // When echoToStdout is true, each level method also prints the line to standard
            // output, prefixed by its level letter and the tag.
            if (echoToStdout) System.out.println("v:" + TAG + ":" + msg);
        }
    }

    public static void i(final String TAG, final String msg) {
        if (logLevel.ordinal() <= LOG_LEVEL.INFO.ordinal()) {
            logChunked(android.util.Log.INFO, TAG, msg);
            if (echoToStdout) System.out.println("i:" + TAG + ":" + msg);
        }
    }

    public static void d(final String TAG, final String msg) {
        if (logLevel.ordinal() <= LOG_LEVEL.DEBUG.ordinal()) {
            logChunked(android.util.Log.DEBUG, TAG, msg);
            if (echoToStdout) System.out.println("d:" + TAG + ":" + msg);
        }
    }

    public static void w(final String TAG, final String msg) {
        if (logLevel.ordinal() <= LOG_LEVEL.WARNING.ordinal()) {
            logChunked(android.util.Log.WARN, TAG, msg);
            if (echoToStdout) System.out.println("w:" + TAG + ":" + msg);
        }
    }

    public static void e(final String TAG, final String msg) {
        if (logLevel.ordinal() <= LOG_LEVEL.ERROR.ordinal()) {
            logChunked(android.util.Log.ERROR, TAG, msg);
            if (echoToStdout) System.out.println("e:" + TAG + ":" + msg);
        }
    }

    public static void exception(Exception exception) {
        if (logLevel.ordinal() <= LOG_LEVEL.ERROR.ordinal()) {
            // Below ERROR the full stack trace goes to standard error. At ERROR only the class
            // name, used as the tag, and the message are logged, and a null message prints as
            // "null".
            if (logLevel.ordinal() < LOG_LEVEL.ERROR.ordinal())
                exception.printStackTrace();
            else
                logChunked(android.util.Log.ERROR, exception.getClass().getSimpleName(), ""+exception.getMessage());
        }

    }

    /**
     * To append message to log. Logger writes to a dated text file under the external Download folder.
     *
     * @param text the line to append
     */
    public static synchronized void appendLog(String text) {
        // The file is resolved once per process; if the folder cannot be made, logFile stays null
        // and the next call tries again.
        if (logFile == null){
            File folder = new File(Environment.getExternalStorageDirectory() +
                    "/Download/AppLogs/");
            boolean success = folder.mkdirs();
            if (success || folder.isDirectory()) {
                // The calendar is created once, so the file name keeps the day, one-based month
                // and year of the first call for the life of the process.
                if(calendar == null){
                    calendar = Calendar.getInstance();
                }

                logFile = new File(Environment.getExternalStorageDirectory() +
                        "/Download/AppLogs/app_log" +
                        calendar.get(Calendar.DAY_OF_MONTH) + "_" +
                        (calendar.get(Calendar.MONTH) + 1) + "_" +
                        calendar.get(Calendar.YEAR) + ".txt");
                if (!logFile.exists())
                {
                    try
                    {
                        logFile.createNewFile();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (logFile == null) {
            return;
        }

        try {
            // The writer is opened once and reused; flushing after every line pushes each entry to
            // the file at once.
            if(logWriter == null){
                // FileOutputStream opened in append mode, so the first write after a
                // restart keeps that file's earlier content.
                logWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"));
            }

            logWriter.append(text);
            logWriter.newLine();
            logWriter.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // splits long messages into chunks of maxChunkLength characters
    private static void logChunked(int logLevel, String TAG, String msg) {
        // A null message is reported at verbose level with its tag and then dropped; the inner v
        // call passes a non-null string, so it cannot recurse again.
        if (msg == null) v("truncateLog: ", TAG + ", " + msg);
        if (msg==null)
            return;
        else if (msg.length() <= maxChunkLength)
            logNative(logLevel, TAG, msg);
        else {
            // Worked case for 7200 characters: chunks is 2, giving pieces 0 to 3500 and 3500 to
            // 7000. On the last pass iend is 10500, which exceeds the length, so the tail from
            // 7000 to 7200 is logged.
            int chunks = msg.length() / maxChunkLength;
            for (int i = 0, iend = 0; i <= chunks; i++) {
                iend = ((i+1) * maxChunkLength);
                if (((i * maxChunkLength) >= msg.length()) || (iend > msg.length()))
                    logNative(logLevel, TAG, msg.substring(i * maxChunkLength, msg.length()));
                else
                    logNative(logLevel, TAG, msg.substring(i * maxChunkLength, iend));
            }
        }
    }

    private static void logNative(int logLevel, String TAG, String msg) {
        switch (logLevel) {
            case android.util.Log.VERBOSE: {
                android.util.Log.v(TAG, msg);
                break;
            }
            case android.util.Log.INFO: {
                android.util.Log.i(TAG, msg);
                break;
            }
            case android.util.Log.DEBUG: {
                android.util.Log.d(TAG, msg);
                break;
            }
            case android.util.Log.WARN: {
                android.util.Log.w(TAG, msg);
                break;
            }
            case android.util.Log.ERROR: {
                android.util.Log.e(TAG, msg);
                break;
            }
            // Any other priority value is dropped without logging.
            default:
        }
    }
}
