/*
 * One way to install a downloaded APK from an activity; false means the install was not started.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * APK 安装方式；返回 true 表示已启动安装
 */
interface ApkInstallStrategy {

    boolean install(@NonNull Activity activity, @NonNull File file);
}
