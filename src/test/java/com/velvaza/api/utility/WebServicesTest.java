package com.velvaza.api.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvaza.api.constants.Constants;
import com.velvaza.api.model.UserDetail;
import com.velvaza.desktoptoken.page.StandIns;
import com.velvaza.desktoptoken.page.checkProxy;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import org.junit.Test;

public class WebServicesTest {

    @Test
    public void mainDecryptsItsSampleThroughDecryptAES() throws Exception {
        // Captures what main prints.
        String printed = StandIns.printed(() -> WebServices.main(new String[0]));
        assertTrue(printed, printed.contains("{\"appList\":[{\"appId\":0,\"domainAppName\":\"default_domain - defaultApp\"}"));
    }

    @Test
    public void decryptAESAnswersErrorForWhatIsNotACipherText() {
        WebServices ws = new WebServices();
        // Text that is not Base64 of a cipher text gives "ERROR", not an exception.
        assertEquals("ERROR", ws.decryptAES("not base64 of anything", ws.nextSessionId()));
    }

    /** The server's "Device not registered" for a user this device does not hold is an error, not success or a result. */
    @Test
    public void policyCallsForAUserNotOnThisDeviceAnswerAnError() throws Exception {
        UserDetail other = StandIns.account();
        other.setUsername("nobody@example.com");
        other.setEmail("nobody@example.com");
        assertEquals(Constants.USER_DEFINED_MSG_DEVICE_NOT_REGISTERED, new WebServices().updateUserPopImap(other, "IMAP", "TRUE"));
        // This call reports the same refusal as a message starting with "Error:".
        assertTrue(new WebServices().updateCountryPolicy(other, "India", "2026-01-01 00:00:00", "2026-01-02 00:00:00", "1").startsWith("Error:"));
    }

    /** Server calls: the proxy that the system's selector gives first is used, though a direct entry follows it. */
    @Test
    public void proxySettingsTakeTheSelectorsFirstProxy() {
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // An HTTP proxy first, then a direct entry that must not win.
                return List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.example", 3128)), Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            // Host and port come back as strings. createUnresolved avoids a DNS lookup of the
            // proxy name.
            assertArrayEquals(new String[] {"proxy.example", "3128"}, new checkProxy().getProxySettings());
        } finally {
            // Restores the JVM-wide selector even when the assertion fails.
            ProxySelector.setDefault(system);
        }
    }
}
