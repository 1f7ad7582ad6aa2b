/*
 * Forwards plugin loading events from PluginLoader to the splash view: the name of each plugin in
 * progress, failure, and completion, which shows the init-completed state. Every call is skipped
 * once detach has nulled the view.
 */
package com.valmelor.sdk.delegate.impl;

import com.valmelor.sdk.internal.PluginLoadListener;

class PluginLoadCallback implements PluginLoadListener {

    final SplashDelegatePresenter presenter;
    PluginLoadCallback(SplashDelegatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPluginLoadFailed() {
        if (presenter.view != null) {
            presenter.view.showLoadPluginFailed();
        }
    }

    @Override
    public void onPluginProgress(String name) {
        if (presenter.view != null) {
            presenter.view.showPluginLoadProgress(name);
        }
    }

    @Override
    public void onPluginCompleted() {
        if (presenter.view != null) {
            presenter.view.showInitCompleted();
        }
    }
}
