/*
 * Collects the payload for a launch event and, as a side effect, keeps the stored launch
 * statistics up to date. getLunchInfo first advances the use-day, consecutive-day and same-day
 * start counters, each of which reads and rewrites its own preference keys. It then copies stored
 * totals, purchase figures and first-time markers into one map held by a lazily created shared
 * instance. Day boundaries come from getDateKey, an integer yyyyMMdd key built from the event
 * time, except in the start counter, which compares the calendar's day of the year.
 * LoadSuccessManager later reads the counters written here.
 */
package app.event;

import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.CurrencyMapFiller;
import stats.util.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
* Data collection class when initializing SDK
*/

public class LunchDataManager {
	/**
	 * Created on the first getInstance call; both this field and the constructor are public, so
	 * other code can also replace it or build separate instances.
	 */
	public static LunchDataManager instance;
	public static LunchDataManager getInstance(){
		if(instance==null){
			instance = new LunchDataManager();
		}
		return instance;
	}
	public LunchDataManager(){
		infoMap = new HashMap<String, String>();
	}
	/**
	 * Reused by every getLunchInfo call and returned as the same object each time, so a value from
	 * an earlier launch stays in place for any key that a later call fails to reach.
	 */
	private HashMap<String, String> infoMap;

	/**
	 * Get a int type date
	 * get date key, e.g. 20160201
	 */
	private int getDateKey() {
		// The format uses the default time zone. The event time is multiplied by 1000 because Date
		// takes milliseconds, so it is treated here as seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(TimeHelper.getEventTime() * 1000l);
		// Fixed-width yyyyMMdd digits compare in date order as integers, e.g. 20160131 < 20160201,
		// which the day checks below rely on.
		return Integer.valueOf(dateFormat.format(date));
	}
	/**
	 * Collection of activation event data
	 * 
	 * @return Activate event data map
	 */
	public Map<String, String> getLunchInfo() {

		// Each call advances stored counters, so calling getLunchInfo twice for one launch counts
		// it twice. The use-day, consecutive-day and start updates run in that order, before
		// anything else is read.
		try {
			// event time
			long eventTime = TimeHelper.getEventTime();
			infoMap.put(ParamKey.EVENT_TIME.getName(),
					String.valueOf(eventTime));
			EventLogger.logDebug("LunchDataManager => Get Lunch EVENT_TIME: " + eventTime);
			// Number of days of use
			int useDay = updateUseDay();
			infoMap.put(ParamKey.USE_DAY.getName(),String.valueOf(useDay));
			EventLogger.logDebug("LunchDataManager => Get Lunch USE_DAY: " + useDay);
			// Number of consecutive days used
			int continueUseDay = updateContinueUseDay();
			infoMap.put(ParamKey.CONTINUE_USE_DAY.getName(),
					String.valueOf(continueUseDay));
			EventLogger.logDebug("LunchDataManager => Get Lunch CONTINUE_USE_DAY: " + continueUseDay);
			// Boot times: today activates the number of events
			int startCount = updateStartCount();
			infoMap.put(ParamKey.START_COUNT.getName(),String.valueOf(startCount));
			// Number of occurrences of the same day: equal to the number of start events
			infoMap.put(ParamKey.EVENT_COUNT.getName(),String.valueOf(startCount));
			EventLogger.logDebug("LunchDataManager => Get Lunch START_COUNT\u3001EVENT_COUNT: " + startCount);

			// Total number of startup events
			int startTotalCount = EventDataUtils.incrementTotalCount(EventType.LAUNCH.getName());
			infoMap.put(ParamKey.START_TOTAL_COUNT.getName(),String.valueOf(startTotalCount));
			// Total event occurrences: equal to the total number of startups
			infoMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(),String.valueOf(startTotalCount));
			EventLogger.logDebug("LunchDataManager => Get Lunch START_TOTAL_COUNT\u3001EVENT_TOTAL_COUNT: " + startTotalCount);

			// Get the event name
			infoMap.put(ParamKey.EVENT_NAME.getName(), EventType.LAUNCH.getName());
			EventLogger.logDebug("LunchDataManager => Get Lunch EVENT_NAME: "+ EventType.LAUNCH.getName());

			// Game location information
			String currentLevel = EventDataManager.sharedPrefs.getString("StringBuffer_CurrentLevel");
			if (currentLevel!=null) {
				infoMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
				EventLogger.logDebug("LunchDataManager => Get Lunch EVENT_NAME: "+currentLevel);
			}else{
				infoMap.put(ParamKey.CURRENT_LEVEL.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch EVENT_NAME: "+"0");
			}
			// Time of first startup
			String firstStartTime = TimeHelper.getFirstStartTime();
			// A null or empty first-start time falls back to this launch's event time, so the key
			// always gets a value; the log line after it prints the raw value, which may be empty.
			if (!TextUtils.isEmpty(firstStartTime)) {
				infoMap.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
			} else {
				infoMap.put(ParamKey.FIRST_START_TIME.getName(), String.valueOf(eventTime));
			}
			EventLogger.logDebug("LunchDataManager ||=> Get Lunch FIRST_START_TIME: "+firstStartTime);
			// User first enters the billing page
			String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
			if (firstEnterIapStore!=null) {
				infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
				EventLogger.logDebug("LunchDataManager => Get Lunch FIRST_ENTER_IAP_STORE: "+firstEnterIapStore);
			}else{
				infoMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch FIRST_ENTER_IAP_STORE: "+"0");
			}
			// User first starts the billing process
			String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
			if (firstStartIap!=null) {
				infoMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap );
				EventLogger.logDebug("LunchDataManager => Get Lunch FIRST_START_IAP: "+firstStartIap );
			}else{
				infoMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch FIRST_START_IAP: "+"0");
			}
			// Whether the user's first purchase process succeeded
			String _firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
			if (_firstStartIapOk!=null) {
				infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), _firstStartIapOk);
				EventLogger.logDebug("LunchDataManager => Get FIRST_START_IAP_OK: "+_firstStartIapOk);
			}else{
				infoMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get FIRST_START_IAP_OK: "+"0");
			}

			//Total amount of virtual coins

			infoMap.put(ParamKey.PLAY_TIME.getName(), "0");
			// PLAY_TIME is fixed at "0" for launches. CurrencyMapFiller then receives the map, and
			// any key it writes that is also put below is overwritten by the later put.
			CurrencyMapFiller.fillTotalCurrency(infoMap,"LunchDataManager => Get Lunch ");
			// Get total number of coins
			int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
			// As in the load-success payload, a stored -1 becomes "0" for coins, diamonds and
			// experience; other values pass through.
			if (totalCoins!=-1) {
				infoMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_COINS: "+totalCoins);
			}else{
				infoMap.put(ParamKey.TOTAL_COINS.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_COINS: "+"0");
			}
			// Get total amount of diamonds
			int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
			if (totalDiamond!=-1) {
				infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_DIAMOND: "+totalDiamond);
			}else{
				infoMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_DIAMOND: "+"0");
			}
			// Get total amount of experience value
			int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
			if (totalExperience!=-1) {
				infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_EXPERIENCE: "+totalExperience);
			}else{
				infoMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_EXPERIENCE: "+"0");
			}
			// Get the total revenue in U.S. dollars
			String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
			if (totalDollar!=null&&!TextUtils.isEmpty(totalDollar)) {
				infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_DOLLAR: "+totalDollar);
			}else{
				infoMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_DOLLAR: "+"0");
			}
			//-- Get iap total count
			int iapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
			infoMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(iapCount));
			EventLogger.logDebug("LunchDataManager => putAll Lunch TOTAL_IAP_COUNT: "+iapCount);
			
			//Get total consumption
			String iapMount = EventDataManager.sharedPrefs.getString("totalIapAmount");
			if (iapMount!=null) {
				infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), iapMount);
				EventLogger.logDebug("LunchDataManager => Get Lunch TOTAL_IAP_AMOUNT: "+iapMount);
			}else{
				infoMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
			}
			String totalPropNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
			if (totalPropNow!=null) {
				infoMap.put(ParamKey.PROP_NOW.getName(), totalPropNow);
				EventLogger.logDebug("LunchDataManager => Get Lunch PROP_NOW: "+totalPropNow);
			}else{
				infoMap.put(ParamKey.PROP_NOW.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get Lunch PROP_NOW: "+"0");
			}
			String resConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
			if (resConsumption!=null) {
				infoMap.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
				EventLogger.logDebug("LunchDataManager => Get userExitInfo RES_CONSUMPTION: "+resConsumption);
			}else{
				infoMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
				EventLogger.logDebug("LunchDataManager => Get userExitInfo RES_CONSUMPTION: "+"0");
			}
			EventLogger.logDebug("LunchDataManager => putAll to lunchDataInfoMap");
		} catch (Exception e) {
			// Exceptions are logged and swallowed; counters advanced before the failure stay
			// written.
			e.printStackTrace();
			EventLogger.logError(e.getMessage());
		}

		return infoMap;
	}

	/*********************************************Number of consecutive days of use**********************************************************/
	/**
	 * Updates the number of consecutive days used by the software
	 */
	public int updateContinueUseDay() {
		// Starts at 1, but every branch below reassigns it. The stored keys are the
		// consecutive-day count, the date key of the last counted day, and an elapsed-time
		// baseline taken when that day was counted.
		int ContinueseDay = 1;
		long ContinueseDaySystemRunTime = 0;
		long ContinueseDaySystemCurrentTime = 0;
		long ContinueseDaySystemHasRunTime = 0;
		// With no stored baseline the current elapsed value is the default, so the difference is 0
		// on a first run. Math.abs keeps the difference non-negative if the current reading is
		// below the baseline.
		ContinueseDaySystemHasRunTime = EventDataManager.sharedPrefs.getLong("ContinueseDay_SystemHasRunTime", TimeHelper.getElapsedSeconds());
		ContinueseDaySystemCurrentTime = TimeHelper.getElapsedSeconds();
		ContinueseDaySystemRunTime = Math.abs(ContinueseDaySystemCurrentTime - ContinueseDaySystemHasRunTime);
		int sinaDay = EventDataManager.sharedPrefs.getInt("shareSinaDayContinueseDay", -1);
		int currentSinaDay = getDateKey();
		// The key of the day before today, across month and year ends (20160201 gives 20160131).
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(TimeHelper.getEventTime() * 1000l);
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		int yesterdaySinaDay = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()));
		// No stored date yet, or the next day after more than an hour: count up from the stored value
		if (sinaDay==-1||(sinaDay == yesterdaySinaDay && ContinueseDaySystemRunTime > 3600L)) {
			// The stored count is used only when positive; otherwise counting restarts from 0, so
			// the first counted day yields 1. Example: stored day 20160131 with count 4, launch on
			// 20160201 with a difference above 3600: the count becomes 5, the stored day 20160201,
			// and the baseline is reset to now.
			if(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")>0){
				ContinueseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");
			}else{
				ContinueseDay = 0;
			}
			ContinueseDay++;
			EventDataManager.sharedPrefs.putInt("LunchEventContinueseDay", ContinueseDay );
			EventDataManager.sharedPrefs.putInt("shareSinaDayContinueseDay", currentSinaDay);
			EventDataManager.sharedPrefs.putLong("ContinueseDay_SystemHasRunTime", ContinueseDaySystemCurrentTime);
		} else if(sinaDay!=-1&&sinaDay < yesterdaySinaDay){
			// Reached when the stored day is earlier than yesterday, so at least one whole day was
			// skipped: the run resets to 1 and today becomes the stored day. Example: stored
			// 20160201, launch on 20160203, yesterday 20160202, so the count resets.
			ContinueseDay = 1;
			EventDataManager.sharedPrefs.putInt("LunchEventContinueseDay", 1 );
			EventDataManager.sharedPrefs.putInt("shareSinaDayContinueseDay", currentSinaDay);
			EventDataManager.sharedPrefs.putLong("ContinueseDay_SystemHasRunTime", ContinueseDaySystemCurrentTime);
		}else{
			// Covers a stored day of today, a stored day of yesterday with a difference of 3600 or
			// less, and a stored day later than yesterday. Nothing is written, so later launches
			// repeat the same checks against the same stored day and baseline.
			ContinueseDay = EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay");
		}
		return ContinueseDay;
	}

	/*********************************************Start count**********************************************************/
	/**
	 * Update start count
	 */
	public int updateStartCount() {
		int startCount = 1;
		int sinaDay = EventDataManager.sharedPrefs.getInt("shareSinaDayStartCount", -1);
		// Uses the day of the year (1 to 366) from the device clock, not the event time or the
		// yyyyMMdd key used by the other counters.
		int currentSinaDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// On the same stored day the stored count is incremented, with 0 used when it is not
		// positive. Example: stored day 45 with count 2, launch on day 45 returns 3.
		if (sinaDay!=-1&&sinaDay == currentSinaDay) {
			if(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")>0){
				startCount = EventDataManager.sharedPrefs.getInt("LunchEventStartCount");
			}else{
				startCount = 0;
			}
			startCount++;
			EventDataManager.sharedPrefs.putInt("LunchEventStartCount", startCount);
		} else {
			// A different day, or no stored day, restarts the count at 1 and stores today's day
			// number; startCount keeps its initial 1 for the return. Example: stored day 45,
			// launch on day 46 returns 1.
			EventDataManager.sharedPrefs.putInt("LunchEventStartCount", 1);
			EventDataManager.sharedPrefs.putInt("shareSinaDayStartCount",
					currentSinaDay);
		}
		return startCount;
	}
	
	/*********************************************Number of days of use**********************************************************/
	/**
	 * Update the number of days of use
	 */
	public int updateUseDay() {
		int useDay = 1;
		long SystemRunTime = 0;
		long SystemCurrentTime = 0;
		long SystemHasRunTime = 0;
		// Same baseline scheme as the consecutive-day counter but under separate keys, so each
		// counter tracks its own last update.
		SystemHasRunTime = EventDataManager.sharedPrefs.getLong("UseDay_SystemHasRunTime", TimeHelper.getElapsedSeconds());
		SystemCurrentTime = TimeHelper.getElapsedSeconds();
		SystemRunTime = Math.abs( SystemCurrentTime - SystemHasRunTime);

		int sinaDay = EventDataManager.sharedPrefs.getInt("shareSinaDayUseDay", -1);
		int currentSinaDay = getDateKey();
		// Counts a new day when none is stored yet, or when the date key is later than the stored
		// one and the difference exceeds 3600. A gap of several days is not a reset: stored
		// 20160131 with 7, launch on 20160205 with a difference of 9000 gives 8.
		if (sinaDay==-1 || (currentSinaDay > sinaDay && SystemRunTime > 3600L)) {
			if(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")>0){
				useDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
			}else{
				useDay = 0;
			}
			useDay++;
			EventDataManager.sharedPrefs.putInt("LunchEventUseDay", useDay);
			EventDataManager.sharedPrefs.putInt("shareSinaDayUseDay", currentSinaDay);
			EventDataManager.sharedPrefs.putLong("UseDay_SystemHasRunTime", SystemCurrentTime);
		} else {
			// Same day, an earlier date key, or a difference of 3600 or less: the stored count is
			// returned and nothing is written.
			useDay = EventDataManager.sharedPrefs.getInt("LunchEventUseDay");
		}
		
		return useDay;
	}
}
