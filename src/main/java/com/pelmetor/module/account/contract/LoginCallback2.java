/*
 * Declares what a login view is handed: its presenter, a login response or result, a failure
 * reason or int error code, and a request to open mobile login.
 */
package com.pelmetor.module.account.contract;

import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.network.model.LoginResult;

/**
 * View of LoginPresenter (LoginFragment2).
 */
public interface LoginCallback2 {
    void setPresenter(LoginPresenter presenter);

    void onLoginResponse(ApiResponse<LoginData> response);

    void onLoginFail(String reason);

    void onLoginResult(LoginResult result);

    void onLoginError(int error);

    void openMobileLogin();
}
