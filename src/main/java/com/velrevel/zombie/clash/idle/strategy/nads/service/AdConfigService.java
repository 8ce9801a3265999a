/*
 * Holds the ad configuration as one process-wide instance. init and checkUpdateData have
 * PluginHost fetch the app config, then loadConfig reads the cached JSON text and parse rebuilds
 * every field from its "ads" object. Ads are indexed three ways: by the hash of their type for the
 * show and load passes, by callbackKey for network callbacks, and by name, adId and type for
 * replaceAd. Entries whose condition fails are dropped at parse time. Each ad's current priority
 * and impression limit are also chosen then, so they change only on the next load.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.service;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenratra.core.plugin.CallListener;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.common.AdClick;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdCondition;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdDelay;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdMaxImpressions;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;
import com.velrevel.zombie.clash.idle.strategy.nads.model.FrequencyCondition;
import com.velrevel.zombie.clash.idle.strategy.nads.model.Priority;
import com.velrevel.zombie.clash.idle.strategy.nads.util.AdImpressionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.core.condition.expression.ExpressionEvaluator;

/**
 * The ad config: the "ads" object of the app config that PluginHost caches as "last_app_cfg".
 * It lists the networks' ads ("ad_datas": type, name, adId, score, priorities, impression limits,
 * condition), the networks' app ids, the rules (show, mutex, frequency and gap, load, init,
 * intercept), the load delays, the time-out and the banner style.
 */
public class AdConfigService {

    /** Seconds a loaded ad stays good for showing. */
    public static int ad_timeout = 3600;
    /** 0: banners are always 320x50 dp; else they follow AdSize. */
    public static int banner_style = 0;

    /** The configured ads by type hash, in config order. */
    public SparseArray<ArrayList<AdsData>> allAdDatas = new SparseArray<>();
    /** The configured ads under the keys the networks' callbacks look them up by. */
    public SparseArray<AdsData> adDatas_AdIds = new SparseArray<>();
    /**
     * A concurrent map, unlike the other collections here, so threads can read and write it
     * without an extra lock.
     */
    public Map<String, Long> adLastShowTimeMap = new ConcurrentHashMap<>();
    public SparseArray<Integer> showStartMap = new SparseArray<>();
    public SparseArray<Integer> showFrequencyMap = new SparseArray<>();
    /**
     * parse replaces these lists with new ones and never edits them in place, so a reference taken
     * earlier keeps the previous config.
     */
    public List<String> adInitValueList = new ArrayList<>();
    public List<String> adLoadValueList = new ArrayList<>();
    public List<String> adInterceptList = new ArrayList<>();
    /**
     * Read through getAdConditionValues, where each condition whose expression holds adds its
     * comma-separated values.
     */
    public List<AdCondition> adShowConditionList = new ArrayList<>();
    public List<AdCondition> adMutexConditionList = new ArrayList<>();
    /**
     * Searched by getFrequencyCondition for the matching rule of highest priority.
     */
    public List<FrequencyCondition> adFrequencyConditionList = new ArrayList<>();
    /**
     * Rebuilt on every parse. A config without "delay" leaves a fresh AdDelay, and a "delay"
     * object missing one of its maps sets that map to null.
     */
    public AdDelay adDelay = new AdDelay();
    /**
     * 0 when the config has no "startpos", since fastjson's getIntValue returns 0 for a missing
     * key.
     */
    public int startpos;
    /**
     * Stays true unless the config sets "isBefore" explicitly to false.
     */
    public boolean isBefore = true;
    /**
     * The network ids are null when their keys are absent from the config.
     */
    public String unityGameId;
    public String vungleAppId;
    public String touTiaoAppId;
    public String ironsourceAppKey;
    /** The privacy policy the age-policy dialog links to. */
    public String privacyUrl;
    /** Seconds after which checkUpdateData fetches the app config again. */
    public long updateInterval = 3600;

    /** Every configured ad by (name + adId + type), for replaceAd. */
    private final Map<String, AdsData> adsByKey = new HashMap<>();
    /**
     * Set while a fetch started by checkUpdateData is pending, so further checks return at the
     * guard instead of starting a second fetch.
     */
    private boolean updating;

    /**
     * Lazy holder: the instance is built on the first getInstance call, and JVM class
     * initialisation runs that only once.
     */
    private static class SingletonHolder {
        private static final AdConfigService instance = new AdConfigService();
    }

    public static AdConfigService getInstance() {
        return SingletonHolder.instance;
    }

