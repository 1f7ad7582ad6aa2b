/*
 * encode gives Base64 without line breaks. decode reverses it but builds the String with the
 * platform default charset, so round trips depend on that charset.
 */
package com.pelmetor.utils;

import android.util.Base64;

/**
 * Encoding of the saved passwords and account files (Base64).
 */
public class CodecUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP));
    }
}
