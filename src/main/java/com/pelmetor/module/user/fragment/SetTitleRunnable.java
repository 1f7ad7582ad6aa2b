/*
 * Puts the page's title into the fragment's titleView; because it changes a view, it belongs on
 * the UI thread.
 */
package com.pelmetor.module.user.fragment;

class SetTitleRunnable implements Runnable {
    final UserWebfragment.SjJavaScriptInterface jsInterface;
    final String title;

    SetTitleRunnable(UserWebfragment.SjJavaScriptInterface jsInterface, String title) {
        this.jsInterface = jsInterface;
        this.title = title;
    }

    @Override
    public void run() {
        jsInterface.fragment.titleView.setText(title);
    }
}
