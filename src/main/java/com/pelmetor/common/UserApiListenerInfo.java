/*
 * Logout callback; the demo host registers one through the fusion adapter's setLogoutLisenter.
 */
package com.pelmetor.common;

/**
 * Told when the user logs out or switches account.
 */
public interface UserApiListenerInfo {
    void onLogout(Object obj);
}
