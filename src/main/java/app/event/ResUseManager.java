/*
 * Builds the parameter map for the resuse analytics event. getInstance lazily creates one shared
 * instance, and its constructor reloads the saved resource-consumption string from
 * EventDataManager.sharedPrefs into resConsumptionMap. Each getResUse call writes timing, level,
 * counter, launch, currency and purchase values into the same resUseMaps, mostly read from
 * sharedPrefs or EventDataUtils. It then calls getResConsumption, which may add the event's
 * consumed amount to resConsumptionMap and save it back under resConsumption. Both maps live as
 * long as the instance, so a key skipped on one call keeps its earlier value.
 */
package app.event;

import android.text.TextUtils;

import analytics2.EventDataUtils;
import analytics2.EventLogger;
import stats.keys.EventType;
import stats.keys.ParamKey;
import stats.util.TimeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件名称  resuse
 */
public class ResUseManager {

    /**
     * Created on the first getInstance call and reused afterwards, so both maps below keep their
     * contents for the life of the process.
     */
    private static ResUseManager instance;
    private ResUseManager() {
         // Parses the saved string as semicolon-separated key:value pairs; e.g. coins:30;p1:2
         // gives {coins=30, p1=2}. Pieces that do not split into exactly two parts on a colon are
         // dropped, and an empty or absent string leaves the map empty.
         String strResConsumption = EventDataManager.sharedPrefs.getString("resConsumption");
        if (!TextUtils.isEmpty(strResConsumption)) {
            String[] tempArr = strResConsumption.split(";");
            if (tempArr != null) {
                for (String tempStr : tempArr) {
                    String[] tempArr2 = tempStr.split(":");
                    if (tempArr2 != null && tempArr2.length == 2) {
                        resConsumptionMap.put(tempArr2[0], tempArr2[1]);
                    }
                }
            }
        }
    }

    public static ResUseManager getInstance() {
        if (instance == null) {
            instance = new ResUseManager();
        }
        return instance;
    }

    /**
     * Output map returned by getResUse; it is never cleared, so every call returns the same object
     * with the previous call's entries either overwritten or left in place.
     */
    private HashMap<String, String> resUseMaps = new HashMap();

    /**
     * Running consumption totals keyed by resource name or prop id, with counts kept as strings.
     * Its initializer runs before the constructor body even though it is declared later, so the
     * constructor can fill it.
     */
    private HashMap<String, String> resConsumptionMap = new HashMap();


