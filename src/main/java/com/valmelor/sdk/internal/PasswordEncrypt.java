/*
 * Converts passwords to and from UTF-8 Base64 text without line breaks. Null or empty input maps
 * to an empty string in both directions, so encode followed by decode returns any non-empty value
 * unchanged.
 */
package com.valmelor.sdk.internal;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 本地账号记录中的密码编码 (Base64)
 */
public final class PasswordEncrypt {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private PasswordEncrypt() {
    }

    public static String encode(String pwd) {
        return TextUtils.isEmpty(pwd) ? "" : Base64.encodeToString(pwd.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return TextUtils.isEmpty(encoded) ? "" : new String(Base64.decode(encoded, Base64.NO_WRAP), UTF8);
    }
}
