package com.velvaza.system.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvaza.desktoptoken.page.StandIns;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class testSITest {

    /** main prints this machine's gateway and this machine's address on the gateway's network. */
    @Test
    public void mainPrintsTheNetworkDetails() throws Exception {
        String printed = StandIns.printed(() -> testSI.main(new String[0]));
        Matcher m = Pattern.compile("Gateway: (\\S+)[\\s\\S]*\nIP: (\\S+)").matcher(printed);
        assertTrue(printed, m.find());
        InetAddress ip = InetAddress.getByName(m.group(2));
        InterfaceAddress own = NetworkInterface.getByInetAddress(ip).getInterfaceAddresses().stream()
                .filter(a -> a.getAddress().equals(ip)).findFirst().get();
        int hostBits = 32 - own.getNetworkPrefixLength();
        assertEquals(new BigInteger(1, ip.getAddress()).shiftRight(hostBits),
                new BigInteger(1, InetAddress.getByName(m.group(1)).getAddress()).shiftRight(hostBits));
    }
}
