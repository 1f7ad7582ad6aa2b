/*
 * Callbacks the SDK uses to tell the game about login, logout, payment results and exit.
 */
package com.valmelor.sdk;

import com.valmelor.sdk.bean.UserInfo;

/**
 * SDK 事件回调，通过 KYGameSdk.registerSDKEventReceiver 注册
 */
public interface KYSDKEventReceiver {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailure();

    void onLogout();

    void onPayFailure(int code, String msg);

    void onPaySuccess();

    void onExitGame();
}
