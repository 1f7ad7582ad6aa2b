/*
 * Handles clicks inside a LoginDialog by comparing the clicked view's id with ids looked up by
 * resource name on every click, then acting on the dialog's fields and GameConfig flags.
 */
package com.pelmetor.utils;

import android.view.View;

import com.pelmetor.config.GameConfig;
import com.pelmetor.wight.OnViewClickListener;

class LoginDialogClickListener implements OnViewClickListener {
    /**
     * class:LoginDialog
     */
    final LoginDialog loginDialog;

    LoginDialogClickListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        // resultbutton runs confirm, then sets isExiting and dismisses; resultbutton_e only sets
        // isVisible and dismisses; loginbutton starts loginWithPlatform and leaves the dialog
        // open.
        if (view.getId() == ResourceUtils.getResourceId(loginDialog.context, "resultbutton", "id")) {
            loginDialog.confirm();
            GameConfig.isExiting = true;
            loginDialog.dialog.dismiss();
            return;
        }
        if (view.getId() == ResourceUtils.getResourceId(loginDialog.context, "resultbutton_e", "id")) {
            GameConfig.isVisible = true;
            loginDialog.dialog.dismiss();
            return;
        }
        if (view.getId() == ResourceUtils.getResourceId(loginDialog.context, "loginbutton", "id")) {
            loginDialog.loginWithPlatform(loginDialog.platform, GameConfig.appId,
                    GameConfig.agentName);
        }
    }
}
