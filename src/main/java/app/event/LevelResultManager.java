/*
 * Builds the parameter map for a level-result analytics event from the caller's event name and
 * event map, the play and event times from TimeHelper, counters from EventDataUtils, and stored
 * totals read from EventDataManager.sharedPrefs. A caller gets the one shared instance through
 * getInstance and then calls getLevelResult, which writes every value as a string into a single
 * HashMap and returns that same map. Stored values that are missing or marked absent (-1 for the
 * numeric totals, null for most strings) are written as "0", so each of those keys gets a value
 * whenever the method reaches it.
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

public class LevelResultManager {
	/**
	 * Created lazily on the first getInstance call and then reused, so every caller shares the
	 * same map below.
	 */
	private static LevelResultManager instance;
	/**
	 * Lives as long as the instance and is refilled key by key on each call rather than cleared,
	 * so a key not reached in a call keeps what an earlier call stored.
	 */
	private HashMap<String, String> levelResultMap = new HashMap<String, String>();

	/**
	 * The null check and assignment are not synchronized, so the single instance relies on callers
	 * reaching this from one thread.
	 */
	public static LevelResultManager getInstance() {
		if (instance == null) {
			instance = new LevelResultManager();
		}
		return instance;
	}

	/**
	 * Returns the shared field itself, not a copy, so a caller holding an earlier result sees it
	 * change when this is called again.
	 */
	public Map<String, String> getLevelResult(String shortEventName,
			Map<String, String> map) {
		// Written before the try block, so the event name is present even when a later step
		// throws.
		levelResultMap.put(ParamKey.EVENT_NAME.getName(),
				EventType.LEVELRESULT.getName());
		// Any exception thrown by the steps below lands in the single catch, so the keys written
		// before the failure stay in the map and the remaining ones keep values from earlier
		// calls.
		try {
			long playTime = TimeHelper.getPlayTime();
			EventLogger
					.logDebug("LevelResultManager => Get LevelResult PLAY_TIME: "
							+ playTime);
			levelResultMap.put(ParamKey.PLAY_TIME.getName(),
					String.valueOf(playTime));

			// Both level counters receive the caller's short name and map, so they depend on what
			// the caller passes, unlike the daily and total counters, which only get the name.
			int levelEventCount = EventDataUtils.levelEventCount(
					shortEventName, map);
			levelResultMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(),
					String.valueOf(levelEventCount));
			EventLogger
					.logDebug("LevelResultManager => Get LevelResult LEVEL_EVENT_COUNT: "
							+ levelEventCount);

			int levelDayEventCount = EventDataUtils.levelDayEventCount(
					shortEventName, map);
			levelResultMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(),
					String.valueOf(levelDayEventCount));
			EventLogger
					.logDebug("LevelResultManager => Get LevelResult LEVEL_DAY_EVENT_COUNT: "
							+ levelDayEventCount);

			// Called once per getLevelResult call, keyed by the caller's short event name, and the
			// number it returns is reported as EVENT_COUNT.
			int dailyCount = EventDataUtils.incrementDailyCount(shortEventName);
			levelResultMap.put(ParamKey.EVENT_COUNT.getName(),
					String.valueOf(dailyCount));
			EventLogger
					.logDebug("LevelResultManager => Get LevelResult EVENT_COUNT: "
							+ dailyCount);

			String eventCurrLevel = EventDataUtils.getCurrentLevel(map);
			levelResultMap.put(ParamKey.CURRENT_LEVEL.getName(), eventCurrLevel);
			EventLogger
					.logDebug("LevelResultManager => Get LevelResult CURRENT_LEVEL: "
							+ eventCurrLevel);

			long eventTime = TimeHelper.getEventTime();
			levelResultMap.put(ParamKey.EVENT_TIME.getName(),
					String.valueOf(eventTime));
			EventLogger
					.logDebug("LevelResultManager => Get LevelResult EVENT_TIME: "
							+ eventTime);

			// The four launch statistics are copied as they are read, with no -1 check, unlike the
			// totals further down.
			levelResultMap.put(ParamKey.START_COUNT.getName(),
					String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
			levelResultMap.put(ParamKey.START_TOTAL_COUNT.getName(),
					String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
			levelResultMap.put(ParamKey.USE_DAY.getName(),
					String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
			levelResultMap.put(ParamKey.CONTINUE_USE_DAY.getName(),
					String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

			// The result is turned into a string by concatenating it with "", which gives the same
			// text as String.valueOf.
			int totalCount=EventDataUtils.incrementTotalCount(shortEventName);
			levelResultMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(),totalCount+"");
			// Runs before the explicit total puts below, so any of those keys that it writes are
			// then replaced by the values read here.
			CurrencyMapFiller.fillTotalCurrency(levelResultMap,
					"LevelResultManager => Get LevelResult ");

			// A stored value of -1 marks the total as unset.
			int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
			// For example, 250 is reported as "250", while -1 is reported as "0".
			if (totalCoins != -1) {
				levelResultMap.put(ParamKey.TOTAL_COINS.getName(),
						String.valueOf(totalCoins));
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_COINS: "
								+ totalCoins);
			} else {
				levelResultMap.put(ParamKey.TOTAL_COINS.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_COINS: 0");
			}

			// level result TOTAL DIAMOND
			int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
			if (totalDiamond != -1) {
				levelResultMap.put(ParamKey.TOTAL_DIAMOND.getName(),
						String.valueOf(totalDiamond));
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_DIAMOND: "
								+ totalDiamond);
			} else {
				levelResultMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_DIAMOND: 0");
			}

			// level result TOTAL EXPERIENCE
			int totalExp = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
			if (totalExp != -1) {
				levelResultMap.put(ParamKey.TOTAL_EXPERIENCE.getName(),
						String.valueOf(totalExp));
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_EXPERIENCE: "
								+ totalExp);
			} else {
				levelResultMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_EXPERIENCE: 0");
			}

			// level result total dollar
			String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
			// The dollar total is the only string treated as unset when empty as well as when
			// null, so an empty string becomes "0" here but would pass through unchanged for the
			// other string values.
			if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
				levelResultMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_DOLLAR: "
								+ totalDollar);
			} else {
				levelResultMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_DOLLAR: 0");
			}

			// levelresult iap count
			int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
			// The count is read with an explicit default of 0 and written with no -1 check, so it
			// never needs an else branch.
			levelResultMap.put(ParamKey.TOTAL_IAP_COUNT.getName(),
					String.valueOf(totalIapCount));
			EventLogger
					.logDebug("LevelResultManager => putAll LevelResult TOTAL_IAP_COUNT: "
							+ totalIapCount);

			// levelResult TOTAL IAP AMOUNT
			String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
			// Only null counts as missing here, so an empty stored amount is written as an empty
			// string.
			if (totalIapAmount != null) {
				levelResultMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(),
						totalIapAmount);
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult TOTAL_IAP_AMOUNT: "
								+ totalIapAmount);
			} else {
				// Unlike the other fallbacks, this branch writes "0" without logging it.
				levelResultMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
			}

			// levelresult prop
			String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
			if (propNow != null) {
				levelResultMap.put(ParamKey.PROP_NOW.getName(), propNow);
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult PROP_NOW: "
								+ propNow);
			} else {
				levelResultMap.put(ParamKey.PROP_NOW.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult PROP_NOW: 0");
			}

			// levelresult res consumption
			String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
			if (resConsumption != null) {
				levelResultMap.put(ParamKey.RES_CONSUMPTION.getName(),
						resConsumption);
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult RES_CONSUMPTION: "
								+ resConsumption);
			} else {
				levelResultMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult RES_CONSUMPTION: 0");
			}

			// The first-time values for start, store entry, IAP start and IAP success all follow
			// the same rule: the stored string if it is not null, otherwise "0".
			String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
			if (firstStartTime != null) {
				levelResultMap.put(ParamKey.FIRST_START_TIME.getName(),
						firstStartTime);
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult FIRST_START_TIME: "
								+ firstStartTime);
			} else {
				levelResultMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult FIRST_START_TIME: 0");
			}

			String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
			if (firstEnterIapStore != null) {
				levelResultMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(),
						firstEnterIapStore);
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult FIRST_ENTER_IAP_STORE: "
								+ firstEnterIapStore);
			} else {
				levelResultMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(),
						"0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult FIRST_ENTER_IAP_STORE: 0");
			}

			String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
			if (firstStartIap != null) {
				levelResultMap.put(ParamKey.FIRST_START_IAP.getName(),
						firstStartIap);
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult FIRST_START_IAP: "
								+ firstStartIap);
			} else {
				levelResultMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get LevelResult FIRST_START_IAP: 0");
			}

			String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
			if (firstStartIapOk != null) {
				levelResultMap.put(ParamKey.FIRST_START_IAP_OK.getName(),
						firstStartIapOk);
				EventLogger
						.logDebug("LevelResultManager => Get FIRST_START_IAP_OK: "
								+ firstStartIapOk);
			} else {
				levelResultMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
				EventLogger
						.logDebug("LevelResultManager => Get FIRST_START_IAP_OK: 0");
			}

			EventLogger
					.logDebug("LevelResultManager => putAll mLevelResultMap to eventMap.");
		} catch (Exception e) {
			// The exception is logged and not rethrown, so the caller always receives the map,
			// complete or not.
			e.printStackTrace();
			EventLogger.logError("LevelResultManageris Exception error: "
					+ e.getMessage());
		}
		// The same map object is returned on every call, including after an exception.
		return levelResultMap;
	}
}
