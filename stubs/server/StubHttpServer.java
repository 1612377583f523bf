/*
 * Stand-in for the app's HTTP back ends (login, contacts, OA, documents, cloud disk, attendance, dcma, SOAP ...),
 * which cannot be had. One small HTTP server on 127.0.0.1; the app reaches it through the JVM's proxy settings
 * (README). Each part registers its own paths from a class named in ROUTES, which keeps its own store.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.concurrent.Executors;

public class StubHttpServer {
    public static final int PORT = Integer.getInteger("stub.port", 18080);

    /** Each part's routes: a class with {@code public static void install(StubHttpServer server)}. */
    private static final String[] ROUTES = {
            "stubs.server.framework.FrameworkRoutes", "stubs.server.shell.ShellRoutes",
            "stubs.server.contacts.ContactRoutes", "stubs.server.chat.ChatRoutes",
            "stubs.server.email.EmailRoutes", "stubs.server.documents.DocumentRoutes",
            "stubs.server.clouddisk.CloudDiskRoutes", "stubs.server.attendance.AttendanceRoutes",
            "stubs.server.work.WorkRoutes", "stubs.server.statistics.StatisticsRoutes",
            "stubs.server.analysis.AnalysisRoutes", "stubs.server.security.SecurityRoutes"};

    private static StubHttpServer instance;
    private final HttpServer server;

    private StubHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static synchronized StubHttpServer start() {
        if (instance != null) return instance;
        try {
            instance = new StubHttpServer();
            for (String name : ROUTES) {
                try {
                    Class.forName(name).getMethod("install", StubHttpServer.class).invoke(null, instance);
                } catch (ClassNotFoundException notYet) {
                    // that part has no routes (yet)
                }
            }
            instance.server.start();
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("stub HTTP server", e);
        }
    }

    /** Serves every request whose path starts with {@code path}. */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The query string's parameters and, for a form post, the body's. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(exchange), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static void send(HttpExchange exchange, int status, byte[] bytes, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
