/*
 * Callbacks that report one APK download, from its start and fractional progress to either the
 * finished file or a failure.
 */
package com.valmelor.sdk.internal;

import java.io.File;

/**
 * 新版本 APK 下载回调
 */
public interface DownloadListener {

    void onStart();

    /** progress 为 0~1 的比例 */
    void onProgress(float progress);

    void onDownloadComplete(File file);

    void onDownloadFailed();
}
