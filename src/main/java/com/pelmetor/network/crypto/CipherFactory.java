/*
 * Built eagerly at class load, so getInstance needs no lock and always returns the same object.
 */
package com.pelmetor.network.crypto;

/**
 * Cipher 3: AES/ECB/PKCS5Padding keyed by MD5(second argument) - request token, reply header.
 * Cipher 4: AES/CBC/PKCS5Padding keyed by MD5(init seed), IV MD5(second argument) - request data,
 * reply payload. Each call returns a fresh holder, as cipher 4 keeps its seed.
 */
public final class CipherFactory {
    private static final CipherFactory INSTANCE = new CipherFactory();

    public static CipherFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The type is not checked: 4 gives the CBC cipher, and any other value gives the ECB one.
     */
    public CipherHolder getCipher(int type) {
        return new CipherHolder(type);
    }
}
