package com.sj.blend.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SJ SDK back end (not rebuilt): its routes on the local stand-in server.
 * Init (/V9/Basic/Init) answers InitData from its settings: the init action (type, content, url; the
 * content is also the notice text that a type "0" action shows), or code 10001 when told to refuse.
 * It may hand over an account (userName, password) for the one-button login.
 * CollectUserExt (init3's report) answers with the details it got.
 */
public final class SjInitBackend {
    /** The example game's app, known to the back end by default. */
    public static final int EXAMPLE_APP_ID = 4901;
    public static final String EXAMPLE_APP_KEY = "sj_app_key_4901";

    private static volatile String actionType = "";
    private static volatile String actionContent = "";
    private static volatile String actionUrl = "";
    private static volatile String refusal;
    private static volatile String[] account = new String[2];

    private SjInitBackend() {
    }

    /** The action the next init answers carry: "0" message, "1" confirm, "2" skippable confirm, else none. */
    public static void action(String type, String content, String url) {
        actionType = type;
        actionContent = content;
        actionUrl = url;
    }

    /** Refuses init with code 10001 and this message; null accepts again. */
    public static void refuse(String message) {
        refusal = message;
    }

    /** The account the next init answers hand over, made known to the login back end; null hands over none. */
    public static void handOver(String userName, String password) {
        account = new String[]{userName, password};
        if (userName != null) {
            SjLoginBackend.add(userName, password, null);
        }
    }

    static void register(StandInServer server) {
        SjBackend.app(String.valueOf(EXAMPLE_APP_ID), EXAMPLE_APP_KEY);
        server.route("/V9/Basic/Init", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            if (refusal != null) {
                return SjBackend.fail(10001, refusal, null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("loginTimeLimit", 3);
            data.put("userName", account[0]);
            data.put("password", account[1]);
            data.put("type", actionType);
            data.put("content", actionContent);
            data.put("url", actionUrl);
            data.put("notice", Collections.singletonMap("text", actionContent));
            return SjBackend.ok(call, "初始化成功", data);
        });
        server.route("/V7/Games/CollectUserExt", request -> {
            SjBackend.Call call = SjBackend.decode(request);
            return SjBackend.ok(call, "ok", call.params);
        });
    }
}
