/*
 * Dialog button handler that, on any button, has the presenter load the plugins listed in the
 * given Version, using the splash activity as context.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.DialogInterface;

import com.valmelor.sdk.bean.Version;

class SplashPluginUpdateListener implements DialogInterface.OnClickListener {

    final Version version;
    final KYSplashDelegateImpl impl;
    SplashPluginUpdateListener(KYSplashDelegateImpl impl, Version version) {
        this.impl = impl;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        impl.mPresenter.loadPlugins(impl.mDelegator, version.getPlugins());
    }
}
