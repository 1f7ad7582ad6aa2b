/*
 * Dialog button handler that asks the system for the stored permissions on the stored activity.
 */
package com.valmelor.sdk.delegate.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * 点击确定后申请权限
 */
final class RequestPermsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String[] permissions;

    RequestPermsClickListener(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses PermissionHelper's request code, so the results reach the activity's
        // onRequestPermissionsResult under 233 and pass isAllGranted's code check.
        ActivityCompat.requestPermissions(activity, permissions, PermissionHelper.PERMISSION_REQUEST_CODE);
    }
}
