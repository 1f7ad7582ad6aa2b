/*
 * Adapts okdownload's per-task events to a DownloadListener: start and progress pass straight
 * through, and the end cause is mapped to success, failure or nothing at all. The updater is read
 * only for its version name in the end log line. Retry and connection events are ignored.
 */
package com.valmelor.sdk.internal;

import android.support.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.valmelor.sdk.util.Logger;

/**
 * 将 okdownload 的下载事件转给 DownloadListener；取消时不回调，由恢复界面时重新下载。
 */
class DownloadProgressListener extends DownloadListener1 {
    final GameUpdater updater;
    final DownloadListener listener;

    DownloadProgressListener(GameUpdater updater, DownloadListener listener) {
        this.updater = updater;
        this.listener = listener;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
        listener.onStart();
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        // A non-positive total means the length is unknown, so no fraction is sent; otherwise 512
        // of 2048 bytes gives 0.25.
        if (totalLength > 0) {
            listener.onProgress(currentOffset / (float) totalLength);
        }
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause,
                        @NonNull Listener1Assist.Listener1Model model) {
        Logger.d("KYGameUpdater", "taskEnd: " + cause + ", version = " + updater.version.getVersionName());
        // Only COMPLETED hands over the file; CANCELED reports nothing, and every other cause,
        // such as an error, reports failure.
        if (cause == EndCause.COMPLETED) {
            listener.onDownloadComplete(task.getFile());
        } else if (cause != EndCause.CANCELED) {
            listener.onDownloadFailed();
        }
    }
}
