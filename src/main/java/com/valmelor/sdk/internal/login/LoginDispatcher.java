/*
 * Sends the plugin's login parameters, plus the release id, to the login endpoint. On success it
 * stores the account and a login record before it notifies the caller. Failures are logged and
 * passed on with their ApiError code and message.
 */
package com.valmelor.sdk.internal.login;

import android.support.annotation.NonNull;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.LoginResp;
import com.valmelor.sdk.internal.data.AccountRepository;
import com.valmelor.sdk.internal.data.LoggedUser;
import com.valmelor.sdk.internal.data.LoginRecord;
import com.valmelor.sdk.internal.http.ApiCallback;
import com.valmelor.sdk.internal.http.ApiClient;
import com.valmelor.sdk.internal.http.ApiError;
import com.valmelor.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求：插件给出的参数 (账号、密码等) 加上发行 id 发到登录接口；成功后保存账号与登录记录
 */
public final class LoginDispatcher {
    private static final String TAG = "LoginDispatcher";

    private LoginDispatcher() {
    }

    public static void login(@NonNull Map<String, Object> config, @NonNull final LoginCallback callback) {
        // Copies the config so that adding isid never changes the caller's map.
        final Map<String, Object> params = new HashMap<>(config);
        params.put("isid", KYInnerApi.getInstance().releaseId());
        ApiClient.getInstance().login(params).enqueue(new ApiCallback<LoginResp>() {
            @Override
            protected void onSuccess(LoginResp resp) {
                // When the server omits the password, the one that was sent is kept, so the
                // remembered account still has it.
                if (resp.getPassword() == null && params.get("password") != null) {
                    resp.setPassword(String.valueOf(params.get("password")));
                }
                // Saving runs before the callback, so the account and record are already written
                // when the caller runs.
                save(resp, params.get("mobile") == null ? null : String.valueOf(params.get("mobile")));
                callback.loginSuccess(resp);
            }

            @Override
            protected void onFailure(ApiError error) {
                Logger.e(TAG, "login: 登录失败 " + error.getCode() + " " + error.getMessage());
                callback.loginFailure(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * A null mobile is stored as null, and the new LoggedUser gets a null avatar.
     */
    private static void save(LoginResp resp, String mobile) {
        AccountRepository repository = AccountRepository.getInstance();
        repository.saveLoggedUser(new LoggedUser(resp.getUserId(), resp.getUsername(), resp.getPassword(), null, mobile));
        repository.saveLoginRecord(new LoginRecord(resp.getUsername(), mobile, resp.getUserId(),
                resp.getAccessToken(), KYInnerApi.getInstance().appId()));
    }
}
