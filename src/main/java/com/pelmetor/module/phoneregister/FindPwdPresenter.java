/*
 * Sends the three password-recovery requests of the view set in the constructor: the question list
 * for an account, a reset through the bound phone, and a reset by security answer with a new
 * password. Each method builds a fresh form from params, adds its own fields and enqueues the
 * request with a callback given this presenter. No request object is kept, and nothing carries
 * over from one call to the next.
 */
package com.pelmetor.module.phoneregister;

import android.content.Context;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.account.contract.FindPwdContract;
import com.pelmetor.module.account.contract.FindPwdView;
import com.pelmetor.network.AccountHttpClient;

import java.util.HashMap;

/**
 * Find password: by the bound phone, or by answering a security question (the questions are
 * fetched first).
 */
public class FindPwdPresenter implements FindPwdContract {
    FindPwdView listener;

    public FindPwdPresenter(FindPwdView listener) {
        this.listener = listener;
        listener.setPresenter(this);
    }

    /**
     * Every form starts with appid, the text of GameConfig.appId, and username; HashMap keeps a
     * null username as a null value.
     */
    private static HashMap<String, Object> params(String username) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", GameConfig.appId + "");
        params.put("username", username);
        return params;
    }

    @Override
    public void submitPhone(Context context, String username, String phone) {
        HashMap<String, Object> params = params(username);
        params.put("phone", phone);
        AccountHttpClient.getInstance().findPassword(GameConfig.appId + "", GameConfig.appKey, params)
                .enqueue(new ResultCallback(this, GameConfig.appKey, null));
    }

    @Override
    public void submitSecurity(Context context, String username, String question, String answer, String words) {
        HashMap<String, Object> params = params(username);
        params.put("question", question);
        params.put("answer", answer);
        // The new password goes under "password", next to the chosen question and its answer.
        params.put("password", words);
        AccountHttpClient.getInstance().answerChangePassword(GameConfig.appId + "", GameConfig.appKey, params)
                .enqueue(new StringCallback(this, GameConfig.appKey, null));
    }

    @Override
    public void requestQuestions(Context context, String userNo) {
        // userNo is sent under "username" and is also handed to the callback.
        AccountHttpClient.getInstance().findSecurityQuestion(GameConfig.appId + "", GameConfig.appKey, params(userNo))
                .enqueue(new AccountListCallback(this, GameConfig.appKey, null, userNo));
    }
}
