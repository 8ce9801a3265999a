/*
 * Checks that HttpHelper.get reports every outcome through its callback. Any HTTP status,
 * including 404, arrives as a response carrying the code and body, and a server that is down
 * arrives as an IOException.
 */
package com.zenratra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpHelper;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** The HTTP helper's callbacks that every part rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreLayerTest {

    /**
     * Puts either the HttpResponse or the IOException into one future, so a test blocks on one
     * value and then checks its type.
     */
    private static CompletableFuture<Object> get(String url) {
        CompletableFuture<Object> result = new CompletableFuture<>();
        HttpHelper.get(url, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                result.complete(e);
            }

            @Override
            public void onResponse(HttpResponse response) {
                result.complete(response);
            }
        });
        return result;
    }

    @Test
    public void httpCallsBackWithCodeAndBodyOrFailure() throws Exception {
        LocalServer server = LocalServer.start();
        // These requests reach LocalServer, as the failure after stop below shows; rate.info's
        // body lists rates such as USD.
        HttpResponse ok = (HttpResponse) get("https://sdk-config.example/rate.info").get(10, TimeUnit.SECONDS);
        assertEquals(200, ok.code);
        assertTrue(new String(ok.body, StandardCharsets.UTF_8).contains("USD:"));
        HttpResponse missing = (HttpResponse) get("https://sdk-config.example/geo?cty=zz").get(10, TimeUnit.SECONDS);
        // A 404 still comes through onResponse, not onFailure.
        assertEquals(404, missing.code);

        server.stop();
        try {
            // With the server stopped, the same request must fail with an IOException rather than
            // a response.
            assertTrue(get("https://sdk-config.example/rate.info").get(10, TimeUnit.SECONDS) instanceof IOException);
        } finally {
            // Restarted in finally so later tests find the server up.
            LocalServer.start();
        }
    }
}
