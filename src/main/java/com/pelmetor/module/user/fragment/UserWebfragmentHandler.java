/*
 * Runs on the main looper and handles only MSG_SWITCH_ACCOUNT. If the activity's intent carries
 * isPaymentActivity, it sets result code 49001. Otherwise it asks the SDK to dispatch an
 * account-switch message after 500 ms. In both cases it then calls closeActivity.
 */
package com.pelmetor.module.user.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmetor.flow.PelmetorSdk;

class UserWebfragmentHandler extends Handler {
    final UserWebfragment fragment;

    UserWebfragmentHandler(UserWebfragment userWebfragment, Looper looper) {
        super(looper);
        this.fragment = userWebfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != UserWebfragment.MSG_SWITCH_ACCOUNT) return;
        boolean isReCharge = fragment.getActivity().getIntent().getBooleanExtra("isPaymentActivity", false);
        if (isReCharge) {
            fragment.getActivity().setResult(49001);
        } else {
            PelmetorSdk.getInstance().sendMessageDelayed(PelmetorSdk.MSG_DISPATCH_WHAT, "切换账号", 500);
        }
        fragment.closeActivity();
    }
}
