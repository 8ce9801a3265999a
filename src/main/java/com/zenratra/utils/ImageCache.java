/*
 * Serves images from a per-URL file under PluginConfig.cacheDir and downloads on a miss. load
 * shows a cached file at once. Otherwise the download is written to a .tmp file, renamed into
 * place, then shown on the main looper. The cache file's existence is the only record of what is
 * cached, and isCached reads that too.
 */
package com.zenratra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpHelper;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image cache: images are downloaded once into PluginConfig.cacheDir, named
 * ImageCacheNames.fileName(the URL's file name), and shown from there.
 */
public class ImageCache {
    private static final ImageCache instance = new ImageCache();

    public static ImageCache getInstance() {
        return instance;
    }

    private static File file(String url) {
        // The first use sets cacheDir to the app files folder plus "/images/", so
        // PluginHost.appContext must be set by then.
        if (PluginConfig.cacheDir == null) {
            PluginConfig.cacheDir = ConfigStore.getDir(PluginHost.appContext) + "/images/";
        }
        // Only the text after the last slash is hashed, query included. For example,
        // ".../i/a.png?v=2" is named by hashing "a.png?v=2".
        return new File(PluginConfig.cacheDir, ImageCacheNames.fileName(url.substring(url.lastIndexOf('/') + 1)));
    }

    /**
     * Shows the image of url in view, downloading it first when it is not cached.
     */
    public void load(final String url, final ImageView view) {
        if (url == null || view == null) {
            return;
        }
        final File file = file(url);
        if (file.exists()) {
            show(file, view);
            return;
        }
        HttpHelper.get(url, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest request, IOException e) {
                LogUtils.logError("image load failed " + url, e);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.code != 200) {
                    LogUtils.error("image load " + url + " answered " + response.code);
                    return;
                }
                File tmp = new File(file.getPath() + ".tmp");
                // The folder may not exist yet at the first download.
                ConfigStore.createDir(file.getParent());
                // Writing to .tmp and then renaming means the final name, which exists() checks,
                // never points at a half-written file.
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(response.body);
                } catch (IOException e) {
                    LogUtils.logError("image save failed " + url, e);
                    return;
                }
                if (tmp.renameTo(file)) {
                    // setImageBitmap is posted to the main looper. A failed rename shows nothing.
                    PluginHost.handler.post(() -> show(file, view));
                }
            }
        });
    }

    /**
     * True when the image of url is in the cache.
     */
    public boolean isCached(String url) {
        return url != null && file(url).exists();
    }

    private static void show(File file, ImageView view) {
        // decodeFile returns null for an unreadable image, and the view then keeps what it showed
        // before.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
