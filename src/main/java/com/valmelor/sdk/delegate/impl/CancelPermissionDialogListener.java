/*
 * Cancel handler for the refused-permission prompt: it finishes the splash activity, and
 * System.exit(0) then ends the whole process.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

/**
 * 权限被拒绝时取消：游戏无法运行，结束Activity 并退出进程
 */
class CancelPermissionDialogListener implements DialogInterface.OnClickListener {

    final KYSplashDelegateImpl delegate;
    CancelPermissionDialogListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.mDelegator.finish();
        System.exit(0);
    }
}
