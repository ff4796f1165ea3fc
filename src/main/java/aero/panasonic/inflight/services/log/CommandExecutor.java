/*
 * Runs one shell command through Runtime.exec and returns its standard output as a string. The
 * command line comes from the constructor or from setCommandLine, which must be set before
 * execute. A call that finds the running flag set returns an empty string instead of starting a
 * second process.
 */
package aero.panasonic.inflight.services.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandExecutor {

    private static final String TAG = CommandExecutor.class.getSimpleName();

    private BufferedReader reader;
    private String commandLine;
    private boolean running;

    CommandExecutor() {
        this("");
    }

    CommandExecutor(String commandLine) {
        this.commandLine = commandLine;
        this.running = false;
        this.reader = null;
    }

    public void setCommandLine(String commandLine) {
        Log.v(TAG, "setCommandLine() commandLine: "+commandLine);
        this.commandLine = commandLine;
    }

    public String execute() {
        Log.v(TAG, "execute()");
        String data = "";

        // running is reset in the finally block, so a failed run does not block later calls.
        if (running) {
            return data;
        }

        Process process = null;
        try {
            running = true;

            process = Runtime.getRuntime().exec(commandLine);

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = null;

            if (reader != null) {
                StringBuilder output = new StringBuilder();
                // Each line gets a trailing newline, so output lines "a" and "b" become "a\nb\n";
                // an IOException leaves data as the empty string, because it is only assigned
                // after reading ends.
                while ((line = reader.readLine()) != null) {
                    output.append(line + "\n");
                }
                data = output.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            running = false;
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }
}
