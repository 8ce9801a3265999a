/*
 * Assembles the parameter map for a user-login analytics event. It reads play and event time from
 * TimeHelper, login counters from EventDataUtils, and launch, resource, purchase and first-time
 * values from EventDataManager.sharedPrefs, and CurrencyMapFiller adds the currency fields. A
 * single HashMap held by the collector is refilled in place on each call and returned directly, so
 * values persist between calls and earlier results change when the method runs again. Resource
 * totals stored as -1 and absent strings are mostly replaced with "0". getInstance gives a lazily
 * created shared collector, while the public constructor allows others.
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
 * UserLogin事件数据收集工具类
 */
public class UserLoginInfoCollector {

    /**
     * Created on the first getInstance call and reused afterwards; the check and the assignment
     * run without any locking.
     */
    private static UserLoginInfoCollector instance;
    /**
     * Refilled by each collectLoginInfo call; this class never clears it, so keys written by one
     * call remain until a later call puts a new value.
     */
    private HashMap<String, String> loginInfo;


    /**
     * Being public, this lets code create collectors besides the shared one, each owning its own
     * loginInfo map.
     */
    public UserLoginInfoCollector() {
        loginInfo = new HashMap<>();
    }

    /**
     * Every call after the first hands back the same collector and thus the same loginInfo map.
     */
    public static UserLoginInfoCollector getInstance() {
        if (instance == null) {
            instance = new UserLoginInfoCollector();
        }
        return instance;
    }

