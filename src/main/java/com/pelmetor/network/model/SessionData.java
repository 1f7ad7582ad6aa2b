/*
 * sessionId is the only field, and it is null when the reply lacks it.
 */
package com.pelmetor.network.model;

/**
 * Register / find-password reply; after a phone registration sessionId holds the new account name.
 */
public class SessionData {
    private String sessionId;

    public String getSessionId() { return sessionId; }
}
