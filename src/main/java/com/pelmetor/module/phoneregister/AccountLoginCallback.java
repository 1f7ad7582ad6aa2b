/*
 * Turns the reply to an account login into calls on the presenter's listener. A successful reply
 * goes to onSuccess. A refused one goes to onFail with the server's message and is also posted to
 * PelmetorSdk as message 49001. A transport error sends the throwable's message to onFail.
 */
package com.pelmetor.module.phoneregister;

import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.utils.LogUtils;

 /**
  * Handles login replies for AccountLoginPresenter. The whole response goes to onSuccess, not
  * just its data.
  */
 class AccountLoginCallback extends BaseCallback<LoginData> {
    /**
     * Read again on every reply, so what counts is the listener set when the reply arrives, not
     * the one set when the request went out.
     */
    final AccountLoginPresenter owner;

    AccountLoginCallback(AccountLoginPresenter owner, String appKey, String extra) {
        super(appKey, extra);
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<LoginData> response) {
        // This runs before the listener check, so replies are logged even when nobody listens.
        LogUtils.logResponse(response);
        // With no listener the reply is dropped after logging, and the 49001 message is not sent
        // either.
        if(this.owner.listener != null) {
            if(response.isSuccess()) {
                this.owner.listener.onSuccess(response);
            } else {
                this.owner.listener.onFail(response.getMessage());
                // a refused login reaches the game as well
                PelmetorSdk.getInstance().sendMessage(49001, response);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        // Unlike onNext, this path logs nothing.
        if(this.owner.listener != null) {
            this.owner.listener.onFail(e.getMessage());
        }

    }
}
