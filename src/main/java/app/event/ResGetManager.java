/*
 * Builds the parameter map for RESGET events from the play session, per-event counters in
 * EventDataUtils, stored preferences and shop page timing. A single instance holds one map. Each
 * call to getResGetMap overwrites that map key by key and returns it, so callers share it, and any
 * key not rewritten keeps its earlier value. getResGetMap calls updateShopPurchaseCount before it
 * computes the shop stay time, because that call may set the shop entry timestamp the stay time is
 * measured from.
 */
package app.event;

import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.GiftTypes;
import stats.util.TimeHelper;

import java.util.HashMap;
import java.util.Map;

public class ResGetManager {

    /**
     * Reused across calls and returned directly; entries are overwritten, never cleared, so a
     * value from an earlier call survives when a later call skips that key or throws before
     * reaching it.
     */
    private HashMap<String, String> resGetMaps = new HashMap<String, String>();
    private static ResGetManager instance;
    /**
     * Elapsed-seconds timestamp taken when a shop_purchase or gift-type page event passes through
     * updateShopPurchaseCount; it stays 0 until then, and while it is 0 getResGetMap reports a
     * stay time of 0.
     */
    private long shopEnterTime = 0;

    /**
     * Creates the shared instance on first use, without any synchronization.
     */
    public static ResGetManager getInstance() {
        if (instance == null) {
            instance = new ResGetManager();
        }
        return instance;
    }

