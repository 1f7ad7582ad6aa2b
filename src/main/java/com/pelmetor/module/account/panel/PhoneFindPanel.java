/*
 * The single button, btn_find_phone, is index 0, so onButton ignores the index. It sends the
 * trimmed et_find_username and et_find_phone texts to the callback, which must be set first.
 */
package com.pelmetor.module.account.panel;

import android.content.Context;

/**
 * The find-by-phone tab (FindPwdFragment gives it MODE_PHONE): account and bound phone.
 */
public class PhoneFindPanel extends FindPanel {
    private PhoneFindCallback callback;

    public PhoneFindPanel(Context context) {
        super(context, "sjviewpage_find_phone", "btn_find_phone");
    }

    public void setCallback(PhoneFindCallback callback) {
        this.callback = callback;
    }

    @Override
    void onButton(int index) {
        callback.onPhoneSubmit(text("et_find_username"), text("et_find_phone"));
    }
}
