/*
 * Relays download events to the presenter's view and keeps the presenter's downloading flag in
 * step: set on start, cleared on completion. Each call checks the view first, because detach sets
 * it to null.
 */
package com.valmelor.sdk.delegate.impl;

import java.io.File;

import com.valmelor.sdk.internal.DownloadListener;

class DownloadCallback implements DownloadListener {

    final SplashDelegatePresenter presenter;
    DownloadCallback(SplashDelegatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        presenter.downloading = true;
        if (presenter.view != null) {
            presenter.view.onDownloadStart();
        }
    }

    @Override
    public void onProgress(float needPercent) {
        if (presenter.view != null) {
            presenter.view.onDownloadProgress(needPercent);
        }
    }

    @Override
    public void onDownloadComplete(File file) {
        presenter.downloading = false;
        if (presenter.view != null) {
            presenter.view.onDownloadCompleted(file);
        }
    }

    @Override
    public void onDownloadFailed() {
        // Only the view is told here; downloading keeps its value, so a later onResume still calls
        // requestUpdate.
        if (presenter.view != null) {
            presenter.view.onDownloadError();
        }
    }
}
