/*
 * Debug output goes through a static flag that enabled(boolean) sets: d writes to android.util.Log
 * only while it is on, and e always writes.
 */
package com.valmelor.sdk.util;

import android.util.Log;

/**
 * SDK 日志，KYGameSdk.setLogEnabled 控制调试日志开关，错误日志始终输出
 */
public final class Logger {
    private static boolean enabled = false;

    private Logger() {
    }

    public static void enabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
