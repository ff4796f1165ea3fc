package aero.panasonic.inflight.services.utils;

import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipInputStream;

/**
 * Helper methods for streams, zipped bytes and files.
 */
public class FileUtil {

    /**
     * TAG for logging.
     */
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Helper method to convert an input stream to a byte[].
     *
     * @param is input stream to convert to a byte[].
     * @return byte[] conversion
     */
    public static byte[] inputStreamToByteArray(InputStream is) {
        // Reads to end of stream without closing it. Returns null on IOException; a null stream
        // throws and is not caught here.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int len = is.read(buffer); len != -1; len = is.read(buffer)) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Helper method to unzip an array of bytes into a String. The zipped bytes must be a zipped form of a String.
     *
     * @param bytes to unzip that must be a zipped form of a String.
     * @return String of the unzipped bytes.
     */
    public static String unzipBytesToString(byte[] bytes) {
        String unzipped = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ZipInputStream zis = new ZipInputStream(bis);
            // Only the first zip entry is read; no entry or an IOException gives null.
            if (zis.getNextEntry() != null) {
                // Lines are re-joined with "\n" plus a trailing one, so "a\r\nb" becomes "a\nb\n".
                unzipped = FileUtil.inputStreamToString(zis);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return unzipped;
    }

    /**
     * Helper method to unzip an array of bytes into a byte[].
     *
     * @param bytes to unzip.
     * @return byte[] of the unzipped bytes.
     */
    public static byte[] unzip(byte[] bytes) {
        byte[] unzippedBytes = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ZipInputStream zis = new ZipInputStream(bis);
            if (zis.getNextEntry() != null) {
                unzippedBytes = FileUtil.inputStreamToByteArray(zis);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return unzippedBytes;
    }

    /**
     * Helper method to convert an input stream to String.
     *
     * @param is input stream to convert to a String.
     * @return String conversion of the stream
     */
    @NonNull
    public static String inputStreamToString(InputStream is) {
        return inputStreamToString(is, true);
    }

    /**
     * Helper method to convert an input stream to String.
     *
     * @param is input stream to convert to a String.
     * @param newLineEnabled whether a newline is appended after each line.
     * @return String conversion of the stream
     */
    @NonNull
    public static String inputStreamToString(InputStream is, boolean newLineEnabled) {
        // Closing the Scanner below also closes the given stream. An empty stream gives "".
        Scanner s = new Scanner(new BufferedInputStream(is));
        StringBuilder iss = new StringBuilder();
        while (s.hasNextLine()) {
            iss.append(s.nextLine());
            if (newLineEnabled)
                iss.append("\n");
        }
        s.close();
        return iss.toString();
    }

    /**
     * Formats the bytes in HEX format. The result does NOT have newlines.
     *
     * @param bytes byte array to format.
     * @return the formatted bytes.
     */
    public static String printBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (byte b: bytes) {
            // A trailing comma is kept, e.g. {0x0A, -1} gives "{(byte) 0x0A,(byte) 0xFF,}".
            sb.append(String.format("(byte) 0x%02X,", b));
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * Never returns null: a null or nonexistent path throws FileNotFoundException. A directory
     * path exists and is returned.
     */
    public static File isValidFile(String filePath) throws FileNotFoundException {
        File file;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                throw new FileNotFoundException();
            } else {
                return file;
            }
        } catch (Exception e) {
            throw new FileNotFoundException();
        }
    }

    /**
     * the method to compute crc32 checksum of the file content
     *
     * @param filePath path of the file to check
     * @return long[] {FileSize, CRC32Checksum}
     * @throws Exception if the file does not exist or cannot be read
     */
    public static long[] computeCRC32Checksum(String filePath) throws Exception {
        // Result layout: index 0 is the file size, index 1 the CRC32 value.
        long[] cksn = new long[]{0L, 0L};
        CheckedInputStream cis = null;
        try {
            long fileSize = 0;
            File file = isValidFile(filePath);
            if (file != null) {
                cis = new CheckedInputStream(new BufferedInputStream(new FileInputStream(file)), new CRC32());
                int input;
                byte[] buf = new byte[128];
                // Size is taken before reading, so a file changing during the read can give a size
                // and checksum that disagree.
                fileSize = file.length();
                cksn[0] = fileSize;

                // Reading to end of file is what feeds every byte into the CRC.
                while ((input = cis.read(buf)) >= 0) {
                    // checksum is computed inside the input stream
                }

                // CRC32 uses only the low 32 bits, so the value is 0 to 4294967295.
                long checkSumValue = cis.getChecksum().getValue();
                cksn[1] = checkSumValue;
                Log.v(TAG, "CheckSum: " + checkSumValue + ", FileSize: " + fileSize + " of :" + filePath);
            } else {
                cksn = new long[]{0L, 0L};
            }
        } catch (FileNotFoundException fnfe) {
            // Not-found is rethrown unlogged; other I/O errors are logged first.
            throw fnfe;
        } catch (IOException ioe) {
            Log.e(TAG, ioe.getMessage());
            throw ioe;
        } finally {
            if (cis != null) {
                cis.close();
            }
        }
        return cksn;
    }
}
