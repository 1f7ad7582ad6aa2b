package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.net.http.response.ApiResponse;
import com.pelmetor.net.model.LoginData;
import com.pelmetor.utils.LogUtils;

 /**
  * Handles login replies for MobileLoginPresenterImpl, reading its listener field directly.
  */
 class ReportCallback extends BaseCallback<LoginData> {
    final MobileLoginPresenterImpl presenter;

    ReportCallback(MobileLoginPresenterImpl presenter, String appKey, String extra) {
        super(appKey, extra);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<LoginData> response) {
        if(this.presenter.listener != null) {
            if(response.isSuccess()) {
                // The full response goes to onLoginSuccess, not just its data.
                this.presenter.listener.onLoginSuccess(response);
            } else {
                this.presenter.listener.onError(response.getMessage());
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // Neither path in this class logs anything.
        if(this.presenter.listener != null) {
            this.presenter.listener.onError(e.getMessage());
        }

    }
}
