package com.velvaza.api.utility;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HOTP (RFC 4226): HMAC-SHA1 of the 8-byte counter under the hex seed, dynamic truncation, 6 digits. */
public class RFC4226 {

    private static final int DIGITS = 6;

    public String getOTP(String seed, long counter) throws GeneralSecurityException {
        byte[] msg = new byte[8];
        for (int i = 7; i >= 0; i--) {
            msg[i] = (byte) counter;
            counter >>>= 8;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(hexToBytes(seed.trim()), "RAW"));
        byte[] h = mac.doFinal(msg);
        int off = h[h.length - 1] & 0xf;
        int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
        StringBuilder otp = new StringBuilder(Integer.toString(bin % 1_000_000));
        while (otp.length() < DIGITS) {
            otp.insert(0, '0');
        }
        return otp.toString();
    }

    /** Hex text to bytes; a leading "10" keeps leading zero bytes (as RFC 6238's reference code does). */
    private static byte[] hexToBytes(String hex) {
        byte[] withSentinel = new BigInteger("10" + hex, 16).toByteArray();
        byte[] out = new byte[withSentinel.length - 1];
        System.arraycopy(withSentinel, 1, out, 0, out.length);
        return out;
    }
}
