package com.velvaza.system.info;

import static org.junit.Assert.assertTrue;

import com.velvaza.desktoptoken.page.StandIns;
import org.junit.Test;

public class testSITest {

    /** Job 20: main prints this machine's network details: gateway, local address and the gateway's MAC address. */
    @Test
    public void mainPrintsTheNetworkDetails() throws Exception {
        String printed = StandIns.printed(() -> testSI.main(new String[0]));
        assertTrue(printed, printed.contains("Gateway: ") && printed.contains("IP: ") && printed.contains("MAC ADDRESS: "));
    }
}
