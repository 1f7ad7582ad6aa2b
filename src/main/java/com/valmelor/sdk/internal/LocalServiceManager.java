/*
 * Reads the services this app declares in its own manifest and stops every one whose class name
 * starts with the SDK package prefix. release does the same but does nothing for a null context.
 */
package com.valmelor.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.valmelor.sdk.util.Logger;

/**
 * 停止 SDK 在本应用中声明的本地服务 (com.valmelor.sdk 包下的 Service)
 */
public final class LocalServiceManager {
    private static final String TAG = "LocalServiceManager";

    private LocalServiceManager() {
    }

    public static void stop(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            // services is null when the app declares no services, so there is nothing to stop.
            if (info.services == null) return;
            for (ServiceInfo service : info.services) {
                if (service.name.startsWith("com.valmelor.sdk")) {
                    Logger.d(TAG, "stop: " + service.name);
                    // An explicit component intent targets just that class; stopping a service
                    // that is not running has no effect.
                    context.stopService(new Intent().setClassName(context, service.name));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package; on failure it is only logged and no
            // service is stopped.
            Logger.e(TAG, "stop: " + e);
        }
    }

    /** 登出或游戏销毁时释放；未初始化 (context 为 null) 时无事可做 */
    public static void release(Context context) {
        if (context != null) {
            stop(context);
        }
    }
}
