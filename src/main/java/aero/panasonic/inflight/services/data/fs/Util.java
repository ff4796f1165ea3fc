package aero.panasonic.inflight.services.data.fs;

import aero.panasonic.inflight.services.utils.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Network helpers for the file server event sources.
 */
public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * Returns the first address of this device that is not a loopback address, IPv4 or IPv6 as
     * asked, as text; an IPv6 address loses its zone suffix. Returns "" when there is none.
     *
     * @param useIPv4 true for an IPv4 address, false for an IPv6 address
     * @return address as text
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return "";
            }
            for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !isIPv4) {
                        String hostAddress = address.getHostAddress();
                        int zone = hostAddress.indexOf('%');
                        return zone < 0 ? hostAddress : hostAddress.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            Log.exception(e);
        }
        return "";
    }
}
