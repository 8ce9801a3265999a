/*
 * Stand-in for the maker's file host (images, templates and videos that the configs name): part
 * of the local server.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves /files/NAME from the folder files/ beside this class; NAME.zip, when there is no such
 * file, is the folder files/NAME zipped on request; 404 when there is neither.
 */
final class FileRoute implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        InputStream in = name.contains("..") ? null : LocalServer.class.getResourceAsStream("files/" + name);
        byte[] zip = in == null && name.endsWith(".zip") ? zip(name.substring(0, name.length() - 4)) : null;
        if (zip != null) {
            LocalServer.reply(exchange, 200, "application/zip", zip);
            return;
        }
        if (in == null) {
            LocalServer.replyText(exchange, 404, "no file " + name);
            return;
        }
        try (InputStream input = in) {
            LocalServer.reply(exchange, 200, "application/octet-stream", input.readAllBytes());
        }
    }

    /** The files of the folder files/FOLDER, zipped; null when there is no such folder. */
    private static byte[] zip(String folder) throws IOException {
        URL url = folder.contains("..") ? null : LocalServer.class.getResource("files/" + folder);
        File[] files;
        try {
            files = url == null || !"file".equals(url.getProtocol()) ? null : new File(url.toURI()).listFiles();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        if (files == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
