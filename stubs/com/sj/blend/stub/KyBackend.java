package com.sj.blend.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the KY SDK back end (not rebuilt): the version check on the fx host (sdk/version,
 * read as {@link KyGameBackend#decode} reads the signed, encrypted body) and the APK / plugin files
 * it offers, on the plain-http host dl.gamesdk.example (reached through the proxy setting). It
 * answers from the version and plugins it was given; by default the app's own version (1) with the
 * login, pay and center plugins listed.
 */
public final class KyBackend {
    private static final String FILES = "/ky/files/";
    private static final Map<String, Object> VERSION = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> PLUGINS = new LinkedHashMap<>();
    private static final Map<String, byte[]> SERVED = new LinkedHashMap<>();

    static {
        reset();
    }

    private KyBackend() {
    }

    /** Back to the default: version 1, no APK, the three plugins listed and served. */
    public static synchronized void reset() {
        PLUGINS.clear();
        SERVED.clear();
        setVersion(1, "1.0", false, null);
        setPlugin("com.valmelor.sdk.plugin.login", "登录", 1, "login plugin".getBytes(StandardCharsets.UTF_8));
        setPlugin("com.valmelor.sdk.plugin.pay", "支付", 1, "pay plugin".getBytes(StandardCharsets.UTF_8));
        setPlugin("com.valmelor.sdk.plugin.center", "用户中心", 1, "center plugin".getBytes(StandardCharsets.UTF_8));
    }

    /** The version offered; its APK is served with the given bytes (null: no download URL). */
    public static synchronized void setVersion(int versionCode, String versionName, boolean forceUpdate, byte[] apk) {
        VERSION.put("version_code", versionCode);
        VERSION.put("version_name", versionName);
        VERSION.put("download_url", apk == null ? "" : serve("game-" + versionName + ".apk", apk));
        VERSION.put("force_update", forceUpdate);
    }

    /** Lists a plugin (or replaces it), served with the given bytes (null: listed, but its file is missing). */
    public static synchronized void setPlugin(String packageName, String name, int versionCode, byte[] apk) {
        Map<String, Object> plugin = new LinkedHashMap<>();
        plugin.put("package_name", packageName);
        plugin.put("name", name);
        plugin.put("version_code", versionCode);
        plugin.put("download_url", serve(packageName + "-" + versionCode + ".apk", apk));
        PLUGINS.put(packageName, plugin);
    }

    private static String serve(String file, byte[] bytes) {
        if (bytes == null) {
            SERVED.remove(file);
        } else {
            SERVED.put(file, bytes);
        }
        return "http://dl.gamesdk.example" + FILES + file;
    }

    static void register(StandInServer server) {
        server.route("/sdk/version", request -> {
            KyGameBackend.decode(request);
            synchronized (KyBackend.class) {
                Map<String, Object> data = new LinkedHashMap<>(VERSION);
                data.put("plugins", new ArrayList<>(PLUGINS.values()));
                return KyGameBackend.reply(0, "ok", data);
            }
        });
        server.route(FILES, request -> {
            byte[] bytes;
            synchronized (KyBackend.class) {
                bytes = SERVED.get(request.path.substring(FILES.length()));
            }
            return bytes == null ? new StandInServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
                    : new StandInServer.Reply(200, "application/vnd.android.package-archive", bytes);
        });
    }
}
