package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Test;

public class TrustModifierTest {

    @Test
    public void httpsConnectionsGetATrustAllFactoryAndVerifier() throws Exception {
        HttpsURLConnection con = (HttpsURLConnection) new URL("https://auth.service.example/mfid/x.action").openConnection();
        TrustModifier.relaxHostChecking(con);
        assertNotSame(HttpsURLConnection.getDefaultSSLSocketFactory(), con.getSSLSocketFactory());
        assertTrue(con.getHostnameVerifier().verify("auth.service.example", null));

        HttpsURLConnection other = (HttpsURLConnection) new URL("https://localhost/").openConnection();
        TrustModifier.relaxHostChecking(other);
        assertSame(con.getSSLSocketFactory(), other.getSSLSocketFactory());
    }
}
