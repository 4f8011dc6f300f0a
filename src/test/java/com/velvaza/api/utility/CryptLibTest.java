package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CryptLibTest {

    @Test
    public void sha256IsLowerCaseHexCutToLength() throws Exception {
        // The length argument cuts the hex digest.
        assertEquals("d8443471478c23feadd325a86bf42f05", CryptLib.SHA256("eojyjctgbbpizrdp", 32));
        // A length above 64 yields the full 64-character digest.
        assertEquals(64, CryptLib.SHA256("x", 100).length());
    }

    @Test
    public void decryptAcceptsMimeLineBreaks() throws Exception {
        CryptLib crypt = new CryptLib();
        String key = CryptLib.SHA256("eojyjctgbbpizrdp", 32);
        String cipher = crypt.encrypt("a text long enough to give more than one line of Base64 when it is wrapped at 16", key);
        // Inserts CRLF after every 16 characters, as MIME-wrapped Base64 does.
        String wrapped = cipher.replaceAll("(.{16})", "$1\r\n");
        assertEquals(crypt.decrypt(cipher, key), crypt.decrypt(wrapped, key));
    }
}
