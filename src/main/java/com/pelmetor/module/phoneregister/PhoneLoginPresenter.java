/*
 * Starts two account requests for a LoginCallback2 view and keeps the latest one so it can be
 * cancelled. getUserInfo sends user-info params through AccountHttpClient and lets
 * UserInfoCallback report back. login sends login params through AccountClient with
 * PhoneLoginCallback. Both pass GameConfig's app id and key to the call itself.
 */
package com.pelmetor.module.phoneregister;

import android.content.Context;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.account.contract.LoginCallback2;
import com.pelmetor.module.account.contract.LoginPresenter;
import com.pelmetor.net.AccountClient;
import com.pelmetor.network.AccountHttpClient;
import com.pelmetor.net.http.RequestCall;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.user.LoginInfo;

import java.util.HashMap;

public class PhoneLoginPresenter implements LoginPresenter {


    /**
     * Holds only the most recent request; each getUserInfo or login replaces it, so cancel stops
     * just that one.
     */
    RequestCall call;
    LoginCallback2 listener;

    public PhoneLoginPresenter(LoginCallback2 listener) {
        this.listener = listener;
        listener.setPresenter(this);  //传递接口的实现作为参数进入接口，参数可引用此方法的方法实现类的各个方法
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void getUserInfo(Context context) {

        String product = GameConfig.agentName;

        HashMap params = RequestParamBuilder.buildUserInfoParams(context,
                GameConfig.appId, product);

        call = AccountHttpClient.getInstance().getUserInfo(GameConfig.appId + "",
                GameConfig.appKey, params);

        call.enqueue(new UserInfoCallback(this, GameConfig.appKey, null));
    }

    @Override
    public void login(Context context,LoginInfo info, String uid, String pwd, int userLoginType) {
        // A null context ends the call quietly: no request is sent and the listener hears nothing.
        if (context == null) {
            return;
        }

        // The params take app id and agent from the LoginInfo, while the call below uses
        // GameConfig.appId, so the two values come from different places.
        HashMap params = RequestParamBuilder.buildLoginParams(context,
                info.getAppid(), uid, pwd, info.getAgent());

        // Login goes through AccountClient, not AccountHttpClient.
        call = AccountClient.getInstance().login(GameConfig.appId + "",
                GameConfig.appKey, params);

        call.enqueue(new PhoneLoginCallback(this, GameConfig.appKey, null));
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
