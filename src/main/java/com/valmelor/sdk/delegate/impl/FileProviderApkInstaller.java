/*
 * Installs an APK on Android 7.0 and later by sharing it through the app's FileProvider as a
 * content URI and starting the system installer with a read grant. It returns false if the URI
 * can't be built or the activity can't start, logging a hint to add the provider XML resource.
 */
package com.valmelor.sdk.delegate.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

@TargetApi(Build.VERSION_CODES.N)
class FileProviderApkInstaller implements ApkInstallStrategy {
    FileProviderApkInstaller() {}

    @Override
    public boolean install(@NonNull Activity activity, @NonNull File file) {
        boolean success = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match the provider declared for this app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(activity, ApkInstaller.getFileProviderAuthority(activity), file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("KYGameSdk", "请添加res/xml/valmelor_sdk_file_provider.xml文件到当前工程");
            success = false;
        }

        return success;
    }
}
