/*
 * Gathers facts about the running Android device: a network hardware address, root status, display
 * metrics, an OS release code and a CPU family code. Most methods are static and read live system
 * state on each call. readCpuInfo passes raw /proc/cpuinfo text to parseCpuInfoValue, and
 * getCPUInfo combines those values with getprop output. Two static fields hold values set from
 * outside, the cached root flag and the app files path, and one display metrics object is reused
 * across calls.
 */
package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.security.RootChecker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * One shared instance that getDisplayMetrics refills and returns on every call, so a caller
     * holding an earlier result sees it overwritten by the next call.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * The platform group is returned by getPlatformInfo and the CPU group by getCPUInfo.
     */
    public static final int INFLIGHT_PLATFORM_NOTHING           = 0;   // put zero as default, invalid value
    public static final int INFLIGHT_PLATFORM_CUPCAKE           = 21;  // 1.5
    public static final int INFLIGHT_PLATFORM_DONUT             = 22;  // 1.6
    public static final int INFLIGHT_PLATFORM_ECLAIR            = 33;  // 2.1
    public static final int INFLIGHT_PLATFORM_FROYO             = 34;  // 2.2
    public static final int INFLIGHT_PLATFORM_GINGERBREAD       = 48;  // 2.3.x
    public static final int INFLIGHT_PLATFORM_HONEYCOMB         = 49;  // 3.x
    public static final int INFLIGHT_PLATFORM_ICECREAM_SANDWICH = 64;  // 4.0.x
    public static final int INFLIGHT_PLATFORM_JELLYBEAN         = 65;  // 4.1, 4.2, 4.3
    public static final int INFLIGHT_PLATFORM_JELLYBEAN3        = 67;
    public static final int INFLIGHT_PLATFORM_KITKAT            = 68;  // anything else
    public static final int INFLIGHT_CPU_ARMV5                  = 5;
    public static final int INFLIGHT_CPU_ARMV6                  = 6;
    public static final int INFLIGHT_CPU_ARMV7                  = 7;
    public static final int INFLIGHT_CPU_X86                    = 134;

    /**
     * Stays empty until setAppPrivatePath is called with a non-null context.
     */
    private static String appPrivatePath            = "";
    /**
     * Cached root result stored by setDeviceRooted; getDeviceRooted reads it without running any
     * checks, while isDeviceRooted runs them live.
     */
    private static boolean deviceRooted             = false;

    /**
     * @return the hardware address of the last network interface (sorted by name), formatted as
     *         XX-XX-XX-XX-XX-XX, or an empty string if it is not available.
     */
    @SuppressLint("DefaultLocale")
    public static String getMACAddress() {
        try {
            // A null enumeration means no interfaces and is reported as an empty address.
            if ( NetworkInterface.getNetworkInterfaces() == null ) {
                Log.i(TAG, "No Network Interfaces available");
                return "";
            }
            Map<String, NetworkInterface> infs = new HashMap<>();
            List<String> names = new ArrayList<>();
            // Names are lowercased before use as map keys, so two interfaces whose names differ
            // only in case share one key and the later one wins.
            for (NetworkInterface inf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = inf.getName().toLowerCase();
                infs.put(name, inf);
                names.add(name);
            }
            Collections.sort(names);

            // The last name in sorted order is picked: names lo, wlan0 and eth0 sort to eth0, lo,
            // wlan0, and wlan0 is used. An empty list makes get(-1) throw, and the catch below
            // turns that into an empty string.
            String netInterfaceName = names.get(names.size() - 1);
            NetworkInterface netInterface = infs.get(netInterfaceName);
            Log.v(TAG, "Network Interface found: " + netInterface.getName());
            byte[] mac = netInterface.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder buf = new StringBuilder();
            for (int idx = 0; idx < mac.length; idx++) {
                // Each byte becomes two upper-case hex digits plus a dash. For bytes 0x0A and 0xFF
                // the buffer holds 0A-FF-, and the trailing dash is removed next, leaving 0A-FF.
                buf.append(String.format("%02X-", mac[idx]));
            }
            // Guards an empty hardware address, which has no dash to remove.
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        } catch (Exception ex) {} // exceptions are ignored
        return "";
    }

    public static boolean getDeviceRooted() {
        return deviceRooted;
    }

    public static void setDeviceRooted(boolean isDeviceRooted) {
        deviceRooted = isDeviceRooted;
    }

    /**
     *
     * @return true on seatback, or if the root checks are true or test-keys are found, otherwise false.
     */
    public static boolean isDeviceRooted() {
        // On seatback the device counts as rooted without running the root or build-tag checks.
        if(ServiceUtil.isOnSeatback()){
            return true;
        } else {
            // RootChecker runs first; the build tags are read only when it reports false.
            return RootChecker.isRooted() || isTestKeysBuild();
        }
    }

    private static boolean isTestKeysBuild() {
        String buildTags = Build.TAGS;

        // Null tags count as not a test-keys build.
        boolean result = ((buildTags != null) && (buildTags.contains("test-keys")));
        Log.v(TAG, "ROOT: 1." + "result: " + result);
        return result;
    }

    public static DisplayMetrics getDisplayMetrics(Context ctxt) {
        WindowManager wmgr = (WindowManager) ctxt.getSystemService(Context.WINDOW_SERVICE);
        // Fills the shared metrics object from the default display; the context must be non-null
        // and able to return the window service.
        wmgr.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static String getAppPrivatePath() {
        return appPrivatePath;
    }

    /**
     * A null context keeps the previous path.
     */
    public static void setAppPrivatePath(Context ctxt) {
        if ( ctxt != null ) {
            appPrivatePath = ctxt.getFilesDir().getAbsolutePath();
        }
    }


    public static int getPlatformInfo() {
        String releaseVersion = Build.VERSION.RELEASE;
        Log.v(TAG, "PLATFORM INFO: " + releaseVersion);
        int platformInfo = INFLIGHT_PLATFORM_NOTHING;
        // Matching is by prefix of Build.VERSION.RELEASE, in this order. 4.1.2 gives
        // INFLIGHT_PLATFORM_JELLYBEAN, while 4.4.2, 5.0 and 10 all fall through to
        // INFLIGHT_PLATFORM_KITKAT, as does any unlisted release such as 2.0.
        if ( releaseVersion.startsWith("1.5") ) {
            platformInfo = INFLIGHT_PLATFORM_CUPCAKE;
        } else if ( releaseVersion.startsWith("1.6") ) {
            platformInfo = INFLIGHT_PLATFORM_DONUT;
        } else if ( releaseVersion.startsWith("2.1") ) {
            platformInfo = INFLIGHT_PLATFORM_ECLAIR;
        } else if ( releaseVersion.startsWith("2.2") ) {
            platformInfo = INFLIGHT_PLATFORM_FROYO;
        } else if ( releaseVersion.startsWith("2.3") ) {
            platformInfo = INFLIGHT_PLATFORM_GINGERBREAD;
        } else if ( releaseVersion.startsWith("3.") ) {
            platformInfo = INFLIGHT_PLATFORM_HONEYCOMB;
        } else if ( releaseVersion.startsWith("4.0") ) {
            platformInfo = INFLIGHT_PLATFORM_ICECREAM_SANDWICH;
        } else if ( releaseVersion.startsWith("4.1") ) {
            platformInfo = INFLIGHT_PLATFORM_JELLYBEAN;
        } else if ( releaseVersion.startsWith("4.2") ) {
            platformInfo = INFLIGHT_PLATFORM_JELLYBEAN;
        } else if ( releaseVersion.startsWith("4.3") ) {
            platformInfo = INFLIGHT_PLATFORM_JELLYBEAN;
        } else {
            platformInfo = INFLIGHT_PLATFORM_KITKAT;
        }

        return platformInfo;
    }


    private static String parseCpuInfoValue(String cpuInfo, String itemName) {
        // try "name\t: value" first, then "name: value"
        String head = "\n" + itemName + "\t: ";
        // Both patterns begin with a newline, so the item name is only found at the start of a
        // line after the first line of the text.
        int st = cpuInfo.indexOf(head);
        if (st < 0) {
            head = "\n" + itemName + ": ";
            st = cpuInfo.indexOf(head);
            if (st < 0) {
                return null;
            }
        }
        // The value runs from just after the colon and space up to the next newline, which
        // readCpuInfo adds after every line; for "CPU architecture: 7" the result is "7".
        st += head.length();
        int end = cpuInfo.indexOf("\n", st);
        String value = cpuInfo.substring(st, end);
        return value;
    }


    private static String readCpuInfo() {
        // Returns an empty string when the file is absent; on an IOException the lines read so far
        // are kept.
        StringBuffer sb = new StringBuffer("");
        final String fileName = "/proc/cpuinfo";

        File cpuInfo = new File(fileName);
        if (cpuInfo.exists()) {
            try {
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));

                if (streamReader != null) {
                    String load;
                    while ((load = streamReader.readLine()) != null) {
                        // Each line is re-terminated with a newline so parseCpuInfoValue can find
                        // where a value ends.
                        sb = sb.append(load).append("\n");
                    }

                    streamReader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return sb.toString();
    }

    public static int getCPUInfo() {
        String cpuInfo = readCpuInfo();
        String cpuArchitecturer = parseCpuInfoValue(cpuInfo, "CPU architecture");
        String cpuFeatures =  parseCpuInfoValue(cpuInfo, "Features");
        Log.v(TAG, "cpuArchitecturer: " + cpuArchitecturer);
        Log.v(TAG, "CPU INFO: " + cpuInfo);

        InputStream is = null;
        Process process = null;
        String cpuAbi = "";
        boolean isX86 = false;
        try {
            // If the getprop process cannot start, is stays null; the Scanner built from it then
            // throws, and the catch below leaves isX86 false.
            process = Runtime.getRuntime().exec("/system/bin/getprop");
            is = process.getInputStream();
        } catch (Exception e1) {
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(is, "UTF-8");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // getprop output as one token.
            cpuAbi = scanner.useDelimiter("\\A").next();
            // Both strings are searched for in the whole output, so they need not sit on the same
            // property line.
            if (cpuAbi.contains("x86") && cpuAbi.contains("ro.product.cpu.abi")) isX86 = true;
            else isX86 = false;
        } catch (Exception e) {
        } finally {
            if (scanner != null) scanner.close();
            // Destroying the process in finally ends getprop whether or not its output was read.
            if (process != null) process.destroy();
        }
        // identify if cpu is x86
        if (isX86) return INFLIGHT_CPU_X86;
        // div between ARMv6 and ARMv7, NEON support need to be taken into consideration
        boolean supportNEON = cpuFeatures != null && cpuFeatures.contains("neon");
        // Worked cases: architecture 8 with "neon" in Features gives ARMV7, 7 without neon gives
        // ARMV6, and 6 gives ARMV6. A value such as 5TE, or no architecture entry (for example
        // from an empty cpuinfo), gives ARMV5. The neon match is case-sensitive.
        if (cpuArchitecturer == null) return INFLIGHT_CPU_ARMV5;
        // div between ARMv7, ARMv6, ARMv5, where ARMv7 need to have NEON feature
        if(cpuArchitecturer.startsWith("7") || cpuArchitecturer.startsWith("8"))
            return supportNEON ? INFLIGHT_CPU_ARMV7 : INFLIGHT_CPU_ARMV6;
        if(cpuArchitecturer.startsWith("6"))
            return INFLIGHT_CPU_ARMV6;

        return INFLIGHT_CPU_ARMV5;
    }


    /**
     *
     * @return  the current system time in milliseconds.
     */
    public static long getDeviceTime() {
        long currentSystemTime;

        currentSystemTime = System.currentTimeMillis();

        return currentSystemTime;
    }

}
