/*
 * Accepting a retry closes the prompt and clears the real-name dialog's message text, leaving that
 * dialog open for another attempt.
 */
package com.pelmetor.wight;

import android.content.DialogInterface;

/**
 * Retry after a failed name check: the real-name dialog stays open for new input.
 */
class RetryConfirmListener implements DialogInterface.OnClickListener {
    final RealNameDialog dialog;

    RetryConfirmListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface retryPrompt, int which) {
        retryPrompt.dismiss();
        this.dialog.toastView.setText("");
    }
}
