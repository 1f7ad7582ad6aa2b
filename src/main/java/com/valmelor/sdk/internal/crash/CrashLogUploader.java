/*
 * Starts a background upload of stored crash reports. report builds a one-off uploader, collects
 * the pending log files and the device details, and hands them to a CrashUploadTask on AsyncTask's
 * shared thread pool. That task calls back isUploadSuccessful for each server reply.
 */
package com.valmelor.sdk.internal.crash;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.BaseResponse;

import java.io.File;
import java.util.concurrent.Executor;

import retrofit2.Response;

/**
 * 崩溃日志上报
 */
public final class CrashLogUploader {
    private static final String TAG = "CrashLogReport";
    private Context context;
    private Executor executor;

    private CrashLogUploader(@NonNull Context context) {
        this.context = context;
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    private void uploadPendingLogs() {
        final File[] logFiles = CrashLogFiles.getLogFiles(context);
        // Nothing is scheduled when the listing is null or holds no files.
        if (logFiles == null || logFiles.length <= 0) return;
        final int pkgId = KYInnerApi.getInstance().appId();
        final String deviceModel = Build.BRAND + "(" + Build.MODEL + ")";
        final String osVersion = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
        executor.execute(new CrashUploadTask(this, logFiles, deviceModel, osVersion, pkgId));
    }

    public static void report(@NonNull Context context) {
        new CrashLogUploader(context).uploadPendingLogs();
    }

    /**
     * Success needs an HTTP 2xx status, a parsed body and a body code of 0; any other reply leaves
     * the file for a later report.
     */
    boolean isUploadSuccessful(Response<BaseResponse<Void>> response) {
        return response.isSuccessful() && response.body() != null && response.body().getCode() == 0;
    }
}
