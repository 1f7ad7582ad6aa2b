/*
 * Dialog button handler that closes the splash activity and then stops the process with
 * System.exit(0), for any button.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

class SplashExitListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    SplashExitListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.mDelegator.finish();
        System.exit(0);
    }
}
