/*
 * Dialog button handler that closes the given activity and then ends the whole process.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 拒绝授权退出Activity
 */
final class DenyExitClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    DenyExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // Runs after finish(), so the whole process ends, not only this screen.
        System.exit(0);
    }
}
