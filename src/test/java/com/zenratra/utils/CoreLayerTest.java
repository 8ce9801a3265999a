package com.zenratra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpHelper;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** The store's defaults and the HTTP helper's callbacks that every part rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreLayerTest {

    @Test
    public void storeReadsDefaultsAndKeepsValuesAcrossItsNames() {
        Application app = RuntimeEnvironment.getApplication();
        PrefStore store = PrefStore.getInstance(app);
        assertSame(store, PrefStore.getInstance(app.getApplicationContext()));
        assertEquals(0, store.getInt("missing"));
        assertEquals(7, store.getInt("missing", 7));
        assertEquals(0L, store.getLong("missing"));
        assertNull(store.getString("missing"));
        assertFalse(store.getBoolean("missing"));
        assertTrue(store.getBoolean("missing", true));
        assertNull(store.getObject("missing"));

        ArrayList<String> list = new ArrayList<>();
        list.add("a");
        store.putObject("list", list);
        store.putInt("n", 3);
        assertEquals(list, store.getObject("list"));
        assertEquals(3, store.getInt("n", 9));
        store.remove("n");
        assertEquals(9, store.getInt("n", 9));
    }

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
        HttpResponse ok = (HttpResponse) get("https://sdk-config.example/rate.info").get(10, TimeUnit.SECONDS);
        assertEquals(200, ok.code);
        assertTrue(new String(ok.body, StandardCharsets.UTF_8).contains("USD:"));
        HttpResponse missing = (HttpResponse) get("https://sdk-config.example/geo?cty=zz").get(10, TimeUnit.SECONDS);
        assertEquals(404, missing.code);

        server.stop();
        try {
            assertTrue(get("https://sdk-config.example/rate.info").get(10, TimeUnit.SECONDS) instanceof IOException);
        } finally {
            LocalServer.start();
        }
    }
}
