package com.velvaza.api.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import org.junit.Test;

public class EncryptionUtilityTest {

    /**
     * Keys[1] must be Base64 PKCS#8 without line breaks. RSAEncrypt must use PKCS#1 v1.5 padding
     * to round-trip.
     */
    private static String decrypt(byte[] cipherText, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(cipherText), "UTF-8");
    }

    @Test
    public void keygenPairRoundTripsThroughRsaEncryptAndThePrivateKey() throws Exception {
        String[] keys = new EncryptionUtility().Keygen();
        assertEquals(2, keys.length);
        assertFalse("the public key travels in a comma-separated list", keys[0].contains(","));
        // A 16-character session key, like those the activation calls encrypt.
        String sessionKey = LckRandom.createLckPass(16, null);

        assertEquals(sessionKey, decrypt(new EncryptionUtility().RSAEncrypt(sessionKey, keys[0]), keys[1]));
    }

    @Test
    public void lckPassIsAlphanumericOfTheGivenLength() {
        String pass = LckRandom.createLckPass(16, null);
        assertTrue(pass, pass.matches("[A-Za-z0-9]{16}"));
    }
}
