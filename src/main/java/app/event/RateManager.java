/*
 * Builds the parameter map for a rate event: times, counters for the rate event and for the
 * event's level, launch and usage statistics, the current level, currency and resource totals, IAP
 * totals and several first-occurrence values. One lazily created instance owns a HashMap that
 * getRateInfo refills and returns on each call. All filling runs inside one try block, so an
 * exception stops the fill, is printed and logged, and the map is still returned with whatever it
 * holds at that point. Missing stored strings are written as "0".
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

public class RateManager {
    /**
     * Static and created on the first getInstance call, so every caller gets this one instance and
     * its one map.
     */
    private static RateManager _instance;
    /**
     * Returned by getRateInfo itself; nothing removes entries, so values from an earlier call
     * remain until overwritten, including when a later call stops early on an exception.
     */
    private HashMap<String, String> rateInfo = new HashMap<>();

    public static RateManager getInstance() {
        if (_instance == null) {
            _instance = new RateManager();
        }
        return _instance;
    }

    /**
     * eventName and params feed only the level counters and getCurrentLevel; EVENT_NAME is always
     * the rate event type.
     */
    public Map<String, String> getRateInfo(String eventName,Map<String, String> params) {
        try {
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("RateManager => Get rateInfo PLAY_TIME: " +                   playTime);
            rateInfo.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));
            rateInfo.put(ParamKey.EVENT_NAME.getName(), EventType.RATE.getName());
            long eventTime = TimeHelper.getEventTime();
            rateInfo.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("RateManager => Get rateInfo EVENT_TIME: " +                   eventTime);

            // The daily and total counters are keyed by the rate event type name, not by
            // eventName, so every call advances the same pair of counters whatever event triggered
            // it.
            int eventCount = EventDataUtils.incrementDailyCount(EventType.RATE.getName());
            rateInfo.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("RateManager => Get rateInfo EVENT_COUNT: " +                   eventCount);

            int eventTotalCount = EventDataUtils.incrementTotalCount(EventType.RATE.getName());
            rateInfo.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));
            EventLogger.logDebug("RateManager => Get rateInfo EVENT_TOTAL_COUNT: " +                   eventTotalCount);

            // The level counters use eventName and params, so they can be keyed differently from
            // the two counters above.
            int levelEventCount = EventDataUtils.levelEventCount(eventName, params);
            rateInfo.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("RateManager => Get rateInfo LEVEL_EVENT_COUNT: " + levelEventCount);

            int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName, params);
            rateInfo.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("RateManager => Get rateInfo LEVEL_DAY_EVENT_COUNT: " +                   levelDayEventCount);

            // These launch and usage keys, with their exact spelling and casing, are the same
            // strings PathManager reads, so they must stay identical to the keys the values are
            // written under.
            int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
            // 获取启动次数数据
            rateInfo.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));

            EventLogger.logDebug("RateManager => Get rateInfo START_COUNT: " + startCount);

            int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
            // 获取累计启动次数
            rateInfo.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
            EventLogger.logDebug("RateManager => Get rateInfo START_TOTAL_COUNT: " + startTotalCount);

            // 这天用户有使用APP
            rateInfo.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            // 连续使用X天
            rateInfo.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

            // 记录关卡
            String currentLevel = EventDataUtils.getCurrentLevel(params);
            rateInfo.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("RateManager => Get rateInfo CURRENT_LEVEL: " + currentLevel);

            // 填充货币数据
            CurrencyMapFiller.fillTotalCurrency(rateInfo, "RateManager => Get rateInfo ");
            // 当前游戏币数量

            int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            // -1 is read as no stored value and replaced by "0"; for example, a stored 40 is sent
            // as "40" and -1 as "0". The diamond and experience blocks keep the same rule.
            if (totalCoins != -1) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_COINS: " +                   totalCoins);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.TOTAL_COINS.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_COINS: 0");
            }

            //当前钻石数量
            int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (totalDiamond != -1) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_DIAMOND: " +                   totalDiamond);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_DIAMOND: 0");
            }

            // 当前经验数量
            int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (totalExperience != -1) {
                rateInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_EXPERIENCE: " +                   totalExperience);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_EXPERIENCE: 0");
            }

            // 累计游戏内金额总和
            String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // Both null and the empty string fall back to "0" here, while the string reads further
            // down check only null and would pass an empty string through.
            if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_DOLLAR: " +                   totalDollar);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_DOLLAR: 0");
            }

            // 累计IAP购买总次数
            int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount",0);
            rateInfo.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("RateManager => putAll rateInfo TOTAL_IAP_COUNT: " + totalIapCount);

            // 累计IAP购买总金额
            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            // Only null falls back here, and this fallback writes "0" without a debug log, unlike
            // its neighbours.
            if (totalIapAmount != null) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("RateManager => Get rateInfo TOTAL_IAP_AMOUNT: " +                   totalIapAmount);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
            }

            // 当前道具数量
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (propNow != null) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("RateManager => Get rateInfo PROP_NOW: " +                   propNow);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.PROP_NOW.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo PROP_NOW: 0");
            }

            // 资源消耗
            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("RateManager => Get rateInfo RES_CONSUMPTION: " +                   resConsumption);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo RES_CONSUMPTION: 0");
            }
            //首次打开APP时间
            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            if (firstStartTime != null) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("RateManager => Get rateInfo FIRST_START_TIME: " +                   firstStartTime);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo FIRST_START_TIME: 0");
            }

            //首次进入IAP页面时间
            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (firstEnterIapStore != null) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("RateManager => Get rateInfo FIRST_ENTER_IAP_STORE: " +                   firstEnterIapStore);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo FIRST_ENTER_IAP_STORE: 0");
            }

            //首次点击开始Iap时间
            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("RateManager => Get rateInfo FIRST_START_IAP: " +                   firstStartIap);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("RateManager => Get rateInfo FIRST_START_IAP: 0");
            }

            //首次成功支付时间
            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstStartIapOk != null) {
                // 如果值存在，进行后续操作
                rateInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("RateManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                // 处理值不存在或获取失败的情况
                rateInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("RateManager => Get FIRST_START_IAP_OK: 0");
            }


        // Logged only when every step above completes without throwing.
        EventLogger.logDebug("RateManager => putAll mRateMapMap to eventMap.");

        } catch (Exception e) {
            // Any exception ends the fill here; the stack trace is printed and the message, which
            // can be null, is handed to logError.
            e.printStackTrace();
            EventLogger.logError(e.getMessage());
        }
        // Returned on both paths; after an exception the map can hold this call's early entries
        // mixed with entries left from a previous call.
        return rateInfo;
    }
}
