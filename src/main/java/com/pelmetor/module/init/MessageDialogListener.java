/*
 * finishOnOk is fixed at construction. When it is false, the click reports nothing to the
 * handler's callback, so the action is not finished from here.
 */
package com.pelmetor.module.init;

import android.content.DialogInterface;

/**
 * OK on the init message: with nothing else to do (finishOnOk) the action is done.
 */
class MessageDialogListener implements DialogInterface.OnClickListener {
    final ActionHandler handler;
    final boolean finishOnOk;

    MessageDialogListener(ActionHandler handler, boolean finishOnOk) {
        this.handler = handler;
        this.finishOnOk = finishOnOk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (finishOnOk) {
            handler.callback.onResult("success");
        }
    }
}
