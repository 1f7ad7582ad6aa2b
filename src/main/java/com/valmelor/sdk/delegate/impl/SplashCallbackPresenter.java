/*
 * Splash work started by the view: network and version checks, APK download and plugin loading,
 * with cancelDownload and detach for teardown.
 */
package com.valmelor.sdk.delegate.impl;

import android.content.Context;

import com.valmelor.sdk.bean.Version;

import java.util.List;

/**
 * 启动页业务处理（网络、版本检查、下载、插件加载）
 */
interface SplashCallbackPresenter {

    void checkNetworkAndUpdate(Context context);

    void loadPlugins(Context context, List<Version.Plugin> plugins);

    void checkUpdate(Context context);

    void onResume(Context context);

    void cancelDownload();

    void detach();
}
