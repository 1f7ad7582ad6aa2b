/*
 * Unlike LoginCancelListener, no queued runnable is removed. The cancel goes only to
 * LoginContract.release on the fragment's presenter.
 */
package com.pelmetor.module.account;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog drops the running login.
 */
class LoginLoadingCancelListener implements DialogInterface.OnCancelListener {
    final LoginFragment fragment;

    LoginLoadingCancelListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.presenter.release();
    }
}
