/*
 * Button handler for the notice that only dismisses it; the queue advances in
 * NoticeDismissListener, so closing the notice any other way advances it too.
 */
package com.pelmetor.flow;

import android.content.DialogInterface;

/**
 * OK on the notice closes it; NoticeDismissListener then moves the queue on.
 */
class NoticeClickListener implements DialogInterface.OnClickListener {
    final PromptQueue owner;

    NoticeClickListener(PromptQueue owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
