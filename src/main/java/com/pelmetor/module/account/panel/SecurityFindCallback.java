package com.pelmetor.module.account.panel;

/** Events of SecurityFindPanel (the find-by-phone tab). */
public interface SecurityFindCallback {
    void onPhoneSubmit(String username, String phone);
}
