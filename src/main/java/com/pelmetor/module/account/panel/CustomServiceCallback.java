/*
 * onDial gets the whole contact text, not only the number found in it.
 */
package com.pelmetor.module.account.panel;

/** Events of CustomServicePanel (the customer-service tab). */
public interface CustomServiceCallback {
    void onDial(String phone);

    void onQq(String input);
}
