/*
 * Keeps foreground time in static fields: start stamps the monotonic clock, and stop adds the span
 * since then to the running total.
 */
package com.valmelor.sdk.internal.stats;

import android.os.SystemClock;

import com.valmelor.sdk.util.Logger;

/**
 * 游戏前台时长：onResume 开始计时，onPause 结束并累计
 */
public final class StatsSession {
    private static final String TAG = "StatsSession";
    private static long startTime;
    private static long totalTime;

    private StatsSession() {
    }

    public static synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static synchronized void stop() {
        // startTime 0 marks no open span, so stop without start, or a second stop, adds nothing; a
        // span started at 10000 and stopped at 70000 adds 60000.
        if (startTime > 0) {
            totalTime += SystemClock.elapsedRealtime() - startTime;
            startTime = 0;
            Logger.d(TAG, "stop: 本次启动累计游戏时长(ms) = " + totalTime);
        }
    }
}
