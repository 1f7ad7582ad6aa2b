/*
 * Accept and cancel callbacks from PayExitDialog, each given the dialog that was clicked.
 */
package com.pelmetor.wight;

public interface PayExitListener {
    void onCancel(PayExitDialog dialog);

    void onAccept(PayExitDialog dialog);
}