    private AdConfigService() {
    }

    /**
     * Reads the cached config; when the app config was not fetched in this run, fetches it first.
     * done is called on the main looper once the config is read.
     */
    public void init(final CallListener done) {
        // When the config was already fetched in this run, the cached text is read at once and
        // done runs before init returns.
        if (PluginConfig.configUpdated) {
            loadConfig();
            if (done != null) {
                done.onCall();
            }
            return;
        }
        // Otherwise the fetch is asynchronous, and both loadConfig and done run in its callback.
        PluginHost.updateConfig(new CallListener() {
            @Override
            public void onCall() {
                loadConfig();
                if (done != null) {
                    done.onCall();
                }
            }
        });
    }

    /**
     * Fetches the app config again when the cached one is older than updateInterval.
     */
    public void checkUpdateData() {
        // The stored time is compared in seconds. For example, with updateInterval 3600, a value
        // stored 1000 s ago returns early and one stored 3601 s ago starts a fetch. A missing
        // value of 0 always passes the age test.
        long updated = PluginHost.preferences.getLong("update_data_time", 0);
        if (updating || System.currentTimeMillis() / 1000 - updated <= updateInterval) {
            return;
        }
        updating = true;
        PluginHost.updateConfig(new CallListener() {
            @Override
            public void onCall() {
                // The flag is cleared before parsing so that a later check can fetch again.
                updating = false;
                loadConfig();
            }
        });
    }

    /**
     * Parses the "ads" object of the cached app config. A missing or broken config leaves the
     * previous one in force.
     */
    public synchronized void loadConfig() {
        // Synchronized so two fetch callbacks cannot run parse at the same time.
        String text = PluginHost.preferences.getString("last_app_cfg");
        if (TextUtils.isEmpty(text)) {
            LogUtils.error("NGAds_AdConfigService no app config cached");
            return;
        }
        try {
            // An exception stops at the catch below. Fields that parse already set keep their new
            // values, and the rest keep the old ones.
            JSONObject ads = JSON.parseObject(text).getJSONObject("ads");
            if (ads == null) {
                LogUtils.error("NGAds_AdConfigService the app config has no ads");
                return;
            }
            parse(ads);
        } catch (Exception e) {
            LogUtils.logError("NGAds_AdConfigService config error", e);
        }
    }

    private void parse(JSONObject ads) {
        // A missing, zero or negative ad_timeout falls back to 3600 s.
        ad_timeout = ads.getIntValue("ad_timeout") > 0 ? ads.getIntValue("ad_timeout") : 3600;
        banner_style = ads.getIntValue("banner_style");
        // update_interval is used as given when present, so a value of 0 lets any check in a later
        // second fetch again.
        updateInterval = ads.containsKey("update_interval") ? ads.getLongValue("update_interval") : 3600;
        unityGameId = ads.getString("unityGameId");
        vungleAppId = ads.getString("vungleAppId");
        touTiaoAppId = ads.getString("touTiaoAppId");
        ironsourceAppKey = ads.getString("ironsourceAppKey");
        privacyUrl = ads.getString("privacy_url");
        // Copied into PluginHost's preferences, null included, rather than kept in a field.
        PluginHost.preferences.putString("ad_event_collect", ads.getString("ad_event_collect"));
        startpos = ads.getIntValue("startpos");
        isBefore = !ads.containsKey("isBefore") || ads.getBooleanValue("isBefore");
        adInitValueList = stringList(ads.getJSONArray("ad_init"));
        adLoadValueList = stringList(ads.getJSONArray("ad_load"));
        adInterceptList = stringList(ads.getJSONArray("ad_intercept"));
        adShowConditionList = conditions(ads.getJSONArray("show_conditions"), AdCondition.class);
        adMutexConditionList = conditions(ads.getJSONArray("mutex_conditions"), AdCondition.class);
        adFrequencyConditionList = conditions(ads.getJSONArray("frequency_conditions"), FrequencyCondition.class);

        // Filled completely before it is assigned, so adDelay never refers to a half-built object.
        AdDelay delay = new AdDelay();
        JSONObject delays = ads.getJSONObject("delay");
        if (delays != null) {
            delay.delaytimeMap = stringMap(delays.getJSONObject("delaytimeMap"));
            delay.delaytypeMap = stringMap(delays.getJSONObject("delaytypeMap"));
            delay.posweightMap = stringMap(delays.getJSONObject("posweightMap"));
        }
        adDelay = delay;

        // AdClick's maps are replaced only when "ad_click" is present; otherwise the previous ones
        // stay.
        JSONObject click = ads.getJSONObject("ad_click");
        if (click != null) {
            AdClick.getInstance().actionMap = stringMap(click.getJSONObject("actionMap"));
            AdClick.getInstance().hideCloseMap = stringMap(click.getJSONObject("hideCloseMap"));
            AdClick.getInstance().clickCtrlMap = stringMap(click.getJSONObject("clickCtrlMap"));
        }

        // The type and callback indexes are filled in locals and swapped in after the loop.
        // Readers of allAdDatas and adDatas_AdIds therefore see either the old set or the new one.
        SparseArray<ArrayList<AdsData>> all = new SparseArray<>();
        SparseArray<AdsData> byAdId = new SparseArray<>();
        // adsByKey, by contrast, is cleared and refilled in place.
        adsByKey.clear();
        JSONArray list = ads.getJSONArray("ad_datas");
        // A missing "ad_datas" array leaves all indexes empty, which removes every ad.
        for (int i = 0; list != null && i < list.size(); i++) {
            AdsData data = adsData(list.getJSONObject(i));
            if (data == null) {
                continue;
            }
            // The key is type.hashCode(), the same key findAdapter and hasVideoOrTask use in their
            // lookups.
            ArrayList<AdsData> typeList = all.get(data.type.hashCode());
            if (typeList == null) {
                typeList = new ArrayList<>();
                all.put(data.type.hashCode(), typeList);
            }
            typeList.add(data);
            // A later entry with the same callback key replaces the earlier one here, while both
            // stay in the type list.
            byAdId.put(callbackKey(data), data);
            // The three strings are joined with no separator, and for duplicates the last entry
            // wins.
            adsByKey.put(data.name + data.adId + data.type, data);
        }
        allAdDatas = all;
        adDatas_AdIds = byAdId;
        if (LogUtils.isDebug()) {
            LogUtils.log("NGAds_AdConfigService loaded " + adsByKey.size() + " ads");
        }
    }

