package com.sj.blend.stub;

import com.google.gson.Gson;
import com.pelmetor.network.crypto.CipherFactory;
import com.pelmetor.network.crypto.CipherHolder;
import com.pelmetor.network.crypto.SessionStore;
import com.pelmetor.network.crypto.SignatureBuilder;
import com.pelmetor.network.crypto.nonce.NonceGenerator;
import com.pelmetor.utils.Md5Util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SJ SDK back end (the game's server, not rebuilt): decodes the signed and encrypted
 * requests of com.pelmetor.network the way that client encodes them, and encrypts its answers the way
 * com.pelmetor.http.ApiCall decrypts them. The SJ routes (init, login, pay, user) use it.
 */
public final class SjBackend {
    /** The games the back end knows: appId -> appKey. */
    static final Map<String, String> APP_KEYS = new ConcurrentHashMap<>();
    /** Session keys the back end issued at login: uid -> session key. */
    static final Map<String, String> SESSION_KEYS = new ConcurrentHashMap<>();

    private SjBackend() {
    }

    /** Makes a game known to the back end (its settings). */
    public static void app(String appId, String appKey) {
        APP_KEYS.put(appId, appKey);
    }

    static void register(StandInServer server) {
        SjInitBackend.register(server);
        SjLoginBackend.register(server);
        SjPayBackend.register(server);
        SjUserBackend.register(server);
    }

    /** A decoded request: its parameters, the game that sent it and the uid that signed it ("" if none). */
    public static final class Call {
        public final Map<String, String> params;
        public final String appId;
        public final String appKey;
        public final String uid;
        final String sessionKey;

        Call(Map<String, String> params, String appId, String appKey, String uid, String sessionKey) {
            this.params = params;
            this.appId = appId;
            this.appKey = appKey;
            this.uid = uid;
            this.sessionKey = sessionKey;
        }
    }

    /** Decrypts and checks a request; throws when it is not a correctly signed request of a known game. */
    public static Call decode(StandInServer.Request request) throws Exception {
        Map<String, String> form = request.form();
        String appId = form.get("a");
        String appKey = APP_KEYS.get(appId);
        if (appKey == null) {
            throw new IllegalArgumentException("unknown app " + appId);
        }
        SessionStore store = SessionStore.getInstance();
        String[] token = CipherFactory.getInstance().getCipher(3).decrypt(form.get("t"), store.getRsaKey()).split("_");
        long ts = Long.parseLong(token[0]);
        String uid = token.length > 3 ? token[1] : "";
        String nonce = token[token.length - 2];
        String sk = uid.isEmpty() || !SESSION_KEYS.containsKey(uid) ? "" : SESSION_KEYS.get(uid);
        CipherHolder cipher = CipherFactory.getInstance().getCipher(4);
        cipher.init(nonce + ts + store.getSecretKey() + appKey + sk);
        String data = cipher.decrypt(form.get("d"), new SignatureBuilder(nonce, ts, appKey, store.getSecretKey(), sk).buildWithExtra());
        int cut = data.lastIndexOf("sign=");
        String joined = cut > 0 ? data.substring(0, cut - 1) : "";
        if (cut < 0 || !data.substring(cut + 5).equals(Md5Util.md5(joined + appKey))) {
            throw new IllegalArgumentException("bad sign");
        }
        Map<String, String> params = new LinkedHashMap<>(StandInServer.parse(joined));
        return new Call(params, appId, appKey, uid, sk);
    }

    /** A successful answer: data as JSON, encrypted for the caller. */
    public static StandInServer.Reply ok(Call call, String message, Object data) throws Exception {
        SessionStore store = SessionStore.getInstance();
        long ts = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        CipherHolder cipher = CipherFactory.getInstance().getCipher(4);
        cipher.init(nonce + ts + store.getSecretKey() + call.appKey + call.sessionKey);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", true);
        body.put("code", 0);
        body.put("message", message);
        body.put("header", CipherFactory.getInstance().getCipher(3).encrypt(ts + "_" + nonce, store.getSecretIv()));
        body.put("payload", cipher.encrypt(new Gson().toJson(data),
                new SignatureBuilder(nonce, ts, call.appKey, store.getSecretKey(), call.sessionKey).buildWithExtra()));
        return StandInServer.Reply.json(new Gson().toJson(body));
    }

    /** A refused request: code and message in plain, with optional plain data. */
    public static StandInServer.Reply fail(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", false);
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        return StandInServer.Reply.json(new Gson().toJson(body));
    }
}
