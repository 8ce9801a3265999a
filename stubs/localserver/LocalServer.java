/*
 * Stand-in for the outside servers the code names (the log collectors, the sdk-config host's
 * getTime and rate.info, the geo service): one local HTTP server (JDK com.sun.net.httpserver) on
 * 127.0.0.1 and a free port, run by the tests and the start example. Its replies are computed
 * from the request and the small data files beside this class.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one local server. start() binds it (again on the same port after stop()) and points the
 * code's hosts at it through the system property "zenratra.hosts". Routes are added in start(),
 * one line each; a route is a small handler class in this package.
 */
public final class LocalServer {

    private static LocalServer instance;

    private final List<Map<String, String>> events = new ArrayList<>();
    private HttpServer server;
    private int port;
    private volatile String country;

    private LocalServer() {
    }

    /** Starts the server if it is not running and returns the one instance. */
    public static synchronized LocalServer start() {
        if (instance == null) {
            instance = new LocalServer();
        }
        if (instance.server == null) {
            instance.bind();
        }
        return instance;
    }

    private void bind() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("local server cannot bind port " + port, e);
        }
        port = server.getAddress().getPort();
        route("/log", new LogRoute(this));
        route("/sls/", new SlsRoute(this));
        route("/getTime", new TimeRoute());
        route("/rate.info", new RateRoute());
        route("/geo", new GeoRoute(this));
        route("/config", new ConfigRoute(this));
        route("/files/", new FileRoute());
        route("/fine/", new FineRoute(this));
        route("/remoteconfig", new RemoteConfigRoute());
        server.start();
        System.setProperty("zenratra.hosts", baseUrl());
    }

    /** Serves path (and the paths under it) with handler. */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Stops serving; requests are refused until start() binds the same port again. */
    public void stop() {
        synchronized (LocalServer.class) {
            if (server != null) {
                server.stop(0);
                server = null;
            }
        }
    }

    /** The events posted to /log so far, in order of arrival. */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    /** Waits until at least count events have arrived or timeoutMs has passed; returns them. */
    public synchronized List<Map<String, String>> awaitEvents(int count, long timeoutMs)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        long left = timeoutMs;
        while (events.size() < count && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
        }
        return new ArrayList<>(events);
    }

    /** Sets the country /geo places the client in when it names none (null: geo.txt's first line). */
    public void setCountry(String cty) {
        country = cty;
    }

    String country() {
        return country;
    }

    public synchronized void clearEvents() {
        events.clear();
    }

    synchronized void record(Map<String, String> event) {
        events.add(event);
        notifyAll();
    }

    // Helpers for the routes.

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The query parameters, percent-decoded ('+' stays '+', as in "GMT+08:00"). */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    /** The lines of a data file beside this class, without blank lines and '#' comments. */
    static List<String> dataLines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        try (InputStream in = LocalServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing data file " + name);
            }
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    static void reply(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void replyText(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
