/*
 * Builds the parameter map for an incentive ad analytics event from play time, per-level and daily
 * ad counters, the current level, event time, launch and usage-day counts, shop stay time, the
 * total event count, and stored currency, purchase and first-time values. A lazily created
 * singleton owns one HashMap, and getIncentiveAdInfo clears it, fills it in a fixed order and
 * returns that same map. The caller's eventName keys the counters, while EVENT_NAME is always the
 * INCENTIVEAD type. Shop stay time is derived from ShopEnterManager page records and
 * TimeHelper.getElapsedSeconds. Any exception stops the filling and is logged, and the partly
 * filled map is still returned.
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

public class IncentiveAdInfoManager {

    private static IncentiveAdInfoManager instance;
    /**
     * This map is cleared at the start of each call, so a call that throws partway through returns
     * no keys from an earlier call.
     */
    private HashMap<String ,String> eventMap = new HashMap<>();
    //  ===========================SingletonPattern start============================
    public static IncentiveAdInfoManager getInstance() {
        // The first call builds the instance, and later calls return the same one.
        if (instance == null) {
            instance = new IncentiveAdInfoManager();
        }
        return instance;
    }
    //  =============================SingletonPattern end=============================
    public Map<String, String> getIncentiveAdInfo(String eventName, Map<String,String> eventParams) {

        eventMap.clear();
        // EVENT_NAME is put before the try block, so the returned map holds at least this key even
        // when the first step inside throws. Its value is the INCENTIVEAD type whatever eventName
        // is passed.
        eventMap.put(EVENT_NAME.getName(), EventType.INCENTIVEAD.getName());
        try {
            // 检查并统计播放时长
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd PLAY_TIME: " + playTime);
            // Numbers go in as decimal strings, so a play time of 90 becomes "90".
            eventMap.put(PLAY_TIME.getName(), String.valueOf(playTime));

            // 关卡广告次数
            int levelEventCount = EventDataUtils.levelEventCount(eventName, eventParams);
            // levelEventCount and levelDayEventCount both take eventName and eventParams, so their
            // counts depend on the event name and on whatever eventParams carries.
            eventMap.put(LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd LEVEL_EVENT_COUNT: " + levelEventCount);

            // 关卡每天广告次数
            int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName, eventParams);
            eventMap.put(LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);

            // 点击看广告次数
            int count = EventDataUtils.incrementDailyCount(eventName);
            // The daily counter is keyed by eventName, not by the INCENTIVEAD constant used for
            // EVENT_NAME, so a different eventName touches a different counter. The total counter
            // further down follows the same rule.
            eventMap.put(EVENT_COUNT.getName(), String.valueOf(count));
            EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd EVENT_COUNT: " + count);

            // 当前关卡 CURRENT_LEVEL
            String currentLevel = EventDataUtils.getCurrentLevel(eventParams);
            eventMap.put(CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd CURRENT_LEVEL: " + currentLevel);

            long eventTime = TimeHelper.getEventTime();  // 事件触发时间
            eventMap.put(EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd EVENT_TIME: " + eventTime);

            // The launch and use-day values are put as read, with no -1 check, unlike the
            // TOTAL_COINS group below.
            int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");   // 拉活次数
            eventMap.put(START_COUNT.getName(),String.valueOf(startCount));
            int totalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
            eventMap.put(START_TOTAL_COUNT.getName(), String.valueOf(totalCount)); // 总拉活次数
            // 游戏使用天数
            int useDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
            eventMap.put(USE_DAY.getName(), String.valueOf(useDay));
            // 连续使用天数
            int continueUseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");  // 连续使用天数
            eventMap.put(CONTINUE_USE_DAY.getName(), String.valueOf(continueUseDay));

            // A page time of 0 means there is no record for this page, and SHOP_STAY_TIME is then
            // "0". eventParams is dereferenced directly here, so a null map throws. The handler
            // then returns the map without this key and every later key.
            long pageTime = ShopEnterManager.getInstance().getPageTime(eventParams.get("event_page"), true);
            if (pageTime != 0) {
                long pageTime_duration = ShopEnterManager.getInstance().getStayDuration(eventParams.get("event_page"));
                // Stay time is the elapsed seconds minus the page time minus the recorded stay
                // duration, for example 500 - 200 - 100 = 200. A negative result such as 250 - 200
                // - 100 = -50 is stored as its absolute value "50", while the debug line logs the
                // signed -50.
                long shopStayTime = TimeHelper.getElapsedSeconds() - pageTime - pageTime_duration;
                // 取绝对值
                eventMap.put(SHOP_STAY_TIME.getName(), String.valueOf(Math.abs(shopStayTime)));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd SHOP_STAY_TIME: " + shopStayTime);
            }else {
                // This branch puts "0" without a debug log.
                eventMap.put(SHOP_STAY_TIME.getName(), String.valueOf(0));
            }

            // The total counter runs after the shop lookup, so an exception there skips this call
            // of incrementTotalCount even though incrementDailyCount has already run.
            int totalEventCount = EventDataUtils.incrementTotalCount(eventName);  // 总事件次数
            eventMap.put(EVENT_TOTAL_COUNT.getName(), String.valueOf(totalEventCount));
            EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd EVENT_TOTAL_COUNT" + totalEventCount);

            // fillTotalCurrency runs before the explicit TOTAL_* puts, so any of those keys it
            // writes are replaced by the puts below.
            CurrencyMapFiller.fillTotalCurrency(eventMap, "IncentiveAdManager => Get IncentiveAd ");

            // Retrieve TOTAL_COINS from PrefStore
            int tCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            // -1 stands for no stored value: tCoins = -1 puts "0", and tCoins = 40 puts "40".
            // TOTAL_DIAMOND and TOTAL_EXPERIENCE follow the same rule.
            if( -1 != tCoins ) {
                eventMap.put(TOTAL_COINS.getName(), String.valueOf(tCoins));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_COINS: " + tCoins);
            } else {
                eventMap.put(TOTAL_COINS.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_COINS: 0");
            }


            // Retrieve TOTAL_DIAMOND from PrefStore
            int tDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if( -1 != tDiamond ) {
                eventMap.put(TOTAL_DIAMOND.getName(), String.valueOf(tDiamond));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_DIAMOND: " + tDiamond);
            } else {
                eventMap.put(TOTAL_DIAMOND.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_DIAMOND: 0");
            }


            // Retrieve TOTAL_EXPERIENCE from PrefStore
            int tExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if( -1 != tExperience ) {
                eventMap.put(TOTAL_EXPERIENCE.getName(), String.valueOf(tExperience));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_EXPERIENCE: " + tExperience);
            } else {
                eventMap.put(TOTAL_EXPERIENCE.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_EXPERIENCE: 0");
            }


            // Retrieve TOTAL_DOLLAR from PrefStore
            String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // Only TOTAL_DOLLAR also maps an empty string to "0". The later string keys check for
            // null alone, so an empty stored string passes through unchanged.
            if( null != totalDollar && !TextUtils.isEmpty(totalDollar) ) {
                eventMap.put(TOTAL_DOLLAR.getName(), totalDollar);
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_DOLLAR: " + totalDollar);
            } else {
                eventMap.put(TOTAL_DOLLAR.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_DOLLAR: 0");
            }

            // totalCount is reused with an explicit default of 0. START_TOTAL_COUNT already holds
            // the earlier value, so this reassignment leaves that key alone.
            totalCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            eventMap.put(TOTAL_IAP_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("IncentiveAdManager => putAll IncentiveAd TOTAL_IAP_COUNT: " + totalCount);
            // Retrieve TOTAL_IAP_AMOUNT from PrefStore
            String totalAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            if( null != totalAmount ) {
                eventMap.put(TOTAL_IAP_AMOUNT.getName(), totalAmount);
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd TOTAL_IAP_AMOUNT: " + totalAmount);
            } else {
                // This fallback puts "0" without a debug log.
                eventMap.put(TOTAL_IAP_AMOUNT.getName(), String.valueOf(0));
            }


            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if( null != propNow ) {
                eventMap.put(PROP_NOW.getName(), propNow);
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd PROP_NOW: " + propNow);
            } else {
                eventMap.put(PROP_NOW.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd PROP_NOW: 0");
            }

            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if( null != resConsumption ) {
                eventMap.put(RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd RES_CONSUMPTION: " + resConsumption);
            } else {
                eventMap.put(RES_CONSUMPTION.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd RES_CONSUMPTION: 0");
            }

            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            if( null != firstStartTime ) {
                eventMap.put(FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd FIRST_START_TIME: " + firstStartTime);
            } else {
                eventMap.put(FIRST_START_TIME.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd FIRST_START_TIME: 0");
            }

            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if( null != firstEnterIapStore ) {
                eventMap.put(FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            } else {
                eventMap.put(FIRST_ENTER_IAP_STORE.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd FIRST_ENTER_IAP_STORE: 0");
            }

            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if( null != firstStartIap ) {
                eventMap.put(FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd FIRST_START_IAP: " + firstStartIap);
            } else {
                eventMap.put(FIRST_START_IAP.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get IncentiveAd FIRST_START_IAP: 0");
            }

            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if( null != firstStartIapOk ) {
                eventMap.put(FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("IncentiveAdManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                eventMap.put(FIRST_START_IAP_OK.getName(), String.valueOf(0));
                EventLogger.logDebug("IncentiveAdManager => Get FIRST_START_IAP_OK: 0");
            }

            EventLogger.logDebug("IncentiveAdManager => putAll mIncentiveAdMaps to eventMap.");
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("IncentiveAdManageris Exception error: " + e.getMessage());
        }
        return eventMap;
    }
}
