/*
 * Calls SdkInitializer.start again on the same owner, so the retry reports to the same listener as
 * the first attempt.
 */
package com.pelmetor.module.init;

import android.content.DialogInterface;

/**
 * "重试一次": send the init request again.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final SdkInitializer owner;

    RetryClickListener(SdkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.start();
    }
}
