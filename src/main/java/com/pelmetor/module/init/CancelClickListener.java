/*
 * SdkInitializer.listener is read at click time. With no listener set the click does nothing, and
 * the literal "fail" is what the game receives.
 */
package com.pelmetor.module.init;

import android.content.DialogInterface;

/**
 * "不了": init is given up and the game hears fail.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final SdkInitializer owner;

    CancelClickListener(SdkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null) {
            owner.listener.fail("fail");
        }
    }
}
