/*
 * Cancel listener for the login screen's loading dialog that only hides it; the pending request is
 * not stopped, so its reply still reaches ThirdPartyLoginCallback.
 */
package com.pelmetor.component;

import android.content.DialogInterface;

/**
 * Cancel of LoginAcivity's loading dialog: the screen is usable again; a reply that still comes
 * is handled by ThirdPartyLoginCallback.
 */
class LoadingDialogListener implements DialogInterface.OnCancelListener {
    final LoginAcivity activity;

    LoadingDialogListener(LoginAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideDialog();
    }
}
