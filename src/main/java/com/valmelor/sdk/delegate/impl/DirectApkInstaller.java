/*
 * Opens the system installer for an APK file using a URI from KYUtils.getFileUriCompat, with no
 * permission check, and returns false only when building or starting the intent throws.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.valmelor.sdk.util.KYUtils;

import java.io.File;

class DirectApkInstaller implements ApkInstallStrategy {

    @Override
    public boolean install(@NonNull Activity activity, @NonNull File file) {
        boolean success = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(KYUtils.getFileUriCompat(activity, file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant matters only when the URI above is a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }
}
