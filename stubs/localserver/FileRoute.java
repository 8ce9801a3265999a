/*
 * Stand-in for the maker's file host (images, templates and videos that the configs name): part
 * of the local server.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves /files/NAME from the folder files/ beside this class; 404 when there is no such file.
 */
final class FileRoute implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        InputStream in = name.contains("..") ? null : LocalServer.class.getResourceAsStream("files/" + name);
        if (in == null) {
            LocalServer.replyText(exchange, 404, "no file " + name);
            return;
        }
        try (InputStream input = in) {
            LocalServer.reply(exchange, 200, "application/octet-stream", input.readAllBytes());
        }
    }
}
