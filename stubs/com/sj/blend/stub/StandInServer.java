package com.sj.blend.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK back ends (the game's servers, which are not rebuilt here): one small local
 * HTTP server on a free 127.0.0.1 port. Each back end registers its paths; an answer is computed
 * from the requests it got. The SDK's fixed plain-http host names reach it through the JVM's
 * standard proxy settings (http.proxyHost / http.proxyPort), which {@link #start()} sets; https ones
 * through {@link TlsTunnel}.
 */
public final class StandInServer {

    /** One path's answer. */
    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String host;
        public final Map<String, String> query;
        public final byte[] body;

        Request(String method, String path, String host, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The url-encoded form of the body, joined with the query. */
        public Map<String, String> form() {
            Map<String, String> all = new LinkedHashMap<>(query);
            all.putAll(parse(text()));
            return all;
        }
    }

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private TlsTunnel tunnel;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server with every back end, and points the JVM's http proxy at it. */
    public static StandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StandInServer stand = new StandInServer(http);
        http.createContext("/", stand::serve);
        KyCrashBackend.register(stand);
        KyBackend.register(stand);
        KyGameBackend.register(stand);
        RhBackend.register(stand);
        SjBackend.register(stand);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stand.port()));
        stand.tunnel = TlsTunnel.start(stand.port());
        return stand;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        if (tunnel != null) {
            tunnel.stop();
        }
    }

    /** Answers requests whose path starts with the given prefix (the longest prefix wins). */
    public synchronized void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    private synchronized Route find(String path) {
        Route found = null;
        int best = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                best = e.getKey().length();
                found = e.getValue();
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    host, parse(exchange.getRequestURI().getRawQuery()), readAll(exchange.getRequestBody()));
            Route route = find(request.path);
            reply = route == null ? new Reply(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8))
                    : route.answer(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod()); // a HEAD answer carries the length only
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // not a form: the caller reads text() instead
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
