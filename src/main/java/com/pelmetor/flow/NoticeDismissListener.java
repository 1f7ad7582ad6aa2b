/*
 * Clearing isShowing before showNext matters: showNext checks that flag, so the reverse order
 * would leave the next prompt unopened.
 */
package com.pelmetor.flow;

import android.content.DialogInterface;

/**
 * The notice is closed: free the queue and show the next prompt.
 */
class NoticeDismissListener implements DialogInterface.OnDismissListener {
    final PromptQueue owner;

    NoticeDismissListener(PromptQueue owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.isShowing = false;
        this.owner.showNext();
    }
}
