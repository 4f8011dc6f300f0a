package com.velvaza.desktoptoken.page;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Turns off certificate and host name checks: the server calls go to an IP literal
 * (XBillDnsSrvResolver.updateServerIPAddress) whose certificate names the domain.
 */
public class TrustModifier {

    private static final HostnameVerifier TRUSTING_VERIFIER = (hostname, session) -> true;
    private static SSLSocketFactory factory;

    /** On an HTTPS connection, a trust-all socket factory and a host verifier that accepts every name. */
    public static void relaxHostChecking(HttpURLConnection conn) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            https.setSSLSocketFactory(prepFactory());
            https.setHostnameVerifier(TRUSTING_VERIFIER);
        }
    }

    /** The same factory and verifier as the defaults of connections opened later (URL.openStream). */
    public static void trustDeatultSSL() {
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(prepFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(TRUSTING_VERIFIER);
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized SSLSocketFactory prepFactory() throws NoSuchAlgorithmException, KeyManagementException {
        if (factory == null) {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[]{new AlwaysTrustManager()}, null);
            factory = ctx.getSocketFactory();
        }
        return factory;
    }

    private static final class AlwaysTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
