/*
 * Receives plugin loading progress text and then one final result: failure or completion.
 */
package com.valmelor.sdk.internal;

/**
 * 插件加载回调
 */
public interface PluginLoadListener {

    void onPluginLoadFailed();

    /** 加载进度提示文字 */
    void onPluginProgress(String name);

    void onPluginCompleted();
}
