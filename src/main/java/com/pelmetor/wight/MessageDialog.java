/*
 * One-button AlertDialog in the default dialog theme. A null listener still gives a button that
 * just closes the dialog.
 */
package com.pelmetor.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message with one OK button; the button closes the dialog and then calls the listener.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Same as the four-argument form, with the title left null.
        this(context, message, null, listener);
    }

    public MessageDialog(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", listener);
    }
}
