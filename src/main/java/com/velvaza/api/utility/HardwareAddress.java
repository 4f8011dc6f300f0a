package com.velvaza.api.utility;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.apache.commons.lang.RandomStringUtils;

/** This machine's device id and addresses. */
public class HardwareAddress {

    /**
     * The device id: the hardware address of the first non-loopback interface that has one, as
     * upper-case hex pairs joined by '-'. Interfaces backed by a device (Linux /sys/class/net/NAME/device)
     * come first, then by name, so the choice does not depend on which links are up. "" when there is none.
     */
    public static String getMacAddress() throws UnknownHostException, SocketException {
        List<NetworkInterface> candidates = new ArrayList<>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = ni.getHardwareAddress();
            if (!ni.isLoopback() && !ni.isVirtual() && mac != null && mac.length == 6 && !allZero(mac)) {
                candidates.add(ni);
            }
        }
        candidates.sort(Comparator.comparing((NetworkInterface ni) -> !new File("/sys/class/net/" + ni.getName() + "/device").exists())
                .thenComparing(NetworkInterface::getName));
        return candidates.isEmpty() ? "" : format(candidates.get(0).getHardwareAddress());
    }

    /** A random device id, as the enrolment pages make it. */
    public static String getMacAddressRand() {
        return "desktop_" + RandomStringUtils.random(4, true, true);
    }

    /** A global IPv6 address of this host (not loopback, link-local, site-local or unique-local), or null. */
    public static String getIPV6Address() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet6Address && !a.isLoopbackAddress() && !a.isLinkLocalAddress()
                            && !a.isSiteLocalAddress() && !a.isMulticastAddress() && (a.getAddress()[0] & 0xfe) != 0xfc) {
                        String s = a.getHostAddress();
                        int scope = s.indexOf('%');
                        return scope < 0 ? s : s.substring(0, scope);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    static String format(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            sb.append(String.format(i == 0 ? "%02X" : "-%02X", mac[i]));
        }
        return sb.toString();
    }

    private static boolean allZero(byte[] b) {
        for (byte x : b) {
            if (x != 0) {
                return false;
            }
        }
        return true;
    }
}
