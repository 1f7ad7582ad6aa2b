/*
 * The outcomes of a LoginContract login: the full ApiResponse with LoginData on success, a message
 * string on failure, or a numeric error code.
 */
package com.pelmetor.module.account.contract;

import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;

/**
 * View of LoginContract (LoginFragment).
 */
public interface LoginView {
    void setPresenter(LoginContract presenter);

    void onSuccess(ApiResponse<LoginData> result);

    void onFail(String errorMessage);

    void onError(int error);
}
