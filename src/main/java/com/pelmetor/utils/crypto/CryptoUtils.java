/*
 * Encrypts a UTF-8 string under a key derived from any key string, and returns the ciphertext as a
 * single Base64 line.
 */
package com.pelmetor.utils.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a value with a key string: AES/ECB/PKCS5Padding, key = MD5 of the key string (UTF-8),
 * result in Base64 (no wrap).
 */
public class CryptoUtils {

    public static String encrypt(String data, String key) throws Exception {
        // MD5 always yields 16 bytes, so a key string of any length becomes a 128-bit AES key.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // NO_WRAP keeps the output on one line instead of adding a newline every 76 characters.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
