/*
 * Installs a downloaded APK on Android 8.0 and later, where the app also needs the user's leave to
 * install unknown packages. It checks that permission first. With it, the file becomes a content
 * URI from the app's FileProvider and goes to the system installer. Without it, the user is sent
 * to this app's unknown-sources settings page.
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

import com.valmelor.sdk.util.KYUtils;
import com.valmelor.sdk.util.Logger;

import java.io.File;

@TargetApi(Build.VERSION_CODES.O)
class Api26ApkInstaller implements ApkInstallStrategy {
    Api26ApkInstaller() {}

    @Override
    public boolean install(@NonNull Activity activity, @NonNull File file) {
        boolean success = true;
        Logger.d("AppInstaller", "installApp: " + file.getAbsolutePath());
        // Without this permission the installer intent would be refused, so the settings page is
        // opened instead.
        boolean canInstall = activity.getPackageManager().canRequestPackageInstalls();
        if (canInstall) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // getUriForFile throws when the file lies outside the provider's configured paths;
                // the catch logs a hint to add the provider XML resource and returns false.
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
        } else {
            // Ask the user to allow installing packages from this app
            activity.startActivityForResult(new Intent(
                            android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + KYUtils.getApplicationId(activity))),
                    ApkInstaller.INSTALL_REQUEST_CODE);
            // Nothing was installed yet, so false is returned; the settings result comes back to
            // the activity under ApkInstaller.INSTALL_REQUEST_CODE.
            success = false;
        }

        return success;
    }
}
