package com.pelmetor.flow;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.utils.LogUtils;

/**
 * Reply to the statistics report of PelmetorSdk.init3; it is only logged.
 */
class ReportCallback extends BaseCallback<Object> {

    ReportCallback(String appKey, String sessionKey) {
        super(appKey, sessionKey);
    }

    @Override
    public void onNext(ApiResponse<Object> response) {
        LogUtils.logResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
    }
}
