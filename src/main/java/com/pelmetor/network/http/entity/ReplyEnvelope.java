/*
 * Read-only target for Gson: the fields are filled by reflection from the matching JSON names, and
 * the class has no setters.
 */
package com.pelmetor.network.http.entity;

/**
 * The reply envelope as sent: {"success","code","message","data","header","payload"}. On success
 * header is the encrypted "<timestamp>_<nonce>" and payload the encrypted data JSON; a failed
 * reply carries code, message and (optionally) plain data.
 */
public class ReplyEnvelope {
    private boolean success;
    private int code;
    private String message;
    /**
     * Declared as Object, so Gson reads plain data as a generic map, list or primitive rather than
     * as a typed model.
     */
    private Object data;
    private String header;
    private String payload;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns the field named header; the getter has a different name, so the field name must stay
     * header to match the JSON key.
     */
    public String getEncryptedHeader() {
        return header;
    }

    public String getPayload() {
        return payload;
    }
}
