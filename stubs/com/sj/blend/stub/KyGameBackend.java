package com.sj.blend.stub;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the KY SDK back end (not rebuilt): sign-in, role report, orders and order status on
 * the fx host. Reads requests as com.valmelor.sdk.internal.http.EncryptInterceptor writes them:
 * data = Base64(AES/ECB(MD5(fx key)) of the sorted "k=v&..." params with sign = md5(params + key)).
 * Orders stay unpaid unless a test calls {@link #markPaid}.
 */
public final class KyGameBackend {
    /** The releases the back end knows (its settings): isid -> fx key, as the example's manifest has them. */
    static final Map<String, String> RELEASES = new ConcurrentHashMap<>(Collections.singletonMap("2001", "ky_fx_key_2001"));
    /** Accounts: username -> {uid, password}. */
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();
    /** Sessions issued at sign-in: uid -> sessionid. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** Orders created: order id -> the request's params. */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** Role reports received, in order. */
    public static final List<Map<String, String>> ROLE_REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());

    private KyGameBackend() {
    }

    /** A test's own call: the order (the back end's order id, or the game's order_id it is or will be created for) counts as paid. */
    public static void markPaid(String orderId) {
        PAID.add(orderId);
    }

    static void register(StandInServer server) {
        server.route("/sdk/login", request -> {
            Map<String, String> p = decode(request);
            String username = p.get("username"), password = p.get("password");
            if (username == null || password == null) return reply(1001, "账号或密码为空", null);
            String[] account = ACCOUNTS.get(username);
            boolean created = account == null;
            if (created) {
                account = new String[]{String.valueOf(100000 + ACCOUNTS.size() + 1), password};
                ACCOUNTS.put(username, account);
            } else if (!account[1].equals(password)) {
                return reply(1002, "密码错误", null);
            }
            String session = Long.toHexString(Double.doubleToLongBits(Math.random()));
            SESSIONS.put(account[0], session);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", account[0]);
            data.put("username", username);
            data.put("sessionid", session);
            data.put("isnewuser", created ? 1 : 0);
            return reply(0, "登录成功", data);
        });
        server.route("/sdk/role", request -> {
            Map<String, String> p = decode(request);
            if (!SESSIONS.containsKey(String.valueOf(p.get("issue_uid")))) return reply(1003, "用户不存在", null);
            ROLE_REPORTS.add(p);
            return reply(0, "ok", null);
        });
        server.route("/sdk/order", request -> {
            Map<String, String> p = decode(request);
            String session = SESSIONS.get(String.valueOf(p.get("userid")));
            if (session == null || !session.equals(p.get("sessionid"))) return reply(1004, "登录已失效", null);
            String orderId = "KY" + System.currentTimeMillis() + ORDERS.size();
            ORDERS.put(orderId, p);
            return reply(0, "ok", order(orderId));
        });
        server.route("/sdk/order/status", request -> {
            String orderId = decode(request).get("order_id");
            return ORDERS.containsKey(orderId) ? reply(0, "ok", order(orderId)) : reply(1005, "订单不存在", null);
        });
    }

    private static Map<String, Object> order(String orderId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", orderId);
        data.put("status", PAID.contains(orderId) || PAID.contains(ORDERS.get(orderId).get("order_id")) ? 1 : 0);
        return data;
    }

    /** {"code","msg","data"} in plain JSON. */
    static StandInServer.Reply reply(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return StandInServer.Reply.json(new Gson().toJson(body));
    }

    /** Decrypts the "data" field with a known release's key and checks the sign; throws otherwise. */
    static Map<String, String> decode(StandInServer.Request request) throws Exception {
        byte[] sealed = Base64.getDecoder().decode(request.form().get("data"));
        for (String key : RELEASES.values()) {
            String plain;
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"));
                plain = new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
            } catch (Exception wrongKey) {
                continue;
            }
            Map<String, String> raw = new TreeMap<>();
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) raw.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            String sign = raw.remove("sign");
            raw.remove("sign_type");
            StringBuilder joined = new StringBuilder();
            for (Map.Entry<String, String> e : raw.entrySet()) {
                joined.append(joined.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            if (!hex(md5((joined + key).getBytes(StandardCharsets.UTF_8))).equals(sign)) continue;
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : raw.entrySet()) params.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
            return params;
        }
        throw new IllegalArgumentException("not a signed request of a known release");
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
