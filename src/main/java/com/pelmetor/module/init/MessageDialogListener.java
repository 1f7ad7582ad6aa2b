package com.pelmetor.module.init;

import android.content.DialogInterface;

/**
 * OK on the init message: with nothing else to do ("none") the action is done.
 */
class MessageDialogListener implements DialogInterface.OnClickListener {
    final ActionHandler handler;
    final boolean none;

    MessageDialogListener(ActionHandler handler, boolean none) {
        this.handler = handler;
        this.none = none;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (none) {
            handler.callback.onResult("success");
        }
    }
}
