/*
 * Drives the splash screen's startup. It checks the network, asks GameUpdater for the version,
 * then either downloads a new build or loads plugins, reporting back through the SplashCallback
 * view. The callback objects it creates read and write its package-private view and downloading
 * fields directly. checkNetworkAndUpdate must run first, because it is the only place updater is
 * created, and checkUpdate, onResume and cancelDownload all use updater.
 */
package com.valmelor.sdk.delegate.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valmelor.sdk.bean.Version;
import com.valmelor.sdk.internal.GameUpdater;
import com.valmelor.sdk.internal.PluginLoader;
import com.valmelor.sdk.internal.SdkConfig;
import com.valmelor.sdk.util.NetworkUtils;

import java.util.List;

class SplashDelegatePresenter implements SplashCallbackPresenter {

    private static final String TAG = "KYSplashDelegatePresent";
    private GameUpdater updater;
    /**
     * True from DownloadCallback.onStart until onDownloadComplete or detach; onResume uses it to
     * request the download again.
     */
    boolean downloading;
    SplashCallback view;

    SplashDelegatePresenter(SplashCallback view) {
        this.view = view;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void checkNetworkAndUpdate(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            if (view != null) {
                view.showNotConnectedAlert();
            }
            return;
        }
        if (updater == null) {
            updater = new GameUpdater();
        }
        updater.checkVersion(context, new UpdateCheckCallback(this, context));
    }

    final void checkPlugins(Context context, List<Version.Plugin> plugins) {
        // With plugins disabled in the config, loading is skipped and the view goes straight to
        // init completed.
        if (!SdkConfig.isPluginEnabled(context)) {
            if (view != null) {
                view.showInitCompleted();
            }
            return;
        }
        PluginLoader loader = new PluginLoader(context);
        loader.setListener(new PluginLoadCallback(this));
        loader.load(plugins);
    }

    @Override
    public void loadPlugins(Context context, List<Version.Plugin> plugins) {
        checkPlugins(context, plugins);
    }

    @Override
    public void checkUpdate(Context context) {
        requestUpdate(context);
    }

    private void requestUpdate(Context context) {
        updater.download(context, new DownloadCallback(this));
    }

    @Override
    public void onResume(Context context) {
        if (downloading) {
            requestUpdate(context);
        }
    }

    @Override
    public void cancelDownload() {
        if (downloading) {
            updater.cancel();
        }
    }

    @Override
    public void detach() {
        // With the view null, every callback that arrives later does nothing visible.
        view = null;
        downloading = false;
    }
}
