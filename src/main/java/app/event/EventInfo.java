/*
 * Builds the generic field set for events that have no type-specific collector: name, time, play
 * time, daily and total counts for the name, current level, and the launch, resource and purchase
 * totals read from sharedPrefs. One lazily created instance keeps a single map that each call
 * overwrites and returns, so a caller must copy the values before the next call, as trackEvent
 * does with putAll.
 */
package app.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.ParamKey;
import stats.util.TimeHelper;

class EventInfo {
	/**
	 * Reused for every call; each call sets every key, so no stale keys are left over from an
	 * earlier event.
	 */
	private HashMap<String, String> eventMap;
	private long eventTime;
	private static EventInfo instance;
	
	public static EventInfo getInstance(){
		if(instance == null)
			instance = new  EventInfo();
		return instance;
	}

	public EventInfo() {
		eventMap = new HashMap<String, String>();
	}

	public Map<String, String> getEventInfo(String eventName,
			Map<String, String> eventInfoMap) {
		eventMap.put(ParamKey.EVENT_NAME.getName(), eventName);
		// Event time and play time come from TimeHelper at the moment of this call.
		eventTime = TimeHelper.getEventTime();
		eventMap.put(ParamKey.EVENT_TIME.getName(),
				String.valueOf(eventTime));
		long playTime = TimeHelper.getPlayTime();
		EventLogger.logDebug("PathManager => Get evnetInfo PLAY_TIME: "+playTime);
		eventMap.put(ParamKey.PLAY_TIME.getName(),
				String.valueOf(playTime));

		// Each call raises the stored counters for this event name, so calling this twice for one
		// event counts it twice.
		int event_count = EventDataUtils.incrementDailyCount(eventName);
		eventMap.put(ParamKey.EVENT_COUNT.getName(),
				String.valueOf(event_count));

		EventLogger.logDebug("PathManager => Get evnetInfo EVENT_COUNT: "+event_count);
		int event_total_count = EventDataUtils.incrementTotalCount(eventName);
		eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(),
				String.valueOf(event_total_count));

		EventLogger.logDebug("PathManager => Get evnetInfo EVENT_TOTAL_COUNT: "+event_total_count);

		// The level is derived from the caller's map by EventDataUtils.
		String level_value = EventDataUtils.getCurrentLevel(eventInfoMap);
		eventMap.put(ParamKey.CURRENT_LEVEL.getName(),
				level_value);
		// The start, use-day and continuous-day values are only read here and never updated.
		int iCurrentLevelStartCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
		eventMap.put(ParamKey.START_COUNT.getName(),
				String.valueOf(iCurrentLevelStartCount));
		int startTotalCount = EventDataManager.sharedPrefs.getInt("launcheventTotalCount");
		eventMap.put(ParamKey.START_TOTAL_COUNT.getName(),
		String.valueOf(startTotalCount));


		int iUseDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
		eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(iUseDay));

		int iContinueseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");
		eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(iContinueseDay));


		// A stored -1 is reported as 0, and any other value, including 0, is sent as it is;
		// diamonds and experience below follow the same rule.
		String totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins") != -1 ?
				String.valueOf(EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins")) :"0";
		eventMap.put(ParamKey.TOTAL_COINS.getName(),totalCoins);
		EventLogger.logDebug("PathManager => Get evnetInfo TOTAL_COINS: "+totalCoins);

		String totalDiamond =  EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond") != -1 ?
				String.valueOf(EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond")) :"0";
		eventMap.put(ParamKey.TOTAL_DIAMOND.getName(),totalDiamond);
		EventLogger.logDebug("PathManager => Get evnetInfo TOTAL_DIAMOND: "+totalDiamond);

		String totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience") != -1 ?
				String.valueOf(EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience")) :"0";
		eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(),totalExperience);
		EventLogger.logDebug("PathManager => Get evnetInfo TOTAL_EXPERIENCE: "+totalExperience);

		String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
		// A null or empty stored string becomes 0.
		if(totalDollar!=null && !TextUtils.isEmpty(totalDollar)){
			eventMap.put(ParamKey.TOTAL_DOLLAR.getName(),totalDollar);
			EventLogger.logDebug("PathManager => Get evnetInfo TOTAL_DOLLAR: "+totalDollar);
		}else {
			eventMap.put(ParamKey.TOTAL_DOLLAR.getName(),"0");
			EventLogger.logDebug("PathManager => Get evnetInfo TOTAL_DOLLAR: 0");
		}

		// Uses an explicit default of 0 when the key is missing.
		int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount",0);
		eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(),String.valueOf(totalIapCount));
		EventLogger.logDebug("PathManager => putAll evnetInfo TOTAL_IAP_COUNT: "+totalIapCount);

		String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
		// Here and for the prop and consumption values below, only null falls back to 0; an empty
		// string is sent as it is.
		if(totalIapAmount != null){
			eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(),totalIapAmount);
			EventLogger.logDebug("PathManager => Get evnetInfo TOTAL_IAP_AMOUNT: "+totalIapAmount);
		}else {
			eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(),"0");
		}


		String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
		if(propNow != null){
			eventMap.put(ParamKey.PROP_NOW.getName(),propNow);
			EventLogger.logDebug("PathManager => Get evnetInfo PROP_NOW: "+propNow);
		}else {
			eventMap.put(ParamKey.PROP_NOW.getName(),"0");
			EventLogger.logDebug("PathManager => Get evnetInfo PROP_NOW: 0");
		}


		String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
		if(resConsumption != null){
			eventMap.put(ParamKey.RES_CONSUMPTION.getName(),resConsumption);
			EventLogger.logDebug("PathManager => Get evnetInfo RES_CONSUMPTION: "+resConsumption);
		}else {
			eventMap.put(ParamKey.RES_CONSUMPTION.getName(),"0");
			EventLogger.logDebug("PathManager => Get evnetInfo RES_CONSUMPTION: 0");
		}

		return eventMap;
	}

}
