/*
 * Handles one confirm dialog's buttons. The URL is opened with the handler's context before the
 * callback runs, so the callback always sees the launch already done.
 */
package com.pelmetor.module.init;

import android.content.DialogInterface;

import com.pelmetor.utils.CommonUtils;

/**
 * Confirm opens the action's URL; either button is then reported to the callback.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ActionHandler handler;
    final String url;
    final ConfirmCallback callback;

    ConfirmDialogListener(ActionHandler handler, String url, ConfirmCallback callback) {
        this.handler = handler;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative and neutral buttons both count as not confirmed.
        boolean confirmed = which == DialogInterface.BUTTON_POSITIVE;
        if (confirmed) {
            CommonUtils.openUrl(handler.context, url);
        }
        callback.onConfirm(confirmed);
    }
}
