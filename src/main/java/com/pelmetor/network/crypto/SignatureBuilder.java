/*
 * Builds an MD5 signature from request fields. The constructor captures the values, and build or
 * buildWithExtra passes them, with the timestamp as decimal text, to sign, which sorts and joins
 * them before hashing.
 */
package com.pelmetor.network.crypto;

import com.pelmetor.utils.Md5Util;

import java.util.Arrays;

/**
 * Signature of one request or reply: MD5 (hex) of its parts sorted as strings and concatenated.
 * The parts are nonce, timestamp, app key and secret key, plus the session key for
 * buildWithExtra (an empty session key gives the same signature as build).
 */
public class SignatureBuilder {
    private final String nonce;
    private final long timestamp;
    private final String appKey;
    private final String secretKey;
    private final String extra;

    public SignatureBuilder(String nonce, long timestamp, String appKey, String secretKey) {
        this(nonce, timestamp, appKey, secretKey, "");
    }

    public SignatureBuilder(String nonce, long timestamp, String appKey, String secretKey, String extra) {
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.extra = extra;
    }

    public String build() {
        return sign(nonce, String.valueOf(timestamp), appKey, secretKey);
    }

    public String buildWithExtra() {
        // String.valueOf turns a null extra into the text null, which is then sorted among the
        // other parts.
        return sign(nonce, String.valueOf(timestamp), appKey, secretKey, String.valueOf(extra));
    }

    private static String sign(String... parts) {
        for (int i = 0; i < parts.length; i++) {
            // Null parts become the four-letter text null instead of making the sort throw.
            parts[i] = String.valueOf(parts[i]);
        }
        // Natural String order makes the hash independent of argument order: for the parts abc and
        // 17 the joined text is 17abc, since digits sort before letters.
        Arrays.sort(parts);
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            sb.append(p);
        }
        return Md5Util.md5(sb.toString());
    }
}
