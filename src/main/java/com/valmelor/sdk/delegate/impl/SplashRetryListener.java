/*
 * Dialog button handler that retries by asking the presenter to start the update download again,
 * with the splash activity as context.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

class SplashRetryListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    SplashRetryListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.mPresenter.checkUpdate(delegate.mDelegator);
    }
}
