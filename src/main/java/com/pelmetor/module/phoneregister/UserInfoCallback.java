/*
 * Handles the user-info reply started by PhoneLoginPresenter.getUserInfo. A successful reply hands
 * its LoginResult to the listener's onLoginResult, and every other outcome asks the listener to
 * open mobile login instead. Replies are logged first, and nothing happens without a listener.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginResult;
import com.pelmetor.utils.LogUtils;

 class UserInfoCallback extends BaseCallback<LoginResult> {
    final PhoneLoginPresenter presenter;

    UserInfoCallback(PhoneLoginPresenter presenter, String appKey, String extra) {
        super(appKey, extra);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<LoginResult> response) {
        LogUtils.logApiResponse(response);
        if(this.presenter.listener != null) {
            // The LoginResult is passed on exactly as the reply holds it; no field is inspected
            // here.
            if(response.isSuccess()) {
                this.presenter.listener.onLoginResult(response.getData());
            } else {
                // Server rejections and transport errors both end in openMobileLogin() with no
                // detail.
                this.presenter.listener.openMobileLogin();
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // The error is logged, but its message is not passed on, unlike the other callbacks in
        // this package.
        LogUtils.logError(e);
        if(this.presenter.listener != null) {
            this.presenter.listener.openMobileLogin();
        }

    }
}
