package com.velvaza.system.info;

import com.velvaza.api.utility.FindIpAddress;
import com.velvaza.api.utility.XBillDnsSrvResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The network this machine is on: default gateway, local address, gateway hardware address and,
 * on Windows, the Wi-Fi SSID/BSSID. Linux reads the kernel's route and ARP tables; Windows and
 * macOS parse netsh / route / arp output.
 */
public class Details {

    private static final Pattern MAC = Pattern.compile("\\b([0-9A-Fa-f]{1,2}(?:[-:][0-9A-Fa-f]{1,2}){5})\\b");
    private static final Details INSTANCE = new Details();

    /** BSSID of the Wi-Fi connection found by wifi(); null when not on Wi-Fi (read directly by testSI). */
    public String _bssid;
    private String ssid;
    private String bssid;

    public static Details getInstance() {
        return INSTANCE;
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }

    private static boolean isMac() {
        return System.getProperty("os.name", "").toUpperCase(Locale.ROOT).contains("MAC OS");
    }

    private static boolean hasProcRoutes() {
        return new File("/proc/net/route").exists();
    }

    /** The default gateway's address (IPv6 when it contains ':'), or null. */
    public String getGateway() {
        try {
            if (hasProcRoutes()) {
                String[] route = linuxDefaultRoute(XBillDnsSrvResolver.getLinuxRoutePath());
                if (route == null) {
                    route = linuxDefaultRoute("/proc/net/route");
                }
                return route == null ? null : route[0];
            }
            if (isWindows()) {
                for (String line : run("netsh", "interface", "ip", "show", "config").split("\\R")) {
                    Matcher m = Pattern.compile("(\\d{1,3}(?:\\.\\d{1,3}){3})").matcher(line);
                    if (line.contains("Default Gateway") && m.find()) {
                        return m.group(1);
                    }
                }
                return null;
            }
            for (String line : run("route", "-n", "get", "default").split("\\R")) {
                if (line.trim().startsWith("gateway:")) {
                    return line.trim().substring("gateway:".length()).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The IPv4 address of the interface the default route leaves by, or null. */
    public String getLocalIPAddress() {
        try {
            if (hasProcRoutes()) {
                String[] route = linuxDefaultRoute("/proc/net/route");
                NetworkInterface ni = route == null ? null : NetworkInterface.getByName(route[1]);
                if (ni != null) {
                    for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                        if (a instanceof Inet4Address) {
                            return a.getHostAddress();
                        }
                    }
                }
                return null;
            }
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** On Windows, fills SSID and BSSID from `netsh wlan show interfaces`; elsewhere, or off Wi-Fi, leaves _bssid null. */
    public void wifi() {
        _bssid = null;
        ssid = null;
        bssid = null;
        if (!isWindows()) {
            return;
        }
        try {
            for (String line : run("netsh", "wlan", "show", "interfaces").split("\\R")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equals("SSID") && ssid == null) {
                    ssid = value;
                } else if (key.equals("BSSID") && bssid == null) {
                    bssid = value;
                }
            }
            _bssid = bssid;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    /** Callers fall back to the gateway's ARP entry when this is small; 0 always allows it. */
    public int getcounter() {
        return 0;
    }

    /** Hardware address of ip from the ARP table ("" when absent): /proc/net/arp or `arp -n` on Linux, `arp -a` on Windows. */
    public static String getMacAdressByUseArp(String ip) {
        if (ip == null) {
            return "";
        }
        String mac = arpLookup(ip);
        if (mac.isEmpty()) {
            poke(ip);
            mac = arpLookup(ip);
        }
        return mac;
    }

    /** macOS `arp -n ip` prints octets without leading zeros; they are padded back to pairs. */
    public static String getMacAdressByUseArpForMACOS(String ip) {
        if (ip == null) {
            return "";
        }
        String mac = firstMac(run("arp", "-n", ip));
        if (mac.isEmpty()) {
            poke(ip);
            mac = firstMac(run("arp", "-n", ip));
        }
        return mac;
    }

    /**
     * With an IPv6 default route: the gateway's link-layer address from the neighbour table
     * (`ip -6 neigh show GATEWAY`), else the hardware address of the interface holding localIp; "" when neither is known.
     */
    public static String getMacAddressIPV6(String localIp) {
        String gateway = getInstance().getGateway();
        if (gateway != null && gateway.contains(":") && !isWindows()) {
            Matcher m = Pattern.compile("lladdr\\s+(\\S+)").matcher(run("ip", "-6", "neigh", "show", gateway));
            if (m.find()) {
                return firstMac(m.group(1));
            }
        }
        return FindIpAddress.getMacAddressIPV6(localIp);
    }

    /** {gateway, interface} of the lowest-metric default route in a /proc/net/route or /proc/net/ipv6_route file, or null. */
    static String[] linuxDefaultRoute(String path) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(path), Charset.defaultCharset());
        boolean v6 = path.endsWith("ipv6_route");
        String[] best = null;
        long bestMetric = Long.MAX_VALUE;
        for (String line : lines) {
            String[] f = line.trim().split("\\s+");
            String gateway;
            long metric;
            String dev;
            if (v6) {
                if (f.length < 10 || !f[0].matches("0{32}") || !f[1].equals("00") || f[4].matches("0{32}") || f[9].equals("lo")) {
                    continue;
                }
                byte[] b = new byte[16];
                for (int i = 0; i < 16; i++) {
                    b[i] = (byte) Integer.parseInt(f[4].substring(2 * i, 2 * i + 2), 16);
                }
                gateway = InetAddress.getByAddress(b).getHostAddress();
                metric = Long.parseLong(f[5], 16);
                dev = f[9];
            } else {
                // Iface Destination Gateway Flags RefCnt Use Metric Mask ...; addresses are little-endian hex
                if (f.length < 8 || !f[1].equals("00000000") || !f[7].equals("00000000")
                        || (Integer.parseInt(f[3], 16) & 0x3) != 0x3) {
                    continue;
                }
                long g = Long.parseLong(f[2], 16);
                gateway = (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
                metric = Long.parseLong(f[6]);
                dev = f[0];
            }
            if (metric < bestMetric) {
                bestMetric = metric;
                best = new String[]{gateway, dev};
            }
        }
        return best;
    }

    private static String arpLookup(String ip) {
        if (isWindows()) {
            return firstMac(run("arp", "-a", ip));
        }
        File procArp = new File("/proc/net/arp");
        if (procArp.exists()) {
            try {
                // IP address  HW type  Flags  HW address  Mask  Device; flags 0x0 = incomplete
                for (String line : Files.readAllLines(procArp.toPath(), Charset.defaultCharset())) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length >= 4 && f[0].equals(ip) && !f[2].equals("0x0")) {
                        return firstMac(f[3]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstMac(run("arp", "-n", ip));
    }

    /** A connection attempt makes the OS resolve ip's hardware address into the ARP table. */
    private static void poke(String ip) {
        try {
            InetAddress.getByName(ip).isReachable(1000);
        } catch (Exception e) {
            // nothing to learn
        }
    }

    /** The first MAC in text, as lower-case two-digit pairs joined by its own separator; "" if none. */
    static String firstMac(String text) {
        Matcher m = MAC.matcher(text);
        if (!m.find()) {
            return "";
        }
        String mac = m.group(1);
        String sep = mac.contains("-") ? "-" : ":";
        StringBuilder sb = new StringBuilder();
        for (String part : mac.split("[-:]")) {
            sb.append(sb.length() == 0 ? "" : sep).append(part.length() == 1 ? "0" + part : part);
        }
        String out = sb.toString().toLowerCase(Locale.ROOT);
        return out.matches("00([-:]00){5}") ? "" : out;
    }

    /** Output of a command, "" when it cannot run; waits at most 10 s. */
    private static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), Charset.defaultCharset()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            if (!p.waitFor(10, TimeUnit.SECONDS)) {
                p.destroy();
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
