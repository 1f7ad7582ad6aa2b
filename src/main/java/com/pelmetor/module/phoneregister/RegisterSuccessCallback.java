package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.SessionData;
import com.pelmetor.utils.LogUtils;

 /**
  * Handles the quick-registration reply. The session id comes from the response; the third
  * argument comes from the request.
  */
 class RegisterSuccessCallback extends BaseCallback<SessionData> {
    final PhoneRegisterPresenter presenter;
    /**
     * PhoneRegisterPresenter fills this with the verification code, which matches the success text
     * saying the code serves as the password.
     */
    final String phone;

    RegisterSuccessCallback(PhoneRegisterPresenter presenter, String appKey, String extra, String phone) {
        super(appKey, extra);
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<SessionData> response) {
        LogUtils.logApiResponse(response);
        if(this.presenter.listener != null) {
            if(response.isSuccess()) {
                // A fixed message is sent here. The server message is used only on failure.
                this.presenter.listener.onRegisteredWithNotice("手机注册成功，验证码为密码，请妥善保管", response.getData().getSessionId(), this.phone);
            } else {
                this.presenter.listener.onFail(response.getMessage());
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        if(this.presenter.listener != null) {
            this.presenter.listener.onFail(e.getMessage());
        }

    }
}
