/*
 * Stand-in for the house ad network's server (com.zenratra.ads.Constants.serverUrl) and its
 * impression and click links: part of the local server.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST /fine/init (form appkey, geo, device, ...): "fail" for an app key not in fine_ads.json;
 * else {code:200, bids, result: the assets whose "geos" name the posted geo or "*"}, each with
 * its file URL under /files/ and impression and click links carrying its name, the ad type and
 * the device, XOR-ed with the app key and Base64-encoded (the counterpart of Crypt.decode).
 * GET /fine/impression and /fine/click record {fine: impression|click, asset, type, device};
 * a click is sent on to the asset's store URL.
 */
final class FineRoute implements HttpHandler {

    private final LocalServer server;

    FineRoute(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/fine/".length());
        if ("init".equals(action) && "POST".equals(exchange.getRequestMethod())) {
            init(exchange);
        } else if ("impression".equals(action) || "click".equals(action)) {
            Map<String, String> event = new LinkedHashMap<>();
            event.put("fine", action);
            event.putAll(LocalServer.query(exchange));
            event.replaceAll((k, v) -> URLDecoder.decode(v, StandardCharsets.UTF_8));
            server.record(event);
            JSONObject asset = asset(data(), event.get("asset"));
            if ("click".equals(action) && asset != null) {
                exchange.getResponseHeaders().set("Location", asset.getString("store_url"));
                LocalServer.reply(exchange, 302, "text/plain", new byte[0]);
            } else {
                LocalServer.replyText(exchange, 200, "ok");
            }
        } else {
            LocalServer.replyText(exchange, 404, "no such call");
        }
    }

    private void init(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(LocalServer.body(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject data = data();
        String appkey = form.get("appkey");
        if (appkey == null || !data.getJSONArray("apps").contains(appkey)) {
            LocalServer.replyText(exchange, 200, "fail: unknown appkey");
            return;
        }
        String geo = String.valueOf(form.get("geo")).toLowerCase();
        String device = URLEncoder.encode(String.valueOf(form.get("device")), StandardCharsets.UTF_8);
        JSONArray result = new JSONArray();
        for (Object o : data.getJSONArray("assets")) {
            JSONObject in = (JSONObject) o;
            if (!in.getString("geos").equals("*") && !Arrays.asList(in.getString("geos").split(",")).contains(geo)) {
                continue;
            }
            String name = in.getString("name");
            String file = in.getString("file");
            JSONObject asset = new JSONObject(true);
            for (String key : new String[]{"name", "language", "store_url", "package_name", "prority", "max_impression"}) {
                asset.put(key, in.get(key));
            }
            asset.put("file_url", server.baseUrl() + "/files/" + file);
            asset.put("file_path", name + file.substring(file.lastIndexOf('.')));
            for (String type : new String[]{"video", "interstitial"}) {
                String query = "?asset=" + name + "&type=" + type + "&device=" + device;
                asset.put(type + "_tracking_link", server.baseUrl() + "/fine/click" + query);
                asset.put(type + "_tracking_impression", server.baseUrl() + "/fine/impression" + query);
            }
            result.add(asset);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("code", 200);
        reply.put("bids", data.getJSONArray("bids"));
        reply.put("result", result);
        byte[] text = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        byte[] key = appkey.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < text.length; i++) {
            text[i] ^= key[i % key.length];
        }
        LocalServer.replyText(exchange, 200, Base64.getEncoder().encodeToString(text));
    }

    private static JSONObject data() throws IOException {
        try (InputStream in = LocalServer.class.getResourceAsStream("fine_ads.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject asset(JSONObject data, String name) {
        for (Object o : data.getJSONArray("assets")) {
            if (((JSONObject) o).getString("name").equals(name)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
