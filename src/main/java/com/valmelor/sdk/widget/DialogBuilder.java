/*
 * Wraps AlertDialog.Builder so that each setter forwards its argument and returns this. Callers
 * can chain the title, message, cancelability and buttons, then call show to build and display the
 * dialog in one step.
 */
package com.valmelor.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 链式构建并显示系统 AlertDialog
 */
public class DialogBuilder {

    /**
     * Every setter changes this one builder, so its settings add up across calls.
     */
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Builds and displays the dialog from the settings made so far; calling it again makes a
     * second dialog from the same builder.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
