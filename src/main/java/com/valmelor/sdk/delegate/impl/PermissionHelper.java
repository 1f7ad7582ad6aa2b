/*
 * Static helpers for the runtime permission flow. requestPermissions shows a rationale dialog
 * whose confirm button requests the permissions with PERMISSION_REQUEST_CODE through
 * RequestPermsClickListener; its deny button exits the process through DenyExitClickListener. The
 * caller passes its permission results to isAllGranted. showDeniedDialog offers only an exit
 * button. hasPermissions checks each permission with ContextCompat.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.valmelor.sdk.widget.DialogBuilder;

/**
 * 权限请求工具类
 *
 * <ul>
 *     <li>动态权限检查及申请</li>
 * </ul>
 */
class PermissionHelper {

    /**
     * The same value is hard-coded in the splash delegate's RC_PERM; the two must match.
     */
    static final int PERMISSION_REQUEST_CODE = 233;

    /**
     * 显示权限被拒绝的弹窗
     */
    static void showDeniedDialog(@NonNull Activity activity) {
        // The dialog cannot be cancelled, so confirming it, which finishes the activity and exits
        // the process, is the only way out.
        new DialogBuilder(activity)
                .setTitle("提示")
                .setMessage("权限被拒绝，游戏无法运行。")
                .setPositiveButton("确定", new ExitAppClickListener(activity))
                .setCancelable(false)
                .show();
    }

    /**
     * 请求权限
     * 先显示说明弹窗，确认后再申请
     */
    static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        showRationaleDialog(activity, permissions);
    }

    /**
     * 是否所有权限都已允许
     */
    static boolean isAllGranted(int requestCode, String[] permissions, int[] grantResult) {
        // A foreign request code returns false, the same as a denial. For example, code 233 with
        // results [GRANTED, DENIED] returns false at i = 1.
        if (requestCode != PERMISSION_REQUEST_CODE) return false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有权限
     */
    static boolean hasPermissions(@NonNull Context context, String...perms) {
        // Stops at the first permission that is not granted. An empty list returns true.
        for (String perm : perms) {
            if (PackageManager.PERMISSION_GRANTED !=
                    ContextCompat.checkSelfPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }



    private static void showRationaleDialog(@NonNull Activity activity, @NonNull String[] permissions) {
        // The dialog cannot be cancelled, so the user must either request the permissions or exit.
        new DialogBuilder(activity)
                .setTitle("提示")
                .setMessage("为保证游戏正常运行，请授予以下权限：\r\n\t\t-读取手机状态\r\n\t\t-读写外部存储")
                .setPositiveButton("确定", new RequestPermsClickListener(activity, permissions))
                .setNegativeButton("拒绝", new DenyExitClickListener(activity))
                .setCancelable(false)
                .show();
    }
}
