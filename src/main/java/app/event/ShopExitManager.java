/*
 * Builds the key/value map for a shop-exit analytics event. It resets the stored shop purchase
 * count, then fills in the event name, play time and the time spent in the shop (worked out from
 * entry data kept by ShopEnterManager). It also adds per-level, daily and total event counts, the
 * current level, the event time, launch statistics, currency totals, IAP statistics and first-time
 * markers, read mostly from EventDataManager.sharedPrefs. A stored value that is missing or has a
 * sentinel value is usually reported as "0". One shared map on the singleton is cleared and
 * refilled on each call and then returned to the caller.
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

public class ShopExitManager {

    /** singleton instance */
    private static ShopExitManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one eventMap.
     */
    public static ShopExitManager getInstance() {
        if (instance == null) {
            instance = new ShopExitManager();
        }

        return instance;
    }

    /**
     * 保存事件参数
     */
    private HashMap<String, String> eventMap = new HashMap<>();

    /**
     * Collects every field in a fixed order: play time, stay time, counts, level, time, launch
     * stats, then currency and IAP data. evName selects which counters are read and bumped, and
     * params provides the "event_page" key and level information. If any step throws, the entries
     * added so far are kept and the rest are left out.
     */
    public Map<String, String> buildShopExitEvent(String evName, Map<String, String> params){
        //- 函数开始时直接清0
        EventDataManager.sharedPrefs.putInt("SHOP_PURCHASE_COUNT", 0);

        // The event name is set before the try block, so it is present even when a later step
        // throws.
        eventMap.clear();
        eventMap.put(ParamKey.EVENT_NAME.getName(), EventType.SHOPEXIT.getName()); // 事件名称 shopexit
        try {
            // 游戏玩了多久
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("ShopExitManager => Get ShopExit PLAY_TIME: " + playTime);
            eventMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

            // A return value of 0 means no entry time for this page, and the stay time is then
            // reported as "0". The "event_page" value is looked up twice, here and for the stay
            // duration below. A null params throws here, leaving only the event name and play time
            // in the map.
            long enterShopTme = ShopEnterManager.getInstance().getPageTime(params.get("event_page"), false);
            if (enterShopTme != 0L) {

                long lastDuration = ShopEnterManager.getInstance().getStayDuration(params.get("event_page"));
                //- 把上次多次进入商店累计的时长减去
                long durationSeconds = TimeHelper.getElapsedSeconds() - enterShopTme - lastDuration;
                // The absolute value is stored, so a result of -10 is reported as 10. The debug
                // log on the next line prints the signed value.
                eventMap.put(ParamKey.SHOP_STAY_TIME.getName(), String.valueOf(Math.abs(durationSeconds)));
                EventLogger.logDebug("ShopExitManager => Get ShopExit SHOP_STAY_TIME: " + durationSeconds);
            } else {
                eventMap.put(ParamKey.SHOP_STAY_TIME.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit SHOP_STAY_TIME: " + 0);
            }

            // 本关卡该事件已经上报多少次
            int count = EventDataUtils.levelEventCount(evName, params);
            // Counts the times this event has fired for the level that params describes.
            eventMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(count));
            EventLogger.logDebug("ShopExitManager => Get ShopExit LEVEL_EVENT_COUNT: " + count);

            // 本关卡当天该事件已经上报了多少次
            int dayCount = EventDataUtils.levelDayEventCount(evName, params);
            eventMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(dayCount));
            EventLogger.logDebug("ShopExitManager => Get ShopExit LEVEL_DAY_EVENT_COUNT: " + dayCount);

            // 该事件每日触发次数
            int eventCount = EventDataUtils.incrementDailyCount(evName);
            // The daily count returned for evName is used as is. It is fetched after the level
            // counts and before the total count.
            eventMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("ShopExitManager => Get ShopExit EVENT_COUNT: " + eventCount);

            // 当前关卡
            String sCurrentLevel = EventDataUtils.getCurrentLevel(params);
            eventMap.put(ParamKey.CURRENT_LEVEL.getName(), sCurrentLevel);
            EventLogger.logDebug("ShopExitManager => Get ShopExit CURRENT_LEVEL: " + sCurrentLevel);

            long etime = TimeHelper.getEventTime();
            eventMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(etime));
            EventLogger.logDebug("ShopExitManager => Get ShopExit EVENT_TIME: " + etime);  // 事件发生时间

            // These four launch statistics are stringified directly, with no -1 or null check,
            // unlike the totals further down.
            eventMap.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
            eventMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
            eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

            // 该事件被触发的总次数
            int totalCount = EventDataUtils.incrementTotalCount(evName);
            eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("ShopExitManager => Get ShopExit EVENT_TOTAL_COUNT: " + totalCount);

            // 总的金钱
            CurrencyMapFiller.fillTotalCurrency(eventMap, "ShopExitManager => Get ShopExit ");

            // 金币总量
            int totalConins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            // A stored -1 is treated as no value and reported as "0". A stored 250 is reported as
            // "250". The diamond and experience totals below follow the same rule.
            if (totalConins != -1) {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalConins));
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_COINS: " + totalConins);
            } else {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_COINS: " + 0);
            }

            // 钻石总量
            int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (totalDiamond != -1) {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_DIAMOND: " + totalDiamond);
            } else {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_DIAMOND: " + 0);
            }

            // 经验总量
            int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (totalExperience != -1) {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_EXPERIENCE: " + totalExperience);
            } else {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_EXPERIENCE: " + 0);
            }

            // IAP总消费金额
            String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // Both a null and an empty string fall back to "0", so a stored "" is never sent as
            // TOTAL_DOLLAR.
            if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
                eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_DOLLAR: " + totalDollar);
            } else {
                eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_DOLLAR: " + 0);
            }

            // 【累计】IAP总次数
            int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("ShopExitManager => putAll ShopExit TOTAL_IAP_COUNT: " + totalIapCount);

            // 【累计】IAP总消费金额
            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            // Only null falls back to "0". An empty stored string is passed through unchanged,
            // unlike TOTAL_DOLLAR.
            if (totalIapAmount != null) {
                eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("ShopExitManager => Get ShopExit TOTAL_IAP_AMOUNT: " + totalIapAmount);
            } else {
                eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
            }


            // PROP_NOW 当前道具值
            String resGetTotalPropNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            // Stored as the raw string from prefs, with "0" when the key gives null.
            if (resGetTotalPropNow != null) {
                eventMap.put(ParamKey.PROP_NOW.getName(), resGetTotalPropNow);
                EventLogger.logDebug("ShopExitManager => Get ShopExit PROP_NOW: " + resGetTotalPropNow);
            } else {
                eventMap.put(ParamKey.PROP_NOW.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit PROP_NOW: " + 0);
            }

            // RES_CONSUMPTION 资源消耗
            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            // Same null-to-"0" rule as PROP_NOW. The text is copied without parsing.
            if (resConsumption != null) {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("ShopExitManager => Get ShopExit RES_CONSUMPTION: " + resConsumption);

            } else {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit RES_CONSUMPTION: " + 0);
            }

            // FIRST_START_TIME  首次游戏开始时间，不存在时为 0
            String sFirstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            // The first-time markers here and below are copied as strings without conversion, so
            // their format is whatever was stored.
            if (sFirstStartTime != null) {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), sFirstStartTime);
                EventLogger.logDebug("ShopExitManager => Get ShopExit FIRST_START_TIME: " + sFirstStartTime);
            } else {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get ShopExit FIRST_START_TIME: " + 0);
            }

            // FIRST_ENTER_IAP_STORE  首次进入IAP商店的时间，不存在时为 0
            String sFirstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
			// Same null-to-"0" fallback as FIRST_START_TIME.
			if (sFirstEnterIapStore != null) {
				eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), sFirstEnterIapStore);
				EventLogger.logDebug("ShopExitManager => Get ShopExit FIRST_ENTER_IAP_STORE: " + sFirstEnterIapStore);
			} else {
				eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
				EventLogger.logDebug("ShopExitManager => Get ShopExit FIRST_ENTER_IAP_STORE: " + 0);
			}

            // FIRST_START_IAP: 首次开始IAP购买的时间，不存在时为 0
            String sFirstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
			// Null becomes "0". Any other stored string, including an empty one, is sent as is.
			if (sFirstStartIap != null) {
				eventMap.put(ParamKey.FIRST_START_IAP.getName(), sFirstStartIap);
				EventLogger.logDebug("ShopExitManager => Get ShopExit FIRST_START_IAP: " + sFirstStartIap);
			} else {
				eventMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
				EventLogger.logDebug("ShopExitManager => Get ShopExit FIRST_START_IAP: " + 0);
			}

            // FIRST_START_IAP_OK: 是否第一次完成IAP购买，不存在时为 0

            String sFirstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            // The key "_firstStartIapOk" starts with an underscore, unlike the other first-time
            // keys, and must match exactly what the writer of that pref uses.
            if (sFirstStartIapOk != null) {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), sFirstStartIapOk);
                EventLogger.logDebug("ShopExitManager => Get FIRST_START_IAP_OK: " + sFirstStartIapOk);
            } else {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("ShopExitManager => Get FIRST_START_IAP_OK: " + 0);
            }

            // This is logged only when every step above finished without throwing.
            EventLogger.logDebug("ShopExitManager => putAll mShopExitMaps to eventMap.");
        } catch (Exception e) {
            // A failure does not stop the method. The map returned below then holds only the keys
            // added before the exception.
            e.printStackTrace();
            // Only the exception message is logged here. The stack trace goes to standard error
            // through printStackTrace on the previous line.
            EventLogger.logError("ShopExitManageris Exception error: " + e.getMessage());
        }

        // This returns the internal field, not a copy. Every call clears and refills the same map
        // object, so neither an earlier event's values nor a caller's edits carry into later calls.
        return eventMap;
    }
}
