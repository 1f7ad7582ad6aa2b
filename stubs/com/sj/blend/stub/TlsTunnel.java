package com.sj.blend.stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The https side of the stand-in: an https proxy (https.proxyHost / https.proxyPort) that answers
 * CONNECT, speaks TLS to the client with the key store named by javax.net.ssl.trustStore (a
 * certificate for api.example that the test JVM trusts, see sdk/pom.xml), and passes the plain
 * requests on to the stand-in's http port.
 */
final class TlsTunnel {
    private final ServerSocket listener;
    private final SSLSocketFactory tls;
    private final int httpPort;

    private TlsTunnel(ServerSocket listener, SSLSocketFactory tls, int httpPort) {
        this.listener = listener;
        this.tls = tls;
        this.httpPort = httpPort;
    }

    /** Starts the tunnel and points the JVM's https proxy at it; null when no trust store is set. */
    static TlsTunnel start(int httpPort) throws IOException {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(store)) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            context.createSSLEngine(); // sets up its TLS classes now, before Robolectric puts Conscrypt first
            TlsTunnel tunnel = new TlsTunnel(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")),
                    context.getSocketFactory(), httpPort);
            Thread accept = new Thread(tunnel::accept, "stand-in https");
            accept.setDaemon(true);
            accept.start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tunnel.listener.getLocalPort()));
            return tunnel;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    void stop() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket raw = client; Socket plain = new Socket("127.0.0.1", httpPort)) {
            InputStream in = raw.getInputStream();
            // skip the CONNECT request up to its empty line
            for (int b, seen = 0; seen < 4; seen = b == "\r\n\r\n".charAt(seen) ? seen + 1 : b == '\r' ? 1 : 0) {
                if ((b = in.read()) < 0) {
                    return;
                }
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.createSocket(raw, null, raw.getPort(), true);
            secure.setUseClientMode(false);
            daemon(() -> pipe(plain, secure));
            pipe(secure, plain);
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    /** Copies one direction until it ends, then closes both sockets. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            InputStream in = a.getInputStream();
            OutputStream out = b.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "stand-in https tunnel");
        thread.setDaemon(true);
        thread.start();
    }
}
