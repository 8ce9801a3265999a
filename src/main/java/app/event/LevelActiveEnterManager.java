/*
 * Builds the parameter map for the ActiveEnter analytics event. It gathers play time, per-level
 * and per-tag counters, the current level, event time, launch and use-day figures, and stored
 * resource, purchase and first-time values into a single string map. One lazily created instance
 * keeps one HashMap that each buildEventMap call fills and returns, so the map is shared by all
 * callers and never cleared. Inputs come from TimeHelper, EventDataUtils, CurrencyMapFiller and
 * EventDataManager.sharedPrefs, and stored ints of -1 and null strings are written as "0". On an
 * exception the steps stop, the error is logged, and the map is returned as far as it got.
 */
package app.event;

import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.CurrencyMapFiller;
import stats.util.TimeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one shared eventMap, so values from an earlier ActiveEnter event remain until the next
 * call overwrites them.
 */
public class LevelActiveEnterManager {

    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    private static LevelActiveEnterManager instance;

    /**
     * Written into on every call instead of being recreated. Keys from a previous call persist
     * until rewritten, and the map handed back earlier is the same object that later calls modify.
     */
    private HashMap<String, String> eventMap = new HashMap<>();


    public static LevelActiveEnterManager getInstance() {
        if (instance == null) {
            instance = new LevelActiveEnterManager();
        }
        return instance;
    }

    /**
     * ActiveEnter 事件参数
     */
    public Map<String, String> buildEventMap(final String tag, final Map<String, String> myMap) {


        // 基本事件信息
        eventMap.put(ParamKey.EVENT_NAME.getName(), EventType.ACTIVEENTER.getName());

        // 添加公共参数
        try {

            // This is the first value read. A throw here or further down leaves every later key
            // holding the previous call's value, or missing if no call has finished before.
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter PLAY_TIME: " + playTime);
            eventMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

            // The level counters get tag and myMap unchanged, and CURRENT_LEVEL below is also
            // derived from myMap.
            int level_event_count = EventDataUtils.levelEventCount(tag, myMap);
            eventMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(level_event_count));
            EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter LEVEL_EVENT_COUNT: " + level_event_count);

            int level_day_event_count = EventDataUtils.levelDayEventCount(tag, myMap);
            eventMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(level_day_event_count));
            EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter LEVEL_DAY_EVENT_COUNT: " + level_day_event_count);

            // The daily and total counters depend on the tag alone, not on the level data in
            // myMap.
            int event_count = EventDataUtils.incrementDailyCount(tag);
            eventMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(event_count));
            EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter EVENT_COUNT: " + event_count);

            String current_level = EventDataUtils.getCurrentLevel(myMap);
            eventMap.put(ParamKey.CURRENT_LEVEL.getName(), current_level);
            EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter CURRENT_LEVEL: " + current_level);

            long event_time = TimeHelper.getEventTime();
            eventMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(event_time));
            EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter EVENT_TIME: " + event_time);

            // Launch counts and use days are taken as stored, without the -1 or null fallbacks
            // applied to the totals that follow.
            eventMap.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
            eventMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
            eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

            // The total count is put into the map without a debug log, unlike the other counters
            // here.
            int event_total_count = EventDataUtils.incrementTotalCount(tag);
            eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(event_total_count));


            // The currency filler receives this same map and a log prefix. A key it sets that is
            // also set below keeps the later value.
            CurrencyMapFiller.fillTotalCurrency(eventMap, "LevelActiveEnterManager => Get ActiveEnter ");

            int total_coins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            // A stored -1 means no total. For example, 40 is reported as "40" and -1 as "0";
            // diamond and experience use the same check.
            if (total_coins != -1) {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(total_coins));
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_COINS: " + total_coins);
            } else {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf("0"));
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_COINS: " + "0");
            }

            int total_diamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (total_diamond != -1) {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(total_diamond));
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_DIAMOND: " + total_diamond);
            } else {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf("0"));
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_DIAMOND: " + "0");
            }

            int total_experience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (total_experience != -1) {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(total_experience));
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_EXPERIENCE: " + total_experience);
            } else {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf("0"));
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_EXPERIENCE: " + "0");
            }

            String total_dollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // An empty string counts as missing here and becomes "0". The later string keys treat
            // only null as missing, so "" passes through there.
            if (total_dollar != null && !TextUtils.isEmpty(total_dollar)) {
                eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), total_dollar);
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_DOLLAR: " + total_dollar);
            } else {
                eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), String.valueOf("0"));
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_DOLLAR: " + "0");
            }

            // This is read with 0 passed to the two-argument getInt and has no -1 check, so a
            // stored -1 appears as "-1".
            int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("LevelActiveEnterManager => putAll ActiveEnter TOTAL_IAP_COUNT: " + totalIapCount);

            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            // The fallback "0" is written without a debug log.
            if (totalIapAmount != null) {
                eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter TOTAL_IAP_AMOUNT: " + totalIapAmount);
            } else {
                eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), String.valueOf("0"));
            }

            // From here on every string value follows the same pattern: null becomes "0", and
            // anything else, even "", is copied as is.
            String resGetTotalPropNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (resGetTotalPropNow != null) {
                eventMap.put(ParamKey.PROP_NOW.getName(), resGetTotalPropNow);
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter PROP_NOW: " + resGetTotalPropNow);
            } else {
                eventMap.put(ParamKey.PROP_NOW.getName(), "0");
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter PROP_NOW: " + "0");
            }

            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter RES_CONSUMPTION: " + resConsumption);
            } else {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter RES_CONSUMPTION: " + "0");
            }

            String first_start_time = EventDataManager.sharedPrefs.getString("first_start_time");
            if (first_start_time != null) {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), first_start_time);
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter FIRST_START_TIME: " + first_start_time);
            } else {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter FIRST_START_TIME: " + "0");
            }

            String first_enter_iap_store = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (first_enter_iap_store != null) {
                eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), first_enter_iap_store);
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter FIRST_ENTER_IAP_STORE: " + first_enter_iap_store);
            } else {
                eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter FIRST_ENTER_IAP_STORE: " + "0");
            }

            String first_start_iap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (first_start_iap != null) {
                eventMap.put(ParamKey.FIRST_START_IAP.getName(), first_start_iap);
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter FIRST_START_IAP: " + first_start_iap);
            } else {
                eventMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("LevelActiveEnterManager => Get ActiveEnter FIRST_START_IAP: " + "0");
            }

            String first_start_iap_ok = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (first_start_iap_ok != null) {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), first_start_iap_ok);
                EventLogger.logDebug("LevelActiveEnterManager => Get FIRST_START_IAP_OK: " + first_start_iap_ok);
            } else {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("LevelActiveEnterManager => Get FIRST_START_IAP_OK: " + "0");
            }

            EventLogger.logDebug("LevelActiveEnterManager => putAll mActiveEnterMaps to eventMap.");

        } catch (Exception e) {
            // The exception is only printed and logged. The map returned below mixes fresh values
            // put before the throw with stale ones from earlier calls.
            e.printStackTrace();
            EventLogger.logError("LevelActiveEnterManageris Exception error: " + e.getMessage());
        }

        // This returns the shared field, not a copy, so what a caller receives is rewritten by the
        // next buildEventMap call.
        return eventMap;

    }


}
