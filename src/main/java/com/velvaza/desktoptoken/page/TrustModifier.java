package com.velvaza.desktoptoken.page;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Keeps the JVM's certificate and host name checks on the server calls: the trust store
 * (javax.net.ssl.trustStore) validates the server's certificate, which must name the host called.
 */
public class TrustModifier {

    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    private static SSLSocketFactory factory;

    /** On an HTTPS connection, the default trust store's socket factory and the default host verifier. */
    public static void relaxHostChecking(HttpURLConnection conn) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            https.setSSLSocketFactory(prepFactory());
            https.setHostnameVerifier(DEFAULT_VERIFIER);
        }
    }

    /** The same factory and verifier as the defaults of connections opened later (URL.openStream). */
    public static void trustDeatultSSL() {
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(prepFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(DEFAULT_VERIFIER);
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized SSLSocketFactory prepFactory() throws NoSuchAlgorithmException, KeyManagementException {
        if (factory == null) {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            factory = ctx.getSocketFactory();
        }
        return factory;
    }
}
