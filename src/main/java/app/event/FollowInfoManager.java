/*
 * Builds the parameter map for a follow analytics event from play time, event time, follow
 * counters, launch and usage-day counts, the current level, and stored currency, purchase and
 * first-time values. A lazily created singleton owns one HashMap. getFollowInfo fills that map key
 * by key, reading most values from EventDataManager.sharedPrefs, and returns the same map. Stored
 * totals fall back to "0" when they are absent, which means -1 for int values and null for string
 * values. Any exception stops the filling and is logged, and the map is still returned.
 */
package app.event;

import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.EventType;
import stats.util.CurrencyMapFiller;
import stats.util.TimeHelper;

import java.util.HashMap;
import java.util.Map;

import static stats.keys.ParamKey.*;

public class FollowInfoManager {

    private static FollowInfoManager instance;
    /**
     * This map is created once per instance and is never replaced or cleared, so every call of
     * getFollowInfo returns this same object. A caller that holds an earlier result sees its
     * values overwritten by the next call, and keys put by an earlier call remain if a later call
     * stops early.
     */
    private HashMap<String ,String> eventMap = new HashMap<>();
    //  =============================SingletonPattern start==============================
    public static FollowInfoManager getInstance(){
        // The first call builds the instance, and later calls return it unchanged.
        if (instance == null) {
            instance = new FollowInfoManager();
        }
        return instance;
    }

