/*
 * Builds the attribute map for a shop-purchase analytics event and keeps the running purchase
 * statistics that the map reports. buildEventMap is the entry point. It may start an exchange-rate
 * refresh, stamps first-purchase times and advances persisted counters. It then copies stored
 * launch and resource values and calls private helpers for per-currency totals, a converted
 * running total and this purchase's converted amount. Persisted state lives in
 * EventDataManager.sharedPrefs, and the per-currency totals are also cached in totalIapAmountMap,
 * which is loaded once when the single instance is created.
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
 * One shared instance holds the cached totals and the reused event map. Callers obtain it through
 * getInstance and should treat each returned map as valid only until the next buildEventMap call.
 */
public class ShopPurchaseManager {
    /**
     * Created by the first getInstance call, which is also the only moment the constructor loads
     * stored per-currency totals.
     */
    private static ShopPurchaseManager instance;
    /**
     * This one map is reused on every call and cleared at its start, so an exception that stops
     * buildEventMap partway leaves no value from an earlier event.
     */
    private HashMap<String, String> eventMap = new HashMap<>();
    // iap总金额
    private HashMap<String, String> totalDollarMap = new HashMap<>();
    /**
     * Set to 1 before each rate lookup, so a price in a currency with no rate entry converts
     * unchanged rather than at an earlier purchase's rate.
     */
    private double exchangeRate = 1;
    // 记录第一次发送iap事件的时间
    private long firstStartIapTime;
    /**
     * Set only when recordFirstStartIapOk stores the first success time. Events report the stored
     * value, not this field.
     */
    private long firstStartIapOkTime;
    /**
     * Running totals of successful purchases keyed by purchase_currency, holding amounts after the
     * micro-unit division. totalIapAmount adds to this map and persists all of it, so any entry
     * here carries into every later stored total.
     */
    private HashMap<String, String> totalIapAmountMap = new HashMap<>();

