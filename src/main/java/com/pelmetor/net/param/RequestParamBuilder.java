/*
 * Builds the form maps the request clients send, one builder per request. Account builders return
 * Object-valued maps that start from params, with appid as text. Init, channel, order and pay
 * builders return String-valued maps, and the last three start from userParams with appid and uid.
 * Several builders reuse another and only add keys, so the login, register and third-party forms
 * are the same map. Each call returns a new HashMap that the caller may change.
 */
package com.pelmetor.net.param;

import android.content.Context;

import com.pelmetor.common.PaymentInfo;

import java.util.HashMap;

/**
 * The parameters of each SJ request, by the names the server reads.
 */
public final class RequestParamBuilder {
    /**
     * Private constructor, because the class only holds static builders.
     */
    private RequestParamBuilder() {
    }

    private static HashMap<String, Object> params(Object appId) {
        HashMap<String, Object> map = new HashMap<>();
        // String.valueOf turns an int 7 into "7", and turns a null String id into the text "null".
        map.put("appid", String.valueOf(appId));
        return map;
    }

    /** SDK init. */
    public static HashMap<String, String> buildParams(Context context, int appId, String agent, int retryCount) {
        // Unlike the account builders, this map is built from scratch and holds only String
        // values.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", String.valueOf(appId));
        map.put("agent", agent);
        map.put("retry", String.valueOf(retryCount));
        return map;
    }

    /** The user's channel details reported after init3. */
    public static HashMap<String, Object> build(Context context, int appId, String uid, String agent, String appKey, String channel,
                                                String channel2, String packageName, String qq, String weixin, String kefu, String wxid, String alipayid) {
        // Values are stored as given; HashMap keeps nulls, so a missing detail becomes a null
        // entry rather than being left out.
        HashMap<String, Object> map = params(appId);
        map.put("uid", uid);
        map.put("agent", agent);
        map.put("appkey", appKey);
        map.put("channel", channel);
        map.put("channel2", channel2);
        map.put("package", packageName);
        map.put("qq", qq);
        map.put("weixin", weixin);
        map.put("kefu", kefu);
        map.put("wxid", wxid);
        map.put("alipayid", alipayid);
        return map;
    }

    /** Third-party login; password is already encrypted by the caller. */
    public static HashMap<String, Object> build(Context context, int appId, String username, String password, String agent) {
        // Returns exactly the login form, so any change to buildLoginParams also changes
        // third-party login and account register.
        return buildLoginParams(context, appId, username, password, agent);
    }

    public static HashMap<String, Object> buildLoginParams(Context context, int appId, String username, String password, String agent) {
        // Example: appId 7, name "a", password "b" and agent "x" give {appid="7", username="a",
        // password="b", agent="x"}.
        HashMap<String, Object> map = params(appId);
        map.put("username", username);
        map.put("password", password);
        map.put("agent", agent);
        return map;
    }

    /** Visitor account. */
    public static HashMap<String, Object> buildUserInfoParams(Context context, int appId, String agent) {
        HashMap<String, Object> map = params(appId);
        map.put("agent", agent);
        return map;
    }

    public static HashMap<String, Object> buildSendCodeParams(Context context, int appId, String phone, String agent) {
        HashMap<String, Object> map = params(appId);
        map.put("phone", phone);
        map.put("agent", agent);
        return map;
    }

    /** Account register: name and password. */
    public static HashMap<String, Object> buildRegisterParams(Context context, int appId, String username, String password, String agent) {
        // Same four keys as a login form, built by the same code.
        return buildLoginParams(context, appId, username, password, agent);
    }

    /** Phone register: the code becomes the password. */
    public static HashMap<String, Object> buildQuickRegisterParams(Context context, int appId, String phone, String code, String agent) {
        // Starts from the send-code form, so it already holds appid, phone and agent, then adds
        // the code under its own "code" key.
        HashMap<String, Object> map = buildSendCodeParams(context, appId, phone, agent);
        map.put("code", code);
        return map;
    }

    public static HashMap<String, Object> buildBindPhoneParams(Context context, String uid, String code, String phone, int appId) {
        // appId comes last in this signature; swapped String arguments would land under the wrong
        // keys without any check.
        HashMap<String, Object> map = params(appId);
        map.put("uid", uid);
        map.put("code", code);
        map.put("phone", phone);
        return map;
    }

    public static HashMap<String, Object> buildVerifyNameParams(Context context, String appId, String agent, String uid, String name, String idCard) {
        // appId arrives as a String here and keeps its value through params; the ID card number
        // goes under "idcard".
        HashMap<String, Object> map = params(appId);
        map.put("agent", agent);
        map.put("uid", uid);
        map.put("name", name);
        map.put("idcard", idCard);
        return map;
    }

    private static HashMap<String, String> userParams(int appId, String uid) {
        // String-valued base for the channel, order and pay forms: appid as text plus uid.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", String.valueOf(appId));
        map.put("uid", uid);
        return map;
    }

    public static HashMap<String, String> buildChannelParams(Context context, int appId, String uid, String agent) {
        HashMap<String, String> map = userParams(appId, uid);
        map.put("agent", agent);
        return map;
    }

    public static HashMap<String, String> buildOrderParams(Context context, int appId, String amount, String serverId, String product, String uid) {
        HashMap<String, String> map = userParams(appId, uid);
        // amount, serverid and product are stored as passed, so amount keeps whatever text format
        // the caller used.
        map.put("amount", amount);
        map.put("serverid", serverId);
        map.put("product", product);
        return map;
    }

    public static HashMap<String, String> buildPaymentParams(int payAppId, PaymentInfo info, float amount, String channel) {
        // appid and uid come from info, not from payAppId, which is sent under "loginstate"
        // instead.
        HashMap<String, String> map = userParams(info.getAppId(), info.getUid());
        map.put("agent", info.getAgent());
        map.put("loginstate", String.valueOf(payAppId));
        // Float text: 6f gives "6.0" and 0.01f gives "0.01".
        map.put("amount", String.valueOf(amount));
        map.put("channel", channel);
        // The remaining fields are copied from info as they are read; none is checked or
        // defaulted.
        map.put("billno", info.getBillNo());
        map.put("serverid", info.getServerId());
        map.put("roleid", info.getRoleid());
        map.put("rolename", info.getRolename());
        map.put("productid", info.getProductId());
        map.put("productname", info.getProductname());
        map.put("subject", info.getSubject());
        map.put("extrainfo", info.getExtraInfo());
        return map;
    }
}
