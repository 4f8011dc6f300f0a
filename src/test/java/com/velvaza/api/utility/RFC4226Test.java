package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RFC4226Test {

    /** RFC 4226 Appendix D: secret "12345678901234567890" (ASCII), counters 0..9. */
    private static final String SECRET_HEX = "3132333435363738393031323334353637383930";
    private static final String[] HOTP = {"755224", "287082", "359152", "969429", "338314",
        "254676", "287922", "162583", "399871", "520489"};

    @Test
    public void appendixDVectorsHold() throws Exception {
        RFC4226 rfc = new RFC4226();
        for (int count = 0; count < HOTP.length; count++) {
            // The secret goes in as hex and the counter as a plain int.
            assertEquals("counter " + count, HOTP[count], rfc.getOTP(SECRET_HEX, count));
        }
    }

    @Test
    public void seedWithLeadingZeroBytesKeepsThemAndCodesAreSixDigits() throws Exception {
        // A key with a leading zero byte is another key (HMAC pads keys at the end, not the start).
        String withZero = new RFC4226().getOTP("00" + SECRET_HEX, 0);
        // The code stays six digits.
        assertTrue(withZero, withZero.matches("[0-9]{6}"));
        assertNotEquals(HOTP[0], withZero);
    }
}
