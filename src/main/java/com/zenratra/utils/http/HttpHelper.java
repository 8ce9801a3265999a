/*
 * Wraps each request in an HttpRequest and queues it on one shared thread pool. On that pool
 * thread, send performs the whole exchange synchronously with HttpURLConnection and reads the body
 * fully into memory. The outcome goes to the callback on the same thread: onFailure for an
 * IOException from building the URL, connecting, writing or reading, and otherwise onResponse with
 * the status and bytes, error statuses included. The body field decides what send does: null sends
 * no body, and any other value is written as a form.
 */
package com.zenratra.utils.http;

import com.zenratra.utils.Hosts;
import com.zenratra.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP GET and POST with HttpURLConnection off the main thread. Each URL's host is read through
 * Hosts.
 */
public class HttpHelper {
    private static final int TIMEOUT_MS = 15000;
    /**
     * Daemon threads never keep the JVM from exiting. The cached pool starts a thread for each
     * request that arrives while all threads are busy, and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http");
        t.setDaemon(true);
        return t;
    });

    public static void get(String url, HttpCallback callback) {
        execute(new HttpRequest("GET", Hosts.url(url), null), callback);
    }

    /**
     * Posts body as a form (application/x-www-form-urlencoded).
     */
    public static void post(String url, String body, HttpCallback callback) {
        // A null body becomes "" rather than null, so send still writes a form body, empty in that
        // case.
        execute(new HttpRequest("POST", Hosts.url(url), body == null ? "" : body), callback);
    }

    /**
     * Posts params as a form, values URL-encoded in UTF-8, after body when one is given.
     */
    public static void post(String url, String body, Map<String, String> params, HttpCallback callback) {
        // Example: body "a=1" with params {b: "x y"} gives "a=1&b=x+y". The '&' is added only when
        // the form already holds text. Keys are appended unencoded, and a null value is sent as
        // the text "null".
        StringBuilder form = new StringBuilder(body == null ? "" : body);
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.logException(e);
            }
        }
        post(url, form.toString(), callback);
    }

    private static void execute(final HttpRequest request, final HttpCallback callback) {
        // Only an IOException from send leads to onFailure; no other exception is caught here.
        EXECUTOR.execute(() -> {
            HttpResponse response;
            try {
                response = send(request);
            } catch (IOException e) {
                LogUtils.log("http " + request.method + " " + request.url + " failed: " + e);
                if (callback != null) {
                    callback.onFailure(request, e);
                }
                // The return keeps onResponse from running after a failure was reported.
                return;
            }
            if (callback != null) {
                callback.onResponse(response);
            }
        });
    }

    private static HttpResponse send(HttpRequest request) throws IOException {
        // A malformed URL throws MalformedURLException, an IOException, so it also ends in
        // onFailure. openConnection does not connect yet.
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.method);
            if (request.body != null) {
                // setDoOutput lets getOutputStream open the connection and send the form before
                // the status is read.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // getInputStream throws for statuses of 400 and above, so those bodies are read from
            // the error stream. That stream can be null when there is no body, which leaves the
            // byte array empty.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream, and never 0 for this non-empty
                    // buffer, so > 0 ends the loop only at the end.
                    while ((n = input.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                }
            }
            return new HttpResponse(code, bytes.toByteArray());
        } finally {
            // Runs on every path, including after a failed write or read.
            conn.disconnect();
        }
    }
}