    /**
     * 收集登录时的信息
     *
     * @param eventMap 事件map
     * @return 包含所有用户登录信息的参数键值对map
     */
    public Map<String, String> collectLoginInfo(Map<String, String> eventMap) {
        // eventMap goes only to getCurrentLevel and nothing is put into it here; the result is
        // loginInfo. If any step throws, the remaining keys are not refreshed and keep the last
        // call's values, or are missing on the first call.
        try {

            //游戏时长
            long playTime = TimeHelper.getPlayTime();
            // Play time is logged and then stored via String.valueOf, for example 3600 becomes
            // "3600".
            EventLogger.logDebug("UserLoginManager => Get userLoginInfo PLAY_TIME: " + playTime);
            loginInfo.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));
            //事件名
            loginInfo.put(ParamKey.EVENT_NAME.getName(), EventType.USERLOGIN.getName());
            //当前时间
            long eventTime = TimeHelper.getEventTime();
            loginInfo.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("UserLoginManager => putAll userLoginInfo EVENT_TIME: " + eventTime);
            //当天该事件用户登录次数
            int eventCount = EventDataUtils.incrementDailyCount(EventType.USERLOGIN.getName());
            // incrementDailyCount is called on every collection, so two collections for one login
            // call it twice; its int result is stored as text.
            loginInfo.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("UserLoginManager => putAll userLoginInfo EVENT_COUNT: " + eventCount);
            //该事件用户登录总次数
            int totalCount = EventDataUtils.incrementTotalCount(EventType.USERLOGIN.getName());
            loginInfo.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("UserLoginManager => putAll userLoginInfo EVENT_TOTAL_COUNT: " + totalCount);
            //游戏启动次数
            int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
            // Start counts and the use-day values below go in exactly as getInt returns them, with
            // no -1 substitution.
            loginInfo.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));
            EventLogger.logDebug("UserLoginManager => putAll userLoginInfo START_COUNT: " + startCount);
            //游戏启动总次数
            int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
            loginInfo.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
            EventLogger.logDebug("UserLoginManager => putAll userLoginInfo START_TOTAL_COUNT: " + startTotalCount);
            //使用天数
            loginInfo.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            //连续使用天数
            loginInfo.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));
            //当前等级
            String currentLevelId = EventDataUtils.getCurrentLevel(eventMap);
            // The level is put without checks; since HashMap allows null values, a null level
            // leaves CURRENT_LEVEL present and mapped to null.
            loginInfo.put(ParamKey.CURRENT_LEVEL.getName(), currentLevelId);
            EventLogger.logDebug("UserLoginManager => putAll userLoginInfo CURRENT_LEVEL: " + currentLevelId);
            //total_currency(Object)
            CurrencyMapFiller.fillTotalCurrency(loginInfo, "UserLoginManager => Get userLoginInfo ");

            // fillTotalCurrency above writes directly into loginInfo. For coins, diamonds and
            // experience, -1 means no value: 250 is stored as "250", while -1 is stored as "0".
            int coins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            if (coins != -1) {
                loginInfo.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(coins));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_COINvS: " + coins);
            } else {
                loginInfo.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_COINS: " + 0);
            }
            int diamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (diamond != -1) {
                loginInfo.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(diamond));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_DIAMOND: " + diamond);
            } else {
                loginInfo.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_DIAMOND: " + 0);
            }
            int experience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (experience != -1) {
                loginInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(experience));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_EXPERIENCE: " + experience);
            } else {
                loginInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_EXPERIENCE: " + 0);
            }
            String total_dollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // TOTAL_DOLLAR falls back to "0" for both null and an empty string; other text such as
            // "12.99" is copied as is.
            if (total_dollar != null && !TextUtils.isEmpty(total_dollar)) {
                loginInfo.put(ParamKey.TOTAL_DOLLAR.getName(), total_dollar);
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_DOLLAR: " + total_dollar);
            } else {
                loginInfo.put(ParamKey.TOTAL_DOLLAR.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_DOLLAR: " + 0);
            }
            //=================================================shop===================================================
            //IAP购买总次数
            int totleIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            // An explicit default of 0 is given here, so the count is stored without a -1 check.
            loginInfo.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totleIapCount));
            EventLogger.logDebug("UserLoginManager => putAll userLoginInfo TOTAL_IAP_COUNT: " + totleIapCount);
            //IAP购买总金额
            String totleIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            // Only null triggers the fallback, so an empty stored amount stays empty; the "0"
            // branch writes without logging.
            if (totleIapAmount != null) {
                loginInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totleIapAmount);
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo TOTAL_IAP_AMOUNT: " + totleIapAmount);
            } else {
                loginInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), String.valueOf(0));
            }
            //剩余道具
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (propNow != null) {
                loginInfo.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo PROP_NOW: " + propNow);
            } else {
                loginInfo.put(ParamKey.PROP_NOW.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo PROP_NOW: " + 0);
            }
            //游戏中消耗掉的道具和资源
            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                loginInfo.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo RES_CONSUMPTION: " + resConsumption);
            } else {
                loginInfo.put(ParamKey.RES_CONSUMPTION.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo RES_CONSUMPTION: " + 0);
            }
            //首次启动游戏时间
            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            // Unlike the exit collector, first start time is read from sharedPrefs and only null
            // is replaced, so an empty stored value is sent as an empty string.
            if (firstStartTime != null) {
                loginInfo.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo FIRST_START_TIME: " + firstStartTime);
            } else {
                loginInfo.put(ParamKey.FIRST_START_TIME.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo FIRST_START_TIME: " + 0);
            }
            //首次进入IAP商店时间
            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            // This value and the next two purchase timestamps substitute "0" only for null; an
            // empty string passes through unchanged.
            if (firstEnterIapStore != null) {
                loginInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            } else {
                loginInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo FIRST_ENTER_IAP_STORE: " + 0);
            }
            //首次启动IAP购买请求的时间
            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                loginInfo.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo FIRST_START_IAP: " + firstStartIap);
            } else {
                loginInfo.put(ParamKey.FIRST_START_IAP.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get userLoginInfo FIRST_START_IAP: " + 0);
            }
            //首次完成购买事件时间
            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstStartIapOk != null) {
                loginInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("UserLoginManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                loginInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), String.valueOf(0));
                EventLogger.logDebug("UserLoginManager => Get FIRST_START_IAP_OK: " + 0);
            }
            EventLogger.logDebug("UserLoginManager => putAll UserLoginMap to eventMap.");
        } catch (Exception e) {
            // The failure is printed and its message logged, and then the method still returns the
            // partly updated map; getMessage can be null, and that null is what logError receives.
            e.printStackTrace();
            EventLogger.logError(e.getMessage());
        }
        // The shared field is returned rather than a copy, so the caller's map reflects any later
        // collectLoginInfo call on this collector.
        return loginInfo;
    }
}
