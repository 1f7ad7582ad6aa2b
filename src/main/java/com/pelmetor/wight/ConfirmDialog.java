/*
 * A prompt whose buttons do not close it after a click; each click is reported to one listener.
 */
package com.pelmetor.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Message with a confirm button and, when skippable, a skip button. The buttons only report to
 * the listener (BUTTON_POSITIVE / BUTTON_NEGATIVE); the listener decides whether it closes.
 */
public class ConfirmDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Required: onClick calls it without a null check.
     */
    private final DialogInterface.OnClickListener listener;

    public ConfirmDialog(Context context, int theme, String message, boolean skipCheck, DialogInterface.OnClickListener listener) {
        super(context, theme);
        this.listener = listener;
        setMessage(message);
        // A null handler only creates the button here. The real click handler is set in onStart,
        // once the button views exist.
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        if (skipCheck) {
            setButton(BUTTON_NEGATIVE, "跳过", (DialogInterface.OnClickListener) null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // replaces AlertDialog's own handling, which would close the dialog on every click
        getButton(BUTTON_POSITIVE).setOnClickListener(this);
        getButton(BUTTON_NEGATIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button is reported as BUTTON_NEGATIVE. The listener
        // must dismiss the dialog itself.
        listener.onClick(this, v == getButton(BUTTON_POSITIVE) ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
    }
}
