/*
 * Routes the login reply for PhoneLoginPresenter to that presenter's listener. A successful reply
 * goes to onLoginResponse. A refused one goes to onLoginFail with the server's message and is also
 * posted to PelmetorSdk as 49001. A transport error is logged and its message goes to onLoginFail.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.utils.LogUtils;

 /**
  * Handles the login reply for PhoneLoginPresenter. The full response is passed on, so the
  * listener can read both the data and the message.
  */
 class PhoneLoginCallback extends BaseCallback<LoginData> {
    /**
     * The listener is read through this field when each reply arrives, not captured when the
     * request was sent.
     */
    final PhoneLoginPresenter presenter;

    PhoneLoginCallback(PhoneLoginPresenter presenter, String appKey, String extra) {
        super(appKey, extra);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<LoginData> response) {
        // This is logged before the listener check, so replies are recorded even when nobody
        // listens.
        LogUtils.logResponse(response);
        // With no listener nothing happens beyond logging, so the 49001 message is skipped too.
        if(this.presenter.listener != null) {
            if(response.isSuccess()) {
                this.presenter.listener.onLoginResponse(response);
            } else {
                this.presenter.listener.onLoginFail(response.getMessage());
                // a refused login reaches the game as well
                PelmetorSdk.getInstance().sendMessage(49001, response);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // The throwable is wrapped in a new Exception before logging.
        LogUtils.logException(new Exception(e));
        if(this.presenter.listener != null) {
            // The message can be null for a throwable built without one.
            this.presenter.listener.onLoginFail(e.getMessage());
        }

    }
}
