/*
 * Reads the application's manifest meta-data through PackageManager and converts one entry per
 * call. Every public getter goes through get, which yields null when the bundle, the key or the
 * package lookup is missing, so each getter picks its own fallback.
 */
package com.valmelor.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest application 下的 meta-data
 */
public final class MetaUtils {
    private MetaUtils() {
    }

    private static Object get(Context context, String key) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 未配置时返回 null；数字值转为字符串 */
    public static String getString(Context context, String key) {
        Object value = get(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /** 未配置或不是数字时返回 -1 */
    public static int getInt(Context context, String key) {
        Object value = get(context, key);
        // Integer meta-data arrives as a Number, and a Float such as 3.9 gives 3. Text goes to the
        // trimmed parse below.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? -1 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object value = get(context, key);
        // The default applies only when the key is absent; any text other than true, ignoring
        // case, gives false.
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }
}
