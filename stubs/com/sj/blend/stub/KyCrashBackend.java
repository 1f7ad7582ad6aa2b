package com.sj.blend.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** Stand-in for the KY SDK crash-log back end (not rebuilt): its routes on the local stand-in server. */
public final class KyCrashBackend {
    private static volatile boolean refusing;

    private KyCrashBackend() {
    }

    /** While on, a complete, correctly signed upload is refused with code 3 (the back end not taking logs). */
    public static void refuse(boolean on) {
        refusing = on;
    }

    static void register(StandInServer server) {
        server.route("/userinfoingame/crash", KyCrashBackend::upload);
    }

    /** Form appid, crash_log, mobile_model, version, sign = md5("new.gamesdk.example" + appid&crash_log&mobile_model&version). */
    private static StandInServer.Reply upload(StandInServer.Request request) throws Exception {
        Map<String, String> form = request.form();
        String signed = "new.gamesdk.example" + form.get("appid") + "&" + form.get("crash_log") + "&"
                + form.get("mobile_model") + "&" + form.get("version");
        for (String key : new String[]{"appid", "crash_log", "mobile_model", "version", "sign"}) {
            if (form.get(key) == null || form.get(key).isEmpty()) {
                return StandInServer.Reply.json("{\"code\":1,\"msg\":\"缺少参数 " + key + "\"}");
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(form.get("sign"))) {
            return StandInServer.Reply.json("{\"code\":2,\"msg\":\"签名错误\"}");
        }
        return StandInServer.Reply.json(refusing ? "{\"code\":3,\"msg\":\"暂停接收\"}" : "{\"code\":0,\"msg\":\"ok\"}");
    }
}
