/*
 * Reply handler for a QQ or WeChat login started from the login screen. Every reply is forwarded
 * to the SDK under message 49001 before the screen reacts, so the game hears failures as well as
 * successes. Success closes the screen, a server-side failure shows its message, and an exception
 * shows a fixed toast.
 */
package com.pelmetor.component;

import android.widget.Toast;

import com.pelmetor.flow.PelmetorSdk;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.LoginData;
import com.pelmetor.utils.LogUtils;

/**
 * QQ / WeChat login reply: the result goes to the game; on success the login screen closes.
 */
class ThirdPartyLoginCallback extends BaseCallback<LoginData> {
    final LoginAcivity activity;

    ThirdPartyLoginCallback(LoginAcivity activity, String appKey, String sessionKey, String username) {
        super(appKey, sessionKey);
        this.activity = activity;
    }

    @Override
    public void onNext(ApiResponse<LoginData> response) {
        // The dialog is hidden first on both paths, so it never stays up after a reply or an
        // error.
        activity.hideDialog();
        PelmetorSdk.getInstance().sendMessage(49001, response);
        if (response.isSuccess()) {
            activity.finish();
        } else {
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        activity.hideDialog();
        Toast.makeText(activity, "第三方登录失败...", Toast.LENGTH_SHORT).show();
    }
}