    /**
     * Fills resUseMaps for one event: event selects the counters EventDataUtils uses, and eventMap
     * carries caller-supplied values such as event_page and the resource fields read by
     * getResConsumption. Any exception stops filling at that step, and the partly updated map is
     * still returned.
     */
    public Map<String, String> getResUse(String event, Map<String, String> eventMap) {
        resUseMaps.put(ParamKey.EVENT_NAME.getName(), EventType.RESUSE.getName());
        try {
            long play_time = TimeHelper.getPlayTime();
            EventLogger.logDebug("ResUseManager => Get ResUse PLAY_TIME: " + play_time);
            resUseMaps.put(ParamKey.PLAY_TIME.getName(), String.valueOf(play_time));

            // 事件名称 resuse 如上报事件，需要额外上报参数：event_page！！！
            long shop_start = ShopEnterManager.getInstance().getPageTime(eventMap.get("event_page"), true);
            // A page start time of 0 is taken as no recorded shop visit and reports 0. Otherwise
            // stay time is elapsed seconds minus start minus the page's recorded stay duration,
            // e.g. 500 - 200 - 100 = 200.
            if (shop_start != 0) {
                long stay_time = ShopEnterManager.getInstance().getStayDuration(eventMap.get("event_page"));
                long shopStayTime = TimeHelper.getElapsedSeconds() - shop_start - stay_time;
                resUseMaps.put(ParamKey.SHOP_STAY_TIME.getName(), String.valueOf(shopStayTime));
                EventLogger.logDebug("ResUseManager => Get ResUse SHOP_STAY_TIME: " + shopStayTime);
            } else {
                resUseMaps.put(ParamKey.SHOP_STAY_TIME.getName(), "0");
                EventLogger.logDebug("ResUseManager => Get ResUse SHOP_STAY_TIME:  0");
            }

            // 返回level_event_count 参数
            int levelEventCount = EventDataUtils.levelEventCount(event, eventMap);
            resUseMaps.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("ResUseManager => Get ResUse LEVEL_EVENT_COUNT: " + levelEventCount);

            // 返回level_day_event_count 参数
            int levelDayEventCount = EventDataUtils.levelDayEventCount(event, eventMap);
            resUseMaps.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("ResUseManager => Get ResUse LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);

            // 返回event_count 参数
            int eventCount = EventDataUtils.incrementDailyCount(event);
            resUseMaps.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(eventCount));
            EventLogger.logDebug("ResUseManager => Get ResUse EVENT_COUNT: " + eventCount);

            String currentLevel = EventDataUtils.getCurrentLevel(eventMap);
            resUseMaps.put(ParamKey.CURRENT_LEVEL.getName(), currentLevel);
            EventLogger.logDebug("ResUseManager => Get ResUse CURRENT_LEVEL: " + currentLevel);

            long time = TimeHelper.getEventTime();
            resUseMaps.put(ParamKey.EVENT_TIME.getName(), String.valueOf(time));
            EventLogger.logDebug("ResUseManager => Get ResUse EVENT_TIME: " + time);

// 事件名称 launch 时上报参数 start_count, 此处从本地数据获取 仅 key 我们自己填写即可！
            resUseMaps.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));
            // Launch statistics are looked up in sharedPrefs by these exact key spellings, so
            // values appear only if they were saved under the same spellings.
            resUseMaps.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));
            resUseMaps.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));
            resUseMaps.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));

            int totalCurrency = EventDataUtils.getTotalCurrency(eventMap);
            // -1 from EventDataUtils means no value; TOTAL_CURRENCY is then not written and keeps
            // whatever an earlier call stored in resUseMaps. The coins, diamond and experience
            // blocks below follow the same rule.
            if (totalCurrency != -1) {
                resUseMaps.put(ParamKey.TOTAL_CURRENCY.getName(), String.valueOf(totalCurrency));
                EventLogger.logDebug("ResUseManager => Get ResUse TOTAL_CURRENCY: " + totalCurrency);

            }

            int totalCoins = EventDataUtils.getTotalCoins(eventMap);
            if (totalCoins != -1) {
                resUseMaps.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(totalCoins));
                EventLogger.logDebug("ResUseManager => Get ResUse TOTAL_COINS: " + totalCoins);

            }

            int totalDiamond = EventDataUtils.getTotalDiamond(eventMap);
            if (totalDiamond != -1) {
                resUseMaps.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(totalDiamond));
                EventLogger.logDebug("ResUseManager => Get ResUse TOTAL_DIAMOND: " + totalDiamond);

            }

            int totalExperience = EventDataUtils.getTotalExperience(eventMap);
            if (totalExperience != -1) {
                resUseMaps.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(totalExperience));
                EventLogger.logDebug("ResUseManager => Get ResUse TOTAL_EXPERIENCE: " + totalExperience);
            }
            int eventTotalCount = EventDataUtils.incrementTotalCount(event);
            resUseMaps.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));
            EventLogger.logDebug("ResUseManager => Get ResUse EVENT_TOTAL_COUNT: " + eventTotalCount);

            String propNow = EventDataUtils.getTotalProp(eventMap);
            // A null prop total skips PROP_NOW, leaving any earlier value in the map.
            if (propNow != null) {
                resUseMaps.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("ResUseManager => Get ResUse PROP_NOW: " + propNow);
            }

            // Besides producing the string, this call may update resConsumptionMap and save it to
            // sharedPrefs when the event uses a resource.
            String resConsumption = getResConsumption(eventMap);
            resUseMaps.put(ParamKey.RES_CONSUMPTION.getName(), resConsumption);
            EventLogger.logDebug("ResUseManager => Get ResUse RES_CONSUMPTION: " + resConsumption);

            // 返回dollar 参数
            String dollarStr = EventDataManager.sharedPrefs.getString("total_dollar");
            // Null and empty saved totals are both reported as 0.
            if (dollarStr != null && !TextUtils.isEmpty(dollarStr)) {
                resUseMaps.put(ParamKey.TOTAL_DOLLAR.getName(), dollarStr);
                EventLogger.logDebug("ResUseManager => Get ResUse TOTAL_DOLLAR: " + dollarStr);
            } else {
                resUseMaps.put(ParamKey.TOTAL_DOLLAR.getName(), "0");
                EventLogger.logDebug("ResUseManager => Get ResUse TOTAL_DOLLAR: 0");
            }

            // Defaults to 0 when nothing is saved under this key.
            int iapCountStr = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
            resUseMaps.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(iapCountStr));
            EventLogger.logDebug("ResUseManager => putAll ResUse TOTAL_IAP_COUNT: " + iapCountStr);

            // 返回 total_iap_amount 参数
            String totalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            // Only null falls back to 0 here; an empty saved string is reported as is, unlike
            // total_dollar above.
            if (totalIapAmount != null) {
                resUseMaps.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
                EventLogger.logDebug("ResUseManager => Get ResUse TOTAL_IAP_AMOUNT: " + totalIapAmount);

            } else {
                resUseMaps.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), "0");
            }

            // 以下从本地数据里获取 无需再处理
            // 返回 first_start_time 参数 从 PrefStore 中取
            String firstStartTime = EventDataManager.sharedPrefs.getString("first_start_time");
            // The first_* values below use the same null-only fallback to 0.
            if (firstStartTime != null) {
                resUseMaps.put(ParamKey.FIRST_START_TIME.getName(), firstStartTime);
                EventLogger.logDebug("ResUseManager => Get ResUse FIRST_START_TIME: " + firstStartTime);
            } else {
                resUseMaps.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("ResUseManager => Get ResUse FIRST_START_TIME: 0");
            }
            // 返回 first_enter_iap_store 参数
            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (firstEnterIapStore != null) {
                resUseMaps.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("ResUseManager => Get ResUse FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            } else {
                resUseMaps.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("ResUseManager => Get ResUse FIRST_ENTER_IAP_STORE: 0");
            }
            // 返回 first_start_iap 参数
            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                resUseMaps.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("ResUseManager => Get ResUse FIRST_START_IAP: " + firstStartIap);
            } else {
                resUseMaps.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("ResUseManager => Get ResUse FIRST_START_IAP: 0");
            }

            // 返回 _firstStartIapOk 参数
            String firstStartIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            // Read from the pref key _firstStartIapOk but reported under first_start_iap_ok.
            if (firstStartIapOk != null) {
                resUseMaps.put(ParamKey.FIRST_START_IAP_OK.getName(), firstStartIapOk);
                EventLogger.logDebug("ResUseManager => Get FIRST_START_IAP_OK: " + firstStartIapOk);
            } else {
                resUseMaps.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("ResUseManager => Get FIRST_START_IAP_OK: 0");
            }

            EventLogger.logDebug("ResUseManager => putAll mResUseMaps to eventMap.");
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged rather than rethrown, so after the failing step any key in
            // the returned map may be missing or hold an earlier call's value.
            EventLogger.logError("ResUseManageris Exception error: " + e.getMessage());

        }
        // Returns the shared map itself, so a caller holding it sees the changes made by later
        // calls.
        return resUseMaps;
    }

    // 返回消耗的资源属性
