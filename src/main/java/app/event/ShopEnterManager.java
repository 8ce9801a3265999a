/*
 * Records when shop pages are entered and builds the parameter map for a shop-enter analytics
 * event. collectShopEnterInfo stamps entry times into pageTimes for the named page and for a
 * default slot. It then fills eventMap with timing, counters, launch, currency, purchase and
 * first-time values, using "0" for missing ones. getPageTime and getStayDuration read those
 * stamps, so both return 0 until collectShopEnterInfo has run at least once. One lazily created
 * instance holds both maps, and eventMap is refilled and returned on each call.
 */
package app.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.CurrencyMapFiller;
import stats.util.TimeHelper;
import analytics2.EventDataUtils;
import analytics2.EventLogger;

public class ShopEnterManager {
	// page => entry time, page + "_back_time" => background clock at entry
    private HashMap<String, Long> pageTimes = new HashMap<String, Long>();
    /**
     * This slot is overwritten on every shop entry, so it holds the most recent entry of any page.
     * It is the fallback for pages that were never entered by name.
     */
    private final String defaultPageKey = "default_page";
    /**
     * Appended to a page name to form the key of that page's background-clock stamp, so both
     * stamps of a page live in the one pageTimes map.
     */
    private final String backTimeSuffix = "_back_time";
	private static ShopEnterManager instance;
	/**
	 * Reused across calls like pageTimes and returned directly, so callers share it and keys from
	 * earlier calls persist until overwritten.
	 */
	private HashMap<String, String> eventMap = new HashMap<String, String>();
	
	/**
	 * Creates the single instance on the first call and returns it afterwards, so page stamps
	 * recorded by one caller are visible to every other caller.
	 */
	public static ShopEnterManager getInstance() {
		if (instance == null) {
			instance = new ShopEnterManager();
		}
		return instance;
	}
	
	/**
	 * Returns the recorded entry time for pageName. For an unknown page it returns 0 when isAdd is
	 * true, otherwise the latest entry of any page. If no entry was ever recorded, unboxing the
	 * missing Long throws, and that is caught as 0.
	 */
	public long getPageTime(String pageName, boolean isAdd){
        try {
            if(pageTimes.containsKey(pageName)){
                return pageTimes.get(pageName);
            }else if(isAdd) return 0;
            return pageTimes.get(defaultPageKey);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Returns the time since the page was entered, measured on TimeHelper.getBackgroundTime: the
     * current value minus the stamp saved at entry. An unrecorded page falls back to the default
     * page's stamp. If neither exists, unboxing null throws and 0 is returned. For example, a
     * stamp of 120 and a current value of 150 give 30.
     */
    public long getStayDuration(String pageName){
        try {
            long enterTime = pageTimes.containsKey(pageName+backTimeSuffix)?pageTimes.get(pageName+backTimeSuffix):pageTimes.get(defaultPageKey+backTimeSuffix);
            long backTime = TimeHelper.getBackgroundTime();
            return backTime - enterTime;
        }catch (Exception e){
            return 0;
        }
    }
	
	/**
	 * Stamps the page entry and records the first store entry time once, then fills and returns
	 * eventMap. Unlike ShareManager, the daily and total counters are keyed by the caller's
	 * eventName. The stamping and first-entry steps run outside the try, so exceptions there reach
	 * the caller, while later failures are only logged.
	 */
	public Map<String, String> collectShopEnterInfo(String eventName, Map<String, String> eventParams) {
		eventMap.put(ParamKey.EVENT_NAME.getName(), EventType.SHOPENTER.getName());
		
		//add ShopEnterManager pageTimes
		long backTime = TimeHelper.getElapsedSeconds();
        long backgroundTime = TimeHelper.getBackgroundTime();
        // If the key is present with a null value, the page key is null and the back-time key
        // becomes the string "null_back_time"; HashMap accepts both.
        if(eventParams!=null && eventParams.containsKey("event_gotopage")){
            pageTimes.put(eventParams.get("event_gotopage"),backTime);
            pageTimes.put(eventParams.get("event_gotopage")+backTimeSuffix,backgroundTime);
        }
        // The default slot is written on every call, whether or not a page was named.
        pageTimes.put(defaultPageKey, backTime);
        pageTimes.put(defaultPageKey+backTimeSuffix, backgroundTime);
		
		// Write-once: only a call that finds no stored value sets it, so later entries keep the
		// first time. The read of the same key further down then sees this value.
		if( EventDataManager.sharedPrefs.getString("first_enter_iap_store") == null ){
			EventDataManager.sharedPrefs.putString("first_enter_iap_store", String.valueOf(TimeHelper.getEventTime()));
		}
		
		try {			
			// set play time
			long playTime = TimeHelper.getPlayTime();
			EventLogger.logDebug("ShopEnterManager => Get ShopEnter PLAY_TIME: " + playTime);
			eventMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

			// set level event count
			int levelEventCount = EventDataUtils.levelEventCount(eventName, eventParams);
			eventMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
			EventLogger.logDebug("ShopEnterManager => Get ShopEnter LEVEL_EVENT_COUNT: " + levelEventCount);

			// set level day event count
			int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName, eventParams);
			eventMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
			EventLogger.logDebug("ShopEnterManager => Get ShopEnter LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);
			
			// set event count
			int eventCount = EventDataUtils.incrementDailyCount(eventName);
			eventMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
			EventLogger.logDebug("ShopEnterManager => Get ShopEnter EVENT_COUNT: " + eventCount);

			//set current level
			String currentLevel = EventDataUtils.getCurrentLevel(eventParams);
			eventMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
			EventLogger.logDebug("ShopEnterManager => Get ShopEnter CURRENT_LEVEL: " + currentLevel);

			// set event time, not use eventName
			long eventTime = TimeHelper.getEventTime();
			eventMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
			EventLogger.logDebug("ShopEnterManager => Get ShopEnter EVENT_TIME: " + eventTime);

			// Copied without a -1 check, unlike the currency totals below.
			int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
			eventMap.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));

			int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
			eventMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
			
			int startUseDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
			eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(startUseDay));

			int continueUseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");
			eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(continueUseDay));

