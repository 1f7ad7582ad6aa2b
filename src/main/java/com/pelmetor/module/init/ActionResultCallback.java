/*
 * Fits ConfirmDialogListener, which opens the URL before reporting confirmed as true. The dialog
 * and the result are reached through the ActionHandler's confirmDialog and callback fields.
 */
package com.pelmetor.module.init;

import com.pelmetor.network.model.ActionData;

/**
 * A type "1" confirm cannot be passed: after its URL is opened the dialog stays. Skipping a
 * type "2" confirm, or confirming it, closes the dialog and finishes the action.
 */
class ActionResultCallback implements ConfirmCallback {
    final ActionHandler handler;
    final ActionData actionData;

    ActionResultCallback(ActionHandler handler, ActionData actionData) {
        this.handler = handler;
        this.actionData = actionData;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        // The constant is compared first, so a null type counts as not matching and the dialog
        // closes.
        if (confirmed && ActionHandler.TYPE_CONFIRM.equals(actionData.getType())) {
            return;
        }
        handler.confirmDialog.dismiss();
        handler.callback.onResult("success");
    }
}