    /**
     * One entry of "ad_datas", or null when it lacks a type, name or adId or its condition does
     * not hold.
     */
    private AdsData adsData(JSONObject item) {
        String type = item.getString("type");
        String name = item.getString("name");
        String adId = item.getString("adId");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(adId)) {
            return null;
        }
        AdsData data = new AdsData(name, type);
        data.adId = adId;
        data.score = item.getDoubleValue("score");
        // A null condition is stored as an empty string before it is evaluated.
        data.condition = item.getString("condition") == null ? "" : item.getString("condition");
        // Evaluated only here, with type and name, so an ad whose condition later becomes true
        // appears only after the next loadConfig.
        if (!ExpressionEvaluator.evaluate(data.condition, type, name, null)) {
            return null;
        }
        JSONArray priorities = item.getJSONArray("priority");
        // Every priority is kept in priorityList, but only matching ones can become current.
        // Example: [5 holds, 9 fails, 7 holds] gives 7, because index 0 sets 5, 9 is skipped, and
        // 7 > 5 replaces it.
        for (int i = 0; priorities != null && i < priorities.size(); i++) {
            Priority priority = priorities.getObject(i, Priority.class);
            data.priorityList.add(priority);
            // The highest priority whose condition holds is the current one.
            if (ExpressionEvaluator.evaluate(priority.condition, type, name, null)
                    && (i == 0 || priority.value > data.current_priority)) {
                data.current_priority = priority.value;
            }
        }
        JSONArray limits = item.getJSONArray("max_impressions");
        for (int i = 0; limits != null && i < limits.size(); i++) {
            AdMaxImpressions limit = limits.getObject(i, AdMaxImpressions.class);
            // A limit without a priority counts as 0. Because the comparison below is strict, the
            // first matching limit wins among equal priorities.
            if (limit.priority == null) {
                limit.priority = 0;
            }
            data.maxImpressionsList.add(limit);
            if (ExpressionEvaluator.evaluate(limit.expression, type, name, null)
                    && (data.current_impressions == null || limit.priority > data.current_impressions.priority)) {
                data.current_impressions = limit;
            }
        }
        // With no matching limit, a default AdMaxImpressions of priority 0 is used, so
        // current_impressions is never null for findAdapter.
        if (data.current_impressions == null) {
            data.current_impressions = new AdMaxImpressions();
            data.current_impressions.priority = 0;
        }
        AdImpressionsUtil.setHadImpressions(data);
        return data;
    }

    /**
     * The key each network's callbacks look an ad up by: Unity by zone (the part of adId after
     * "_"), IronSource by instance (the part after the first "_" up to the next) and type,
     * Chartboost and Vungle by the text after the first "_" and type; the others by adId and
     * type.
     */
    static int callbackKey(AdsData data) {
        String adId = data.adId;
        // Example: adId "a_b_c" gives parts[1] "b" and afterFirst "b_c". With no underscore, or
        // one only at index 0, both fall back to the whole adId.
        String[] parts = adId.split("_");
        int underscore = adId.indexOf("_");
        String afterFirst = underscore > 0 ? adId.substring(underscore + 1) : adId;
        switch (data.name) {
            case "unityads":
                // This key leaves out the type, so the same zone configured under two types maps
                // to one entry.
                return ("unityads" + (parts.length >= 2 ? parts[1] : adId)).hashCode();
            case "ironsrc":
                return ("ironsrc" + (parts.length >= 2 ? parts[1] : adId) + data.type).hashCode();
            case "chartboost":
            case "vungle":
                return (data.name + afterFirst + data.type).hashCode();
            default:
                return (data.name + adId + data.type).hashCode();
        }
    }

    /**
     * The configured ad that ad stands for (same name, adId and type), carrying ad's page and
     * load times; ad itself when none is configured.
     */
    public AdBase replaceAd(AdBase ad) {
        // Looked up with the same joined key that parse builds.
        AdsData data = adsByKey.get(ad.name + ad.adId + ad.type);
        // When ad already is the configured object, the copy onto itself is skipped.
        if (data == null || data == ad) {
            return ad;
        }
        // The shared configured object is changed in place, so every holder of it sees the new
        // page and times.
        data.page = ad.page;
        data.adStartLoadTime = ad.adStartLoadTime;
        data.adLoadedTime = ad.adLoadedTime;
        data.lastLoadFailedTime = ad.lastLoadFailedTime;
        return data;
    }

    /**
     * The values of the conditions whose expression holds for placement and adNet, each value
     * split at ",".
     */
    public ArrayList<String> getAdConditionValues(List<AdCondition> list, String placement, String adNet) {
        // The result is never null; it is empty when list is null or nothing matches.
        ArrayList<String> values = new ArrayList<>();
        if (list == null) {
            return values;
        }
        for (AdCondition condition : list) {
            // Evaluated with no type, so only adNet and placement take part. Conditions without a
            // value are skipped, and a value of "a, b" adds "a" and "b".
            if (condition.value != null && ExpressionEvaluator.evaluate(condition.expression, null, adNet, placement)) {
                for (String value : condition.value.split(",")) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }

    /**
     * The frequency and gap rule for a show of adType on placement: the one of highest priority
     * whose expression holds, or null.
     */
    public FrequencyCondition getFrequencyCondition(String adType, String placement) {
        FrequencyCondition found = null;
        // parse always assigns a non-null list here, so no null check is needed.
        for (FrequencyCondition condition : adFrequencyConditionList) {
            if (ExpressionEvaluator.evaluate(condition.expression, adType, null, placement)
                    && (found == null || priorityOf(condition) > priorityOf(found))) {
                found = condition;
            }
        }
        return found;
    }

    /**
     * 1 when a rewarded video is configured that the show conditions allow on placement, else 0.
     */
    public int hasVideoOrTask(String placement) {
        // Looked up by the hash of "video", matching parse's grouping.
        ArrayList<AdsData> videos = allAdDatas.get("video".hashCode());
        if (videos != null) {
            for (AdsData data : videos) {
                // Only the show conditions are asked here; whether a video is loaded is not
                // checked.
                if (AdShowHelper.getInstance().checkShow(placement, data.name, data.adId)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    private static int priorityOf(AdCondition condition) {
        return condition.priority == null ? 0 : condition.priority;
    }

    /**
     * Each element is mapped by fastjson into the given class, and a null array gives an empty
     * list.
     */
    private static <T extends AdCondition> List<T> conditions(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getObject(i, type));
        }
        return list;
    }

    private static List<String> stringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Unlike the list helpers, a null object gives null rather than an empty map. Values are read
     * with getString, so non-string values become text.
     */
    private static HashMap<String, String> stringMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (String key : object.keySet()) {
            map.put(key, object.getString(key));
        }
        return map;
    }
}
