/*
 * One callback for both login and pay, so the receiver casts obj according to the call it made.
 */
package com.pelmetor.common;

/**
 * Login and pay results, given by the game; obj is a LoginMessageInfo or a result string.
 */
public interface ApiListenerInfo {
    void onSuccess(Object obj);
}
