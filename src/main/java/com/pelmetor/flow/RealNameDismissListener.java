/*
 * Same two steps as NoticeDismissListener, in the same order: isShowing is cleared first so that
 * showNext may open the next prompt.
 */
package com.pelmetor.flow;

import android.content.DialogInterface;

/**
 * The real-name dialog is closed: free the queue and show the next prompt.
 */
class RealNameDismissListener implements DialogInterface.OnDismissListener {
    final PromptQueue owner;

    RealNameDismissListener(PromptQueue owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.isShowing = false;
        this.owner.showNext();
    }
}
