package com.valmelor.sdk.internal.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores a report-count limit and a same-day-registration flag in private SharedPreferences and
 * uses them to decide whether a payment event may be reported. applyConfig writes both values
 * unless both keys are already present. checkReportable reads them back; when nothing is stored it
 * defaults to no limit and no same-day rule.
 */
public class StatsConfigManager {
    public static void applyConfig(@NonNull Context context, int limit, int sameDay) {
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Once both keys exist, later calls are ignored, so a later config never replaces the
        // stored values.
        if (sharedPreferences.contains(KEY_REPORT_COUNT)
                && sharedPreferences.contains(KEY_REGISTER_SAME_DAY))
            return;
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_REPORT_COUNT, limit);
        // Only a sameDay of 1 enables the rule; 0, 2 or any other value disables it.
        editor.putBoolean(KEY_REGISTER_SAME_DAY, sameDay == 1);
        editor.apply();
    }

    public static boolean checkReportable(Context context, int todayPayCount, int registerTime) {
        // 先比较日期
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final int reportCountLimit = sharedPreferences.getInt(KEY_REPORT_COUNT, 0);
        final boolean isRegisterSameDay = sharedPreferences.getBoolean(KEY_REGISTER_SAME_DAY, false);
        // Example: with limit 3 and the same-day rule on, a user registered today with 2 payments
        // gives true, while 3 payments or a registration yesterday gives false.
        return isRegisterSameDay
                ? isSameDay(registerTime) && checkReportCount(reportCountLimit, todayPayCount)
                : checkReportCount(reportCountLimit, todayPayCount);
    }

    private static boolean checkReportCount(int limit, int actual) {
        // A limit of 0, which is also the default when nothing is stored, means unlimited;
        // otherwise limit 3 allows counts 0, 1 and 2.
        return limit == 0 || actual < limit;
    }

    @SuppressLint("SimpleDateFormat")
    private static boolean isSameDay(int inTimeInSecond) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        // registerTime is in seconds; multiplying by 1000L is done in long arithmetic, which
        // avoids int overflow when converting to milliseconds.
        final Date registerDate = new Date(inTimeInSecond * 1000L);
        final Date nowDate = new Date(System.currentTimeMillis());
        final String registerDateStr = simpleDateFormat.format(registerDate);
        // Both dates are formatted in the device's default time zone, so "same day" means the same
        // local calendar day.
        final String nowDateStr = simpleDateFormat.format(nowDate);
        return registerDateStr.equals(nowDateStr);
    }

    private static final String PREFS_NAME = "ky_stats_config";
    private static final String KEY_REPORT_COUNT = "REPORT_COUNT";
    private static final String KEY_REGISTER_SAME_DAY = "REGISTER_SAME_DAY";
}
