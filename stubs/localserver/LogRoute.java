/*
 * Stand-in for the log collectors' POST /log (log.events.example and analytics.example): part of
 * the local server.
 */
package localserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records each event of a POST body: records joined by "_@_@_", each either a JSON object or
 * form fields k=v&amp;... (values URL-encoded). Answers 200 "ok".
 */
final class LogRoute implements HttpHandler {

    private final LocalServer server;

    LogRoute(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            LocalServer.replyText(exchange, 405, "POST only");
            return;
        }
        String body = new String(LocalServer.body(exchange), StandardCharsets.UTF_8);
        for (String record : body.split("_@_@_")) {
            record = record.trim();
            if (!record.isEmpty()) {
                server.record(record.startsWith("{") ? fromJson(record) : fromForm(record));
            }
        }
        LocalServer.replyText(exchange, 200, "ok");
    }

    private static Map<String, String> fromJson(String record) {
        Map<String, String> event = new LinkedHashMap<>();
        JSONObject json = JSONObject.parseObject(record);
        for (Map.Entry<String, Object> e : json.entrySet()) {
            event.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return event;
    }

    private static Map<String, String> fromForm(String record) {
        Map<String, String> event = new LinkedHashMap<>();
        for (String pair : record.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            event.put(decode(key), decode(value));
        }
        return event;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // not URL-encoded after all
        }
    }
}
