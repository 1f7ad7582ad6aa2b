/*
 * Encrypts one request payload into a self-contained Base64 string: the AES key comes from hashing
 * salt and key together, and a fresh random IV is sent ahead of the ciphertext so the receiver can
 * read it back.
 */
package com.dordavex.rh.utils.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密（_datas）。
 * 协议：AES-128/CBC/PKCS5Padding，密钥 = MD5(salt + key) 的 16 字节，IV 随机 16 字节；
 * 输出 Base64(NO_WRAP) 编码的 IV || 密文，数据按 UTF-8 编码。
 */
public class DataCipher {

    public static String encrypt(String data, String salt, String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // MD5 always yields 16 bytes, which fixes the AES key at 128 bits whatever the lengths of
        // salt and key.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest((salt + key).getBytes("UTF-8"));
        byte[] iv = new byte[16];
        // A new IV on every call makes the same data encrypt to a different output each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        // PKCS5 padding adds 1 to 16 bytes, so 20 UTF-8 bytes become 32 of ciphertext, and with
        // the 16-byte IV in front the output is 48 bytes before Base64.
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        // NO_WRAP keeps the result on one line, with no newline inserted every 76 characters.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
