/*
 * Result handler for role reports: success and failure are only logged, and nothing is retried or
 * shown to the user.
 */
package com.valmelor.sdk.delegate.impl;

import com.valmelor.sdk.internal.http.ApiCallback;
import com.valmelor.sdk.internal.http.ApiError;
import com.valmelor.sdk.util.Logger;

/**
 * 角色上报结果，只记录日志
 */
class ReportRoleCallback extends ApiCallback<Void> {
    /**
     * Same tag as KYGameDelegateImpl, so these lines appear with that class's logs.
     */
    private static final String TAG = "KYGameDelegateImpl";
    final KYGameDelegateImpl delegate;

    ReportRoleCallback(KYGameDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onSuccess(Void data) {
        Logger.d(TAG, "reportRoleInfo: 上报角色信息成功");
    }

    @Override
    protected void onFailure(ApiError error) {
        Logger.e(TAG, "reportRoleInfo: 上报角色信息失败 " + error.getCode() + " " + error.getMessage());
    }
}
