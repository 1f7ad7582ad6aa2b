/*
 * Besides the login result, the presenter can fill in credentials through fillAccount.
 * isFragmentAdded lets it check that the fragment is still attached before calling back.
 */
package com.pelmetor.module.account.contract;

import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;

/**
 * View of MobileLoginPresenter (MobileLoginFragment).
 */
public interface MobileLoginCallback {
    void setPresenter(MobileLoginPresenter presenter);

    void onLoginResponse(ApiResponse<LoginData> response);

    void onLoginFail(String reason);

    void fillAccount(String userName, String password);

    boolean isFragmentAdded();
}
