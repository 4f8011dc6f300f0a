package com.velvaza.desktoptoken.page;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Keeps the JVM's certificate and host name checks on the server calls: the trust store
 * (javax.net.ssl.trustStore) validates the server's certificate, which must name the host called.
 * A call to an address literal (XBillDnsSrvResolver puts the resolved address in place of the name)
 * passes when a name that the certificate gives resolves to that address.
 */
public class TrustModifier {

    /** The host check: the certificate names the host, or gives a name that resolves to the address literal called.
     *  HttpsURLConnection asks it only when its own check fails; XmppManager's TLS connection asks it alone. */
    static final HostnameVerifier ADDRESS_VERIFIER = (hostname, session) -> {
        try {
            // Digits and dots count as IPv4, any colon as IPv6.
            boolean literal = hostname.matches("[0-9.]+") || hostname.contains(":");
            for (List<?> name : ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames()) {
                // Host names match exactly, ignoring case, with no wildcard matching. Type 2 is a
                // dNSName, whose name is resolved through DNS during the handshake. A certificate
                // without subject alternative names throws and is rejected below.
                if (((String) name.get(1)).equalsIgnoreCase(hostname) || literal && Integer.valueOf(2).equals(name.get(0))
                        && Arrays.asList(InetAddress.getAllByName((String) name.get(1))).contains(InetAddress.getByName(hostname))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    };
    private static SSLSocketFactory factory;

    /** On an HTTPS connection, the default trust store's socket factory and the host verifier above. */
    public static void relaxHostChecking(HttpURLConnection conn) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // Plain HTTP connections are left unchanged.
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            // Must run before the connection connects, because sockets are made then.
            https.setSSLSocketFactory(prepFactory());
            https.setHostnameVerifier(ADDRESS_VERIFIER);
        }
    }

    /** The same factory and verifier as the defaults of connections opened later (URL.openStream). */
    public static void trustDeatultSSL() {
        try {
            // Affects every HttpsURLConnection created afterwards in the JVM.
            HttpsURLConnection.setDefaultSSLSocketFactory(prepFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(ADDRESS_VERIFIER);
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Built once and shared. init(null, null, null) takes the default key managers, trust managers
     * and random source.
     */
    private static synchronized SSLSocketFactory prepFactory() throws NoSuchAlgorithmException, KeyManagementException {
        if (factory == null) {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            factory = ctx.getSocketFactory();
        }
        return factory;
    }
}
