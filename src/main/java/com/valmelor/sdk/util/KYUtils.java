package com.valmelor.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.valmelor.sdk.KYInnerApi;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shared helpers: the JSON mapper used by the API and storage, reflective creation, process and
 * app info, permission checks, shareable file URIs, and sorted, signed parameter strings. sign
 * hashes the string that encodeMap builds, and toMap flattens a bean through the same GSON naming.
 */
public final class KYUtils {
    private static final String TAG = "KYUtils";

    /** 接口与 bean 的 JSON 约定：字段名小写下划线 (productId -> product_id) */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private KYUtils() {
    }

    /** 反射创建实例，失败返回 null */
    public static Object newInstance(String className) {
        try {
            // Needs an accessible no-argument constructor; any failure, including an unknown
            // class, is logged and gives null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "newInstance: 无法创建 " + className + " : " + e);
            return null;
        }
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the service or the process list is unavailable, or when no entry has
        // this process's pid.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getAppName() {
        Context context = KYInnerApi.getInstance().appContext();
        // Reads the context from KYInnerApi instead of taking a parameter.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a failed lookup.
            return -1;
        }
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Returns false at the first permission not granted; an empty list gives true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Android 7.0 起通过 FileProvider(授权 包名.KYGameSdk.FileProvider) 共享文件 */
    public static Uri getFileUriCompat(Context context, File file) {
        // From API 24 a content URI under the SDK's provider authority is returned, because file
        // URIs can't be handed to other apps there; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".KYGameSdk.FileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /** 按 key 排序拼接为 k1=v1&k2=v2，跳过空值；urlEncode 为 true 时对值 URL 编码 */
    public static String encodeMap(Map<String, String> params, boolean urlEncode) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the keys so the string is stable, and a null key would throw. Example:
        // b=2, a=1, c empty gives a=1&b=2.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) continue;
            // The separator is written before every pair except the first one written, so skipped
            // empty values leave no stray &.
            if (sb.length() > 0) sb.append('&');
            String value = entry.getValue();
            try {
                sb.append(entry.getKey()).append('=').append(urlEncode ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** 签名：MD5(encodeMap(params) + key)，小写十六进制 */
    public static String sign(Map<String, String> params, String key, boolean urlEncode) {
        // The key is appended straight after the last value with no separator, so a=1&b=2 plus the
        // key is hashed; the uppercase digest is then lowered.
        return EncryptUtils.encryptMD5ToString(encodeMap(params, urlEncode) + key).toLowerCase();
    }

    /** bean 转请求参数 (按 GSON 的字段名，跳过 null) */
    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        // Only primitive members are kept, each as a string, so 5 becomes "5" and nested objects
        // or arrays are dropped; a null bean fails because it is not a JSON object.
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(bean).getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) map.put(entry.getKey(), entry.getValue().getAsString());
        }
        return map;
    }
}
