/*
 * Sends a login for the account shown on screen and lets AccountLoginCallback report the reply to
 * the view given to the constructor; the built request is kept so release can cancel it.
 */
package com.pelmetor.module.phoneregister;

import android.content.Context;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.account.contract.LoginContract;
import com.pelmetor.module.account.contract.LoginView;
import com.pelmetor.net.AccountClient;
import com.pelmetor.net.http.RequestCall;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.user.LoginInfo;

/**
 * One-button login of LoginFragment with the account it shows.
 */
public class AccountLoginPresenter implements LoginContract {
    RequestCall call;
    LoginView listener;

    public AccountLoginPresenter(LoginView listener) {
        this.listener = listener;
        listener.setPresenter(this);
    }

    @Override
    public void login(Context context, LoginInfo info, String userName, String password) {
        // The form's app id and agent come from info, while the id and key the request is sent
        // with come from GameConfig; an appId of 7 becomes the text "7".
        call = AccountClient.getInstance().login(GameConfig.appId + "", GameConfig.appKey,
                RequestParamBuilder.buildLoginParams(context, info.getAppid(), userName, password, info.getAgent()));
        // Each login replaces call, so release only cancels the latest request.
        call.enqueue(new AccountLoginCallback(this, GameConfig.appKey, null));
    }

    @Override
    public void release() {
        if (call != null) {
            call.cancel();
        }
    }
}
