/*
 * Resolves each plugin to packageName.apk in the app-private ky_plugins directory and hands that
 * file to VirtualAPK's PluginManager on the calling thread. The three public methods are fixed
 * package names. PluginLoader downloads to the same path, so a plugin must be downloaded before it
 * can load.
 */
package com.valmelor.sdk.internal;

import android.content.Context;

import com.didi.virtualapk.PluginManager;
import com.valmelor.sdk.util.Logger;

import java.io.File;

/**
 * 同步加载已下载到本地的插件（文件名为 包名.apk）
 */
public final class PluginHelper {
    private static final String TAG = "KYPluginHelper";

    private PluginHelper() {
    }

    public static boolean loadLoginPlugin(Context context) {
        return loadPlugin(context, "com.valmelor.sdk.plugin.login");
    }

    public static boolean loadPayPlugin(Context context) {
        return loadPlugin(context, "com.valmelor.sdk.plugin.pay");
    }

    public static boolean loadCenterPlugin(Context context) {
        return loadPlugin(context, "com.valmelor.sdk.plugin.center");
    }

    static File pluginFile(Context context, String packageName) {
        return new File(context.getDir("ky_plugins", Context.MODE_PRIVATE), packageName + ".apk");
    }

    static boolean loadPlugin(Context context, String packageName) {
        try {
            // Any exception, including a missing or unreadable file, is logged and turned into
            // false instead of being thrown.
            PluginManager.getInstance(context).loadPlugin(pluginFile(context, packageName));
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "loadPlugin: 插件加载失败 " + packageName + ", " + e);
            return false;
        }
    }
}
