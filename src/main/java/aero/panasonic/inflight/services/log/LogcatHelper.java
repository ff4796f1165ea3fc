/*
 * Dumps the device log for one tag at or above a minimum priority by building a logcat command
 * line and running it through CommandExecutor.
 */
package aero.panasonic.inflight.services.log;

import android.util.Log;

public class LogcatHelper {
	private static final String TAG = LogcatHelper.class.getSimpleName();

    public enum Priority {
        V, D, I, W, E
    }

	private String filter;
	private Priority priority;

    LogcatHelper() {
        this("", Priority.V);
    }

    LogcatHelper(String filter, Priority priority) {
		this.filter = filter;
		this.priority = priority;
	}

	public void setFilter(String filter) {
        Log.v(TAG, "setFilter() filter: "+filter);
		this.filter = filter;
	}

	public void setPriority(Priority priority) {
        Log.v(TAG, "setPriority() priority: "+priority);
		this.priority = priority;
	}

	public String generateLog() {
        Log.v(TAG, "generateLog()");
		String commandLine = getCommand();

		CommandExecutor adbExecutor = new CommandExecutor();
		adbExecutor.setCommandLine(commandLine);

		return adbExecutor.execute();
	}

	private String getCommand() {
		// With filter "Net" and priority W this gives "logcat -d -v threadtime -s Net:W": -d dumps
		// the log and exits, and -s silences every other tag.
		return "logcat -d -v threadtime -s "+filter+":"+priority.name();
	}
}
