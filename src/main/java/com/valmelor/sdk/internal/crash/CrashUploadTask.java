/*
 * Runs on a pool thread and uploads the full text of each crash file with the device details, one
 * blocking request per file, then deletes only the files the server accepted.
 */
package com.valmelor.sdk.internal.crash;

import com.valmelor.sdk.bean.BaseResponse;
import com.valmelor.sdk.internal.http.ApiClient;
import com.valmelor.sdk.util.FileIOUtils;
import com.valmelor.sdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

class CrashUploadTask implements Runnable {
    final CrashLogUploader uploader;
    final int pkgId;
    final String deviceModel;
    final String osVersion;
    final File[] files;

    CrashUploadTask(CrashLogUploader uploader, File[] logFiles, String deviceModel, String osVersion, int pkgId) {
        this.uploader = uploader;
        this.files = logFiles;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.pkgId = pkgId;
    }

    @Override
    public void run() {
        final List<File> reportCompleted = new ArrayList<>();
        for (File file : files) {
            Logger.d(TAG, "startReport: 上报崩溃日志  - " + file.getName());
            final String logJson = FileIOUtils.readFile2String(file);
            final Call<BaseResponse<Void>> call = ApiClient.getInstance().uploadCrashLog(logJson, deviceModel, osVersion, pkgId, "https://api.example/userinfoingame/crash");
            Response<BaseResponse<Void>> response = null;
            try {
                // execute blocks this pool thread until the reply arrives. An IOException skips
                // only this file, so the remaining files are still sent and the failed one stays
                // for the next report.
                response = call.execute();
                if (uploader.isUploadSuccessful(response)) {
                    Logger.d(TAG, "startReport: 上报崩溃日志成功  - " + file.getName());
                    reportCompleted.add(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Deletion waits until every upload has been tried, and the result of delete is ignored,
        // so a file that cannot be removed may be sent again later.
        for (File file : reportCompleted) {
            file.delete();
        }
    }

    private static final String TAG = "CrashLogReport";
}
