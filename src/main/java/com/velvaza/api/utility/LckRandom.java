/*
 * Builds random strings with SecureRandom, making one independent uniform pick for each character.
 */
package com.velvaza.api.utility;

import java.security.SecureRandom;

public class LckRandom {

    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random password of length characters taken from chars (alphanumeric when null). */
    public static String createLckPass(int length, String chars) {
        // An empty chars with a length above 0 makes nextInt(0) throw; a length of 0 or less gives
        // an empty string.
        String from = chars == null ? ALPHANUMERIC : chars;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(from.charAt(RANDOM.nextInt(from.length())));
        }
        return sb.toString();
    }
}
