/*
 * Builds the flat string-to-string parameter map for the ACHIEVEMENTENTER event type. A lazily
 * created singleton holds one HashMap that getAchievementEnterInfo refills on each call in a fixed
 * order: timing values, the event's daily, total and per-level counters, launch statistics read
 * from EventDataManager.sharedPrefs, the current level, currency totals from CurrencyMapFiller,
 * then stored resource, purchase and first-time values. Every value is turned into a String, and
 * most absent stored values become "0". The same map instance is returned each time, so the next
 * call rewrites what an earlier caller still holds.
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

public class AchievementEnterManager {
    /**
     * Singleton reference, created on the first getInstance call and then reused for every later
     * call.
     */
    private static AchievementEnterManager instance;

    /**
     * One map is reused for every call rather than built fresh. Keys are overwritten in place and
     * never removed, so a call that throws partway returns new values for the steps it reached and
     * the previous call's values for the rest.
     */
    private HashMap<String,String> infoMap = new HashMap<>() ;

    public static AchievementEnterManager getInstance() {
        if (instance == null) {
            instance = new AchievementEnterManager();
        }
        return instance;
    }

    /**
     * Never lets an Exception escape and never returns null. eventName and params feed the per-level
     * counters, and params also supplies CURRENT_LEVEL. All values are strings, and "0" stands in
     * for most missing stored values.
     */
    public Map<String, String> getAchievementEnterInfo(String eventName, Map<String, String> params) {
        // Any Exception from a lookup below is caught at the end, so the map is still returned,
        // possibly only partly updated.
        try {
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo PLAY_TIME: " + playTime);
            infoMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

            // EVENT_NAME is always the fixed ACHIEVEMENTENTER name, never the eventName argument;
            // that argument only feeds the per-level counters further down.
            infoMap.put(ParamKey.EVENT_NAME.getName(), EventType.ACHIEVEMENTENTER.getName());
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo EVENT_NAME: " + EventType.ACHIEVEMENTENTER.getName());

            long eventTime = TimeHelper.getEventTime();
            infoMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo EVENT_TIME: " + eventTime);

            // These counter calls run on every invocation, so calling the method twice for one
            // user action reaches them twice. The returned ints are stored as strings.
            int eventCount = EventDataUtils.incrementDailyCount(EventType.ACHIEVEMENTENTER.getName());
            infoMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo EVENT_COUNT: " + eventCount);

            int totalCount = EventDataUtils.incrementTotalCount(EventType.ACHIEVEMENTENTER.getName());
            infoMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo EVENT_TOTAL_COUNT: " + totalCount);

            // Unlike the two counts above, which are keyed by the fixed ACHIEVEMENTENTER name, the
            // per-level counts take the caller's eventName and params.
            int levelEventCount = EventDataUtils.levelEventCount(eventName,params);
            infoMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo LEVEL_EVENT_COUNT: " + levelEventCount);

            int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName,params);
            infoMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("AchievementEnterManager => Get achievemenResultInfo LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);

            // Launch statistics are written straight from getInt with no -1 check, unlike the
            // resource totals below, so whatever value comes back is sent unchanged.
            int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
            infoMap.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo START_COUNT: " + startCount);

            int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
            infoMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo START_TOTAL_COUNT: " + startTotalCount);

            // USE_DAY and CONTINUE_USE_DAY are stored without logging.
            infoMap.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));

            infoMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

            // HashMap accepts null values, so a null level from getCurrentLevel is stored as null
            // rather than "0".
            String currentLevel = EventDataUtils.getCurrentLevel(params);
            infoMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo CURRENT_LEVEL: " + currentLevel);

            // Runs before the explicit totals, so any key it writes that is also written below is
            // replaced by the later value. The second argument is only a log prefix.
            CurrencyMapFiller.fillTotalCurrency(infoMap, "AchievementEnterManager => Get achievementEnterInfo ");

            // A stored -1 is reported as "0". For example, -1 gives "0" while 250 gives "250".
            // Diamonds and experience follow the same rule.
            int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            if (totalCoins != -1) {
                infoMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_COINS: " + totalCoins);
            }else {
                infoMap.put(ParamKey.TOTAL_COINS.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_COINS: 0");
            }

            int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (totalDiamond != -1) {
                infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_DIAMOND: " + totalDiamond);
            }else {
                infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_DIAMOND: 0");
            }

            int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (totalExperience != -1) {
                infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_EXPERIENCE: " + totalExperience);
            }else {
                infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_EXPERIENCE: 0");
            }

            // This is the only string lookup that treats an empty string like null. Here ""
            // becomes "0", but an empty value in the later string lookups is passed on as "".
            String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
            if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
                infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_DOLLAR: " + totalDollar);
            }else {
                infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_DOLLAR: 0");
            }

            // Reads with an explicit default of 0 and has no -1 check, so a stored -1 goes out as
            // "-1".
            int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            infoMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("AchievementEnterManager => putAll achievementEnterInfo TOTAL_IAP_COUNT: " + totalIapCount);

            // Only null falls back to "0" here, and unlike the other fallbacks this one is not
            // logged.
            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            if (totalIapAmount != null) {
                infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo TOTAL_IAP_AMOUNT: " + totalIapAmount);
            }else {
                infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
            }

            // The remaining string lookups share one rule: any non-null value, including "", is
            // sent exactly as stored, and only null becomes "0".
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (propNow != null) {
                infoMap.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo PROP_NOW: " + propNow);
            }else {
                infoMap.put(ParamKey.PROP_NOW.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo PROP_NOW: 0");
            }

            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                infoMap.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo RES_CONSUMPTION: " + resConsumption);
            }else {
                infoMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo RES_CONSUMPTION: 0");
            }

            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            if (firstStartTime != null) {
                infoMap.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo FIRST_START_TIME: " + firstStartTime);
            }else {
                infoMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo FIRST_START_TIME: 0");
            }

            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (firstEnterIapStore != null) {
                infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            }else {
                infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo FIRST_ENTER_IAP_STORE: 0");
            }

            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                infoMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo FIRST_START_IAP: " + firstStartIap);
            }else {
                infoMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get achievementEnterInfo FIRST_START_IAP: 0");
            }

            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstStartIapOk != null) {
                infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("AchievementEnterManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            }else {
                infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("AchievementEnterManager => Get FIRST_START_IAP_OK: 0");
            }

            EventLogger.logDebug("AchievementEnterManager => putAll mAchievementEnterMap to eventMap.");

        } catch (Exception e ) {
            e.printStackTrace();
            EventLogger.logError(e.getMessage());
        }
        // Returns the shared field itself rather than a copy, so a caller holding it sees later
        // calls' writes.
        return infoMap;
    }
}
