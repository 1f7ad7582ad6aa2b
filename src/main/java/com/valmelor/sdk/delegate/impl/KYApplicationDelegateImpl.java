/*
 * Default application hook: it only logs the package name at debug level and starts nothing else.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Application;

import com.valmelor.sdk.delegate.KYApplicationDelegate;
import com.valmelor.sdk.util.Logger;

/**
 * 默认应用委托：无额外初始化，仅记录日志
 */
public class KYApplicationDelegateImpl implements KYApplicationDelegate {
    private static final String TAG = "KYApplicationDelegate";

    @Override
    public void onCreate(Application application) {
        // The application must not be null, because its package name is read.
        Logger.d(TAG, "onCreate: " + application.getPackageName());
    }
}
