/*
 * Builds the parameter map for a load-failed analytics event from TimeHelper times, EventDataUtils
 * counters, the caller's event name and map, and stored totals read from
 * EventDataManager.sharedPrefs. A caller gets the one shared instance through getInstance and then
 * calls getLoadFailInfo, which writes every value as a string into one HashMap held by the
 * instance and returns that map. The daily and total counters are keyed by the LOADFAILED event
 * type name, while the level counters and current level come from the caller's name and map.
 * Missing numeric totals stored as -1 and missing strings stored as null are written as "0".
 */
package app.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.CurrencyMapFiller;
import stats.util.TimeHelper;

public class LoadFailedManager {
	/**
	 * Created on the first getInstance call and reused afterwards, so all load-failed events share
	 * one map.
	 */
	private static LoadFailedManager instance;
	/**
	 * Never cleared between calls: each call overwrites the keys it reaches, and keys it does not
	 * reach keep their previous values.
	 */
	private HashMap<String, String> loadFailInfoMap = new HashMap<String, String>();

	/**
	 * Lazy creation without synchronization, so the single instance relies on calls coming from
	 * one thread.
	 */
	public static LoadFailedManager getInstance() {
		if (instance == null) {
			instance = new LoadFailedManager();
		}
		return instance;
	}

	/**
	 * The returned map is the instance's own field, so a later call changes the contents of a map
	 * that an earlier caller still holds.
	 */
	public Map<String, String> getLoadFailInfo(String shortEventName,
			Map<String, String> map) {
		// Unlike the level-result builder, the event name is written inside the try, after the
		// play time, so a failure in TimeHelper.getPlayTime leaves EVENT_NAME unset on a first
		// call.
		try {
			long playTime = TimeHelper.getPlayTime();
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo PLAY_TIME: "
							+ playTime);
			loadFailInfoMap.put(ParamKey.PLAY_TIME.getName(),
					String.valueOf(playTime));
			loadFailInfoMap.put(ParamKey.EVENT_NAME.getName(),
					EventType.LOADFAILED.getName());

			long eventTime = TimeHelper.getEventTime();
			loadFailInfoMap.put(ParamKey.EVENT_TIME.getName(),
					String.valueOf(eventTime));
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo EVENT_TIME: "
							+ eventTime);

