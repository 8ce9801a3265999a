/*
 * Builds the string-to-string parameter map for the ACHIEVEMENTRESULT event type, using the same
 * key set and fill order as AchievementEnterManager but its own singleton and map.
 * getAchievementResultInfo writes timing values, this event's daily and total counters, per-level
 * counters from the caller's arguments, and launch statistics from EventDataManager.sharedPrefs.
 * It then adds the current level, currency totals from CurrencyMapFiller, and stored resource,
 * purchase and first-time values, replacing most absent ones with "0". The single HashMap is
 * refreshed and returned on each call, so earlier results change when the method runs again.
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

public class AchievementResultManager {
    /**
     * Lazily created singleton reference, shared by every caller of getInstance.
     */
    private static AchievementResultManager instance;

    /**
     * Reused across calls, with keys overwritten and never cleared. If a step throws, keys not yet
     * reached keep the previous call's values.
     */
    private HashMap<String,String> infoMap = new HashMap<>() ;

    public static AchievementResultManager getInstance() {
        if (instance == null) {
            instance = new AchievementResultManager();
        }
        return instance;
    }

    /**
     * Does not throw an Exception and does not return null. eventName and params go to the per-level
     * counters, and params also gives CURRENT_LEVEL. Missing stored values mostly appear as "0".
     */
    public Map<String, String> getAchievementResultInfo(String eventName, Map<String, String> params) {
        // Every step below sits inside one try block, so the first failure skips all later steps
        // but still returns the map.
        try {
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo PLAY_TIME: " + playTime);
            infoMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

            // Set to the fixed ACHIEVEMENTRESULT name whatever eventName is passed, and unlike the
            // other steps it is not logged.
            infoMap.put(ParamKey.EVENT_NAME.getName(), EventType.ACHIEVEMENTRESULT.getName());

            long eventTime = TimeHelper.getEventTime();
            infoMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo EVENT_TIME: " + eventTime);

            // Runs on each call, so each invocation reaches both counters once. Their int results
            // are stored as decimal strings.
            int eventCount = EventDataUtils.incrementDailyCount(EventType.ACHIEVEMENTRESULT.getName());
            infoMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo EVENT_COUNT: " + eventCount);

            int totalCount = EventDataUtils.incrementTotalCount(EventType.ACHIEVEMENTRESULT.getName());
            infoMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo EVENT_TOTAL_COUNT: " + totalCount);

            // These two per-level counts depend on the caller's eventName and params, while the
            // counts above use only the fixed event-type name.
            int levelEventCount = EventDataUtils.levelEventCount(eventName,params);
            infoMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo LEVEL_EVENT_COUNT: " + levelEventCount);

            int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName,params);
            infoMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);

            // No -1 check here: the getInt result is sent as is, whereas the coin, diamond and
            // experience totals below map -1 to "0".
            int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
            infoMap.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo START_COUNT: " + startCount);

            int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
            infoMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo START_TOTAL_COUNT: " + startTotalCount);

            // USE_DAY and CONTINUE_USE_DAY go into the map without a log line.
            infoMap.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));

            infoMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

            // If getCurrentLevel returns null, HashMap stores the null itself; nothing here
            // substitutes "0".
            String currentLevel = EventDataUtils.getCurrentLevel(params);
            infoMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo CURRENT_LEVEL: " + currentLevel);

            // Called before the individual totals, so a key it sets that is also set below ends up
            // with the later value. The string passed is used as a log prefix.
            CurrencyMapFiller.fillTotalCurrency(infoMap, "AchievementResultManager => Get achievemenResultInfo ");

            // A stored -1 maps to "0" and any other int is sent as its decimal string. For
            // example, 120 gives "120" and -1 gives "0". Diamonds and experience repeat this
            // pattern.
            int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            if (totalCoins != -1) {
                infoMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_COINS: " + totalCoins);
            }else {
                infoMap.put(ParamKey.TOTAL_COINS.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_COINS: 0");
            }

            int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (totalDiamond != -1) {
                infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_DIAMOND: " + totalDiamond);
            }else {
                infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_DIAMOND: 0");
            }

            int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (totalExperience != -1) {
                infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_EXPERIENCE: " + totalExperience);
            }else {
                infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_EXPERIENCE: 0");
            }

            // Both null and "" fall back to "0" here. The string lookups further down check only
            // for null, so "" passes through them unchanged.
            String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
            if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
                infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_DOLLAR: " + totalDollar);
            }else {
                infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_DOLLAR: 0");
            }

            // Uses getInt with an explicit default of 0 and no -1 mapping, so a stored -1 would be
            // sent as "-1".
            int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            infoMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("AchievementResultManager => putAll achievemenResultInfo TOTAL_IAP_COUNT: " + totalIapCount);

            // The null fallback to "0" here writes no log line, unlike the other fallbacks.
            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            if (totalIapAmount != null) {
                infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo TOTAL_IAP_AMOUNT: " + totalIapAmount);
            }else {
                infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
            }

            // From here on, each string value is sent as stored when non-null, empty included, and
            // "0" is used only for null.
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (propNow != null) {
                infoMap.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo PROP_NOW: " + propNow);
            }else {
                infoMap.put(ParamKey.PROP_NOW.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo PROP_NOW: 0");
            }

            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                infoMap.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo RES_CONSUMPTION: " + resConsumption);
            }else {
                infoMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo RES_CONSUMPTION: 0");
            }

            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            if (firstStartTime != null) {
                infoMap.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_START_TIME: " + firstStartTime);
            }else {
                infoMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_START_TIME: 0");
            }

            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (firstEnterIapStore != null) {
                infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            }else {
                infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_ENTER_IAP_STORE: 0");
            }

            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                infoMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_START_IAP: " + firstStartIap);
            }else {
                infoMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_START_IAP: 0");
            }

            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstStartIapOk != null) {
                infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_START_IAP_OK: " + firstStartIapOk);
            }else {
                infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("AchievementResultManager => Get achievemenResultInfo FIRST_START_IAP_OK: 0");
            }

            EventLogger.logDebug("AchievementResultManager => putAll mAchievementResultMap to eventMap.");

        } catch (Exception e ) {
            e.printStackTrace();
            EventLogger.logError(e.getMessage());
        }
        // The caller receives the live field, not a copy, so the next call rewrites it.
        return infoMap;
    }
}
