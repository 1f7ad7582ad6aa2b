/*
 * Answer to the download prompt shown without Wi-Fi: cancelling finishes the splash activity and
 * ends the process.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

/**
 * 无WIFI时取消下载：结束Activity 并退出进程
 */
class CancelDownloadClickListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    CancelDownloadClickListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish alone would leave the process running; System.exit(0) stops it right after.
        delegate.mDelegator.finish();
        System.exit(0);
    }
}
