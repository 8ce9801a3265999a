/*
 * Stand-in for the log service (Aliyun SLS in the code) that StatisticsManager posts to: part of
 * the local server.
 */
package localserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST /sls/STORE with one record as a JSON object: records its fields, plus "logstore" = STORE,
 * among the server's events. Answers 200 "ok"; a body that is not a JSON object gets 400.
 */
final class SlsRoute implements HttpHandler {

    private final LocalServer server;

    SlsRoute(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String store = exchange.getRequestURI().getPath().substring("/sls/".length());
        JSONObject json;
        try {
            json = JSONObject.parseObject(new String(LocalServer.body(exchange), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            json = null;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || store.isEmpty() || json == null) {
            LocalServer.replyText(exchange, 400, "POST a JSON object to /sls/STORE");
            return;
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("logstore", store);
        for (Map.Entry<String, Object> e : json.entrySet()) {
            record.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        server.record(record);
        LocalServer.replyText(exchange, 200, "ok");
    }
}
