/*
 * View side of the splash flow: the presenter calls these methods to report network state, version
 * checks, download progress and plugin loading.
 */
package com.valmelor.sdk.delegate.impl;

import com.valmelor.sdk.bean.Version;

import java.io.File;

/**
 * 启动页视图回调，由 SplashDelegatePresenter 驱动
 */
interface SplashCallback {

    void onDownloadError();

    void onDownloadStart();

    void onDownloadProgress(float progress);

    void onDownloadCompleted(File apkFile);

    void showConnectFailed();

    void showDownloadUrlIsNull();

    void showInitCompleted();

    void showLoadPluginFailed();

    void showNewVersion(Version version);

    void showNotConnectedAlert();

    void showPluginLoadProgress(String message);
}
