/*
 * Draws each of the 16 characters independently from one shared SecureRandom, so each position has
 * 62 possible values.
 */
package com.pelmetor.network.crypto.nonce;

import java.security.SecureRandom;

/** 16 random letters and digits (never '_', which separates the token fields). */
public final class NonceGenerator {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private NonceGenerator() {
    }

    public static String generate() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // nextInt(CHARS.length()) returns 0 to 61, so the index always stays inside CHARS.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
