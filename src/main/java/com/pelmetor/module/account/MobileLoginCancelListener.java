/*
 * Ends MobileLoginFragment's wait by detaching its presenter, the counterpart of
 * MobileLoginPresenter.attach. No other state of the fragment is touched.
 */
package com.pelmetor.module.account;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog drops the running login.
 */
class MobileLoginCancelListener implements DialogInterface.OnCancelListener {
    final MobileLoginFragment fragment;

    MobileLoginCancelListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.presenter.detach();
    }
}
