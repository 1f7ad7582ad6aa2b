/*
 * Turns a login reply into calls on the presenter's MobileLoginCallback. A successful reply goes
 * to onLoginResponse. A refused one goes to onLoginFail with the server's message and is posted to
 * PelmetorSdk as 49001. A transport error goes to onLoginFail with the throwable's message.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.utils.LogUtils;

 /**
  * Handles login replies for MobileLoginPresenterImpl, reading its listener field directly.
  */
 class MobileLoginReplyCallback extends BaseCallback<LoginData> {
    final MobileLoginPresenterImpl presenter;

    MobileLoginReplyCallback(MobileLoginPresenterImpl presenter, String appKey, String extra) {
        super(appKey, extra);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<LoginData> response) {
        // Without a listener the whole reply is dropped, including the 49001 message.
        if(this.presenter.listener != null) {
            if(response.isSuccess()) {
                // The full response goes to onLoginResponse, not just its data.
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
        // Neither path in this class logs anything.
        if(this.presenter.listener != null) {
            // Throwable.getMessage can be null, so the listener must accept a null text.
            this.presenter.listener.onLoginFail(e.getMessage());
        }

    }
}
