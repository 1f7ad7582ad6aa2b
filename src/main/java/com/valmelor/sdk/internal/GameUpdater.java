/*
 * Checks the server for a newer game build and downloads its APK. checkVersion sends the request
 * with the release id, and UpdateCallback stores the returned Version in the version field.
 * download reads that field, so it only has something to fetch after a successful check. cancel
 * stops the most recently started download task.
 */
package com.valmelor.sdk.internal;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.Version;
import com.valmelor.sdk.internal.http.ApiClient;
import com.valmelor.sdk.util.KYUtils;
import com.valmelor.sdk.util.Logger;

import java.io.File;

public class GameUpdater {
    private static final String TAG = "KYGameUpdater";
    /**
     * Package-private so UpdateCallback can set it; it stays null until a version check succeeds.
     */
    Version version;

    private DownloadTask downloadTask;

    private String downloadDir(Context context) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return file.getAbsolutePath();
    }

    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public void download(Context context, DownloadListener downloadListener) {
        if (version == null) {
            downloadListener.onDownloadFailed();
            return;
        }

        // The file is named after the app and the server's version name; for example, app "Game"
        // and version "1.2" give "Game-1.2.apk" in the public Downloads directory.
        final String filename = KYUtils.getAppName() + "-" + version.getVersionName() + ".apk";
        final String filepath = downloadDir(context);

        final File file = new File(filepath, filename);
        // An APK that okdownload has already finished for this URL and path is reported as
        // complete at once, without creating a task.
        if (StatusUtil.isCompleted(version.getDownloadUrl(), filepath, filename)) {
            downloadListener.onDownloadComplete(file);
            return;
        }

        Logger.d(TAG, "download: 开始下载====" + version.getDownloadUrl());

        downloadTask = new DownloadTask.Builder(version.getDownloadUrl(), filepath, filename)
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(1000)
                .setAutoCallbackToUIThread(true)
                .build();
        downloadTask.enqueue(new DownloadProgressListener(this, downloadListener));
    }

    public void checkVersion(Context context, @NonNull UpdateCheckListener updateCheckListener) {
        int gameId = KYInnerApi.getInstance().releaseId();
        ApiClient.getInstance()
                .getVersion(gameId)
                .enqueue(new UpdateCallback(this, context, updateCheckListener));
    }
}
