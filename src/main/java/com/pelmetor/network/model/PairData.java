/*
 * Gson target with no setters; both values are null when absent.
 */
package com.pelmetor.network.model;

/**
 * Send-code reply: the phone the code went to and the session id of that code.
 */
public class PairData {
    private String phone;
    private String sessionId;

    public String getPhone() { return phone; }

    public String getSessionId() { return sessionId; }
}
