/*
 * Both verification outcomes end the same way, by dismissing the dialog; advancing the queue is
 * left to RealNameDismissListener, so the two outcomes cannot diverge.
 */
package com.pelmetor.flow;

import com.pelmetor.wight.IdentifyListener;
import com.pelmetor.wight.RealNameDialog;

/**
 * Closes the real-name dialog after a verification or on its close button; RealNameDismissListener
 * then moves the queue on.
 */
class RealNameCallback implements IdentifyListener {
    final PromptQueue owner;

    RealNameCallback(PromptQueue owner) {
        this.owner = owner;
    }

    @Override
    public void onIdentifySuccess(RealNameDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onIdentifyCancel(RealNameDialog dialog) {
        dialog.dismiss();
    }
}
