/*
 * Removing the callback stops only a login still waiting on the handler. One already handed to the
 * presenter is stopped by presenter.cancel(), so both calls are needed.
 */
package com.pelmetor.module.account;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog drops the pending and the running login.
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginFragment2 fragment;

    LoginCancelListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.handler.removeCallbacks(fragment.loginRunnable);
        fragment.presenter.cancel();
    }
}
