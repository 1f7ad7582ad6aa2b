/*
 * adult is false when the reply leaves it out.
 */
package com.pelmetor.network.model;

/**
 * Real-name verification reply.
 */
public class NameVerifyResult {
    private boolean adult;

    public boolean isAdult() { return adult; }
}
