/*
 * Receives the outcome of a version check: a newer version, the plugin list when already current,
 * or a failure.
 */
package com.valmelor.sdk.internal;

import com.valmelor.sdk.bean.Version;

import java.util.List;

/**
 * 版本检查结果
 */
public interface UpdateCheckListener {

    /** 有新版本 */
    void onUpdateRequired(Version version);

    /** 已是最新版，带上插件列表 */
    void onLatestVersion(List<Version.Plugin> plugins);

    void onLoadFailure();
}
