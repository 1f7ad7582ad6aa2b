/*
 * Reports the outcome of quick phone registration to PhoneRegisterPresenter's listener. Success
 * brings a fixed notice text, the session id from the reply data and the verification code. Any
 * rejection or transport error goes to onFail with its message. Replies are logged before the
 * listener is reached.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.SessionData;
import com.pelmetor.utils.LogUtils;

 class RegisterSuccessCallback extends BaseCallback<SessionData> {
    final PhoneRegisterPresenter presenter;
    /**
     * The verification code, which the success text says serves as the password.
     */
    final String code;

    RegisterSuccessCallback(PhoneRegisterPresenter presenter, String appKey, String extra, String code) {
        super(appKey, extra);
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<SessionData> response) {
        LogUtils.logApiResponse(response);
        if(this.presenter.listener != null) {
            // On success the session id is read from the reply data, while the code is the one
            // captured at request time.
            if(response.isSuccess()) {
                this.presenter.listener.onRegisteredWithNotice("手机注册成功，验证码为密码，请妥善保管", response.getData().getSessionId(), this.code);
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
