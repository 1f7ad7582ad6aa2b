/*
 * Stores settings in fields and applies them to a new LoadingDialog on every build, so one builder
 * can make several dialogs with the same settings. The alias methods write the same fields, so the
 * last call wins.
 */
package com.pelmetor.wight;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a LoadingDialog. Callers use two sets of names for the same settings: setTheme/setStyle,
 * setListener/setOnCancelListener/setCancelListener, create/build.
 */
public class LoadingDialogBuilder {
    private final Context context;
    /**
     * Stays 0 unless set, and Dialog treats theme 0 as the context's default dialog theme.
     */
    private int theme;
    private String message;
    /**
     * Defaults: the message is shown, the spinner is indeterminate, the back key cancels and an
     * outside touch does not.
     */
    private boolean showMessage = true;
    private boolean indeterminate = true;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside;
    /**
     * May be null. It runs only when the dialog is canceled, not on a plain dismiss.
     */
    private DialogInterface.OnCancelListener cancelListener;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public LoadingDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialogBuilder setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    public LoadingDialogBuilder setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        return this;
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public LoadingDialogBuilder setStyle(int theme) {
        this.theme = theme;
        return this;
    }

    public LoadingDialogBuilder setTheme(int theme) {
        return setStyle(theme);
    }

    public LoadingDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public LoadingDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        return setOnCancelListener(listener);
    }

    public LoadingDialogBuilder setListener(DialogInterface.OnCancelListener listener) {
        return setOnCancelListener(listener);
    }

    public LoadingDialog build() {
        LoadingDialog dialog = new LoadingDialog(context, theme, message, showMessage, indeterminate);
        // Order matters: Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable,
        // so cancelable false combined with outside touch true still lets it cancel.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public LoadingDialog create() {
        return build();
    }
}
