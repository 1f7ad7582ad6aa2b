/*
 * confirmed is true only for the positive button, as ConfirmDialogListener computes it.
 */
package com.pelmetor.module.init;

/**
 * Told which button of the confirm dialog was pressed.
 */
interface ConfirmCallback {
    void onConfirm(boolean confirmed);
}
