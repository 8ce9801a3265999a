/*
 * Builds the key/value payload for a load-success analytics event by filling one map held by a
 * lazily created shared instance. Counters for this event come from EventDataUtils. The daily
 * start, use-day and consecutive-day figures are only read back from the preference keys that
 * LunchDataManager writes, so they reflect the last collected launch and are not advanced here.
 * Stored totals, purchase figures and first-time markers are copied as strings, with "0" put in
 * their place when nothing usable is stored. Any exception ends filling early and is logged, and
 * the map is returned either way.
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
* Load success event
*/

public class LoadSuccessManager {
	/**
	 * Created on the first getInstance call and kept afterwards; the public constructor still
	 * allows separate instances, each with its own map.
	 */
	private static LoadSuccessManager loadSuccessManager;
	/**
	 * One map reused by every getLoadSuccessInfo call: each call overwrites the same keys and
	 * returns this same object, so a caller holding an earlier result sees it change on the next
	 * call.
	 */
	private HashMap<String, String> infoMap;

	public static LoadSuccessManager getInstance() {
		if (loadSuccessManager == null) {
			loadSuccessManager = new LoadSuccessManager();
		}
		return loadSuccessManager;
	}

	public LoadSuccessManager() {
		infoMap = new HashMap<String, String>();
	}

	/**
	 * Get load success event information
	 * @param extParams
	 * @return loadSuccessInfo
	 */
	public Map<String, String> getLoadSuccessInfo(Map<String, String> extParams) {
		// extParams is only passed to EventDataUtils.getCurrentLevel; every other value comes from
		// TimeHelper, EventDataUtils or the stored preferences. If a step throws, the keys after
		// it keep whatever the previous call put there, or are absent on the first call.
		try {
			// Accumulated effective time
			long playTime = TimeHelper.getPlayTime();
			EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo PLAY_TIME: "+playTime);
			infoMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

			// event type:loadSuccess
			infoMap.put(ParamKey.EVENT_NAME.getName(), EventType.LOADSUCCESS.getName());
			
			// event time
			long eventTime = TimeHelper.getEventTime();
			infoMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
			EventLogger.logDebug("LoadSuccessManager => putAll loadSuccessInfo EVENT_TIME: "+eventTime);

			// Number of occurrences of the same day
			int eventCount = EventDataUtils.incrementDailyCount(EventType.LOADSUCCESS.getName());
			// The daily and total counters are keyed by the load-success event name, not the
			// launch name, so they stay separate from the launch counters; each call of this
			// method calls both once.
			infoMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
			EventLogger.logDebug("LoadSuccessManager => putAll loadSuccessInfo EVENT_COUNT: "+eventCount);

			// Total event occurrences
			int eventTotalCount = EventDataUtils.incrementTotalCount(EventType.LOADSUCCESS.getName());
			infoMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));
			EventLogger.logDebug("LoadSuccessManager => putAll loadSuccessInfo EVENT_TOTAL_COUNT: "+eventTotalCount);

			// Boot times
			int startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
			// These four values are only read here. The day-scoped ones are written by
			// LunchDataManager when a launch is collected, so a load success reports the figures
			// stored at the most recent launch.
			infoMap.put(ParamKey.START_COUNT.getName(), String.valueOf(startCount));
			EventLogger.logDebug("LoadSuccessManager => putAll loadSuccessInfo START_COUNT: "+startCount);

