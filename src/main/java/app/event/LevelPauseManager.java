/*
 * Builds the attribute map for a level pause analytics event. collectEvents takes an event name
 * and a caller-supplied map of level data. It gets per-level, per-day and running counts and the
 * current level from EventDataUtils, and play and event time from TimeHelper. It then copies
 * launch counts, currency totals, purchase figures and first-time markers from
 * EventDataManager.sharedPrefs, sending the string "0" where a stored value is missing. One
 * instance, obtained through getInstance, owns a single map that every call fills and returns.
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

public class LevelPauseManager {
  private static LevelPauseManager instance = null;
  /**
   * Every collectEvents call writes into this one map and returns the map itself, not a copy. It
   * is not cleared between calls, so each call overwrites the same keys. A key from an earlier
   * call stays in place if a later call throws before reaching it.
   */
  private HashMap<String, String> eventMap = new HashMap();


  /**
   * Creates the instance on the first call and returns that same object afterwards, so all callers
   * share one eventMap.
   */
  public static LevelPauseManager getInstance() {
    if (instance == null) {
      instance = new LevelPauseManager();
    }
    return instance;
  }

  /**
   * Collect all level pause event data and return a map.
   */
  public Map<String, String> collectEvents(String eventName, Map<String, String> levelPauseMap) {
    // EVENT_NAME is put before the try block, so it is present even when a later lookup throws.
    eventMap.put(ParamKey.EVENT_NAME.getName(), EventType.LEVELPAUSE.getName());
    try {
      long playSecond = TimeHelper.getPlayTime();
      EventLogger.logDebug("LevelPauseManager => Get LevelPause PLAY_TIME: " + playSecond);
      eventMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playSecond));

      // The level count and the day count both come from levelPauseMap together with eventName,
      // and levelPauseMap itself is never written here.
      int levelPauseCount = EventDataUtils.levelEventCount(eventName, levelPauseMap);
      eventMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelPauseCount));
      EventLogger.logDebug("LevelPauseManager => Get LevelPause LEVEL_EVENT_COUNT: " + levelPauseCount);

      int dayCount = EventDataUtils.levelDayEventCount(eventName, levelPauseMap);
      eventMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(dayCount));
      EventLogger.logDebug("LevelPauseManager => Get LevelPause LEVEL_DAY_EVENT_COUNT: " + dayCount);

      // The daily count is fetched once per call, after the two level counts, and whatever it
      // returns is sent as EVENT_COUNT.
      int eventCount = EventDataUtils.incrementDailyCount(eventName);
      eventMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
      EventLogger.logDebug("LevelPauseManager => Get LevelPause EVENT_COUNT: " + eventCount);

      String currentLevel = EventDataUtils.getCurrentLevel(levelPauseMap);
      eventMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
      EventLogger.logDebug("LevelPauseManager => Get LevelPause CURRENT_LEVEL: " + currentLevel);

      long eventTime = TimeHelper.getEventTime();
      eventMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
      EventLogger.logDebug("LevelPauseManager => Get LevelPause EVENT_TIME: " + eventTime);
      // These four launch figures are copied from sharedPrefs as they are, with no fallback
      // branch. Whatever getInt yields for an absent key is sent unchanged.
      eventMap.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt(
          "LunchEventStartCount")));
      eventMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt(
          "launcheventTotalCount")));
      eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt(
          "LunchEventUseDay")));
      eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt(
          "LunchEventContinueseDay")));

      // EVENT_TOTAL_COUNT comes from a second per-call counter lookup that runs after the launch
      // figures are copied.
      int eventTotalCount = EventDataUtils.incrementTotalCount(eventName);
      eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));

      // CurrencyMapFiller writes into the same eventMap, and the string passed is the prefix for
      // its log lines.
      CurrencyMapFiller.fillTotalCurrency(eventMap, "LevelPauseManager => Get LevelPause ");


      // A stored -1 means no total: a stored 250 is sent as "250", while -1 is sent as "0". The
      // diamond and experience totals below follow the same rule.
      int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
      if (totalCoins != -1) {
        eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_COINS: " + totalCoins);
      } else {
        eventMap.put(ParamKey.TOTAL_COINS.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_COINS: 0");
      }

      int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
      if (totalDiamond != -1) {
        eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_DIAMOND: " + totalDiamond);
      } else {
        eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_DIAMOND: 0");
      }

      int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
      if (totalExperience != -1) {
        eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_EXPERIENCE: " + totalExperience);
      } else {
        eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_EXPERIENCE: 0");
      }

      String totalDollar = EventDataManager.sharedPrefs.getString(
          "total_dollar");
      // Both null and the empty string fall back to "0" here. The later string keys replace only
      // null.
      if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
        eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_DOLLAR: " + totalDollar);
      } else {
        eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_DOLLAR: 0");
      }
      // Passing default 0 means an absent count is sent as "0" without a separate branch.
      int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount",
          0);
      eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(),
          String.valueOf(totalIapCount));
      EventLogger.logDebug("LevelPauseManager => putAll LevelPause TOTAL_IAP_COUNT: " +
          totalIapCount);


      String totalIapAmount =
          EventDataManager.sharedPrefs.getString("totalIapAmount");
      // Only null is replaced, so an empty stored string is sent as empty. This fallback branch
      // writes "0" without logging it.
      if (totalIapAmount != null) {
        eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
        EventLogger.logDebug("LevelPauseManager => Get LevelPause TOTAL_IAP_AMOUNT: " + totalIapAmount);
      } else {
        eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
      }
      // Each remaining string key is read separately from sharedPrefs and follows the same rule:
      // null becomes "0", and any other value, including empty, is sent as stored.
      String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
      if (propNow != null) {
        eventMap.put(ParamKey.PROP_NOW.getName(), propNow);
        EventLogger.logDebug("LevelPauseManager => Get LevelPause PROP_NOW: " + propNow);
      } else {
        eventMap.put(ParamKey.PROP_NOW.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause PROP_NOW: 0");
      }

      String consumeInfo = EventDataManager.sharedPrefs.getString("resConsumption");
      if (consumeInfo != null) {
        eventMap.put(ParamKey.RES_CONSUMPTION.getName(), consumeInfo);
        EventLogger.logDebug("LevelPauseManager => Get LevelPause RES_CONSUMPTION: " + consumeInfo);
      } else {
        eventMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause RES_CONSUMPTION: 0");
      }

      String firstStartTime =
          EventDataManager.sharedPrefs.getString("first_start_time");
      if (firstStartTime != null) {
        eventMap.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
        EventLogger.logDebug("LevelPauseManager => Get LevelPause FIRST_START_TIME: " + firstStartTime);
      } else {
        eventMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause FIRST_START_TIME: 0");
      }
      String firstEnterIapStore =
          EventDataManager.sharedPrefs.getString("first_enter_iap_store");
      if (firstEnterIapStore != null) {
        eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
        EventLogger.logDebug("LevelPauseManager => Get LevelPause FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
      } else {
        eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause FIRST_ENTER_IAP_STORE: 0");
      }
      String firstStartIap =
          EventDataManager.sharedPrefs.getString("first_start_iap");
      if (firstStartIap != null) {
        eventMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
        EventLogger.logDebug("LevelPauseManager => Get LevelPause FIRST_START_IAP: " + firstStartIap);
      } else {
        eventMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get LevelPause FIRST_START_IAP: 0");
      }
      String firstStartIapOk =
          EventDataManager.sharedPrefs.getString("_firstStartIapOk");
      if (firstStartIapOk != null) {
        eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
        EventLogger.logDebug("LevelPauseManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
      } else {
        eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
        EventLogger.logDebug("LevelPauseManager => Get FIRST_START_IAP_OK: 0");
      }
      EventLogger.logDebug("LevelPauseManager => putAll mLevelPauseMap to eventMap.");
    } catch (Exception e) {
      // Any exception ends collection early. Keys already put stay in the map and the map is still
      // returned, so callers can receive a partial map.
      e.printStackTrace();
      EventLogger.logError("LevelPauseManageris Exception error: " + e.getMessage());
    }
    return eventMap;
  }
}
