/*
 * Encrypts a UTF-8 string with AES in ECB mode under a key made by hashing the release key with
 * MD5, and returns the ciphertext as unwrapped Base64.
 */
package com.valmelor.sdk.util;

import android.util.Base64;

import com.valmelor.sdk.KYInnerApi;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 发行接口(fx)请求体加密：AES/ECB/PKCS5Padding，密钥为 MD5(发行 key) 的 16 字节，结果 Base64(NO_WRAP)
 */
public final class DataEncryptor {
    private DataEncryptor() {
    }

    public static String encrypt(String data) {
        try {
            // An MD5 digest is always 16 bytes, which fits an AES-128 key; the key is derived
            // again on every call.
            byte[] key = EncryptUtils.encryptMD5(KYInnerApi.getInstance().releaseKey().getBytes(Charset.forName("UTF-8")));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null release key, becomes an unchecked exception.
            throw new IllegalStateException("加密失败", e);
        }
    }
}
