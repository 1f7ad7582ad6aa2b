package com.valmelor.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes MD5 digests of bytes, or of UTF-8 text as uppercase hex.
 */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static byte[] encryptMD5(byte[] data) {
        try {
            // Every Java platform must provide MD5, so the checked exception is wrapped instead of
            // declared.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** UTF-8 字符串的 MD5，大写十六进制 */
    public static String encryptMD5ToString(String data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : encryptMD5(data.getBytes(Charset.forName("UTF-8")))) {
            // Masking with 0xff makes negative bytes positive, so byte -1 prints as FF; each byte
            // gives two digits, 32 in all.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
