/*
 * Declares the calls a plugin can make back into the SDK: app and release identity, the game
 * activity, login and payment flows with their result reports, floater registration and control,
 * and stopping local services.
 */
package com.valmelor.sdk.internal;

import android.app.Activity;
import android.content.Context;

import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.internal.floater.KYFloater;
import com.valmelor.sdk.internal.login.LoginCallback;
import com.valmelor.sdk.internal.pay.OrderCallback;
import com.valmelor.sdk.internal.stats.PaymentChannel;

import java.util.Map;

/**
 * SDK 提供给插件的接口，由 KYInnerApi 实现
 */
public interface KYSDKVisitor {

    Context appContext();

    int appId();

    String appKey();

    int releaseId();

    String releaseKey();

    int releaseVersion();

    Activity getGameActivity();

    void login(Map<String, Object> config, LoginCallback callback);

    void logout();

    void newRegister();

    void onLoginSuccess(UserInfo user);

    void onLoginFailure();

    void onPayFailure(int code, String msg);

    /**
     * The three onPaySuccess overloads report a success with different detail: a pay type alone,
     * an amount with gold and channel, or a pay type with a flag.
     */
    void onPaySuccess(int payType);

    void onPaySuccess(int amount, int gold, PaymentChannel paymentChannel);

    void onPaySuccess(int payType, boolean kySdkPay);

    void order(PayRequest param, OrderCallback callback);

    /**
     * Same as the two-argument order, with an extra parameter map passed alongside the PayRequest.
     */
    void order(PayRequest param, Map<String, Object> rhParam, OrderCallback callback);

    void onExitGame();

    void registerFloaterImpl(KYFloater floater);

    void updateFloater();

    void floaterToggle();

    void stopLocalServices(Context context);
}