			// Keyed by the fixed LOADFAILED name rather than shortEventName, so every load failure
			// feeds one daily counter whatever the caller passes.
			int dailyCount = EventDataUtils
					.incrementDailyCount(EventType.LOADFAILED.getName());
			loadFailInfoMap.put(ParamKey.EVENT_COUNT.getName(),
					String.valueOf(dailyCount));
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo EVENT_COUNT: "
							+ dailyCount);

			// Also keyed by LOADFAILED, so the total and daily counts share one event name,
			// independent of the caller's short name.
			int total = EventDataUtils.incrementTotalCount(EventType.LOADFAILED
					.getName());
			loadFailInfoMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(),
					String.valueOf(total));
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo EVENT_TOTAL_COUNT: "
							+ total);

			// The level counters use the caller's short name and map, so they can follow a
			// different key than the two counters above.
			int levelEventCount = EventDataUtils.levelEventCount(
					shortEventName, map);
			loadFailInfoMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(),
					String.valueOf(levelEventCount));
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo LEVEL_EVENT_COUNT: "
							+ levelEventCount);

			int levelDayEventCount = EventDataUtils.levelDayEventCount(
					shortEventName, map);
			loadFailInfoMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(),
					String.valueOf(levelDayEventCount));
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo LEVEL_DAY_EVENT_COUNT: "
							+ levelDayEventCount);

			// The launch statistics are copied without a -1 check, so whatever the store returns
			// is sent as it is.
			int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
			loadFailInfoMap.put(ParamKey.START_COUNT.getName(),
					String.valueOf(startCount));
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo START_COUNT: "
							+ startCount);

			int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
			loadFailInfoMap.put(ParamKey.START_TOTAL_COUNT.getName(),
					String.valueOf(startTotalCount));
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo START_TOTAL_COUNT: "
							+ startTotalCount);

			// Use days and continuous use days are written without a debug log, unlike the start
			// counts above.
			int useDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
			loadFailInfoMap.put(ParamKey.USE_DAY.getName(),
					String.valueOf(useDay));

			int continueUseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");
			loadFailInfoMap.put(ParamKey.CONTINUE_USE_DAY.getName(),
					String.valueOf(continueUseDay));

			// loadFailInfo current level
			String eventCurrLevel = EventDataUtils.getCurrentLevel(map);
			loadFailInfoMap.put(ParamKey.CURRENT_LEVEL.getName(), eventCurrLevel);
			EventLogger
					.logDebug("LoadFailedManager => Get loadFailInfo CURRENT_LEVEL: "
							+ eventCurrLevel);

			// Runs before the explicit totals below, so any of those keys that it fills are then
			// replaced by the values read here.
			CurrencyMapFiller.fillTotalCurrency(loadFailInfoMap,
					"LoadFailedManager => Get loadFailInfo ");

			// loadFailInfo total coins
			int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
			// -1 means no stored total: for example, a stored 40 becomes "40", and -1 becomes "0".
			if (totalCoins != -1) {
				loadFailInfoMap.put(ParamKey.TOTAL_COINS.getName(),
						String.valueOf(totalCoins));
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_COINS: "
								+ totalCoins);
			} else {
				loadFailInfoMap.put(ParamKey.TOTAL_COINS.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_COINS: 0");
			}

			// loadFailInfo total diamond
			int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
			if (totalDiamond != -1) {
				loadFailInfoMap.put(ParamKey.TOTAL_DIAMOND.getName(),
						String.valueOf(totalDiamond));
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_DIAMOND: "
								+ totalDiamond);
			} else {
				loadFailInfoMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_DIAMOND: 0");
			}

			// loadFailInfo total experience
			int totalExp = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
			if (totalExp != -1) {
				loadFailInfoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(),
						String.valueOf(totalExp));
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_EXPERIENCE: "
								+ totalExp);
			} else {
				loadFailInfoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_EXPERIENCE: 0");
			}

			// loadFailInfo total dollar
			String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
			// Empty strings count as missing only for the dollar total, so "" becomes "0" here but
			// is passed through unchanged for every other string value.
			if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
				loadFailInfoMap.put(ParamKey.TOTAL_DOLLAR.getName(),
						totalDollar);
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_DOLLAR: "
								+ totalDollar);
			} else {
				loadFailInfoMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_DOLLAR: 0");
			}

			// The second argument is used as the default when nothing is stored, and there is no
			// -1 check, so the stored count is written as it is.
			int iapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
			loadFailInfoMap.put(ParamKey.TOTAL_IAP_COUNT.getName(),
					String.valueOf(iapCount));
			EventLogger
					.logDebug("LoadFailedManager => putAll loadFailInfo TOTAL_IAP_COUNT: "
							+ iapCount);

			// loadFailInfo total iap amount
			String iapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
			// Only null triggers the fallback, and the fallback branch writes "0" without logging
			// it.
			if (iapAmount != null) {
				loadFailInfoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(),
						iapAmount);
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo TOTAL_IAP_AMOUNT: "
								+ iapAmount);
			} else {
				loadFailInfoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
			}

			// loadFailInfo prop
			String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
			if (propNow != null) {
				loadFailInfoMap.put(ParamKey.PROP_NOW.getName(), propNow);
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo PROP_NOW: "
								+ propNow);
			} else {
				loadFailInfoMap.put(ParamKey.PROP_NOW.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo PROP_NOW: 0");
			}

			// loadFailInfo res consumption
			String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
			if (resConsumption != null) {
				loadFailInfoMap.put(ParamKey.RES_CONSUMPTION.getName(),
						resConsumption);
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo RES_CONSUMPTION: "
								+ resConsumption);
			} else {
				loadFailInfoMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo RES_CONSUMPTION: 0");
			}

			// The four first-time markers that follow all keep the stored string when it is not
			// null and write "0" otherwise.
			String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
			if (firstStartTime != null) {
				loadFailInfoMap.put(ParamKey.FIRST_START_TIME.getName(),
						firstStartTime);
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo FIRST_START_TIME: "
								+ firstStartTime);
			} else {
				loadFailInfoMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo FIRST_START_TIME: 0");
			}

			String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
			if (firstEnterIapStore != null) {
				loadFailInfoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(),
						firstEnterIapStore);
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo FIRST_ENTER_IAP_STORE: "
								+ firstEnterIapStore);
			} else {
				loadFailInfoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(),
						"0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo FIRST_ENTER_IAP_STORE: 0");
			}

			String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
			if (firstStartIap != null) {
				loadFailInfoMap.put(ParamKey.FIRST_START_IAP.getName(),
						firstStartIap);
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo FIRST_START_IAP: "
								+ firstStartIap);
			} else {
				loadFailInfoMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get loadFailInfo FIRST_START_IAP: 0");
			}

			String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
			if (firstStartIapOk != null) {
				loadFailInfoMap.put(ParamKey.FIRST_START_IAP_OK.getName(),
						firstStartIapOk);
				EventLogger
						.logDebug("LoadFailedManager => Get FIRST_START_IAP_OK: "
								+ firstStartIapOk);
			} else {
				loadFailInfoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
				EventLogger
						.logDebug("LoadFailedManager => Get FIRST_START_IAP_OK: 0");
			}

			EventLogger
					.logDebug("LoadFailedManager => putAll mloadFailInfoMap to eventMap.");
		} catch (Exception e) {
			// Only the exception's message is logged, with no class prefix, and the exception is
			// not rethrown, so the partly filled map is still returned.
			e.printStackTrace();
			EventLogger.logError(e.getMessage());
		}
		// Returns the same map instance on every call, whether or not an exception occurred.
		return loadFailInfoMap;
	}
}
