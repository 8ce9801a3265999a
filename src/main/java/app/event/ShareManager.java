/*
 * Builds the parameter map for a share analytics event. It combines timing values from TimeHelper,
 * daily, total and level counters from EventDataUtils, and launch, currency, purchase and
 * first-time values read from EventDataManager.sharedPrefs. A single lazily created instance holds
 * one map that collectShareInfo refills and returns on every call. Callers therefore receive the
 * same mutable map each time, and values from earlier calls stay in it until overwritten. Missing
 * stored values are reported as the string "0" rather than left out, and any exception stops
 * filling and returns the map as it stands.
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

public class ShareManager {
	/**
	 * Reused across calls rather than recreated; each call overwrites the keys it reaches, and
	 * nothing is ever removed.
	 */
	private HashMap<String, String> shareInfo = new HashMap<String, String>();
	private static ShareManager instance;
	
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards, so
	 * every caller fills and reads the one shareInfo map.
	 */
	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}
	
	/**
	 * Fills shareInfo and returns that same map, not a copy. eventName and eventMap feed only the
	 * level counters and the current level. The event name stored is always the share type,
	 * whatever eventName holds.
	 */
	public Map<String, String> collectShareInfo(String eventName, Map<String, String> eventMap) {
		try {
			// set play time
			long playTime = TimeHelper.getPlayTime();
			EventLogger.logDebug("ShareManager => Get shareInfo PLAY_TIME: " + playTime);
			shareInfo.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

			// set event name
			shareInfo.put(ParamKey.EVENT_NAME.getName(), EventType.SHARE.getName());

			// set event time, not use eventName
			long eventTime = TimeHelper.getEventTime();
			shareInfo.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
			EventLogger.logDebug("ShareManager => Get shareInfo EVENT_TIME: " + eventTime);

			// set event count
			int eventCount = EventDataUtils.incrementDailyCount(EventType.SHARE.getName());
			shareInfo.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
			EventLogger.logDebug("ShareManager => Get shareInfo EVENT_COUNT: " + eventCount);

			// set total event count
			int eventTotalCount = EventDataUtils.incrementTotalCount(EventType.SHARE.getName());
			shareInfo.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));
			EventLogger.logDebug("ShareManager => Get shareInfo EVENT_TOTAL_COUNT: " + eventTotalCount);

			int levelEventCount = EventDataUtils.levelEventCount(eventName, eventMap);
			shareInfo.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
			EventLogger.logDebug("ShareManager => Get shareInfo LEVEL_EVENT_COUNT: " + levelEventCount);

			int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName, eventMap);
			shareInfo.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
			EventLogger.logDebug("ShareManager => Get shareInfo LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);

			// Launch counters and use-day values are copied as read, with no -1 check, unlike the
			// currency totals below.
			int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
			shareInfo.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));
			EventLogger.logDebug("ShareManager => Get shareInfo START_COUNT: " + startCount);

			int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
			shareInfo.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
			EventLogger.logDebug("ShareManager => Get shareInfo START_TOTAL_COUNT: " + startTotalCount);
			
			int startUseDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
			shareInfo.put(ParamKey.USE_DAY.getName(), String.valueOf(startUseDay));

			int continueUseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");
			shareInfo.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(continueUseDay));

			//set current level
			String currentLevel = EventDataUtils.getCurrentLevel(eventMap);
			shareInfo.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
			EventLogger.logDebug("ShareManager => Get shareInfo START_TOTAL_COUNT: " + startTotalCount);

			// Runs before the coin, diamond and experience puts below. If it writes any of those
			// keys, the explicit values written next replace them.
			CurrencyMapFiller.fillTotalCurrency(shareInfo, "ShareManager => Get shareInfo ");
			int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
			// A read of -1 is treated as no stored total and sent as "0". For example, a stored
			// 250 is sent as "250" and a stored -1 as "0".
			if (totalCoins != -1) {
				shareInfo.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_COINS: " + totalCoins);
			} else {
				shareInfo.put(ParamKey.TOTAL_COINS.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_COINS: 0");
			}

			int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
			if (totalDiamond != -1) {
				shareInfo.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_DIAMOND: " + totalDiamond);
			} else {
				shareInfo.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_DIAMOND: 0");
			}

			int totalExp = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
			if (totalExp != -1) {
				shareInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExp));
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_EXPERIENCE: " + totalExp);
			} else {
				shareInfo.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_EXPERIENCE: 0");
			}

			String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
			// Only this string value treats an empty string as missing. The later string values
			// check for null alone and pass an empty string through.
			if (totalDollar == null || TextUtils.isEmpty(totalDollar)) {
				shareInfo.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_DOLLAR: 0");
			} else {
				shareInfo.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_DOLLAR: " + totalDollar);
			}

			// Read with an explicit default of 0, so this count needs no -1 or null handling.
			int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
			shareInfo.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
			EventLogger.logDebug("ShareManager => putAll shareInfo TOTAL_IAP_COUNT: " + totalIapCount);


			String totalIapprice = EventDataManager.sharedPrefs.getString("totalIapAmount");
			// A null read falls back to "0"; unlike its neighbours, this branch logs nothing.
			if (totalIapprice != null) {
				shareInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapprice);
				EventLogger.logDebug("ShareManager => Get shareInfo TOTAL_IAP_AMOUNT: " + totalIapprice);
			} else {
				shareInfo.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
			}

			String totalPropNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
			if (totalPropNow != null) {
				shareInfo.put(ParamKey.PROP_NOW.getName(), totalPropNow);
				EventLogger.logDebug("ShareManager => Get shareInfo PROP_NOW: " + totalPropNow);
			} else {
				shareInfo.put(ParamKey.PROP_NOW.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo PROP_NOW: 0");
			}

			String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
			if (resConsumption != null) {
				shareInfo.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
				EventLogger.logDebug("ShareManager => Get shareInfo RES_CONSUMPTION: " + resConsumption);
			} else {
				shareInfo.put(ParamKey.RES_CONSUMPTION.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo RES_CONSUMPTION: 0");
			}

			
			// The first-time values below are copied as stored, and a null read becomes "0".
			String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
			if (firstStartTime != null) {
				shareInfo.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
				EventLogger.logDebug("ShareManager => Get shareInfo FIRST_START_TIME: " + firstStartTime);
			} else {
				shareInfo.put(ParamKey.FIRST_START_TIME.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo FIRST_START_TIME: 0");
			}

			// ShopEnterManager.collectShopEnterInfo sets this key on its first call when it is
			// null; until something sets it, it reads null here and is sent as "0".
			String enterIapTime = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
			if (enterIapTime != null) {
				shareInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), enterIapTime);
				EventLogger.logDebug("ShareManager => Get shareInfo FIRST_ENTER_IAP_STORE: " + enterIapTime);
			} else {
				shareInfo.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo FIRST_ENTER_IAP_STORE: 0");
			}

			String purchaseTime = EventDataManager.sharedPrefs.getString("first_start_iap");
			if (purchaseTime != null) {
				shareInfo.put(ParamKey.FIRST_START_IAP.getName(), purchaseTime);
				EventLogger.logDebug("ShareManager => Get shareInfo FIRST_START_IAP: " + purchaseTime);
			} else {
				shareInfo.put(ParamKey.FIRST_START_IAP.getName(), "0");
				EventLogger.logDebug("ShareManager => Get shareInfo FIRST_START_IAP: 0");
			}

			String getIapTime = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
			if (getIapTime != null) {
				shareInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), getIapTime);
				EventLogger.logDebug("ShareManager => Get FIRST_START_IAP_OK: " + getIapTime);
			} else {
				shareInfo.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
				EventLogger.logDebug("ShareManager => Get FIRST_START_IAP_OK: 0");
			}

			EventLogger.logDebug("ShareManager => putAll mShareMaps to eventMap.");
		} catch (Exception e) {
			// A failure ends filling at that step. The keys already put, plus any left from
			// earlier calls, are still returned.
			e.printStackTrace();
			EventLogger.logError(e.getMessage());
		}
		return shareInfo;
	}
}
