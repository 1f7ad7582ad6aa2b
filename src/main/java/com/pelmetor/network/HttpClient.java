/*
 * Lazily created singleton for the init, pay-config, order-channel and pay requests. Each method
 * wraps BaseRequest.send with its own request number and returns the built request unsent.
 */
package com.pelmetor.network;

import com.pelmetor.http.ApiCallable;
import com.pelmetor.network.http.entity.ReplyEnvelope;

import java.util.HashMap;

/** Init and pay requests. */
public class HttpClient extends BaseRequest {
    private static HttpClient instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** SDK init (Basic/Init). */
    public ApiCallable<ReplyEnvelope> post(String appId, String appKey, HashMap params) {
        // Init goes out with an empty uid; the other three requests send the caller's uid.
        return send(1, "", appId, appKey, params);
    }

    /** Pay config for the user (GetAndroidConfig). */
    public ApiCallable<ReplyEnvelope> requestChannels(String uid, String appId, String appKey, HashMap params) {
        return send(39, uid, appId, appKey, params);
    }

    /** Channels for an order (GetConfig). */
    public ApiCallable<ReplyEnvelope> requestOrder(String uid, String appId, String appKey, HashMap params) {
        return send(10, uid, appId, appKey, params);
    }

    /** Pays through a channel (unifypay). */
    public ApiCallable<ReplyEnvelope> requestPay(String uid, String appId, String appKey, HashMap params) {
        return send(36, uid, appId, appKey, params);
    }
}
