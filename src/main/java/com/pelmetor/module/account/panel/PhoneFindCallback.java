package com.pelmetor.module.account.panel;

/** Events of PhoneFindPanel (the customer-service tab). */
public interface PhoneFindCallback {
    void onDial(String phone);

    void onQq(String input);
}
