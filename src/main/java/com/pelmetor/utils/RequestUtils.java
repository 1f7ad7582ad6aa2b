/*
 * Only writes a debug log line and has no other effect.
 */
package com.pelmetor.utils;

/**
 * Hook called before a user request goes out.
 */
public class RequestUtils {

    public static void onRequestStart() {
        LogUtils.logDebug("request start");
    }
}
