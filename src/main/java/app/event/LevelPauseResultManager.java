/*
 * Builds the attribute map for a level pause result event. Counts come from EventDataUtils, times
 * from TimeHelper and stored totals from EventDataManager.sharedPrefs, with "0" sent for missing
 * values. It can also add a shop stay time: when the caller's map names a shop page,
 * ShopEnterManager supplies that page's enter time and accumulated duration. Both are subtracted
 * from TimeHelper's elapsed seconds. One instance from getInstance owns the map, which each call
 * clears, refills and returns.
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

public class LevelPauseResultManager {
  private static LevelPauseResultManager instance = null;
  /**
   * This one map is reused by every collectEvents call and is the object returned. Each call
   * clears it first, so no value of an earlier call is sent again.
   */
  private HashMap<String, String> eventMap = new HashMap();


  /**
   * Creates the instance on the first call and returns that same object afterwards, so every
   * caller shares one eventMap.
   */
  public static LevelPauseResultManager getInstance() {
    if (instance == null) {
      instance = new LevelPauseResultManager();
    }
    return instance;
  }

  /**
   * Collect all level pause result event data and return a map.
   */
  public Map<String, String> collectEvents(String eventName, Map<String, String> levelPauseResultTempMap) {
    eventMap.clear();
    // EVENT_NAME is put before the try block, so after the clear it is present even if every later
    // step throws.
    eventMap.put(ParamKey.EVENT_NAME.getName(), EventType.LEVELPAUSERESULT.getName());
    try {
      long playSecond = TimeHelper.getPlayTime();
      EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult PLAY_TIME: " + playSecond);
      eventMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playSecond));

      // Both level counts are derived from eventName plus levelPauseResultTempMap. That map is
      // only read here, never modified.
      int levelPauseResultCount = EventDataUtils.levelEventCount(eventName, levelPauseResultTempMap);
      eventMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelPauseResultCount));
      EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult LEVEL_EVENT_COUNT: " + levelPauseResultCount);

      int dayCount = EventDataUtils.levelDayEventCount(eventName, levelPauseResultTempMap);
      eventMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(dayCount));
      EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult LEVEL_DAY_EVENT_COUNT: " + dayCount);

      // The daily count is fetched once per collectEvents call, after the level counts, and its
      // returned value is sent as EVENT_COUNT.
      int eventCount = EventDataUtils.incrementDailyCount(eventName);
      eventMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
      EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult EVENT_COUNT: " + eventCount);

      String currentLevel = EventDataUtils.getCurrentLevel(levelPauseResultTempMap);
      eventMap.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
      EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult CURRENT_LEVEL: " + currentLevel);

      long eventTime = TimeHelper.getEventTime();
      eventMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
      EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult EVENT_TIME: " + eventTime);
      // The four launch figures have no fallback branch. Whatever getInt yields for each key is
      // converted to a string and sent.
      eventMap.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
      eventMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
      eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
      eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

      // EVENT_TOTAL_COUNT comes from a second per-call counter lookup, taken after the launch
      // figures.
      int eventTotalCount = EventDataUtils.incrementTotalCount(eventName);
      eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));

      // CurrencyMapFiller adds its keys to this same map, and the string argument prefixes its
      // debug log lines.
      CurrencyMapFiller.fillTotalCurrency(eventMap, "LevelPauseResultManager => Get LevelPauseResult ");


      // -1 means no stored total: 120 is sent as "120", and -1 is sent as "0". Diamond and
      // experience use the same test.
      int totalCoins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
      if (totalCoins != -1) {
        eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_COINS: " + totalCoins);
      } else {
        eventMap.put(ParamKey.TOTAL_COINS.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_COINS: 0");
      }

      int totalDiamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
      if (totalDiamond != -1) {
        eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_DIAMOND: " + totalDiamond);
      } else {
        eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_DIAMOND: 0");
      }

      int totalExperience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
      if (totalExperience != -1) {
        eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_EXPERIENCE: " + totalExperience);
      } else {
        eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_EXPERIENCE: 0");
      }

      String totalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
      // An empty string is treated like null here and sent as "0".
      if (totalDollar != null && !TextUtils.isEmpty(totalDollar)) {
        eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_DOLLAR: " + totalDollar);
      } else {
        eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_DOLLAR: 0");
      }
      // The default 0 covers an absent count, so no branch is needed for this key.
      int totalIapCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
      eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(),
          String.valueOf(totalIapCount));
      EventLogger.logDebug("LevelPauseResultManager => putAll LevelPauseResult TOTAL_IAP_COUNT: " + totalIapCount);


      String totalIapAmount =
          EventDataManager.sharedPrefs.getString("totalIapAmount");
      // Only null is replaced with "0", and that branch does not log. An empty stored string is
      // sent as empty.
      if (totalIapAmount != null) {
        eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult TOTAL_IAP_AMOUNT: " + totalIapAmount);
      } else {
        eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
      }
      // Each of the remaining string keys follows one rule: null becomes "0", and any other value
      // is sent unchanged.
      String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
      if (propNow != null) {
        eventMap.put(ParamKey.PROP_NOW.getName(), propNow);
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult PROP_NOW: " + propNow);
      } else {
        eventMap.put(ParamKey.PROP_NOW.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult PROP_NOW: 0");
      }
      String consumeInfo = EventDataManager.sharedPrefs.getString("resConsumption");
      if (consumeInfo != null) {
        eventMap.put(ParamKey.RES_CONSUMPTION.getName(), consumeInfo);
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult RES_CONSUMPTION: " + consumeInfo);
      } else {
        eventMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult RES_CONSUMPTION: 0");
      }

      String firstStartTime =
          EventDataManager.sharedPrefs.getString("first_start_time");
      if (firstStartTime != null) {
        eventMap.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult FIRST_START_TIME: " + firstStartTime);
      } else {
        eventMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult FIRST_START_TIME: 0");
      }
      String firstEnterIapStore =
          EventDataManager.sharedPrefs.getString("first_enter_iap_store");
      if (firstEnterIapStore != null) {
        eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
      } else {
        eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult FIRST_ENTER_IAP_STORE: 0");
      }
      String firstStartIap =
          EventDataManager.sharedPrefs.getString("first_start_iap");
      if (firstStartIap != null) {
        eventMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult FIRST_START_IAP: " + firstStartIap);
      } else {
        eventMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult FIRST_START_IAP: 0");
      }
      String firstStartIapOk =
          EventDataManager.sharedPrefs.getString("_firstStartIapOk");
      if (firstStartIapOk != null) {
        eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
        EventLogger.logDebug("LevelPauseResultManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
      } else {
        eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
        EventLogger.logDebug("LevelPauseResultManager => Get FIRST_START_IAP_OK: 0");
      }
      String gotopage;
      // SHOP_STAY_TIME is written only when event_gotopage is "shop" or "propshop". For any other
      // page, or when the key is absent, the event carries none. A null levelPauseResultTempMap
      // throws here and lands in the catch.
      if (levelPauseResultTempMap.containsKey("event_gotopage")) {
        // If the key is present but mapped to null, gotopage is null and equals throws. The catch
        // then returns the map without SHOP_STAY_TIME.
        gotopage = levelPauseResultTempMap.get("event_gotopage");
        if (gotopage.equals("shop")
            || gotopage.equals("propshop")) {
          // The lookup uses the event_page value, not event_gotopage, with true as the second
          // argument. An enter time of 0 is taken as no recorded entry, and "0" is sent instead.
          long shopEnterTime = ShopEnterManager.getInstance().getPageTime(
              levelPauseResultTempMap.get("event_page"), true);
          if (shopEnterTime != 0) {
            long totalTime = ShopEnterManager.getInstance().getStayDuration(
                levelPauseResultTempMap.get("event_page"));
            // Stay time is elapsed seconds minus the page's enter time minus the accumulated
            // totalTime. For example, elapsed 500, enter 420 and totalTime 30 give 500 - 420 - 30
            // = 50, sent as "50".
            long secondPeriod = TimeHelper.getElapsedSeconds() - shopEnterTime - totalTime;
            eventMap.put(ParamKey.SHOP_STAY_TIME.getName(), String.valueOf(secondPeriod));
            EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult SHOP_STAY_TIME: " + secondPeriod);
          } else {
            eventMap.put(ParamKey.SHOP_STAY_TIME.getName(), "0");
            EventLogger.logDebug("LevelPauseResultManager => Get LevelPauseResult SHOP_STAY_TIME:  0");
          }
        }
      }
      EventLogger.logDebug("LevelPauseResultManager" +
          " => putAll mLevelPauseResultMap to eventMap.");
    } catch (Exception e) {
      // An exception stops collection at that point. Because the map was cleared at entry, the
      // returned map holds only what this call put in before the throw.
      e.printStackTrace();
      EventLogger.logError("LevelPauseResultManageris Exception error: " + e.getMessage());
    }
    return eventMap;
  }

}
