/*
 * Receives one login outcome: the parsed response, or an error code with its message.
 */
package com.valmelor.sdk.internal.login;

import com.valmelor.sdk.bean.LoginResp;

/**
 * 登录请求结果
 */
public interface LoginCallback {

    void loginSuccess(LoginResp resp);

    void loginFailure(int code, String msg);
}
