/*
 * Builds the flat string map that is sent as a level-enter analytics event. One lazily created
 * instance owns a single HashMap, and getLevelEnter refills it on each call. It first records the
 * LEVELENTER event type, then adds play time, level counters, the current level and event time
 * from TimeHelper and EventDataUtils. Next come launch counts and resource totals read from
 * EventDataManager.sharedPrefs, where a -1 int total or a null string is written as "0". The same
 * map object is returned every time, even after an exception has been caught and logged.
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
 * A single shared instance means every caller fills and reads the same map.
 */
public class LevelEnterManager {
    private static LevelEnterManager instance = null;

    // Shared across calls; every call overwrites the same keys and returns this map.
    private HashMap<String, String> eventMap = new HashMap<>();

    /**
     * The first call creates the instance, and every later call returns that stored instance.
     */
    public static LevelEnterManager getInstance() {
        if (instance == null) {
            instance = new LevelEnterManager();
        }

        return instance;
    }

    /**
     * levelEnterMap is passed to EventDataUtils for the level counters and the current level. Its
     * own entries are never put into eventMap by this method.
     */
    public Map<String, String> getLevelEnter(String eventName, Map<String, String> levelEnterMap) {
        // Set outside the try, so the event type is present even if a later step throws.
        eventMap.put(ParamKey.EVENT_NAME.getName(), EventType.LEVELENTER.getName());

        try {
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("LevelEnterManager => Get LevelEnter PLAY_TIME: " + playTime);
            eventMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

            // Both level counters receive the same eventName and levelEnterMap. Each returned int
            // is stored as its decimal string.
            int levelEventCount = EventDataUtils.levelEventCount(eventName, levelEnterMap);
            eventMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("LevelEnterManager => Get LevelEnter LEVEL_EVENT_COUNT: " +
                    levelEventCount);

            int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName, levelEnterMap);
            eventMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("LevelEnterManager => Get LevelEnter LEVEL_DAY_EVENT_COUNT: "
                    + levelDayEventCount);

            // The daily count is keyed on eventName only.
            int eventCount = EventDataUtils.incrementDailyCount(eventName);
            eventMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("LevelEnterManager => Get LevelEnter EVENT_COUNT: " + eventCount);

            // Stored as returned. A null result stays null in the map, because HashMap permits
            // null values.
            String currentLevel = EventDataUtils.getCurrentLevel(levelEnterMap);
            eventMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("LevelEnterManager => Get LevelEnter CURRENT_LEVEL: " + currentLevel);

            long eventTime = TimeHelper.getEventTime();
            eventMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("LevelEnterManager => Get LevelEnter EVENT_TIME: " + eventTime);

            // The launch figures are copied without the -1 check applied to the resource totals
            // further down.
            eventMap.put(ParamKey.START_COUNT.getName(), String.valueOf(
                    EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
            eventMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(
                    EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
            eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(
                    EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(
                    EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));
            // The total count for eventName is stored after the launch figures and before the
            // currency filler runs.
            int eventTotalCount = EventDataUtils.incrementTotalCount(eventName);
            eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));

            // Gets the live map and this method's log prefix, so anything it adds is part of the
            // returned result.
            CurrencyMapFiller.fillTotalCurrency(eventMap, "LevelEnterManager => Get LevelEnter ");

            // -1 maps to "0", and any other int is kept: 0 stays "0", -3 stays "-3", and 120
            // becomes "120".
            int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            if (totalCoins != -1) {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_COINS: " + totalCoins);
            } else {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_COINS: 0");
            }

            // Diamonds use the coins rule.
            int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (totalDiamond != -1) {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_DIAMOND: " + totalDiamond);
            } else {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_DIAMOND: 0");
            }

            // Experience uses the coins rule too.
            int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (totalExperience != -1) {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_EXPERIENCE: " + totalExperience);
            } else {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_EXPERIENCE: 0");
            }

            // Both null and "" store "0", since TextUtils.isEmpty treats null as empty. Any other
            // string is kept verbatim.
            String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
            if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
                eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_DOLLAR: " + totalDollar);
            } else {
                eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_DOLLAR: 0");
            }

            // With default 0 and no -1 check, the int read is stored directly.
            int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("LevelEnterManager => putAll LevelEnter TOTAL_IAP_COUNT: " + totalIapCount);

            // An empty string is kept as "". Only null becomes "0", and that path logs nothing.
            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            if (totalIapAmount != null) {
                eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter TOTAL_IAP_AMOUNT: " + totalIapAmount);
            } else {
                eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
            }

            // Each remaining string field copies a non-null value verbatim, empty included, and
            // stores "0" for null.
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (propNow != null) {
                eventMap.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter PROP_NOW: " + propNow);
            } else {
                eventMap.put(ParamKey.PROP_NOW.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter PROP_NOW: 0");
            }

            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter RES_CONSUMPTION: " + resConsumption);
            } else {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter RES_CONSUMPTION: 0");
            }

            // These first-time values are opaque strings here and are passed through without
            // parsing.
            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            if (firstStartTime != null) {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter FIRST_START_TIME: " + firstStartTime);
            } else {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter FIRST_START_TIME: 0");
            }

            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (firstEnterIapStore != null) {
                eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter FIRST_ENTER_IAP_STORE: "
                        + firstEnterIapStore);
            } else {
                eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter FIRST_ENTER_IAP_STORE: 0");
            }

            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                eventMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter FIRST_START_IAP: " + firstStartIap);
            } else {
                eventMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get LevelEnter FIRST_START_IAP: 0");
            }

            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstStartIapOk != null) {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("LevelEnterManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("LevelEnterManager => Get FIRST_START_IAP_OK: 0");
            }

            // Logged only when no step above threw.
            EventLogger.logDebug("LevelEnterManager => putAll levelenterMap to eventMap.");
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("LevelEnterManageris Exception error: " + e.getMessage());
        }
        // Returns the instance field itself, so any earlier caller's map changes on the next call.
        return eventMap;
    }
}
