/*
 * Stand-in for the sdk-config host's GET /getTime?tz=ID: part of the local server.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Answers the clock's time in the time zone asked (default GMT) as yyyyMMddHHmmss. */
final class TimeRoute implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String tz = LocalServer.query(exchange).get("tz");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone(tz == null ? "GMT" : tz));
        LocalServer.replyText(exchange, 200, format.format(new Date()));
    }
}
