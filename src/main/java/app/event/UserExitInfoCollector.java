/*
 * Builds the parameter map for a user-exit analytics event. Play time and event time come from
 * TimeHelper and per-event counters from EventDataUtils. Launch counters, resource totals,
 * purchase data and first-time values are read from EventDataManager.sharedPrefs, and currency
 * fields are added by CurrencyMapFiller. Everything goes into one HashMap owned by the collector,
 * which each call fills in place and then returns, so entries outlive a call and a caller keeping
 * the result sees later calls overwrite it. Numeric values of -1 and absent strings are mostly
 * written as "0" rather than left out.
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
 * UserExit事件数据收集工具类
 */
public class UserExitInfoCollector {

    /**
     * Assigned on the first getInstance call and returned unchanged afterwards; the null check and
     * the assignment are not synchronized.
     */
    private static UserExitInfoCollector instance;
    /**
     * Shared by every collectExitInfo call on this collector; this class only puts into it and
     * never clears it, so each key holds whatever the most recent successful put wrote.
     */
    private HashMap<String, String> exitInfo;


    /**
     * Public, so besides the shared instance from getInstance, code can build separate collectors,
     * each with its own independent map.
     */
    public UserExitInfoCollector() {
        exitInfo = new HashMap<>();
    }

    /**
     * After the first call this returns the same collector, and therefore the same exitInfo map,
     * every time.
     */
    public static UserExitInfoCollector getInstance() {
        if (instance == null) {
            instance = new UserExitInfoCollector();
        }
        return instance;
    }

