/*
 * Collects log strings in an in-memory buffer and writes them to a rotating set of files named
 * "log-<millis>" under Download/Panasonic on external storage. Each file is capped at 500 KB and
 * at most five are kept, with the oldest by timestamp deleted whenever a file is chosen. saveLog
 * appends to the buffer while the log fits; otherwise it flushes the buffer and writes the new log
 * straight to files. getNextFile decides whether the newest file still has room or a new file is
 * needed.
 */
package aero.panasonic.inflight.services.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WriteFileHelper {
	private static final String TAG = WriteFileHelper.class.getSimpleName();
	private static final String baseDirectory = Environment.getExternalStorageDirectory()+"/Download/Panasonic";

	private String directoryPath;
	private String filePrefix;
	private int maxFileSizeKb;
	private int maxFileCount;
	
	private byte[] buffer;
	private int bufferedLength;

	public File panasonicDirectory;

    public WriteFileHelper() {
		directoryPath = baseDirectory;
		filePrefix = "log";
		maxFileSizeKb = 500; // in KB
		maxFileCount = 5;
		// The buffer holds exactly one file's worth, 500 * 1024 = 512000 bytes.
		buffer = new byte[maxFileSizeKb*1024]; // maxFileSizeKb K buffer
		bufferedLength = 0;

		ensureDirectory();
	}

	private void ensureDirectory() {
		panasonicDirectory = new File(directoryPath);
		if (!panasonicDirectory.exists()) {
			panasonicDirectory.mkdirs();
		}
	}

	public void saveLog(String log) {
        Log.v(TAG, "saveLog(): log = " + log);
        byte[] logBytes = log.getBytes();
        // The strict less-than sends a log that exactly fills the free space down the flush path;
        // for example, with 511990 bytes buffered, a 10-byte log is not buffered.
        if (logBytes.length < buffer.length - bufferedLength) {
            // The log fits into the free part of the buffer
            System.arraycopy(logBytes, 0, buffer, bufferedLength, logBytes.length);
            bufferedLength += logBytes.length;
        } else {
            // flush the buffered bytes to a log file
            flush();

            // handle the new log
            Log.v(TAG, "saveLog(): the log is longer than free buffer");
            try {
                byte[] logBuffer = logBytes;
                int len = logBuffer.length;
                Log.v(TAG, "saveLog(): log length = " + len);

                File nextFile = null;
                int index = 0;

                // Each pass tops up the newest file or starts a new one; with nothing buffered and
                // no files yet, a 1200000-byte log becomes files of 512000, 512000 and 176000
                // bytes.
                while (index < len) {
                    Log.v(TAG, "saveLog(): index = " + index);
                    nextFile = getNextFile();
                    Log.v(TAG, "saveLog(): nextFile is " + nextFile.getName());

                    int free = 1024 * maxFileSizeKb - (int) nextFile.length();
                    int written = writeBytes(nextFile, logBuffer, index, Math.min(free, len - index));
                    // A failed write stops the loop, since index would never advance; the rest of
                    // that log is dropped.
                    if (written <= 0) break;
                    index += written;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}

	public void flush() {
		Log.v(TAG, "flush()");
		if (bufferedLength <= 0) return;
		try {
            File nextFile = getNextFile();
            int free = 1024 * maxFileSizeKb - (int) nextFile.length();

            int index = 0;

            // For example, with 300000 bytes buffered and 100000 free, 100000 bytes go to the
            // current file, which is then full, so getNextFile creates a new file for the other
            // 200000.
            if (bufferedLength <= free) {
                // the buffered content can be all saved to the existing file
                if (writeBytes(nextFile, buffer, index, bufferedLength) == 0) return;

            } else {
                // part of the buffered content is saved to the existing file and the rest to a new log file
                index = writeBytes(nextFile, buffer, index, free);
                if (index == 0) return;

                int len = bufferedLength - index;
                nextFile = getNextFile();
                if (writeBytes(nextFile, buffer, index, len) == 0) {
                    // The unwritten tail is moved to the start of the buffer so the next flush
                    // retries it.
                    System.arraycopy(buffer, index, buffer, 0, len);
                    bufferedLength = len;
                    return;
                }
            }
            // Reset only after the writes, so an IOException from getNextFile keeps the buffer
            // for the next flush.
            bufferedLength = 0;
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File getNextFile() throws IOException {
        Log.v(TAG, "getNextFile()");
        File nextFile;

        // delete redundant files
        File lastFile = deleteStaleFilesAndGetLast();	// get last
        Log.v(TAG, "getNextFile(): lastFile" + (lastFile == null ? "null" : lastFile.getName()));
        // A new file is created when none exists or the newest is full; the second stale-file pass
        // after creation keeps the count at maxFileCount.
        if (lastFile == null || lastFile.length() >= 1024 * maxFileSizeKb) {
            long ts = System.currentTimeMillis();

            // Bumping the timestamp avoids reusing a name when two files are created in the same
            // millisecond.
            while (logFileExists(ts)) {
                ts = ts + 1;
            }

            nextFile = new File(directoryPath, filePrefix + "-" + ts);
            // create a new file
            nextFile.createNewFile();

            // delete redundant files
            deleteStaleFilesAndGetLast();

        } else {
            // the last file still has free space
            nextFile = lastFile;
        }

        return nextFile;
    }

    private boolean logFileExists(long ts) {
        File f = new File(directoryPath, filePrefix + "-" + ts);
        return f.exists();
    }

	/**
	 * Parses each name after "log-", sorts the timestamps, deletes all but the newest maxFileCount
	 * files, and returns a File for the largest timestamp; with seven files, the two oldest go. A
	 * non-numeric suffix counts as timestamp 0, so it sorts first and the deletion targets "log-0"
	 * rather than that file.
	 */
	private File deleteStaleFilesAndGetLast() {
        Log.v(TAG, "deleteRedundantFilesAndGetLastFile()");
        List<File> logFiles = getLogFiles();

        Log.v(TAG, "deleteRedundantFilesAndGetLastFile(): files size = "+logFiles.size());
        if (logFiles.size() <= 0) return null;

        long[] timeStamps = new long[logFiles.size()];
        for (int i = 0; i < timeStamps.length; i++) {
            try {
                timeStamps[i] = Long.parseLong(logFiles.get(i).getName().substring((filePrefix+"-").length()));
                Log.v(TAG, "deleteRedundantFilesAndGetLastFile(): timeStamps[" +i+"] = "+timeStamps[i]);

            } catch (NumberFormatException e) {
                e.printStackTrace();
                timeStamps[i] = 0;
            }
        }

        Arrays.sort(timeStamps);
        for (int i = 0; i < timeStamps.length-maxFileCount; i++ ) {
            File f = new File(directoryPath, filePrefix + "-" + timeStamps[i]);
            if (f.exists()) {
                f.delete();
            }
        }

        File last = new File(directoryPath, filePrefix + "-" + timeStamps[timeStamps.length - 1]);
        return last;
    }

	public List<File> getLogFiles() {
		List<File> files = new ArrayList<File>();

		if (panasonicDirectory.exists()) {
			File[] logFiles = panasonicDirectory.listFiles();
			for (File f : logFiles) {
				// Only regular files whose names start with "log-" count.
				if (f.isFile() && f.getName().startsWith(filePrefix+"-")) {
					files.add(f);
				}
			}			
		}
		return files;
	}

    /**
     * Appends to an existing file and returns the number of bytes written, or 0 when the file is
     * missing, the length is negative or the write throws; callers treat 0 as failure.
     */
    private int writeBytes(File file, byte[] bytes, int index, int length) {
        Log.v(TAG, "saveBytes()");
        if (bytes == null || length < 0) return 0;

        if (!file.exists()){
            return 0;
        }
		try {
		    FileOutputStream fileOutputStream = new FileOutputStream(file, true);
		    try {
		        fileOutputStream.write(bytes, index, length);
                Log.v(TAG, "saveBytes(): fileOutputStream = "+bytes[index]+" - "+bytes[index+length-1]);
		    } finally {
		        fileOutputStream.close();
		    }

            return length;
		} catch (IOException e) {
			e.printStackTrace();
		}

        return 0;
    }
}
