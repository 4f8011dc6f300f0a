package com.velvaza.api.utility;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;

/**
 * RSA key pairs for the server's challenges: keys travel as Base64 X.509 (public)
 * and PKCS#8 (private) text.
 */
public class EncryptionUtility {

    /** Returns {public key, private key}. */
    public String[] Keygen() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Base64.Encoder b64 = Base64.getEncoder();
        return new String[]{b64.encodeToString(pair.getPublic().getEncoded()), b64.encodeToString(pair.getPrivate().getEncoded())};
    }

    /** RSA/ECB/PKCS1Padding of plain under a Base64 X.509 public key. */
    public byte[] RSAEncrypt(String plain, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey.trim())));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plain.getBytes("UTF-8"));
    }
}