    // 私有构造函数，防止外部直接实例化
    private ShopPurchaseManager() {
        // 从存储中读取totalIapAmount并解析
        String s = EventDataManager.sharedPrefs.getString("totalIapAmount");
        // The stored string is read as semicolon-separated currency:amount pairs. For example
        // "USD:12.5;EUR:3" gives two entries, and a piece without exactly one colon, such as "JPY"
        // or "a:b:c", is skipped.
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(";");
            if (split != null) {
                for (String s1 : split) {
                    String[] split1 = s1.split(":");
                    if (split1 != null && split1.length == 2) {
                        totalIapAmountMap.put(split1[0], split1[1]);
                    }
                }
            }
        }
    }

    // 获取单例实例
    public static ShopPurchaseManager getInstance() {
        // The first call builds the instance and loads stored totals; later calls return that same
        // object.
        if (instance == null) {
            instance = new ShopPurchaseManager();
        }
        return instance;
    }


    // 记录第一次成功发送iap事件的时间
    private void recordFirstStartIapOk(Map<String, String> eventDataMap) {
        // The time is written at most once: only while no _firstStartIapOk value is stored, and
        // only for a "success" handle. A missing handle makes get return null, and the
        // constant-first equals then treats it as a non-success.
        String handle = eventDataMap.get("purchase_handle");
        // 首次交易成功时存储 "_firstStartIapOk" 的时间
        if (EventDataManager.sharedPrefs.getString("_firstStartIapOk") == null) {
            if ("success".equals(handle)) {
                firstStartIapOkTime = TimeHelper.getEventTime();
                EventDataManager.sharedPrefs.putString("_firstStartIapOk", String.valueOf(firstStartIapOkTime));
            }
        }
    }

    // 总金额
    private String totalDollar(Map<String, String> eventDataMap) {
        // All three keys must be present, otherwise "0" is returned without consulting the stored
        // total. This differs from totalIapAmount, which falls back to its stored value in that
        // case.
        if (eventDataMap.containsKey("purchase_handle") && eventDataMap.containsKey("purchase_price") && eventDataMap.containsKey("purchase_currency")) {
            String purchaseHandle = eventDataMap.get("purchase_handle");
            String purchase_currency = eventDataMap.get("purchase_currency");
            String purchase_price = eventDataMap.get("purchase_price");
            // REQUEST_RATE is parsed as semicolon-separated currency:rate pairs. Each pair whose
            // code matches purchase_currency overwrites exchangeRate, so the last match wins.
            String ratePrice = EventDataManager.sharedPrefs.getString("REQUEST_RATE");
            exchangeRate = 1;
            if (ratePrice != null && !TextUtils.isEmpty(ratePrice)) {
                try {
                    String[] sPlit = ratePrice.split(";");
                    for (String value : sPlit) {
                        String[] sPlitCurrency = value.split(":");
                        // A matching piece with no colon throws at sPlitCurrency[1]. The catch
                        // keeps whatever rate was set before the throw, either 1 or an earlier
                        // match.
                        if (sPlitCurrency[0].equals(purchase_currency)) {
                            exchangeRate = Double.valueOf(sPlitCurrency[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.logError("ShopPurchaseManagertotalDollar  split ratePrice is error: " + e.getMessage());
                }
            } else {
                EventLogger.logDebug("ShopPurchaseManager => get onFailure is error: ");
            }

            // 将微单位转换为货币单位
            double price = Double.parseDouble(purchase_price) / 1000000.0;
            EventLogger.logDebug("ShopPurchaseManager totalDollar -> price: " + price);
            double amount = price / exchangeRate;
            // Only a success adds to the running total. The returned string is read back from the
            // store under total_dollar after addDoubleTotal runs, not formatted from amount here.
            if (purchaseHandle.equals("success")) {
                // 交易成功，累加总金额
                EventDataUtils.addDoubleTotal("total_dollar", amount, totalDollarMap);
                return EventDataManager.sharedPrefs.getString("total_dollar");
            } else {
                // 交易未成功时则返回底层缓存的总金额，或者直接返回0
                EventLogger.logDebug("ShopPurchaseManagertotalDollar =>  purchase_handle is failed or error or cancel !");
                // Any handle other than "success" reports the stored total unchanged, or "0" if
                // nothing has been stored yet.
                String storedTotalDollar = EventDataManager.sharedPrefs.getString("total_dollar");
                if (storedTotalDollar != null) {
                    return storedTotalDollar;
                } else {
                    return "0";
                }
            }
        } else {
            EventLogger.logDebug("ShopPurchaseManagertotalIapAmount =>  purchase_handle or purchase_price or purchase_currency is null !");
            return "0";
        }
    }

    // 不同币种iap总额
    private String totalIapAmount(Map<String, String> eventDataMap) {
        // No conversion happens here: the price is added in its own currency under its own key, so
        // totals for different currencies never mix.
        if (eventDataMap.containsKey("purchase_handle") && eventDataMap.containsKey("purchase_price") && eventDataMap.containsKey("purchase_currency")) {
            String purchaseHandle = eventDataMap.get("purchase_handle");
            String purchase_currency = eventDataMap.get("purchase_currency");
            String purchase_price = eventDataMap.get("purchase_price");

            // 将微单位转换为货币单位
            double price = Double.parseDouble(purchase_price) / 1000000.0;
            EventLogger.logDebug("ShopPurchaseManager totalIapAmount -> price: " + price);
            if (purchaseHandle.equals("success")) {
                // 交易成功
                EventDataUtils.addDoubleTotal(purchase_currency, price, totalIapAmountMap);
                // 先转换并存储totalIapAmount
                String s = EventDataUtils.formatMap(totalIapAmountMap);
                EventDataManager.sharedPrefs.putString("totalIapAmount", s);
                // 返回存储的totalIapAmount
                return s;
            } else {
                // 交易未成功时则返回底层缓存的总金额，或者直接返回0
                EventLogger.logDebug("ShopPurchaseManagertotalIapAmount =>  purchase_handle is failed or error or cancel !");
                // A non-success handle leaves the totals untouched and reports the last stored
                // string, or "0".
                String storedTotalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
                if (storedTotalIapAmount != null) {
                    return storedTotalIapAmount;
                } else {
                    return "0";
                }
            }
        } else {
            EventLogger.logDebug("ShopPurchaseManagertotalIapAmount =>  purchase_handle or purchase_price or purchase_currency is null !");
            // With a required key missing, the stored totals are still reported rather than "0",
            // so this field stays filled for events that carry no price.
            String storedTotalIapAmount = EventDataManager.sharedPrefs.getString("totalIapAmount");
            if (storedTotalIapAmount != null) {
                return storedTotalIapAmount;
            } else {
                return "0";
            }
        }
    }

    // 构建shopPurchase事件的Map
    public Map<String, String> buildEventMap(String eventName, Map<String, String> eventData) {
        // A caller still holding the map from an earlier call sees it emptied and refilled here,
        // so it must copy anything it wants to keep.
        eventMap.clear();
        eventMap.put(ParamKey.EVENT_NAME.getName(), EventType.SHOPPURCHASE.getName());
        String data;

        try {
            // 距上次请求汇率超过1小时则重新请求
            if (EventDataUtils.lastRateRequestTime != 0) {
                if (System.currentTimeMillis() - EventDataUtils.lastRateRequestTime > 3600000L) {
                    EventDataUtils.requestRate();
                } else {
                    EventLogger.logDebug("ShopPurchaseManager => Get reqRateTime No more than 1 hour, no update ,reqRateTime: " + EventDataUtils.lastRateRequestTime);
                }
            } else {
                // 尚未请求过汇率时直接请求
                EventDataUtils.requestRate();
            }

            // 记录第一次发送iap事件的时间
            firstStartIapTime = TimeHelper.getEventTime();
            String first_start_iap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (first_start_iap == null) {
                EventDataManager.sharedPrefs.putString("first_start_iap", String.valueOf(firstStartIapTime));
            }

            // 游戏时长
            long playTime = TimeHelper.getPlayTime();
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase PLAY_TIME: " + playTime);
            eventMap.put(ParamKey.PLAY_TIME.getName(), String.valueOf(playTime));

            // 业务等级事件次数
            int levelEventCount = EventDataUtils.levelEventCount(eventName, eventData);
            eventMap.put(ParamKey.LEVEL_EVENT_COUNT.getName(), String.valueOf(levelEventCount));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase LEVEL_EVENT_COUNT: " + levelEventCount);

            // 业务等级天事件次数
            int levelDayEventCount = EventDataUtils.levelDayEventCount(eventName, eventData);
            eventMap.put(ParamKey.LEVEL_DAY_EVENT_COUNT.getName(), String.valueOf(levelDayEventCount));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase LEVEL_DAY_EVENT_COUNT: " + levelDayEventCount);

            // 事件次数
            int dailyCount = EventDataUtils.incrementDailyCount(eventName);
            eventMap.put(ParamKey.EVENT_COUNT.getName(), String.valueOf(dailyCount));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase EVENT_COUNT: " + dailyCount);

            // 当前等级
            data = EventDataUtils.getCurrentLevel(eventData);
            eventMap.put(ParamKey.CURRENT_LEVEL.getName(), data);
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase CURRENT_LEVEL: " + data);

            // 事件时间
            long eventTime = TimeHelper.getEventTime();
            eventMap.put(ParamKey.EVENT_TIME.getName(), String.valueOf(eventTime));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase EVENT_TIME: " + eventTime);

            // 启动次数
            eventMap.put(ParamKey.START_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventStartCount")));

            // 启动总次数
            eventMap.put(ParamKey.START_TOTAL_COUNT.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("launcheventTotalCount")));

            // 使用天数
            eventMap.put(ParamKey.USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventUseDay")));

            // 连续使用天数
            eventMap.put(ParamKey.CONTINUE_USE_DAY.getName(), String.valueOf(EventDataManager.sharedPrefs.getInt("LunchEventContinueseDay")));


            // 总内购次数
            int totalIapCount = countTotalIap(eventName, eventData);
            eventMap.put(ParamKey.TOTAL_IAP_COUNT.getName(), String.valueOf(totalIapCount));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_IAP_COUNT: " + totalIapCount);

            // 商店购买次数
            int shopPurchaseCount = incrementShopPurchaseCount();
            eventMap.put(ParamKey.SHOP_PURCHASE_COUNT.getName(), String.valueOf(shopPurchaseCount));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase SHOP_PURCHASE_COUNT: " + shopPurchaseCount);

            // 记录第一次成功发送iap事件的时间
            recordFirstStartIapOk(eventData);

            // 商店停留时长
            long lastEnterShopTime = ShopEnterManager.getInstance().getPageTime(eventData.get("event_page"), false);
            // A 0 from getPageTime is reported as a stay of "0". Otherwise the stay is elapsed
            // time minus the entry time minus the page's own stay duration, for example 500 - 200
            // - 120 = 180.
            if (lastEnterShopTime != 0L) {
                long pageStayTime = ShopEnterManager.getInstance().getStayDuration(eventData.get("event_page"));
                long shopStayTime = TimeHelper.getElapsedSeconds() - lastEnterShopTime - pageStayTime;
                eventMap.put(ParamKey.SHOP_STAY_TIME.getName(), String.valueOf(shopStayTime));
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase SHOP_STAY_TIME: " + shopStayTime);
            } else {
                eventMap.put(ParamKey.SHOP_STAY_TIME.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase SHOP_STAY_TIME: " + " 0");
            }

            // 事件总次数
            int eventTotalCount = EventDataUtils.incrementTotalCount(eventName);
            eventMap.put(ParamKey.EVENT_TOTAL_COUNT.getName(), String.valueOf(eventTotalCount));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase EVENT_TOTAL_COUNT: " + eventTotalCount);

            // 总币种
            CurrencyMapFiller.fillTotalCurrency(eventMap,"ShopPurchaseManager => Get ShopPurchase ");

            // 总金币
            int coins = EventDataManager.sharedPrefs.getInt("resGetTotalCoins_coins");
            if (coins != -1) {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), String.valueOf(coins));
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_COINS: " + coins);
            } else {
                eventMap.put(ParamKey.TOTAL_COINS.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_COINS: " + "0");
            }

            // 总钻石
            int diamond = EventDataManager.sharedPrefs.getInt("resGetTotalDiamond_diamond");
            if (diamond != -1) {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), String.valueOf(diamond));
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_DIAMOND: " + diamond);
            } else {
                eventMap.put(ParamKey.TOTAL_DIAMOND.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_DIAMOND: " + "0");
            }

            // 总经验
            int experience = EventDataManager.sharedPrefs.getInt("resGetTotalExperience_experience");
            if (experience != -1) {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), String.valueOf(experience));
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_EXPERIENCE: " + experience);
            } else {
                eventMap.put(ParamKey.TOTAL_EXPERIENCE.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_EXPERIENCE: " + "0");
            }

            // 不同币种iap总额
            String totalIapAmount = totalIapAmount(eventData);
            eventMap.put(ParamKey.TOTAL_IAP_AMOUNT.getName(), totalIapAmount);
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_IAP_AMOUNT: " + totalIapAmount);

            // 总金额
            String totalDollar = totalDollar(eventData);
            eventMap.put(ParamKey.TOTAL_DOLLAR.getName(), totalDollar);
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase TOTAL_DOLLAR: " + totalDollar);

            // 美元
            double dollarAmount = computeDollarAmount(eventData);
            eventMap.put(ParamKey.DOLLAR.getName(), String.valueOf(dollarAmount));
            EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase DOLLAR: " + dollarAmount);

            // 当前道具
            String propNow = EventDataManager.sharedPrefs.getString("resGetTotalPropNow");
            if (propNow != null) {
                eventMap.put(ParamKey.PROP_NOW.getName(), propNow);
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase PROP_NOW: " + propNow);
            } else {
                eventMap.put(ParamKey.PROP_NOW.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase PROP_NOW: " + "0");
            }

            // 资源消耗
            String consumption = EventDataManager.sharedPrefs.getString("resConsumption");
            if (consumption != null) {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), consumption);
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase RES_CONSUMPTION: " + consumption);
            } else {
                eventMap.put(ParamKey.RES_CONSUMPTION.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase RES_CONSUMPTION: " + "0");
            }

            // 第一次启动游戏的时间
            String first_start_time = EventDataManager.sharedPrefs.getString("first_start_time");
            if (first_start_time != null) {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), first_start_time);
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase FIRST_START_TIME: " + first_start_time);
            } else {
                eventMap.put(ParamKey.FIRST_START_TIME.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase FIRST_START_TIME: " + "0");
            }

            // 记录第一次进入商店的时间
            String firstEnterIapStore = EventDataManager.sharedPrefs.getString("first_enter_iap_store");
            if (firstEnterIapStore != null) {
                eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), firstEnterIapStore);
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase FIRST_ENTER_IAP_STORE: " + firstEnterIapStore);
            } else {
                eventMap.put(ParamKey.FIRST_ENTER_IAP_STORE.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase FIRST_ENTER_IAP_STORE: " + "0");
            }

            // 记录第一次发送iap事件的时间
            String firstStartIap = EventDataManager.sharedPrefs.getString("first_start_iap");
            if (firstStartIap != null) {
                eventMap.put(ParamKey.FIRST_START_IAP.getName(), firstStartIap);
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase FIRST_START_IAP: " + firstStartIap);
            } else {
                eventMap.put(ParamKey.FIRST_START_IAP.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get ShopPurchase FIRST_START_IAP: " + "0");
            }

            // 记录第一次成功发送iap事件的时间
            String firstIapOk = EventDataManager.sharedPrefs.getString("_firstStartIapOk");
            if (firstIapOk != null) {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), firstIapOk);
                EventLogger.logDebug("ShopPurchaseManager => Get FIRST_START_IAP_OK: " + firstIapOk);
            } else {
                eventMap.put(ParamKey.FIRST_START_IAP_OK.getName(), "0");
                EventLogger.logDebug("ShopPurchaseManager => Get FIRST_START_IAP_OK: " + "0");
            }


            EventLogger.logDebug("ShopPurchaseManager => putAll mShopPurchaseMaps to eventMap.");

        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError("ShopPurchaseManageris Exception error: " + e.getMessage());
        }
        return eventMap;
    }

    /**
     * Read-increment-write on SHOP_PURCHASE_COUNT with a default of 0, so the first call stores
     * and returns 1. Because the method is public, calls from outside buildEventMap also advance
     * the count.
     */
    public int incrementShopPurchaseCount() {
        // 从存储中获取currentCount
        int currentCount = EventDataManager.sharedPrefs.getInt("SHOP_PURCHASE_COUNT", 0);

        // 自增
        currentCount++;

        // 存储新的count
        EventDataManager.sharedPrefs.putInt("SHOP_PURCHASE_COUNT", currentCount);

        // 返回新的count
        return currentCount;
    }

    // 总内购次数
    private int countTotalIap(String eventName, Map<String, String> eventData) {
        // The count is read from the fixed key shoppurchase_totalIapCount but written under
        // eventName plus "_totalIapCount". The two keys match only when eventName is
        // "shoppurchase", and only then does a success raise the next call's starting value.
        // Example: a stored 3 and a success give 4, which is written and returned. Any other
        // handle, or none, returns 3 and writes nothing.
        String purchaseHandle = eventData.get("purchase_handle");
        int shopPurchaseCount = EventDataManager.sharedPrefs.getInt("shoppurchase_totalIapCount", 0);
        if ("success".equals(purchaseHandle)) {
            // 交易成功
            shopPurchaseCount++;
            EventDataManager.sharedPrefs.putInt(eventName + "_totalIapCount", shopPurchaseCount);
        } else {
            // 交易未成功时返回缓存的总次数
            return shopPurchaseCount;
        }
        return shopPurchaseCount;
    }

    // 美元
    private double computeDollarAmount(Map<String, String> eventData) {
        // Returns 0.0 when price or currency is missing. Otherwise it runs the same lookup as
        // totalDollar: the rate is reset to 1, the last matching REQUEST_RATE entry wins, and a
        // matching entry with no colon leaves the rate as set before the exception.
        double totalAmount = 0.0;
        if (eventData.containsKey("purchase_price") && eventData.containsKey("purchase_currency")) {
            String purchaseCurrency = eventData.get("purchase_currency");
            String purchasePrice = eventData.get("purchase_price");

            String ratePrice = EventDataManager.sharedPrefs.getString("REQUEST_RATE");
            exchangeRate = 1;
            if (ratePrice != null && !TextUtils.isEmpty(ratePrice)) {
                try {
                    String[] sPlit = ratePrice.split(";");
                    for (String value : sPlit) {
                        String[] sPlitCurrency = value.split(":");
                        if (sPlitCurrency[0].equals(purchaseCurrency)) {
                            exchangeRate = Double.valueOf(sPlitCurrency[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.logError("ShopPurchaseManagertotalDollar  split ratePrice is error: " + e.getMessage());
                }
            } else {
                EventLogger.logDebug("ShopPurchaseManager => get onFailure is error: ");
            }

            // 将微单位转换为货币单位
            double price = Double.parseDouble(purchasePrice) / 1000000.0;
            EventLogger.logDebug("ShopPurchaseManager totalDollar -> price: " + price);
            totalAmount = price / exchangeRate;
        }
        return totalAmount;
    }

}
