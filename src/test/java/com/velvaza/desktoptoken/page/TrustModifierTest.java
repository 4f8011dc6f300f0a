package com.velvaza.desktoptoken.page;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Test;

public class TrustModifierTest {

    @Test
    public void httpsConnectionsGetATrustAllFactoryAndVerifier() throws Exception {
        HttpsURLConnection con = (HttpsURLConnection) new URL("https://192.0.2.10/mfid/x.action").openConnection();
        TrustModifier.relaxHostChecking(con);
        assertNotSame(HttpsURLConnection.getDefaultSSLSocketFactory(), con.getSSLSocketFactory());
        assertTrue(con.getHostnameVerifier().verify("auth.service.example", null));

        HttpsURLConnection other = (HttpsURLConnection) new URL("https://192.0.2.11/").openConnection();
        TrustModifier.relaxHostChecking(other);
        assertSame(con.getSSLSocketFactory(), other.getSSLSocketFactory());
    }

    @Test
    public void plainHttpIsLeftAlone() throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://192.0.2.10/").openConnection();
        TrustModifier.relaxHostChecking(con);
    }
}
