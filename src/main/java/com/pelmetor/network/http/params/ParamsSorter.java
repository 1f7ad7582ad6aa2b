/*
 * Builds the signed query string in one pass. The parameters are copied into a TreeMap for
 * ordering, each value is encoded, and the MD5 is taken over the unsigned text.
 */
package com.pelmetor.network.http.params;

import com.pelmetor.utils.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request data before encryption: the parameters sorted by name as "k=v&k=v" (values
 * URL-encoded, UTF-8), followed by "&sign=" + md5(that string + key).
 */
public final class ParamsSorter {
    private ParamsSorter() {
    }

    public static String sortAndJoin(Map<String, Object> params, String key) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // The TreeMap copy sorts the keys without changing the caller's map; a null key makes
            // this copy throw.
            for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object v = e.getValue();
                // Keys are appended without encoding, and a null value becomes empty, so a null
                // under k is sent as k=.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
            }
        }
        String joined = sb.toString();
        // With no parameters the result is only sign=md5(key); for {b:2, a:1} it is
        // a=1&b=2&sign=md5("a=1&b=2" + key).
        return joined + (joined.isEmpty() ? "" : "&") + "sign=" + Md5Util.md5(joined + key);
    }
}
