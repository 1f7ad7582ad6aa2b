/*
 * Both values arrive trimmed from the tab's input fields.
 */
package com.pelmetor.module.account.panel;

/** Events of PhoneFindPanel (the find-by-phone tab). */
public interface PhoneFindCallback {
    void onPhoneSubmit(String username, String phone);
}
