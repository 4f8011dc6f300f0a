package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvaza.desktoptoken.page.StandIns;
import org.junit.Test;

public class XBillDnsSrvResolverTest {

    /** main resolves the server's name to the address whose server answers, the stand-in's. */
    @Test
    public void mainResolvesTheServersName() throws Exception {
        String printed = StandIns.printed(() -> XBillDnsSrvResolver.main(new String[] {"auth.service.example"}));
        // The chosen address appears in the printed line.
        assertTrue(printed, printed.contains("Final Response IP Address : 127.0.0.1"));
    }

    /** A public IP URL on a www. host reaches the address that host resolves to. */
    @Test
    public void publicIPAddressPutsTheAddressInPlaceOfTheWholeHost() {
        assertEquals("https://127.0.0.1/ip", XBillDnsSrvResolver.getPublicIPAddress("https://www.auth.service.example/ip"));
    }
}
