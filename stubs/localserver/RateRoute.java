/*
 * Stand-in for the sdk-config host's GET /rate.info: part of the local server.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/** Answers the lines CUR:rate (units of CUR per 1 USD) of rates.txt. */
final class RateRoute implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        LocalServer.replyText(exchange, 200, String.join("\n", LocalServer.dataLines("rates.txt")));
    }
}
