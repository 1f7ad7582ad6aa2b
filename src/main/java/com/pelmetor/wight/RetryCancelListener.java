/*
 * Declining a retry closes the prompt and reports onIdentifyCancel through the real-name dialog's
 * listener.
 */
package com.pelmetor.wight;

import android.content.DialogInterface;

/**
 * No retry: closes the real-name dialog the way its close button does.
 */
class RetryCancelListener implements DialogInterface.OnClickListener {
    final RealNameDialog dialog;

    RetryCancelListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface retryPrompt, int which) {
        retryPrompt.dismiss();
        // With no listener only the prompt closes, and the real-name dialog stays on screen.
        if (this.dialog.listener != null) {
            this.dialog.listener.onIdentifyCancel(this.dialog);
        }
    }
}
