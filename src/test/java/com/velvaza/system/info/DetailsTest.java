package com.velvaza.system.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class DetailsTest {

    private static String write(String name, String text) throws Exception {
        File dir = Files.createTempDirectory("routes").toFile();
        dir.deleteOnExit();
        File f = new File(dir, name);
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("US-ASCII"));
        return f.getPath();
    }

    @Test
    public void ipv4DefaultRouteGatewayIsLittleEndianHexAndLowestMetricWins() throws Exception {
        String path = write("route",
                "Iface\tDestination\tGateway \tFlags\tRefCnt\tUse\tMetric\tMask\t\tMTU\tWindow\tIRTT\n"
                + "wlan0\t00000000\t0101A8C0\t0003\t0\t0\t600\t00000000\t0\t0\t0\n"
                + "eth0\t00000000\t010200C0\t0003\t0\t0\t100\t00000000\t0\t0\t0\n"
                + "eth0\t000200C0\t00000000\t0001\t0\t0\t100\t00FFFFFF\t0\t0\t0\n");
        assertArrayEquals(new String[]{"192.0.2.1", "eth0"}, Details.linuxDefaultRoute(path));
    }

    @Test
    public void ipv6DefaultRouteNeedsANextHopOffLoopback() throws Exception {
        String zeros = "00000000000000000000000000000000";
        String path = write("ipv6_route",
                "fd000000000000000000000000000000 40 " + zeros + " 00 " + zeros + " 00000100 00000001 00000000 00000001     eth0\n"
                + zeros + " 00 " + zeros + " 00 fd000000000000000000000000000001 00000400 00000002 00000000 00000003     eth0\n"
                + zeros + " 00 " + zeros + " 00 " + zeros + " ffffffff 00000001 00000000 00200200       lo\n");
        assertArrayEquals(new String[]{"fd00:0:0:0:0:0:0:1", "eth0"}, Details.linuxDefaultRoute(path));
    }

    @Test
    public void noDefaultRouteGivesNull() throws Exception {
        String path = write("route", "Iface\tDestination\tGateway \tFlags\tRefCnt\tUse\tMetric\tMask\n"
                + "eth0\t000200C0\t00000000\t0001\t0\t0\t100\t00FFFFFF\n");
        assertNull(Details.linuxDefaultRoute(path));
    }

    @Test
    public void macsAreTakenFromArpOutputInTwoDigitPairs() {
        assertEquals("02:fc:00:00:00:05", Details.firstMac("192.0.2.1 ether 02:FC:00:00:00:05 C eth0"));
        assertEquals("aa-bb-cc-dd-ee-0f", Details.firstMac("  192.168.1.1           aa-bb-cc-dd-ee-0f     dynamic"));
        assertEquals("00:1a:2b:03:04:05", Details.firstMac("? (192.168.1.1) at 0:1a:2b:3:4:5 on en0 ifscope [ethernet]"));
        assertEquals("", Details.firstMac("? (192.168.1.1) at (incomplete) on en0"));
        assertEquals("", Details.firstMac("192.0.2.9 0x1 0x0 00:00:00:00:00:00 * eth0"));
    }
}
