// Telematics center stand-in: replaces the center the app's engine talks to over HTTPS. A local
// HTTPS server (loopback) that answers the engine stand-in's requests (stubs/README-protocol.md)
// from data held in memory (class Center), seeded from stubs/center-data.json. Runs by itself
// (main: port from args, 0 = a free port, printed) or in-process: start(port) / stop().
// Key store: system property center.keystore (default target/center.p12), password "changeit".
package hkmc.center;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class CenterServer {
    private final HttpsServer server;
    public final Center center;

    private CenterServer(HttpsServer server, Center center) {
        this.server = server;
        this.center = center;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        CenterServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("center: https://127.0.0.1:" + s.port() + " (set the app's server to 127.0.0.1 / " + s.port() + ")");
    }

    /** Starts the center on 127.0.0.1:port (0 = a free port), seeded from center.data (default stubs/center-data.json). */
    public static CenterServer start(int port) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("center.data", "stubs/center-data.json"))),
                StandardCharsets.UTF_8);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        CenterServer s = new CenterServer(server, new Center(new JSONObject(seed)));
        server.createContext("/", s::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("center.keystore", "target/center.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", center.image(path));
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            String text = body.toString("UTF-8");
            JSONObject answer = center.answer(path, text.isEmpty() ? new JSONObject() : new JSONObject(text),
                    ex.getRequestHeaders().getFirst("Access-Token"), ex.getRequestHeaders().getFirst("VIN"),
                    "https://" + ex.getRequestHeaders().getFirst("Host"));
            int status = answer.optInt("errorCode") == 24 ? 404 : 200;
            send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            send(ex, 400, "application/json; charset=utf-8",
                    ("{\"errorCode\":43,\"message\":\"The request is not valid JSON.\"}").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    ("{\"errorCode\":37,\"message\":\"Internal error.\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
