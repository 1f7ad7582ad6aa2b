/*
 * Holds a key and a request type to ride along with an HTTP request; GAME_BLEND is the only type.
 */
package com.dordavex.rh.http;

/**
 * 请求的密钥信息，作为 OkHttp 请求的 tag
 */
public class DESType {

    public enum Type {
        GAME_BLEND
    }

    public String key;
    public Type type;
}
