/*
 * Dismiss listener for the login tip; unlike the notice and real-name listeners it never clears
 * isShowing and relies on the tip's buttons having done so before dismissing.
 */
package com.pelmetor.flow;

import android.content.DialogInterface;

/**
 * The login tip's buttons already free the queue before dismissing, so this only moves on when
 * nothing else has opened meanwhile (showNext checks isShowing).
 */
class PromptDismissListener implements DialogInterface.OnDismissListener {
    final PromptQueue owner;

    PromptDismissListener(PromptQueue owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.showNext();
    }
}
