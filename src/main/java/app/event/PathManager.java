/*
 * Builds the parameter map for a path event from the current time, play time, persisted counters
 * and stored resource totals. One lazily created instance owns a HashMap that getPathInfo refills
 * and returns on each call, so every caller holds the same map and a later call overwrites its
 * entries in place. Each call also advances the daily and total counters for the given event name,
 * so building the map twice for one event counts it twice. Missing stored totals are written as
 * the string "0".
 */
package app.event;

import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.TimeHelper;

import java.util.HashMap;
import java.util.Map;

 class PathManager {
    /**
     * Static, so it stays for the life of the process once getInstance has created it.
     */
    private static PathManager _instance;
    /**
     * Overwritten on each call and only used to fill EVENT_TIME.
     */
    private long eventTime;
    /**
     * Keys are ParamKey names and all values are strings; nothing removes entries, so every key
     * written once stays across calls.
     */
    private HashMap<String,String>  pathInfo = new HashMap<>();

    public static PathManager getInstance() {
        if (_instance == null) {
             _instance = new PathManager();
        }
        return _instance;
    }

    /**
     * eventName only selects which counters are advanced and param only goes to getCurrentLevel;
     * EVENT_NAME is always the path event type, whatever eventName holds.
     */
    public Map<String, String> getPathInfo(String eventName,Map<String,String> param) {
        // 事件名
        pathInfo.put(ParamKey.EVENT_NAME.getName(), EventType.PATH.getName()); // name 字段
        // 事件当前时间
        eventTime = TimeHelper.getEventTime();
        pathInfo.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime)); // 事件时间
        // 计算游戏时长
        long playTime = TimeHelper.getPlayTime();
        EventLogger.logDebug("PathManager => Get pathInfo PLAY_TIME: " + playTime);
        pathInfo.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime)); // 游戏时长

        // No exception is caught in this method, so if a later lookup throws, this increment and
        // the next one have already happened.
        int eventCount = EventDataUtils.incrementDailyCount(eventName);

        pathInfo.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
        EventLogger.logDebug("PathManager => Get pathInfo EVENT_COUNT: " + eventCount);

        int eventTotalCount = EventDataUtils.incrementTotalCount(eventName);
        pathInfo.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));
        EventLogger.logDebug("PathManager => Get pathInfo EVENT_TOTAL_COUNT: " + eventTotalCount);
        // 记录关卡
        String currentLevel = EventDataUtils.getCurrentLevel(param);
        // Stored as returned; HashMap accepts a null value, so a null level would be put as null,
        // not replaced by "0".
        pathInfo.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);

        // 获取启动次数数据
        pathInfo.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
        // 获取累计启动次数
        pathInfo.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
        // 这天用户有使用APP
        pathInfo.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
        // 连续使用X天
        pathInfo.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));
        // 当前游戏币数量

        int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
        // -1 is treated as no stored value and replaced by "0"; any other value, including 0,
        // passes through. For example, a stored 250 gives "250" and -1 gives "0". Diamond and
        // experience below follow the same rule.
        if (totalCoins != -1) {
            // 如果值存在，进行后续操作
            pathInfo.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_COINS: " + totalCoins);
        } else {
            // 处理值不存在或获取失败的情况
            pathInfo.put(ParamKey.TOTAL_COINS.getName(), "0");
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_COINS: 0");
        }
        //当前钻石数量

        int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
        if (totalDiamond != -1) {
            // 如果值存在，进行后续操作
            pathInfo.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_DIAMOND: " + totalDiamond);
        } else {
            // 处理值不存在或获取失败的情况
            pathInfo.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_DIAMOND: 0");
        }
        // 当前经验数量
        int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
        if (totalExperience != -1) {
            // 如果值存在，进行后续操作
            pathInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_EXPERIENCE: " + totalExperience);
        } else {
            // 处理值不存在或获取失败的情况
            pathInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_EXPERIENCE: 0");
        }

        // 累计游戏内金额总和
        String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
        // Both null and the empty string fall to the else branch here, while the string reads
        // further down test only null and would pass an empty string through.
        if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
            // 如果值存在，进行后续操作
            pathInfo.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_DOLLAR: " + totalDollar);
        } else {
            // 处理值不存在或获取失败的情况
            pathInfo.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_DOLLAR: 0");
        }
        // 累计IAP购买总次数

        int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount",0);
            // This read passes 0 as a second argument and has no -1 check, so whatever it returns
            // is written directly.
            pathInfo.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("PathManager => putAll pathInfo TOTAL_IAP_COUNT: " + totalIapCount);
        // 累计IAP购买总金额
        String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
        // Only null falls back here, and this fallback writes "0" without a debug log.
        if (totalIapAmount != null) {
            // 如果值存在，进行后续操作
            pathInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
            EventLogger.logDebug("PathManager => Get pathInfo TOTAL_IAP_AMOUNT: " + totalIapAmount);
        } else {
            // 处理值不存在或获取失败的情况
            pathInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
        }

        // 当前道具数量
        String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
        if (propNow != null) {
            // 如果值存在，进行后续操作
            pathInfo.put(ParamKey.PROP_NOW.getName(), propNow);
            EventLogger.logDebug("PathManager => Get pathInfo PROP_NOW: " + propNow);
        } else {
            // 处理值不存在或获取失败的情况
            pathInfo.put(ParamKey.PROP_NOW.getName(), "0");
            EventLogger.logDebug("PathManager => Get pathInfo PROP_NOW: 0");
        }

        // 资源消耗
        String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
        if (resConsumption != null) {
            // 如果值存在，进行后续操作
            pathInfo.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
            EventLogger.logDebug("PathManager => Get pathInfo RES_CONSUMPTION: " + resConsumption);
        } else {
            // 处理值不存在或获取失败的情况
            pathInfo.put(ParamKey.RES_CONSUMPTION.getName(), "0");
            EventLogger.logDebug("PathManager => Get pathInfo RES_CONSUMPTION: 0");
        }

        return pathInfo;
    }
}
