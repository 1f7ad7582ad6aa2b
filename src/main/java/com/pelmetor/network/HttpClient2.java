package com.pelmetor.network;

import com.pelmetor.http.ApiCallable;
import com.pelmetor.network.http.entity.ApiResponse2;
import com.pelmetor.user.UserManager;

import java.util.HashMap;

/** Account requests. The real-name ones are signed for the current account. */
public class HttpClient2 extends BaseRequest {
    private static HttpClient2 instance;

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    /** Reports the user's channel details (CollectUserExt). */
    public ApiCallable<ApiResponse2> initAccount(String uid, String appId, String appKey, HashMap params) {
        return send(9, uid, appId, appKey, params);
    }

    /** A visitor account (AccountVisitor). */
    public ApiCallable<ApiResponse2> getUserInfo(String appId, String appKey, HashMap params) {
        return send(35, "", appId, appKey, params);
    }

    public ApiCallable<ApiResponse2> sendCode(String appId, String appKey, HashMap params) {
        return send(5, "", appId, appKey, params);
    }

    /** Account name and password (Register). */
    public ApiCallable<ApiResponse2> register(String appId, String appKey, HashMap params) {
        return send(3, "", appId, appKey, params);
    }

    /** Phone and code (PhoneRegister). */
    public ApiCallable<ApiResponse2> quickRegister(String appId, String appKey, HashMap params) {
        return send(4, "", appId, appKey, params);
    }

    public ApiCallable<ApiResponse2> findPassword(String appId, String appKey, HashMap params) {
        return send(6, "", appId, appKey, params);
    }

    public ApiCallable<ApiResponse2> findSecurityQuestion(String appId, String appKey, HashMap params) {
        return send(7, "", appId, appKey, params);
    }

    public ApiCallable<ApiResponse2> answerChangePassword(String appId, String appKey, HashMap params) {
        return send(8, "", appId, appKey, params);
    }

    public ApiCallable<ApiResponse2> sendCodeRequest(String appId, String appKey, HashMap params) {
        return send(25, currentUid(), appId, appKey, params);
    }

    public ApiCallable<ApiResponse2> bindPhoneRequest(String appId, String appKey, HashMap params) {
        return send(24, currentUid(), appId, appKey, params);
    }

    public ApiCallable<ApiResponse2> verifyNameRequest(String appId, String appKey, HashMap params) {
        return send(22, currentUid(), appId, appKey, params);
    }

    private static String currentUid() {
        return UserManager.getInstance().getCurrentAccount().uid;
    }
}
