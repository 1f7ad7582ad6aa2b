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
        // 233 must equal PermissionHelper.PERMISSION_REQUEST_CODE, or isAllGranted rejects the
        // result of this request.
        ActivityCompat.requestPermissions(activity, permissions, 233);
    }
}
