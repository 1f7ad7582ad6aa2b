/*
 * Dialog button handler that opens the app's settings through the delegate, then finishes the
 * splash activity and ends the process with System.exit(0).
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

class SplashSettingsListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    SplashSettingsListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.startAppSettings();
        delegate.mDelegator.finish();
        System.exit(0);
    }
}