			// The total number of activation events
			int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
			infoMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(startTotalCount));
			EventLogger.logDebug("LoadSuccessManager => putAll loadSuccessInfo START_TOTAL_COUNT: "+startTotalCount);
						
			// Number of days of use
			int useDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
			infoMap.put(ParamKey.USE_DAY.getName(), String.valueOf(useDay));

			// Number of consecutive days used
			int continueUseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");
			infoMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(continueUseDay));

			// Data reporting node position
			String currentLevel =EventDataUtils.getCurrentLevel(extParams);
			// The level is put as returned, with no "0" substitute, so a null result is stored as
			// a null value, which HashMap accepts.
			infoMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
			EventLogger.logDebug("LoadSuccessManager => putAll loadSuccessInfo CURRENT_LEVEL: "+currentLevel);

			//Total amount of virtual coins
			CurrencyMapFiller.fillTotalCurrency(infoMap,"LoadSuccessManager => Get loadSuccessInfo ");
			// Get total number of coins
			int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
			// A stored -1 is reported as "0"; any other value, including 0 or other negatives,
			// passes through. Example: a stored 250 gives "250", a stored -1 gives "0". Diamonds
			// and experience below follow the same rule.
			if (totalCoins!=-1) {
				infoMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_COINS: "+totalCoins);
			}else{
				infoMap.put(ParamKey.TOTAL_COINS.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_COINS: "+"0");
			}
			// Get total amount of diamonds
			int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
			if (totalDiamond!=-1) {
				infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_DIAMOND: "+totalDiamond);
			}else{
				infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_DIAMOND: "+"0");
			}
			// Get total amount of experience value
			int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
			if (totalExperience!=-1) {
				infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_EXPERIENCE: "+totalExperience);
			}else{
				infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_EXPERIENCE: "+"0");
			}
			// Get the total revenue in U.S. dollars
			String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
			// The total-dollar string is the only one here that is also checked for emptiness:
			// null or "" becomes "0". The strings further down are replaced only when null, so an
			// empty stored string is sent as is.
			if (totalDollar!=null&&!TextUtils.isEmpty(totalDollar)) {
				infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_DOLLAR: "+totalDollar);
			}else{
				infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_DOLLAR: "+"0");
			}
			
			//-- Get iap total count
			int iapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
			// The explicit default of 0 covers a missing purchase count, so no -1 check is needed
			// here.
			infoMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(iapCount));
			EventLogger.logDebug("LoadSuccessManager => putAll loadSuccessInfo TOTAL_IAP_COUNT: "+iapCount);
			
			String iapMount = EventDataManager.sharedPrefs.getString("totalIapAmount");
			if (iapMount!=null) {
				infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), iapMount);
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo TOTAL_IAP_AMOUNT: "+iapMount);
			}else{
				infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
			}
			String totalPropNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
			if (totalPropNow!=null) {
				infoMap.put(ParamKey.PROP_NOW.getName(), totalPropNow);
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo PROP_NOW: "+totalPropNow);
			}else{
				infoMap.put(ParamKey.PROP_NOW.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo PROP_NOW: "+"0");
			}
			String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
			if (resConsumption!=null) {
				infoMap.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo RES_CONSUMPTION: "+resConsumption);
			}else{
				infoMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo RES_CONSUMPTION: "+"0");
			}
			String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
			if (firstStartTime!=null) {
				infoMap.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo FIRST_START_TIME: "+firstStartTime);
			}else{
				infoMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo FIRST_START_TIME: "+"0");
			}
			String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
			if (firstEnterIapStore!=null) {
				infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo FIRST_ENTER_IAP_STORE: "+firstEnterIapStore);
			}else{
				infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo FIRST_ENTER_IAP_STORE: "+"0");
			}
			String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
			if (firstStartIap!=null) {
				infoMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo FIRST_START_IAP: "+firstStartIap);
			}else{
				infoMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get loadSuccessInfo FIRST_START_IAP: "+"0");
			}

			String _firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
			if (_firstStartIapOk!=null) {
				infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), _firstStartIapOk);
				EventLogger.logDebug("LoadSuccessManager => Get FIRST_START_IAP_OK: "+_firstStartIapOk);
			}else{
				infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
				EventLogger.logDebug("LoadSuccessManager => Get FIRST_START_IAP_OK: "+"0");
			}
			EventLogger.logDebug("LoadSuccessManager => putAll mloadsuccessMap to eventMap.");
		} catch (Exception e) {
			// Failures are logged and swallowed so the caller still receives the map, possibly
			// only partly filled.
			e.printStackTrace();
			EventLogger.logError(e.getMessage());
		}
		
		
		return infoMap;
	}

	
}