    /**
     * Returns the shared eventMap rather than a new map. Keys are put in a fixed order, and if a
     * step throws, the catch below keeps whatever this call has put up to that point. eventParams
     * is used only by getCurrentLevel.
     */
    public Map<String, String> getFollowInfo(Map<String,String> eventParams) {
        try {
            // 检查并统计播放时长
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("FollowManager => Get followInfo PLAY_TIME: " + playTime);
            // Numbers are stored as decimal strings through String.valueOf, so a play time of 125
            // becomes "125". Apart from a possible null CURRENT_LEVEL, every value in the map is a
            // String.
            eventMap.put(PLAY_TIME.getName(), String.valueOf(playTime));
            // EVENT_NAME is always the FOLLOW event type and does not depend on eventParams.
            eventMap.put(EVENT_NAME.getName(), EventType.FOLLOW.getName());
            long eventTime = TimeHelper.getEventTime();
            eventMap.put(EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("FollowManager => putAll followInfo EVENT_TIME: " + eventTime);
            // 关注事件次数
            int count =  EventDataUtils.incrementDailyCount(EventType.FOLLOW.getName());
            // The daily counter is keyed by the FOLLOW name, so each call of getFollowInfo calls
            // incrementDailyCount once. The same holds for incrementTotalCount below.
            eventMap.put(EVENT_COUNT.getName(), String.valueOf(count));
            EventLogger.logDebug("FollowManager => putAll followInfo EVENT_COUNT: " + count);
            // 总事件次数
            int totalEventCount = EventDataUtils.incrementTotalCount(EventType.FOLLOW.getName());
            eventMap.put(EVENT_TOTAL_COUNT.getName(),  String.valueOf(totalEventCount));
            EventLogger.logDebug("FollowManager => putAll followInfo EVENT_TOTAL_COUNT: " + totalEventCount);
            // 拉活次数
            int startCount =EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
            // The launch, use-day and continuous-day values are put as read, with no -1 check,
            // unlike the TOTAL_COINS group further down.
            eventMap.put(START_COUNT.getName(),String.valueOf(startCount));
            EventLogger.logDebug("FollowManager => putAll followInfo START_COUNT: " + startCount);
            // 总拉活次数
            int totalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
            eventMap.put(START_TOTAL_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("FollowManager => putAll followInfo START_TOTAL_COUNT: " + totalCount); // 总拉活次数

            // 游戏使用天数
            int useDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
            eventMap.put(USE_DAY.getName(), String.valueOf(useDay));
            // 连续使用天数
            int continueUseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");  // 连续使用天数
            eventMap.put(CONTINUE_USE_DAY.getName(), String.valueOf(continueUseDay));

            // 当前关卡
            String currentLevel = EventDataUtils.getCurrentLevel(eventParams);
            // The result of getCurrentLevel goes in as it is, and HashMap accepts a null value
            // here.
            eventMap.put(CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("FollowManager => putAll followInfo CURRENT_LEVEL: " + currentLevel);

            // fillTotalCurrency runs before the explicit TOTAL_* puts that follow, so if it writes
            // any of those keys, the later puts replace its values.
            CurrencyMapFiller.fillTotalCurrency(eventMap, "FollowManager => Get followInfo ");
            // Retrieve TOTAL_COINS from PrefStore
            int tCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            // -1 is treated as no stored value: tCoins = -1 puts "0", while tCoins = 40 puts "40".
            // TOTAL_DIAMOND and TOTAL_EXPERIENCE below follow the same rule.
            if( -1 != tCoins ) {
                eventMap.put(TOTAL_COINS.getName(), String.valueOf(tCoins));
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_COINS: " + tCoins);
            } else {
                eventMap.put(TOTAL_COINS.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_COINS: 0");
            }

            // Retrieve TOTAL_DIAMOND from PrefStore
            int tDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if( -1 != tDiamond ) {
                eventMap.put(TOTAL_DIAMOND.getName(), String.valueOf(tDiamond));
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_DIAMOND: " + tDiamond);
            } else {
                eventMap.put(TOTAL_DIAMOND.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_DIAMOND: 0");
            }

            // Retrieve TOTAL_EXPERIENCE from PrefStore
            int tExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience") ;
            if( -1 != tExperience ) {
                eventMap.put(TOTAL_EXPERIENCE.getName(), String.valueOf(tExperience));
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_EXPERIENCE: " + tExperience);
            } else {
                eventMap.put(TOTAL_EXPERIENCE.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_EXPERIENCE: 0");
            }

            // Retrieve TOTAL_DOLLAR from PrefStore
            String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // TOTAL_DOLLAR is the only string key here that also turns an empty string into "0".
            // The later string keys check only for null, so an empty stored string goes into the
            // map as it is.
            if( null != totalDollar && !TextUtils.isEmpty(totalDollar) ) {
                eventMap.put(TOTAL_DOLLAR.getName(), totalDollar);
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_DOLLAR: " + totalDollar);
            } else {
                eventMap.put(TOTAL_DOLLAR.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_DOLLAR: 0");
            }

            // totalCount is reused for the purchase count, with an explicit default of 0.
            // START_TOTAL_COUNT was already put from the earlier value, so reassigning the
            // variable does not change that key.
            totalCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            eventMap.put(TOTAL_IAP_COUNT.getName(),String.valueOf(totalCount));
            EventLogger.logDebug("FollowManager => putAll followInfo TOTAL_IAP_COUNT: " + totalCount);
            // Retrieve TOTAL_IAP_AMOUNT from PrefStore
            String totalAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            if( null != totalAmount ) {
                eventMap.put(TOTAL_IAP_AMOUNT.getName(), totalAmount);
                EventLogger.logDebug("FollowManager => Get followInfo TOTAL_IAP_AMOUNT: " + totalAmount);
            } else {
                // Unlike the other fallbacks, this branch puts "0" without a debug log.
                eventMap.put(TOTAL_IAP_AMOUNT.getName(), String.valueOf(0));
            }
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if( null != propNow ) {
                eventMap.put(PROP_NOW.getName(), propNow);
                EventLogger.logDebug("FollowManager => Get followInfo PROP_NOW: " + propNow);
            } else {
                eventMap.put(PROP_NOW.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo PROP_NOW: 0");
            }

            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if( null != resConsumption ) {
                eventMap.put(RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("FollowManager => Get followInfo RES_CONSUMPTION: " + resConsumption);
            } else {
                eventMap.put(RES_CONSUMPTION.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo RES_CONSUMPTION: 0");
            }
            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            if( null != firstStartTime ) {
                eventMap.put(FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("FollowManager => Get followInfo FIRST_START_TIME: " + firstStartTime);
            } else {
                eventMap.put(FIRST_START_TIME.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo FIRST_START_TIME: 0");
            }

            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if( null != firstEnterIapStore ) {
                eventMap.put(FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("FollowManager => Get followInfo FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            } else {
                eventMap.put(FIRST_ENTER_IAP_STORE.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo FIRST_ENTER_IAP_STORE: 0");
            }

            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if( null != firstStartIap ) {
                eventMap.put(FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("FollowManager => Get followInfo FIRST_START_IAP: " + firstStartIap);
            } else {
                eventMap.put(FIRST_START_IAP.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get followInfo FIRST_START_IAP: 0");
            }

            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if( null != firstStartIapOk ) {
                eventMap.put(FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("FollowManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                eventMap.put(FIRST_START_IAP_OK.getName(), String.valueOf(0));
                EventLogger.logDebug("FollowManager => Get FIRST_START_IAP_OK: 0");
            }

            EventLogger.logDebug("FollowManager => putAll mFollowMaps to eventMap.");
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(e.getMessage());
        }
        return eventMap;
    }

}
