/*
 * Passes a tap on the splash screen to the delegate's handleScreenClick, which decides whether to
 * retry.
 */
package com.valmelor.sdk.delegate.impl;

import android.view.View;

/**
 * 启动页点击：失败后轻触屏幕重试
 */
class ScreenClickListener implements View.OnClickListener {

    final KYSplashDelegateImpl delegate;
    ScreenClickListener(KYSplashDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.handleScreenClick();
    }
}
