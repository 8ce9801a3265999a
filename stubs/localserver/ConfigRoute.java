/*
 * Stand-in for the maker's app-config server (PluginHost.CONFIG_URL): part of the local server.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Answers the app config: one JSON object made of the top-level keys of each part file below
 * (a missing part is skipped), with "${base}" replaced by this server's address so that the
 * files the config names are fetched from /files, and "update_time" set to the current second.
 */
final class ConfigRoute implements HttpHandler {
    /** One data file per part of the program that reads the config. */
    static final String[] PARTS = {"config_adboost.json", "config_ads.json"};

    private final LocalServer server;

    ConfigRoute(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject config = new JSONObject(true);
        for (String part : PARTS) {
            try (InputStream in = LocalServer.class.getResourceAsStream(part)) {
                if (in != null) {
                    String text = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                            .replace("${base}", server.baseUrl());
                    config.putAll(JSON.parseObject(text));
                }
            }
        }
        config.put("update_time", System.currentTimeMillis() / 1000);
        LocalServer.reply(exchange, 200, "application/json; charset=utf-8",
                config.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
