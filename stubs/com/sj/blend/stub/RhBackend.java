package com.sj.blend.stub;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the fusion framework's back end (not rebuilt): the route under /rh/ takes the requests of
 * com.dordavex.rh.http.SignedRequestBuilder, decrypts _datas the way DataCipher encrypts it
 * (AES-128/CBC/PKCS5, key = MD5(salt + gameKey), IV prefixed, Base64; salt = gameId, or _timeStamp) and
 * checks its sign (MD5 of the values in key order + gameKey). It answers the decrypted parameters.
 */
public final class RhBackend {
    /** The games the back end knows: appId -> {gameId, gameKey}. */
    static final Map<String, String[]> GAMES = new ConcurrentHashMap<>();

    private RhBackend() {
    }

    /** Makes a game known to the back end (its settings). */
    public static void game(int appId, String gameId, String gameKey) {
        GAMES.put(String.valueOf(appId), new String[]{gameId, gameKey});
    }

    static void register(StandInServer server) {
        server.route("/rh/", request -> {
            Map<String, String> form = request.form();
            String[] game = GAMES.get(form.get("_appId"));
            if (game == null) {
                return answer(1, "unknown app", null);
            }
            String salt = form.containsKey("_timeStamp") ? form.get("_timeStamp") : game[0];
            String query;
            try {
                byte[] all = Base64.getDecoder().decode(form.get("_datas"));
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5((salt + game[1]).getBytes("UTF-8")), "AES"),
                        new IvParameterSpec(all, 0, 16));
                query = new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
            } catch (Exception e) {
                return answer(2, "bad datas", null);
            }
            Map<String, String> params = new TreeMap<>(StandInServer.parse(query));
            String sign = params.remove("sign");
            StringBuilder values = new StringBuilder();
            params.values().forEach(values::append);
            String expected = String.format("%032x", new BigInteger(1, md5((values + game[1]).getBytes("UTF-8"))));
            if (!expected.equals(sign)) {
                return answer(3, "bad sign", null);
            }
            return answer(0, "ok", params);
        });
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    private static StandInServer.Reply answer(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return StandInServer.Reply.json(new Gson().toJson(body));
    }
}
