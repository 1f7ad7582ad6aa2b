/*
 * Lazily created singleton in which each method wraps one account request. A method passes its own
 * request number, a uid, the app id and key and the form to BaseRequest.send, then returns the
 * built request for the caller to enqueue. Requests made before or without login send an empty
 * uid. sendCodeRequest, bindPhoneRequest and verifyNameRequest send the current account's uid
 * instead.
 */
package com.pelmetor.network;

import com.pelmetor.http.ApiCallable;
import com.pelmetor.network.http.entity.ReplyEnvelope;
import com.pelmetor.user.UserManager;

import java.util.HashMap;

/** Account requests. The real-name ones are signed for the current account. */
public class AccountHttpClient extends BaseRequest {
    private static AccountHttpClient instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AccountHttpClient getInstance() {
        if (instance == null) {
            instance = new AccountHttpClient();
        }
        return instance;
    }

    /** Reports the user's channel details (CollectUserExt). */
    public ApiCallable<ReplyEnvelope> initAccount(String uid, String appId, String appKey, HashMap params) {
        // Here the uid comes from the caller rather than from UserManager.
        return send(9, uid, appId, appKey, params);
    }

    /** A visitor account (AccountVisitor). */
    public ApiCallable<ReplyEnvelope> getUserInfo(String appId, String appKey, HashMap params) {
        return send(35, "", appId, appKey, params);
    }

    public ApiCallable<ReplyEnvelope> sendCode(String appId, String appKey, HashMap params) {
        return send(5, "", appId, appKey, params);
    }

    /** Account name and password (Register). */
    public ApiCallable<ReplyEnvelope> register(String appId, String appKey, HashMap params) {
        return send(3, "", appId, appKey, params);
    }

    /** Phone and code (PhoneRegister). */
    public ApiCallable<ReplyEnvelope> quickRegister(String appId, String appKey, HashMap params) {
        return send(4, "", appId, appKey, params);
    }

    public ApiCallable<ReplyEnvelope> findPassword(String appId, String appKey, HashMap params) {
        return send(6, "", appId, appKey, params);
    }

    public ApiCallable<ReplyEnvelope> findSecurityQuestion(String appId, String appKey, HashMap params) {
        return send(7, "", appId, appKey, params);
    }

    public ApiCallable<ReplyEnvelope> answerChangePassword(String appId, String appKey, HashMap params) {
        return send(8, "", appId, appKey, params);
    }

    public ApiCallable<ReplyEnvelope> sendCodeRequest(String appId, String appKey, HashMap params) {
        // The uid is read when the request is built, so switching accounts later does not change a
        // request that was already made.
        return send(25, currentUid(), appId, appKey, params);
    }

    public ApiCallable<ReplyEnvelope> bindPhoneRequest(String appId, String appKey, HashMap params) {
        return send(24, currentUid(), appId, appKey, params);
    }

    public ApiCallable<ReplyEnvelope> verifyNameRequest(String appId, String appKey, HashMap params) {
        return send(22, currentUid(), appId, appKey, params);
    }

    /**
     * Needs a current account: if UserManager returns null, this throws NullPointerException.
     */
    private static String currentUid() {
        return UserManager.getInstance().getCurrentAccount().uid;
    }
}
