/*
 * Static holders for the application context, the current activity, the main-looper handler and
 * the preference store, plus the app config fetch. updateConfig reads appContext at once and uses
 * preferences and handler in its callback, so all three must be set before it runs. The fetched
 * config text is left in preferences for other parts to read.
 */
package com.zenratra.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zenratra.utils.LogUtils;
import com.zenratra.utils.PrefStore;
import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpHelper;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Holds what every part reaches for: the application context, the current activity, a handler on
 * the main looper and the one key-value store. BaseApplication sets them at start.
 */
public class PluginHost {
    public static final String CONFIG_URL = "https://app-config.example/config";

    public static Context appContext;
    public static Activity activity;
    public static Handler handler;
    public static PrefStore preferences;

    /**
     * Fetches the app config, caches it as "last_app_cfg" with its time "update_data_time"
     * (seconds), then calls back on the main looper. A failed fetch keeps the cached config and
     * calls back all the same.
     */
    public static void updateConfig(final CallListener callback) {
        String url = CONFIG_URL + "?pkg=" + appContext.getPackageName();
        HttpHelper.get(url, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                LogUtils.logError("updateConfig failed", e);
                done();
            }

            @Override
            public void onResponse(HttpResponse response) {
                // Only a 200 with a non-empty body replaces the cache and sets configUpdated. Any
                // other answer, such as a 204 or an empty 200, leaves the old config in place.
                if (response.code == 200 && response.body.length > 0) {
                    preferences.putString("last_app_cfg", new String(response.body, StandardCharsets.UTF_8));
                    // Dividing milliseconds by 1000 gives whole seconds; for example, 12345 ms is
                    // stored as 12.
                    preferences.putLong("update_data_time", System.currentTimeMillis() / 1000);
                    PluginConfig.configUpdated = true;
                } else {
                    LogUtils.error("updateConfig answered " + response.code);
                }
                done();
            }

            // Both outcomes end here, so the callback runs on the main looper whether or not the
            // fetch worked.
            private void done() {
                if (callback != null) {
                    handler.post(callback::onCall);
                }
            }
        });
    }
}
