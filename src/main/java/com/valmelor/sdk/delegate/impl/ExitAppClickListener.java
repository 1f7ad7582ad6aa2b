/*
 * Dialog button handler that finishes the given activity and then kills the process.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 点击后结束Activity 并退出进程
 */
final class ExitAppClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ExitAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // Exiting the process right after finish() ends the app instead of returning to another
        // task screen.
        System.exit(0);
    }
}