    /**
     * Fills and returns the shared map for one event: orgEventKey selects the per-event counters,
     * and originalMap supplies the page, level, currency and prop values. If an exception is
     * thrown, it is logged and the map is returned as far as it was filled.
     */
    public Map<String, String> getResGetMap(String orgEventKey, Map<String, String> originalMap) {
        resGetMaps.put(ParamKey.EVENT_NAME.getName(), EventType.RESGET.getName());
        try {
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("ResGetManager => Get ResGet PLAY_TIME: " + playTime);
            resGetMaps.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));
            int levelEventCount = EventDataUtils.levelEventCount(orgEventKey, originalMap);
            resGetMaps.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("ResGetManager => Get ResGet LEVEL_EVENT_COUNT: " + levelEventCount);
            int levelDayEventCount = EventDataUtils.levelDayEventCount(orgEventKey, originalMap);
            resGetMaps.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("ResGetManager => Get ResGet LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);
            // This increments a stored daily counter for the event key as a side effect, so
            // calling this method twice for one event counts it twice.
            int eventCount = EventDataUtils.incrementDailyCount(orgEventKey);
            resGetMaps.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("ResGetManager => Get ResGet EVENT_COUNT: " + eventCount);
            String currentLevel = EventDataUtils.getCurrentLevel(originalMap);
            resGetMaps.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("ResGetManager => Get ResGet CURRENT_LEVEL: " + currentLevel);
            long eventTime = TimeHelper.getEventTime();
            resGetMaps.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("ResGetManager => Get ResGet EVENT_TIME: " + eventTime);
            // The launch figures come straight from stored preferences, so each key string here
            // has to match the one the value was saved under.
            resGetMaps.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
            resGetMaps.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
            resGetMaps.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            resGetMaps.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));
			 // Must run before the stay-time step below, because for a shop_purchase or gift page
			 // it updates shopEnterTime, which that step reads.
			 int spCount = updateShopPurchaseCount(originalMap);
			 resGetMaps.put(ParamKey.SHOP_PURCHASE_COUNT.getName(), String.valueOf(spCount));
			 EventLogger.logDebug("ResGetManager => Get ResGet SHOP_PURCHASE_COUNT: " + spCount);
            long enterTime = ShopEnterManager.getInstance().getPageTime(originalMap.get("event_page"), true);
			// If either the page time or shopEnterTime is 0, the calculation is skipped and 0 is
			// reported.
			if (enterTime != 0 && shopEnterTime != 0) {
                long duration = ShopEnterManager.getInstance().getStayDuration(originalMap.get("event_page"));
				// The stay time is shopEnterTime minus the page time minus the already counted
				// duration, sent as an absolute value. For example, 500 - 200 - 50 gives 250, and
				// 100 - 200 - 50 gives -150, which is sent as 150; the debug log shows the signed
				// value.
				long stayTime = shopEnterTime - enterTime - duration;
                resGetMaps.put(ParamKey.SHOP_STAY_TIME.getName(), String.valueOf(Math.abs(stayTime)));
                EventLogger.logDebug("ResGetManager => Get ResGet SHOP_STAY_TIME: " + stayTime);
            } else {
                resGetMaps.put(ParamKey.SHOP_STAY_TIME.getName(), "0");
                EventLogger.logDebug("ResGetManager => Get ResGet SHOP_STAY_TIME: 0");
            }
            int totalCurrency = EventDataUtils.getTotalCurrency(originalMap);
            resGetMaps.put(ParamKey.TOTAL_CURRENCY.getName(), String.valueOf(totalCurrency));
            EventLogger.logDebug("ResGetManager => Get ResGet TOTAL_CURRENCY: " + totalCurrency);

            int totalCoins = EventDataUtils.getTotalCoins(originalMap);
            resGetMaps.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
            EventLogger.logDebug("ResGetManager => Get ResGet TOTAL_COINS: " + totalCoins);

            int totalDiamond = EventDataUtils.getTotalDiamond(originalMap);
            resGetMaps.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
            EventLogger.logDebug("ResGetManager => Get ResGet TOTAL_DIAMOND: " + totalDiamond);

            int totalExperience = EventDataUtils.getTotalExperience(originalMap);
            resGetMaps.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
            EventLogger.logDebug("ResGetManager => Get ResGet TOTAL_EXPERIENCE: " + totalExperience);

            // Like the daily count, this increments a stored total for the event key on every
            // call.
            int totalCount = EventDataUtils.incrementTotalCount(orgEventKey);
            resGetMaps.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(totalCount));
            EventLogger.logDebug("ResGetManager => Get ResGet EVENT_TOTAL_COUNT: " + totalCount);

            String totalProp = EventDataUtils.getTotalProp(originalMap);
            // A null prop value writes no default, so any PROP_NOW from an earlier call stays in
            // the map.
            if (totalProp != null) {
                resGetMaps.put(ParamKey.PROP_NOW.getName(), totalProp);
            }
            EventLogger.logDebug("ResGetManager => Get ResGet PROP_NOW: " + totalProp);

            String dollar = EventDataManager.sharedPrefs.getString("total_dollar");
            // Both null and empty fall back to "0"; the string preferences below substitute "0"
            // only for null.
            if (dollar != null && !TextUtils.isEmpty(dollar)) {
                resGetMaps.put(ParamKey.TOTAL_DOLLAR.getName(), dollar);
                EventLogger.logDebug("ResGetManager => Get ResGet TOTAL_DOLLAR: " + dollar);
            } else {
                resGetMaps.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
                EventLogger.logDebug("ResGetManager => Get ResGet TOTAL_DOLLAR: 0");
            }

            // The explicit default of 0 covers a count that was never stored.
            int iapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            resGetMaps.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(iapCount));
            EventLogger.logDebug("ResGetManager => putAll ResGet TOTAL_IAP_COUNT: " + iapCount);

            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            if (totalIapAmount != null) {
                resGetMaps.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("ResGetManager => Get ResGet TOTAL_IAP_AMOUNT: " + totalIapAmount);
            } else {
                resGetMaps.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
            }

            String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (resConsumption != null) {
                resGetMaps.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
                EventLogger.logDebug("ResGetManager => Get ResGet RES_CONSUMPTION: " + resConsumption);
            } else {
                resGetMaps.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("ResGetManager => Get ResGet RES_CONSUMPTION: 0");
            }

            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            if (firstStartTime != null) {
                resGetMaps.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("ResGetManager => Get ResGet FIRST_START_TIME: " + firstStartTime);
            } else {
                resGetMaps.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("ResGetManager => Get ResGet FIRST_START_TIME: 0");
            }

            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (firstEnterIapStore != null) {
                resGetMaps.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("ResGetManager => Get ResGet FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            } else {
                resGetMaps.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("ResGetManager => Get ResGet FIRST_ENTER_IAP_STORE: 0");
            }

            String first_start_iap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (first_start_iap != null) {
                resGetMaps.put(ParamKey.FIRST_START_IAP.getName(), first_start_iap);
                EventLogger.logDebug("ResGetManager => Get ResGet FIRST_START_IAP: " + first_start_iap);
            } else {
                resGetMaps.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("ResGetManager => Get ResGet FIRST_START_IAP: 0");
            }

            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstStartIapOk != null) {
                resGetMaps.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("ResGetManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                resGetMaps.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("ResGetManager => Get FIRST_START_IAP_OK: 0");
            }

            EventLogger.logDebug("ResGetManager => putAll mResGetMaps to eventMap.");
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(e.getMessage());
        }
        return resGetMaps;
    }

    /**
     * Reads the stored shop purchase count (0 if unset). When event_page is shop_purchase, it
     * stamps shopEnterTime, increments the count and saves it; a gift-type page only stamps
     * shopEnterTime. Any other or missing page returns the stored count unchanged. For example, a
     * stored 3 gives 4 for shop_purchase and 3 otherwise.
     */
    public int updateShopPurchaseCount(Map<String, String> originalMap) {
        int spCount = EventDataManager.sharedPrefs.getInt("SHOP_PURCHASE_COUNT", 0);
        if (originalMap.containsKey("event_page")) {
			if(originalMap.get("event_page").equals("shop_purchase")) {
                shopEnterTime = TimeHelper.getElapsedSeconds();
                spCount++;
                EventDataManager.sharedPrefs.putInt("SHOP_PURCHASE_COUNT", spCount);
            } else if (GiftTypes.getGiftTypes().contains(originalMap.get("event_page"))){
                // A gift page starts the stay timer without counting as a purchase.
                shopEnterTime = TimeHelper.getElapsedSeconds();
			}
		}
		return spCount;
		
	}
	

}
