/*
 * Dialog button handler for retrying: with Wi-Fi connected it asks the presenter to start the
 * update download, and without Wi-Fi it shows the no-Wi-Fi alert once more.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

import com.valmelor.sdk.util.NetworkUtils;

class SplashWifiRetryListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    SplashWifiRetryListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isWifiConnected(delegate.mDelegator)) {
            delegate.mPresenter.checkUpdate(delegate.mDelegator);
        } else {
            delegate.showNoWifiAlert();
        }
    }
}
