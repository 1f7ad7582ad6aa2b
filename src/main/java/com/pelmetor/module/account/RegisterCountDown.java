/*
 * Drives RegisterFragment.codeButton from a CountDownTimer: each tick writes the whole seconds
 * left, and the finish restores the send-code label.
 */
package com.pelmetor.module.account;

import android.os.CountDownTimer;

/**
 * Counts down on the send-code button until a new code may be asked for.
 */
class RegisterCountDown extends CountDownTimer {
    final RegisterFragment fragment;

    RegisterCountDown(RegisterFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 59,400 ms left shows 59秒.
        fragment.codeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        fragment.codeButton.setText("获取验证码");
    }
}
