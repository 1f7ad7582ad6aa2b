/*
 * Lazily created singleton that builds the login request through BaseRequest.send with an empty
 * uid and returns it unsent.
 */
package com.pelmetor.net;

import com.pelmetor.http.ApiCallable;
import com.pelmetor.network.BaseRequest;
import com.pelmetor.network.http.entity.ReplyEnvelope;

import java.util.HashMap;

/** Account login (Accounts/LogOn). */
public class AccountClient extends BaseRequest {
    private static AccountClient instance;

    /**
     * synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized AccountClient getInstance() {
        if (instance == null) {
            instance = new AccountClient();
        }
        return instance;
    }

    public ApiCallable<ReplyEnvelope> login(String appId, String appKey, HashMap params) {
        return send(2, "", appId, appKey, params);
    }
}