//    获取消耗的资源属性consumption
//            消耗属性不作自动统计，涉及到消耗一些资源的时候，需接入方传递RES_CONSUMPTION以下几个参数：
    public String getResConsumption(Map<String, String> eventMap) {
        //  资源类型res_type,资源句柄res_handle,“use”代表使用/消耗道具进行购买，
        //  currency，coins，diamond，prop_id 自己通过option上报进来，就show这样命名字段！！！！！！！
        //  res_prop_num
        if (!eventMap.containsKey("res_type")
                || !eventMap.containsKey("res_handle")
                || !(eventMap.containsKey("currency")
                || eventMap.containsKey("coins")
                || eventMap.containsKey("diamond")
                || (eventMap.containsKey("prop_id")) && eventMap.containsKey("res_prop_num"))) {
            // Reached unless res_type and res_handle are present together with currency, coins,
            // diamond, or both prop_id and res_prop_num.
            EventLogger.logDebug("ResUseManager => resConsumption()  wrong parameter passed.");
            // Invalid parameters leave the totals untouched and report the last saved consumption
            // string, or 0 if none was saved.
            String oldStrRes = EventDataManager.sharedPrefs.getString("resConsumption");

            return oldStrRes != null ? oldStrRes : "0";
        }
        // Only a res_handle exactly equal to use changes totals; the comparison is case-sensitive.
        if (eventMap.get("res_handle").equals("use")) {

            String resType = eventMap.get("res_type");

            // 先取出本地存的资源，再相加
            // 2. 获取旧数据

            // set 了值，就会把 原值取出来，加上现值！
            int currency = EventDataManager.sharedPrefs.getInt("currency", 0);
            // Saved per-resource totals are copied into the map before adding, but only when
            // nonzero, so a zero saved total leaves the map's existing entry, such as one loaded
            // by the constructor, in place.
            if (currency != 0) {
                resConsumptionMap.put("currency", String.valueOf(currency));
            }

            int coins = EventDataManager.sharedPrefs.getInt("coins", 0);
            if (coins != 0) {
                resConsumptionMap.put("coins", String.valueOf(coins));
            }

            int diamond = EventDataManager.sharedPrefs.getInt("diamond", 0);
            if (diamond != 0) {
                resConsumptionMap.put("diamond", String.valueOf(diamond));
            }

            if (eventMap.containsKey("prop_id")) {
                String propId = eventMap.get("prop_id");

                // Prop counts are saved per prop under prop_ followed by its id, e.g. prop_p1.
                int prop = EventDataManager.sharedPrefs.getInt("prop_" + propId, 0);
                if (prop != 0) {
                    resConsumptionMap.put(propId, String.valueOf(prop));
                }
            }
            // The amount for the matching res_type must parse as an int. A missing amount adds
            // nothing; a non-numeric value throws NumberFormatException before anything is saved.
            if (resType.equals("currency") && eventMap.containsKey("currency")) {
                // 计数相加
                EventDataUtils.addIntTotal("currency", Integer.parseInt(eventMap.get("currency")), resConsumptionMap);
            } else if (resType.equals("coins") && eventMap.containsKey("coins")) {
                EventDataUtils.addIntTotal("coins", Integer.parseInt(eventMap.get("coins")), resConsumptionMap);
            } else if (resType.equals("diamond") && eventMap.containsKey("diamond")) {
                EventDataUtils.addIntTotal("diamond", Integer.parseInt(eventMap.get("diamond")), resConsumptionMap);
            } else if (resType.equals("prop") && EventDataUtils.propUsed) {
                String propId = eventMap.get("prop_id");
                // Prop consumption also requires the EventDataUtils.propUsed flag. The amount is
                // added to the map's current count, with a missing count taken as 0: for prop id
                // p1, a stored 3 plus res_prop_num 2 gives 5, written both to the map and to
                // prop_p1.
                int addend = Integer.parseInt(eventMap.get("res_prop_num"));
                String currPropNumStr = resConsumptionMap.get(propId);
                int currPropNum = !TextUtils.isEmpty(currPropNumStr) ? Integer.parseInt(currPropNumStr) : 0;
                int newPropNum = currPropNum + addend;
                resConsumptionMap.put(propId, String.valueOf(newPropNum));
                EventDataManager.sharedPrefs.putInt("prop_" + propId, newPropNum);
            }

            // 3、存入本地
            String resConsumption = EventDataUtils.formatMap(resConsumptionMap);
            // Saved under resConsumption, the key the constructor parses and the fallback paths
            // return.
            EventDataManager.sharedPrefs.putString("resConsumption", resConsumption);
            // 4、返回
            return resConsumption;
        } else {
            EventLogger.logDebug("ResUseManager => res_handle not to use.");
            // Any res_handle other than use also reports the saved string without changing totals.
            String oldStrRes = EventDataManager.sharedPrefs.getString("resConsumption");

            return oldStrRes != null ? oldStrRes : "0";
        }
    }
}
