/*
 * Cancel handler for the forced-update prompt: the game cannot start without the update, so this
 * finishes the splash activity and ends the process.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

/**
 * 取消强制更新：无法进入游戏，结束Activity 并退出进程
 */
class CancelForceUpdateListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    CancelForceUpdateListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.mDelegator.finish();
        System.exit(0);
    }
}
