/*
 * Keeps the ad creatives described by a server JSON list, decides which downloaded ones may still
 * be shown, and reports shows and clicks to their tracking URLs. parse builds the list, restores
 * impression counts saved by saveData, sorts it by priority and marks which files exist.
 * checkResource filters that list, and getAssets, hasAssets and loadAssets build on the filter.
 * showAssets raises counts in memory only, so saveData must run for them to last, and checkOldData
 * drops saved counts once the weekday changes. Creatives the server turns off are queued in
 * preferences, and their files are deleted after 30 days.
 */
package com.zenratra.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenratra.utils.LogUtils;
import com.zenratra.utils.PrefStore;
import com.zenratra.utils.http.HttpCallback;
import com.zenratra.utils.http.HttpHelper;
import com.zenratra.utils.http.HttpRequest;
import com.zenratra.utils.http.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resource {

    private static Resource resource;
    /**
     * Replaced wholesale by each parse that gets past JSON decoding, and kept sorted by descending
     * priority.
     */
    private ArrayList<Assets> assetsList = new ArrayList<>(5);

    /**
     * Filled by parseBids. Entries from earlier calls stay unless a later bid names the same type.
     */
    private HashMap<String, Double> priceMap = new HashMap<>(2);//ad type -> price

    /**
     * Preference keys for three things: the saved creatives with their impression counts, the
     * creatives the server turned off with the time they were turned off, and the weekday of the
     * last save.
     */
    private String assets_key = "video_assets_key";
    private String del_assets_key = "video_del_assets_key";
    private String day_key = "video_day_key";


    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static Resource getInstance() {
        if (resource == null) {
            resource = new Resource();
        }
        return resource;
    }


    /**
     * Compares weekday numbers from Date.getDay (0 to 6), so the saved counts are dropped once the
     * weekday differs from the one saveData stored. parse calls this before it reads the counts
     * back, so after a day change every count starts at zero.
     */
    public void checkOldData(Context context) {
        LogUtils.log("checkOldData");
        int currentDay = new Date().getDay();
        int readDay = PrefStore.getInstance(context).getInt(day_key);
        if (currentDay != readDay) {
            PrefStore.getInstance(context).remove(assets_key);
        }
    }


    /**
     * A creative is offered only if Utils.check found its file and it has been shown fewer times
     * than its limit. With max_impression 1, a count of 0 passes, and the first showAssets call
     * excludes it. The result keeps the priority order of assetsList.
     */
    public ArrayList<Assets> checkResource() {
        LogUtils.log("checkResource");
        ArrayList<Assets> assetsArrayList = new ArrayList<Assets>(5);
        for (Assets assets : assetsList) {
            if (assets.isExists()) {
                if (assets.getImpression() < assets.getMaxImpression()) {
                    assetsArrayList.add(assets);
                }
            }
        }
        return assetsArrayList;
    }

    /**
     * The interstitial type prefers the interstitial link, and every other type prefers the video
     * link. Either falls back to the general tracking link when the preferred one is empty, and
     * nothing opens when all of them are empty.
     */
    public void clickAssets(String type, Context context, Assets assets) {
        LogUtils.log("clickAssets");
        if (context == null || assets == null) {
            return;
        }
        String link = assets.getTrackingLink();
        if (Constants.interstitial.equals(type)) {
            if (!TextUtils.isEmpty(assets.getInterstitialTrackingLink())) {
                link = assets.getInterstitialTrackingLink();
            }
        } else {
            if (!TextUtils.isEmpty(assets.getVideoTrackingLink())) {
                link = assets.getVideoTrackingLink();
            }
        }

        if (TextUtils.isEmpty(link)) {
            return;
        }
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(link));
            context.startActivity(intent);
            LogUtils.log("clickAssets path=" + assets.getFilePath() + ",link=" + link);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Picks at random among the creatives that share the highest priority, relying on the sorted
     * order from parse. Returns null when checkResource finds none.
     */
    public Assets getAssets() {
        LogUtils.log("getAssets");
        ArrayList<Assets> assetsArrayList = checkResource();
        if (assetsArrayList.size() == 0) {
            return null;
        }
        Assets top = assetsArrayList.get(0);
        List<Assets> topAssets = new ArrayList<>(2);
        for (Assets assets : assetsArrayList) {
            if (assets.getPrority() == top.getPrority()) {
                topAssets.add(assets);
            }
        }

        // Assets with equal priority sit together at the front of the sorted list, so an index
        // below topAssets.size() always lands on one of them. With priorities 3, 3, 1 the index
        // is 0 or 1.
        int index = new Random().nextInt(topAssets.size());
        LogUtils.log("getAssets return assets");
        return assetsArrayList.get(index);
    }

    /**
     * Returns 0 for a type parseBids never saw.
     */
    public double getPrice(String type) {
        if (priceMap.containsKey(type)) {
            return priceMap.get(type).doubleValue();
        }
        return 0;
    }

    /**
     * Uses the same availability test as getAssets, without choosing a creative.
     */
    public boolean hasAssets() {
        LogUtils.log("getAssets");
        ArrayList<Assets> assetsArrayList = checkResource();
        return assetsArrayList.size() > 0;
    }

    /**
     * Reports success at once when a showable creative exists. Otherwise it starts a single
     * download, for the first creative in priority order that is enabled, not failed and not yet
     * on disk, leaving the rest for later calls. When no such creative is left, the listener gets
     * NO_FILL.
     */
    public void loadAssets(AdLoadListener listener) {
        LogUtils.log("loadAssets");
        boolean result = false;
        ArrayList<Assets> assetsArrayList = checkResource();
        if (assetsArrayList.size() == 0) {
            for (Assets assets : assetsList) {
                if (assets.isStauts() && !assets.isError() && !assets.isExists()) {
                    HttpUtils.downLoad(assets, listener);
                    result = true;
                    break;
                }
            }
            if (!result && listener != null) {
                listener.loadError(AdError.NO_FILL);
            }
        } else {
            if (listener != null) {
                listener.loadSuccess();
            }
        }
    }

    /**
     * Missing fields fall back to defaults: stauts is true, max_impression is 1, prority is 0 and
     * strings are empty. A JSON error leaves the previous assetsList in place, because the field
     * is set only after every item has been read.
     */
    public void parse(Context context, String json) {
        checkOldData(context);
        ArrayList<Assets> list = new ArrayList<>(3);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Assets item = new Assets();
                item.setStauts(object.optBoolean("stauts",true));
                item.setName(object.optString("name"));
                item.setFileUrl(object.optString("file_url"));
                item.setFilePath(object.optString("file_path"));
                item.setLanguage(object.optString("language"));
                item.setTrackingLink(object.optString("tracking_link"));
                item.setTrackingImpression(object.optString("tracking_impression"));
                // video
                item.setVideoTrackingLink(object.optString("video_tracking_link"));
                item.setVideoTrackingImpression(object.optString("video_tracking_impression"));
                // interstitial
                item.setInterstitialTrackingLink(object.optString("interstitial_tracking_link"));
                item.setInterstitialTrackingImpression(object.optString("interstitial_tracking_impression"));

                item.setMaxImpression(object.optInt("max_impression", 1));
                item.setStoreUrl(object.optString("store_url"));
                item.setPrority(object.optInt("prority"));
                item.setPackageName(object.optString("package_name"));

                list.add(item);
            }
            // Counts carry over by matching file_path. A saved count of 2 for the same path with
            // max_impression 3 leaves one more show. Saved entries missing from the new list are
            // not carried over.
            List<Assets> read_assets = (List<Assets>) PrefStore.getInstance(context).getObject(assets_key);
            if (read_assets != null) {
                for (Assets read : read_assets) {
                    for (Assets listAssets : list) {
                        if (read.getFilePath().equals(listAssets.getFilePath())) {
                            listAssets.setImpression(read.getImpression());
                        }
                    }
                }
            }
            // Sorts by descending priority by comparing t1 against assets, so priorities 1, 3, 2
            // become 3, 2, 1. Collections.sort is stable, so equal priorities keep the server's
            // order.
            Collections.sort(list, new Comparator<Assets>() {
                @Override
                public int compare(Assets assets, Assets t1) {
                    return Integer.compare(t1.getPrority(), assets.getPrority());
                }
            });
            assetsList = list;
            // Existence is checked after the swap, so checkResource sees the flags for the current
            // list.
            for(Assets assets:assetsList){
                Utils.check(assets);
            }
            // Updates the deletion queue for creatives turned off in this list and removes files
            // that have expired.
            filterResource(context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry's comma-separated adtype gets the same price: adtype "video,interstitial" with
     * price 0.5 maps both keys to 0.5. A later entry overwrites an earlier one for a repeated
     * type, and optDouble stores a missing price as NaN.
     */
    public void parseBids(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String adType = object.optString("adtype");
                String[] types = adType.split(",");
                for (String type : types) {
                    priceMap.put(type, object.optDouble("price"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty list is not saved, so the earlier save is kept. checkOldData compares against the
     * weekday stored here.
     */
    public void saveData(Context context) {
        LogUtils.log("saveData");
        if (assetsList == null || assetsList.size() == 0) {
            return;
        }
        int currentDay = new Date().getDay();
        PrefStore.getInstance(context).putInt(day_key, currentDay);
        PrefStore.getInstance(context).putObject(assets_key, assetsList);

    }

    /**
     * Counts the show in memory before looking at links, so it counts even without a tracking URL,
     * and saveData persists it. Link choice mirrors clickAssets but uses the impression URLs, and
     * the GET result is only logged.
     */
    public void showAssets(String type, Assets assets) {
        LogUtils.log("showAssets");
        if (assets == null) {
            return;
        }
        String link = assets.getTrackingImpression();
        if (Constants.interstitial.equals(type)) {
            if (!TextUtils.isEmpty(assets.getInterstitialTrackingImpression())) {
                link = assets.getInterstitialTrackingImpression();
            }
        } else {
            if (!TextUtils.isEmpty(assets.getVideoTrackingImpression())) {
                link = assets.getVideoTrackingImpression();
            }
        }
        assets.setImpression(assets.getImpression() + 1);
        LogUtils.log("showAssets impression=" + assets.getImpression());
        if (TextUtils.isEmpty(link)) {
            return;
        }
        try {

            final String finalLink = link;
            HttpHelper.get(link, new HttpCallback() {

                @Override
                public void onFailure(HttpRequest request, IOException e) {
                    LogUtils.log("showAssets error=" + e.getMessage());
                }

                @Override
                public void onResponse(HttpResponse response) {
                    LogUtils.log("showAssets path=" + assets.getFilePath() + ",link=" + finalLink);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the files of queued creatives turned off more than 2592000 seconds (30 days) ago,
     * while the queue entries themselves stay. Called only from filterResource, right after it
     * stores the queue under this key.
     */
    private void clearResource(Context context) {
        LogUtils.log("clearResource");
        List<Assets> removeList = (List<Assets>) PrefStore.getInstance(context).getObject(del_assets_key);
        long currentTime = System.currentTimeMillis() / 1000;
        long deltsTime = 0;
        for (Assets assets : removeList) {
            deltsTime = currentTime - assets.getDelTime();  //unit is second
            if (deltsTime > 2592000) {
                try {
                    File file = new File(Constants.publicResourceDir + assets.getFilePath());
                    // Paths that resolve outside the resource directory, for example through ..
                    // segments, are skipped and never deleted.
                    if (!isInResourceDir(file)) {
                        continue;
                    }
                    file.delete();
                    LogUtils.log("clearResource file=" + file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths and adds a trailing separator to the base, so a sibling folder
     * whose name merely starts with the base name does not pass.
     */
    private static boolean isInResourceDir(File file) throws IOException {
        String base = new File(Constants.publicResourceDir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Keeps the deletion queue in step with the new list. An enabled creative removes any queued
     * entry with its file path, so a re-enabled file is not deleted, and a disabled one is queued
     * with the current time in seconds.
     */
    private void filterResource(Context context) {
        LogUtils.log("filterResource");
        long currentTime = System.currentTimeMillis() / 1000;
        List<Assets> removeList = (List<Assets>) PrefStore.getInstance(context).getObject(del_assets_key);
        if(removeList==null){
            removeList = new ArrayList<>(2);
        }
        for (Assets assets : assetsList) {
            if (assets.isStauts()) {
                for (int i = 0; i < removeList.size(); i++) {
                    Assets item = removeList.get(i);
                    if (assets.getFilePath().equals(item.getFilePath())) {
                        removeList.remove(i);
                        // the next item has moved into slot i
                        i--;
                        LogUtils.log("filterResource remove item=" + item.getFilePath());
                    }
                }
            } else {
                if (!assets.isStauts()) {
                    assets.setDelTime(currentTime);
                    removeList.add(assets);
                    LogUtils.log("filterResource add item=" + assets.getFilePath() + ",setDelTime=" + currentTime);
                }
            }

        }
        // The queue is saved before clearResource reads it back.
        PrefStore.getInstance(context).putObject(del_assets_key, (Serializable) removeList);
        clearResource(context);
    }
}
