/*
 * Dialog button handler that, whichever button was pressed, finishes the splash activity and then
 * ends the whole process with System.exit(0).
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

class SplashConfirmExitListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    SplashConfirmExitListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.mDelegator.finish();
        System.exit(0);
    }
}
