/*
 * Lazily created, synchronized singleton with one method, which builds the third-party login
 * request through BaseRequest.send with an empty uid and returns it unsent.
 */
package com.pelmetor.network;

import com.pelmetor.http.ApiCallable;
import com.pelmetor.network.http.entity.ReplyEnvelope;

import java.util.HashMap;

/** Third-party login (ThirdLogin/login). */
public class RequestManager extends BaseRequest {
    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public ApiCallable<ReplyEnvelope> request(String appId, String appKey, HashMap params) {
        return send(27, "", appId, appKey, params);
    }
}
