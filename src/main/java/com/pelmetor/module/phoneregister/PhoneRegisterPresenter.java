/*
 * Drives phone registration for a RegisterView. sendCode asks for a verification code, register
 * creates an account from a name and password, and quickRegister creates one from a phone and that
 * code. Each request goes through AccountHttpClient with GameConfig's app id and key and is stored
 * in one shared call field for cancel. Each replies through its own callback (PairCallback,
 * RegisterCallback, RegisterSuccessCallback), which reads this presenter's listener. Phone format
 * is checked here, before any request is built.
 */
package com.pelmetor.module.phoneregister;

import android.content.Context;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.account.contract.RegisterPresenter;
import com.pelmetor.module.account.contract.RegisterView;
import com.pelmetor.network.AccountHttpClient;
import com.pelmetor.net.http.ApiService;
import com.pelmetor.net.http.RequestCall;
import com.pelmetor.http.RequestParams;
import com.pelmetor.http.SignedParams;
import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.utils.AgentFileUtils;
import com.pelmetor.utils.ValidateUtils;

import java.util.HashMap;

public class PhoneRegisterPresenter implements RegisterPresenter {

    ApiService service;
    private RequestCall call;
    /**
     * Read by the callbacks when replies arrive; the constructor calls setPresenter on it, so it
     * must be non-null at construction.
     */
    RegisterView listener;

    public PhoneRegisterPresenter(RegisterView listener) {
        this.listener = listener;
        listener.setPresenter(this);
        service = RequestParams.getInstance().createInstance(SignedParams.class);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void sendCode(Context context, String phone) {
        // A null or malformed phone fails at once with a fixed format-error message, and nothing
        // is sent.
        if (phone == null || !ValidateUtils.isValidPhone(phone)) {
            listener.onFail("电话号码格式错误");
        } else {
            // Here the product is always agentName itself; the agent-file lookup used by register
            // and quickRegister is not applied.
            HashMap params = RequestParamBuilder.buildSendCodeParams(context, GameConfig.appId,
                    phone, GameConfig.agentName);
            call = AccountHttpClient.getInstance().sendCode(GameConfig.appId + "",
                    GameConfig.appKey, params);
            call.enqueue(new PairCallback(this, GameConfig.appKey, null));
        }
    }

    @Override
    public void register(Context context, String username, String password) {

        String product = GameConfig.agentName;

        // For agent names with either prefix the product comes from AgentFileUtils, with the agent
        // name as the fallback value. For example, "appbox_x" goes through the lookup, while
        // "other" is sent unchanged.
        if (GameConfig.agentName.startsWith("appbox_") || GameConfig.agentName.startsWith("yxhz_")) {
            product = AgentFileUtils.readFileOrDefault(product);
        }

        HashMap params = RequestParamBuilder.buildRegisterParams(context,
                GameConfig.appId, username, password, product);

        call = AccountHttpClient.getInstance().register(GameConfig.appId + "",
                GameConfig.appKey, params);

        // The name and password travel in the callback so the success path can return them to the
        // listener.
        call.enqueue(new RegisterCallback(this, GameConfig.appKey,
                null, username, password));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void quickRegister(Context context, String phone, String code) {
        // An invalid phone reports the format error only when a listener is set; otherwise the
        // call does nothing.
        if (phone != null && ValidateUtils.isValidPhone(phone)) {

            String product = GameConfig.agentName;

            if (GameConfig.agentName.startsWith("appbox_") || GameConfig.agentName.startsWith("yxhz_")) {
                product = AgentFileUtils.readFileOrDefault(product);
            }

            HashMap params = RequestParamBuilder.buildQuickRegisterParams(context,
                    GameConfig.appId, phone, code, product);

            call = AccountHttpClient.getInstance().quickRegister(GameConfig.appId + "",
                    GameConfig.appKey, params);

            // Only the code is passed on; RegisterSuccessCallback reports it together with the
            // session id from the reply.
            call.enqueue(new RegisterSuccessCallback(this, GameConfig.appKey,
                    null, code));
        } else {
            if (listener != null) {
                listener.onFail("电话号码格式错误");
            }
        }
    }

}