			//set stay_time
            eventMap.put(ParamKey.SHOP_STAY_TIME.getName(), "0");

			// set total event count
			int eventTotalCount = EventDataUtils.incrementTotalCount(eventName);
			eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));
			EventLogger.logDebug("ShopEnterManager => Get ShopEnter EVENT_TOTAL_COUNT: " + eventTotalCount);

			// Runs before the coin, diamond and experience puts, so explicit values written next
			// replace any of those keys it fills.
			CurrencyMapFiller.fillTotalCurrency(eventMap, "ShopEnterManager => Get ShopEnter ");
			int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
			// A read of -1 is treated as no stored total and sent as "0". For example, a stored 40
			// is sent as "40".
			if (totalCoins != -1) {
				eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_COINS: " + totalCoins);
			} else {
				eventMap.put(ParamKey.TOTAL_COINS.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_COINS: 0");
			}

			int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
			if (totalDiamond != -1) {
				eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_DIAMOND: " + totalDiamond);
			} else {
				eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_DIAMOND: 0");
			}

			int totalExp = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
			if (totalExp != -1) {
				eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExp));
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_EXPERIENCE: " + totalExp);
			} else {
				eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_EXPERIENCE: 0");
			}

			String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
			// Only this string treats an empty value as missing; the others below check for null
			// alone.
			if (totalDollar == null || TextUtils.isEmpty(totalDollar)) {
				eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_DOLLAR: 0");
			} else {
				eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_DOLLAR: " + totalDollar);
			}

			// An explicit default of 0 makes -1 or null handling unnecessary for this count.
			int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
			eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
			EventLogger.logDebug("ShopEnterManager => putAll ShopEnter TOTAL_IAP_COUNT: " + totalIapCount);


			String totalIapprice = EventDataManager.sharedPrefs.getString("totalIapAmount");
			// A null read becomes "0" without a log line, unlike the neighbouring branches.
			if (totalIapprice != null) {
				eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapprice);
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter TOTAL_IAP_AMOUNT: " + totalIapprice);
			} else {
				eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
			}
			String totalPropNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
			if (totalPropNow != null) {
				eventMap.put(ParamKey.PROP_NOW.getName(), totalPropNow);
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter PROP_NOW: " + totalPropNow);
			} else {
				eventMap.put(ParamKey.PROP_NOW.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter PROP_NOW: 0");
			}

			String propConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
			if (propConsumption != null) {
				eventMap.put(ParamKey.RES_CONSUMPTION.getName(), propConsumption);
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter RES_CONSUMPTION: " + propConsumption);
			} else {
				eventMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter RES_CONSUMPTION: 0");
			}
			
			String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
			if (firstStartTime != null) {
				// String.valueOf on a non-null String returns that string, so this branch stores
				// the value as the other string fields do.
				eventMap.put(ParamKey.FIRST_START_TIME.getName(), String.valueOf(firstStartTime));
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter FIRST_START_TIME: " + firstStartTime);
			} else {
				eventMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter FIRST_START_TIME: 0");
			}

			// Set by the write-once step at the top of this method when it was null, so here it
			// holds the first recorded store entry time.
			String enterIapTime = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
			if (enterIapTime != null) {
				eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), enterIapTime);
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter FIRST_ENTER_IAP_STORE: " + enterIapTime);
			} else {
				eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter FIRST_ENTER_IAP_STORE: 0");
			}

			String purchaseTime = EventDataManager.sharedPrefs.getString("first_start_iap");
			if (purchaseTime != null) {
				eventMap.put(ParamKey.FIRST_START_IAP.getName(), purchaseTime);
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter FIRST_START_IAP: " + purchaseTime);
			} else {
				eventMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get ShopEnter FIRST_START_IAP: 0");
			}

			String getIapTime = EventDataManager.sharedPrefs.getString("_firstStartIapOk"); 
			if (getIapTime != null) {
				eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), getIapTime);
				EventLogger.logDebug("ShopEnterManager => Get FIRST_START_IAP_OK: " + getIapTime);
			} else {
				eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
				EventLogger.logDebug("ShopEnterManager => Get FIRST_START_IAP_OK: 0");
			}
		

			EventLogger.logDebug("ShopEnterManager => putAll mShopEnterMaps to eventMap.");
		} catch (Exception e) {
			// Filling stops at the failing step. eventMap keeps what was put so far, plus keys
			// from earlier calls, and is still returned.
			e.printStackTrace();
			EventLogger.logError("ShopEnterManageris Exception error: " + e.getMessage());
		}
		return eventMap;
	}
}
