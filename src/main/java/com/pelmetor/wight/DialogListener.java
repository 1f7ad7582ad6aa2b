/*
 * Callbacks for CustomDialog's cancel, confirm and picture clicks; the page address may be null.
 */
package com.pelmetor.wight;

public interface DialogListener {
    void onCancel(CustomDialog dialog);

    void openUrl(CustomDialog dialog, String url);

    void onExitConfirm(CustomDialog dialog);
}
