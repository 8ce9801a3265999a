/*
 * Stand-in for Firebase Remote Config's config server (FirebaseRemoteConfig.CONFIG_URL, GET
 * /remoteconfig): part of the local server.
 */
package localserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Answers the key=value lines of remoteconfig.txt as one JSON object of key -> value. */
final class RemoteConfigRoute implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            LocalServer.replyText(exchange, 405, "GET only");
            return;
        }
        JSONObject values = new JSONObject(true);
        for (String line : LocalServer.dataLines("remoteconfig.txt")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        LocalServer.reply(exchange, 200, "application/json; charset=utf-8",
                values.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
