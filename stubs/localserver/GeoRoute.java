/*
 * Stand-in for the geo service at PluginConfig.getGeoUrl(): part of the local server.
 */
package localserver;

import biz.Geo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * Answers a protobuf Geo.Response for the client: its country is the query parameter cty (the
 * code sends nothing that names it; a loopback client has no country of its own), else the one
 * set by LocalServer.setCountry, else the first line of geo.txt; area code and EU flag come from
 * geo.txt, IP and ipfeature (the address family) from the connection. An unknown country gets 404.
 */
final class GeoRoute implements HttpHandler {

    private final LocalServer server;

    GeoRoute(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String cty = LocalServer.query(exchange).getOrDefault("cty", server.country());
        String[] row = null;
        for (String line : LocalServer.dataLines("geo.txt")) {
            String[] cells = line.split("\\s+");
            if (cty == null || cells[0].equalsIgnoreCase(cty)) {
                row = cells;
                break;
            }
        }
        if (row == null) {
            LocalServer.replyText(exchange, 404, "unknown country " + cty);
            return;
        }
        InetAddress ip = exchange.getRemoteAddress().getAddress();
        Geo.Response reply = Geo.Response.newBuilder()
                .setCty(row[0])
                .setCode(row[1])
                .setIsEu(row[2])
                .setIP(ip.getHostAddress())
                .setIpfeature(ip instanceof Inet6Address ? "ipv6" : "ipv4")
                .build();
        LocalServer.reply(exchange, 200, "application/x-protobuf", reply.toByteArray());
    }
}
