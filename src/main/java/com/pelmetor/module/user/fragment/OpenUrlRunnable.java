/*
 * Opens the url with CommonUtils.openUrl against the fragment's activity, which is read when the
 * runnable runs rather than when it is made.
 */
package com.pelmetor.module.user.fragment;

import com.pelmetor.utils.CommonUtils;

/**
 * Opens a url (web page or app link) outside the user centre.
 */
class OpenUrlRunnable implements Runnable {
    final UserWebfragment.SjJavaScriptInterface jsInterface;
    final String url;

    OpenUrlRunnable(UserWebfragment.SjJavaScriptInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public void run() {
        CommonUtils.openUrl(jsInterface.fragment.getActivity(), url);
    }
}
