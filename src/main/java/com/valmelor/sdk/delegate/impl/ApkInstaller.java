/*
 * Picks one APK install strategy by SDK level when the class loads, and routes every installApk
 * call through it. It also builds the FileProvider authority string for this app's package.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * APK 安装工具
 */
class ApkInstaller {

    /**
     * The splash delegate's onActivityResult compares incoming request codes against this value to
     * retry a pending install.
     */
    static final int INSTALL_REQUEST_CODE = 222;

    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

    private static final String TAG = "AppInstaller";

    /**
     * Chosen once at class initialization: API 26 and up uses Api26ApkInstaller, API 24–25 uses
     * FileProviderApkInstaller, and anything older uses DirectApkInstaller.
     */
    private static final ApkInstallStrategy installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Api26ApkInstaller()
            : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new FileProviderApkInstaller() : new DirectApkInstaller();
    /**
     * 安装 APK
     */
    static boolean installApk(@NonNull Activity context, @NonNull File apkFile) {
        return installer.install(context, apkFile);
    }

    /**
     * 获取 FileProvider 授权authority
     */
    static String getFileProviderAuthority(Context context) {
        // Appends a fixed suffix to the package name, so package "com.demo.game" gives
        // "com.demo.game.KYGameSdk.FileProvider".
        return context.getPackageName() + ".KYGameSdk.FileProvider";
    }
}
