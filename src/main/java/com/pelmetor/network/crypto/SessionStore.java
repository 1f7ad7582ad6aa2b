/*
 * Holds three fixed key strings in one shared instance that is built when the class loads. Callers
 * reach them only through getInstance and the getters, and no field can change after construction.
 */
package com.pelmetor.network.crypto;

/**
 * The key material the client shares with the server. secretKey is mixed into every request and
 * reply key; rsaKey encrypts the request token, secretIv the reply header (both with cipher 3).
 */
public final class SessionStore {
    /**
     * Built eagerly, so getInstance never returns null and needs no locking.
     */
    private static final SessionStore INSTANCE = new SessionStore();

    private final String secretKey = "pelmetor.sdk.jw2.secret";
    private final String secretIv = "pelmetor.sdk.jw2.reply";
    private final String rsaKey = "pelmetor.sdk.jw2.token";

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSecretIv() {
        return secretIv;
    }

    public String getRsaKey() {
        return rsaKey;
    }
}
