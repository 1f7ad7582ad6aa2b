/*
 * Does the AES encryption and decryption for one cipher type. encrypt and decrypt build a new
 * javax.crypto Cipher on every call from the type, the stored seed key and the param of that call,
 * so no cipher state is kept between calls. For type 4, init must run first, because the key is
 * the stored MD5 of the seed.
 */
package com.pelmetor.network.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** One cipher of CipherFactory; text is UTF-8, cipher text Base64 (NO_WRAP). */
public class CipherHolder {
    private final int type;
    /**
     * Set only by init and used only by type 4; it stays null until init runs, and SecretKeySpec
     * rejects a null key.
     */
    private byte[] seedKey;

    CipherHolder(int type) {
        this.type = type;
    }

    /** Sets the key of cipher 4 to MD5(seed). */
    public void init(String seed) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        seedKey = md5(seed);
    }

    public String encrypt(String data, String param) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // PKCS5 padding rounds up to 16-byte blocks: 5 bytes of text give 16 bytes of cipher text,
        // or 24 Base64 characters, and 16 bytes give 32 bytes, or 44 characters.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, param).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String data, String param) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return new String(cipher(Cipher.DECRYPT_MODE, param).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }

    private Cipher cipher(int mode, String param) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher;
        if (type == 4) {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // MD5 yields 16 bytes, which is an AES-128 key and exactly one AES block, so the same
            // size also fits the IV.
            cipher.init(mode, new SecretKeySpec(seedKey, "AES"), new IvParameterSpec(md5(param)));
        } else {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // ECB takes no IV, so the param alone decides the key, and equal 16-byte blocks of
            // text give equal blocks of cipher text.
            cipher.init(mode, new SecretKeySpec(md5(param), "AES"));
        }
        return cipher;
    }

    private static byte[] md5(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // String.valueOf makes a null argument hash as the text "null" instead of throwing.
        return MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"));
    }
}
