/*
 * Dispatches LoginFragment2's delayed messages: 102 starts a login with the stored credentials,
 * and MSG_RESET_VERSION_CLICKS clears the version-tap counters.
 */
package com.pelmetor.module.account;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginFragment2 fragment;

    LoginHandler(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 102: {
                // Both credentials must be non-empty; otherwise the message is dropped without a
                // login.
                if (!"".equals(fragment.username) && !"".equals(fragment.password)) {
                    fragment.loginDelayed(fragment.username, fragment.password);
                    return;
                }
                return;
            }
            case LoginFragment2.MSG_RESET_VERSION_CLICKS: {
                fragment.lastClickTime = 0;
                fragment.clickCount = 0;
                return;
            }
            default: {
                return;
            }
        }
    }
}
