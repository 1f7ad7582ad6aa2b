/*
 * Sends an account-and-password login built from GameConfig's app id and the agent name from
 * CommonUtils, and MobileLoginReplyCallback reports the reply to the listener. attach copies the
 * current account into the form, and detach cancels the latest login.
 */
package com.pelmetor.module.phoneregister;

import android.content.Context;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.account.contract.MobileLoginCallback;
import com.pelmetor.module.account.contract.MobileLoginPresenter;
import com.pelmetor.net.AccountClient;
import com.pelmetor.net.http.RequestCall;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.CommonUtils;

/**
 * Login by account name and password. attach fills the form with the current account (e.g. one
 * just registered).
 */
public class MobileLoginPresenterImpl implements MobileLoginPresenter {
    RequestCall call;
    MobileLoginCallback listener;

    public MobileLoginPresenterImpl(MobileLoginCallback listener) {
        this.listener = listener;
        listener.setPresenter(this);
    }

    @Override
    public void login(Context context, String userName, String password) {
        call = AccountClient.getInstance().login(GameConfig.appId + "", GameConfig.appKey,
                RequestParamBuilder.buildLoginParams(context, GameConfig.appId, userName, password, CommonUtils.getAgentName(context)));
        // Only the latest call is held, so a second login replaces the first and detach cancels
        // just that one.
        call.enqueue(new MobileLoginReplyCallback(this, GameConfig.appKey, null));
    }

    @Override
    public void attach() {
        UserAccount account = UserManager.getInstance().getCurrentAccount();
        // The account is read first, but the form is only filled while the fragment is added;
        // otherwise attach changes nothing on screen.
        if (listener.isFragmentAdded()) {
            listener.fillAccount(account.account, account.password);
        }
    }

    @Override
    public void detach() {
        if (call != null) {
            call.cancel();
        }
    }
}
