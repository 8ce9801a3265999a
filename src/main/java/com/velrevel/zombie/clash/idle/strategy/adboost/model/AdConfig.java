/*
 * Holds the self-ad part of the cached app config and answers lookups for it. initFromJson parses
 * the stored JSON into a fresh object and swaps it in as the instance. Parsing fills the online
 * params, the placement styles and the campaign lists. As a side effect it sets the global image
 * base and starts the template download. loadTemplates places the unzipped template pages in a
 * per-URL directory and publishes its path through SelfConstant once it exists.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.ConfigStore;
import com.zenratra.utils.HashUtils;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpHelper;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;
import com.velrevel.zombie.clash.idle.strategy.adboost.SelfConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The self-ad part of the cached app config "last_app_cfg": "cfg" (online params, placement
 * styles, button colour, image base, the zip of the page templates) and "selfads" (the campaign
 * entries by ad type).
 */
public class AdConfig {
    /**
     * Replaced whole by initFromJson, so a caller that kept the old object still reads the old
     * config.
     */
    private static AdConfig instance = new AdConfig();

    /** Native button colour, hex without "#". */
    public String native_btn_color;
    /**
     * Online params by key, copied from cfg.params.
     */
    private final Map<String, String> appParams = new HashMap<>();
    /**
     * Placement styles by name, from cfg.styles.
     */
    private final Map<String, ConditionStyle> styles = new HashMap<>();
    /** Campaign entries by ad type, in config order. */
    final Map<String, List<SelfAdData>> selfAds = new HashMap<>();
    /** Where the next round-robin pick of each ad type starts. */
    final Map<String, Integer> cursors = new HashMap<>();
    /** Template zips being downloaded. */
    private static final Set<String> loading = new HashSet<>();

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Reads the cached config again; a missing or broken config leaves no campaigns.
     */
    public static void initFromJson() {
        // Built apart and assigned only at the end, so getInstance never returns a half-filled
        // object. After a parse error it still replaces the old instance, keeping the fields read
        // before the error.
        AdConfig config = new AdConfig();
        try {
            String json = PluginHost.preferences.getString("last_app_cfg");
            if (!TextUtils.isEmpty(json)) {
                config.parse(new JSONObject(json));
            }
        } catch (Exception e) {
            LogUtils.logError("AdConfig initFromJson error", e);
        }
        instance = config;
    }

    private void parse(JSONObject root) throws Exception {
        JSONObject cfg = root.optJSONObject("cfg");
        if (cfg != null) {
            // null when the key is absent, rather than an empty string.
            native_btn_color = cfg.optString("native_btn_color", null);
            // Runs before the params and styles are read, so the download may already be under way
            // while parsing goes on.
            loadTemplates(cfg.optString("template", null));
            // Changes the global image base only when the key is present; otherwise the earlier
            // value stays.
            if (cfg.has("img_base")) {
                PluginConfig.imageBaseUrl = cfg.getString("img_base");
            }
            JSONObject params = cfg.optJSONObject("params");
            // A null iterator ends the loop at once, which covers a missing params object.
            for (Iterator<String> keys = params == null ? null : params.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                appParams.put(key, params.getString(key));
            }
            JSONObject st = cfg.optJSONObject("styles");
            for (Iterator<String> keys = st == null ? null : st.keys(); keys != null && keys.hasNext(); ) {
                String name = keys.next();
                JSONObject style = st.getJSONObject(name);
                // template becomes "" when absent, and title becomes null.
                styles.put(name, new ConditionStyle(style.optString("template"), style.optString("title", null)));
            }
        }
        JSONObject ads = root.optJSONObject("selfads");
        for (Iterator<String> types = ads == null ? null : ads.keys(); types != null && types.hasNext(); ) {
            String type = types.next();
            JSONArray entries = ads.getJSONArray(type);
            List<SelfAdData> list = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                // Each entry is turned back into text and mapped onto SelfAdData by fastjson,
                // keeping the array order.
                list.add(JSON.parseObject(entries.getJSONObject(i).toString(), SelfAdData.class));
            }
            selfAds.put(type, list);
        }
    }

    /**
     * Points SelfConstant.upZipTemplatePath at the unzipped page templates of url (the more-games
     * and offer pages), downloading and unzipping them first when they are not on the device;
     * until then it is null.
     */
    private static void loadTemplates(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The directory name is a hash of the URL. A changed URL gets a new directory and is
        // downloaded again, while an unchanged one is reused.
        final File dir = new File(ConfigStore.getDir(PluginHost.appContext) + "/templates/" + HashUtils.hash(url));
        // Cleared when this URL's directory is not there yet. Pages see no template path until the
        // download below finishes.
        SelfConstant.upZipTemplatePath = dir.isDirectory() ? dir.getPath() : null;
        synchronized (loading) {
            // Both checks happen under the lock. If the directory appeared meanwhile, or the URL
            // is already downloading, the call returns and only one download runs per URL.
            if (dir.isDirectory() || !loading.add(url)) {
                return;
            }
        }
        HttpHelper.get(url, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                LogUtils.logError("template download failed " + url, e);
                done();
            }

            @Override
            public void onResponse(HttpResponse response) {
                try {
                    // Unzipped into a side directory first, then renamed. The real directory only
                    // ever appears complete, and its existence is what marks the templates as
                    // present.
                    File tmp = new File(dir.getPath() + ".tmp");
                    if (response.code != 200) {
                        LogUtils.error("template download " + url + " answered " + response.code);
                    } else if (unzip(response.body, tmp) && tmp.renameTo(dir)) {
                        SelfConstant.upZipTemplatePath = dir.getPath();
                    }
                } catch (IOException e) {
                    LogUtils.logError("template unzip failed " + url, e);
                }
                // Always clears the in-flight mark, after success, a bad status or an unzip error,
                // so a later config read can try again.
                done();
            }

            private void done() {
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        });
    }

    /**
     * Writes every file entry of the zip under dir. Directory entries and names containing ".."
     * are skipped, and parent folders are created per file.
     */
    private static boolean unzip(byte[] zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory() || entry.getName().contains("..")) {
                    continue;
                }
                ConfigStore.createDir(file.getParent());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of an entry, which ends the copy loop for that
                    // entry.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // False when no file was written, for example for an empty zip, since dir itself is only
        // created as a file's parent.
        return dir.isDirectory();
    }

    /**
     * An online param of the config; null when absent.
     */
    public String getAppParams(String key) {
        return appParams.get(key);
    }

    /**
     * The style of a placement ("native", "banner", "more"); null when the config sets none.
     */
    public ConditionStyle getConditionStyleByName(String name) {
        return styles.get(name);
    }
}
