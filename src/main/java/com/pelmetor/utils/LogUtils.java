/*
 * Every method passes straight to android.util.Log. The one-argument forms use the shared tag, and
 * only info(tag, msg) lets the caller choose another tag.
 */
package com.pelmetor.utils;

import android.util.Log;

/**
 * SDK log; the callers use several names for the same levels.
 */
public class LogUtils {
    private static final String TAG = "pelmetor";

    /**
     * The Object overloads accept null and print it as the text null.
     */
    public static void log(Object msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void info(String msg) { Log.i(TAG, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void logInfo(String msg) { Log.i(TAG, msg); }
    public static void debug(Object msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void logDebug(String msg) { Log.d(TAG, msg); }
    public static void warn(String msg) { Log.w(TAG, msg); }
    /**
     * Passing the throwable as the third argument adds its stack trace to the log entry.
     */
    public static void error(Throwable e) { Log.e(TAG, String.valueOf(e), e); }
    public static void logError(Throwable e) { Log.e(TAG, String.valueOf(e), e); }
    public static void logException(Throwable e) { Log.e(TAG, String.valueOf(e), e); }
    public static void logResponse(Object response) { Log.i(TAG, "response: " + response); }
    public static void logApiResponse(Object response) { Log.i(TAG, "response: " + response); }
}
