/*
 * Dismisses owner.dialog, read at click time, rather than the dialog argument passed to onClick.
 */
package com.pelmetor.module.init;

import android.content.DialogInterface;

/**
 * OK on the popup closes the dialog PopupHelper keeps.
 */
class PopupDismissListener implements DialogInterface.OnClickListener {
    final PopupHelper owner;

    PopupDismissListener(PopupHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
    }
}