    /**
     * 收集注销时的信息
     *
     * @param eventMap 事件map
     * @return 包含所有用户注销信息的参数键值对map
     */
    public Map<String, String> collectExitInfo(Map<String, String> eventMap) {
        // eventMap is only handed to getCurrentLevel; this method puts nothing into it and
        // returns exitInfo instead. An exception skips every later put, so those keys keep the
        // previous call's values, or are absent on the first call.
        try {

            //游戏时长
            long playTime = TimeHelper.getPlayTime();
            // The long from TimeHelper is logged and then stored as text, for example 3600 becomes
            // "3600".
            EventLogger.logDebug("UserExitManager => Get userExitInfo PLAY_TIME: " + playTime);
            exitInfo.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));
            //事件名
            exitInfo.put(ParamKey.EVENT_NAME.getName(), EventType.USEREXIT.getName());
            //当前时间
            long eventTime = TimeHelper.getEventTime();
            exitInfo.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("UserExitManager => putAll userExitInfo EVENT_TIME: " + eventTime);
            //当天该事件次数
            int eventCount = EventDataUtils.incrementDailyCount(EventType.USEREXIT.getName());
            // incrementDailyCount runs on every collection, so collecting twice for one exit calls
            // it twice; the int it returns is stored as text.
            exitInfo.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("UserExitManager => putAll userExitInfo EVENT_COUNT: " + eventCount);
            //该事件总次数
            int totalCount = EventDataUtils.incrementTotalCount(EventType.USEREXIT.getName());
            exitInfo.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("UserExitManager => putAll userExitInfo EVENT_TOTAL_COUNT: " + totalCount);
            //游戏启动次数
            int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
            // Launch counters and the use-day values below are stored exactly as getInt returns
            // them, without the -1 replacement applied to the resource totals further down.
            exitInfo.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));
            EventLogger.logDebug("UserExitManager => putAll userExitInfo START_COUNT: " + startCount);
            //游戏启动总次数
            int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
            exitInfo.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
            EventLogger.logDebug("UserExitManager => putAll userExitInfo START_TOTAL_COUNT: " + startTotalCount);
            //使用天数
            exitInfo.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            //连续使用天数
            exitInfo.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));
            //当前等级
            String currentLevelId = EventDataUtils.getCurrentLevel(eventMap);
            // The level is put as returned; HashMap accepts null values, so a null level leaves
            // CURRENT_LEVEL present but mapped to null.
            exitInfo.put(ParamKey.CURRENT_LEVEL.getName(), currentLevelId);
            EventLogger.logDebug("UserExitManager => putAll userExitInfo CURRENT_LEVEL: " + currentLevelId);
            //total_currency(Object)
            CurrencyMapFiller.fillTotalCurrency(exitInfo, "UserExitManager => Get userExitInfo ");

            // fillTotalCurrency above writes straight into exitInfo. Coins, diamonds and
            // experience treat -1 as no value: a stored 250 is written as "250", while -1 is
            // written as "0".
            int coins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            if (coins != -1) {
                exitInfo.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(coins));
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_COINvS: " + coins);
            } else {
                exitInfo.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_COINS: " + 0);
            }
            int diamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (diamond != -1) {
                exitInfo.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(diamond));
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_DIAMOND: " + diamond);
            } else {
                exitInfo.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_DIAMOND: " + 0);
            }
            int experience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (experience != -1) {
                exitInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(experience));
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_EXPERIENCE: " + experience);
            } else {
                exitInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_EXPERIENCE: " + 0);
            }
            String total_dollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // Null and the empty string both take the else branch, so TOTAL_DOLLAR becomes "0" in
            // either case; any other text such as "12.99" is copied unchanged.
            if (total_dollar != null && !TextUtils.isEmpty(total_dollar)) {
                exitInfo.put(ParamKey.TOTAL_DOLLAR.getName(), total_dollar);
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_DOLLAR: " + total_dollar);
            } else {
                exitInfo.put(ParamKey.TOTAL_DOLLAR.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_DOLLAR: " + 0);
            }
            //=================================================shop===================================================
            //IAP购买总次数
            int totleIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            // The default of 0 is passed explicitly, so no -1 check follows and the count is
            // stored as returned.
            exitInfo.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totleIapCount));
            EventLogger.logDebug("UserExitManager => putAll userExitInfo TOTAL_IAP_COUNT: " + totleIapCount);
            //IAP购买总金额
            String totleIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            // Only null is replaced here, so an empty stored string is kept as an empty value; the
            // fallback branch writes "0" without logging.
            if (totleIapAmount != null) {
                exitInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totleIapAmount);
                EventLogger.logDebug("UserExitManager => Get userExitInfo TOTAL_IAP_AMOUNT: " + totleIapAmount);
            } else {
                exitInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), String.valueOf(0));
            }
            //剩余道具
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (propNow != null) {
                exitInfo.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("UserExitManager => Get userExitInfo PROP_NOW: " + propNow);
            } else {
                exitInfo.put(ParamKey.PROP_NOW.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo PROP_NOW: " + 0);
            }
            //游戏中消耗掉的道具和资源
            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                exitInfo.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("UserExitManager => Get userExitInfo RES_CONSUMPTION: " + resConsumption);
            } else {
                exitInfo.put(ParamKey.RES_CONSUMPTION.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo RES_CONSUMPTION: " + 0);
            }
            //首次启动游戏时间
            String firstStartTime = TimeHelper.getFirstStartTime();
            // First start time comes from TimeHelper, not sharedPrefs, and TextUtils.isEmpty
            // treats both null and "" as missing, so either one yields "0".
            if (!TextUtils.isEmpty(firstStartTime)) {
                exitInfo.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("UserExitManager => Get userExitInfo FIRST_START_TIME: " + firstStartTime);
            } else {
                exitInfo.put(ParamKey.FIRST_START_TIME.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo FIRST_START_TIME: " + 0);
            }
            //首次进入IAP商店时间
            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            // This value and the next two first-purchase values replace only null with "0"; an
            // empty string passes through as is.
            if (firstEnterIapStore != null) {
                exitInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("UserExitManager => Get userExitInfo FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            } else {
                exitInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo FIRST_ENTER_IAP_STORE: " + 0);
            }
            //首次启动IAP购买请求的时间
            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                exitInfo.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("UserExitManager => Get userExitInfo FIRST_START_IAP: " + firstStartIap);
            } else {
                exitInfo.put(ParamKey.FIRST_START_IAP.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get userExitInfo FIRST_START_IAP: " + 0);
            }


            //首次完成购买事件时间
            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstStartIapOk != null) {
                exitInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("UserExitManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                exitInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), String.valueOf(0));
                EventLogger.logDebug("UserExitManager => Get FIRST_START_IAP_OK: " + 0);
            }

            EventLogger.logDebug("UserExitManager => putAll userExitMap to eventMap.");
        } catch (Exception e) {
            // The stack trace is printed and the message logged, and then control falls through to
            // return the partly refreshed map, so callers get no failure signal; getMessage may be
            // null, and that null is what logError receives.
            e.printStackTrace();
            EventLogger.logError(e.getMessage());
        }
        // The field itself is returned, not a copy, so the caller's map changes when
        // collectExitInfo next runs on this collector.
        return exitInfo;
    }
}
