/*
 * Shows a message from the page over the fragment's activity.
 */
package com.pelmetor.module.user.fragment;

import android.app.AlertDialog;

/**
 * Shows the page's message in a plain dialog.
 */
class ShowInfoRunnable implements Runnable {
    final UserWebfragment.SjJavaScriptInterface jsInterface;
    final String info;

    ShowInfoRunnable(UserWebfragment.SjJavaScriptInterface jsInterface, String info) {
        this.jsInterface = jsInterface;
        this.info = info;
    }

    @Override
    public void run() {
        // A fragment without an activity, for example one already detached, gets no dialog, since
        // the builder needs that context.
        if (jsInterface.fragment.getActivity() == null) {
            return;
        }
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(jsInterface.fragment.getActivity()).setTitle("提示")
                .setMessage(info).setPositiveButton("确定", null).show();
    }
}
