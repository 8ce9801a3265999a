/*
 * Maps each analytics parameter to the lowercase string used as its key in event maps. Code such
 * as ResUseManager puts values under getName(), so reports carry these strings, not the constant
 * names.
 */
package stats.keys;

public enum ParamKey {
    // Application related
    APP_NAME("app_name"),
    APPKEY("appkey"),
    APP_VERSION("app_version"),
    APP_PLATFORM("app_platform"),
    PACKAGE_NAME("package_name"),
    FIRST_APP_VERSION("first_app_version"),
    VER("ver"),

    // User related
    USER_ID("user_id"),
    UUID("uuid"),
    ADJUST_ID("adjust_id"),
    GAID("gaid"),
    FIRST_START_TIME("first_start_time"),
    FIRST_ENTER_IAP_STORE("first_enter_iap_store"),
    FIRST_START_IAP("first_start_iap"),
    /**
     * ResUseManager fills this key from the pref value stored under _firstStartIapOk, or 0 when
     * that value is absent.
     */
    FIRST_START_IAP_OK("first_start_iap_ok"),

    // Network related
    FROM_NETWORK("from_network"),
    COUNTRY("country"),
    IP("ip"),

    // Device related
    DEVICE_VENDER("device_vender"),
    DEVICE_NAME("device_name"),
    OS_NAME("os_name"),
    OS_VERSION("os_version"),
    TIMEZONE("timezone"),
    LANGUAGE("language"),
    DEVICE_TYPE("device_type"),

    // Event related
    EVENT_NAME("event_name"),
    EVENT_TIME("event_time"),
    /**
     * ResUseManager reads this key's raw string, event_page, from the incoming event map to look
     * up shop page times.
     */
    EVENT_PAGE("event_page"),
    EVENT_GOTOPAGE("event_gotopage"),
    EVENT_ENTER_HANDLE("event_enter_handle"),
    EVENT_COUNT("event_count"),
    EVENT_TOTAL_COUNT("event_total_count"),
    START_COUNT("start_count"),
    START_TOTAL_COUNT("start_total_count"),
    USE_DAY("use_day"),
    CONTINUE_USE_DAY("continue_use_day"),
    USE_TAG("use_tag"),
    CURRENT_LEVEL("current_level"),
    USER_GRADE("user_grade"),
    PLAY_TIME("play_time"),
    MODEL("model"),

    // Level related
    LEVEL_ID("level_id"),
    LEVEL_GRADE("level_grade"),
    LEVEL_TYPE("level_type"),
    LEVEL_FLOW("level_flow"),
    LEVEL_EFFECT_RATE("level_effect_rate"),
    LEVEL_PAUSE("level_pause"),
    LEVEL_RESULT("level_result"),
    LEVEL_SCORE("level_score"),
    LEVEL_TIME("level_time"),
    LEVEL_MOVE("level_move"),
    LEVEL_TARGET("level_target"),
    LEVEL_DONE("level_done"),
    LEVEL_MOVE_USED("level_move_used"),
    LEVEL_TIME_USED("level_time_used"),
    /**
     * Filled by ResUseManager from EventDataUtils level counters for the current event.
     */
    LEVEL_EVENT_COUNT("level_event_count"),
    LEVEL_DAY_EVENT_COUNT("level_day_event_count"),

    // Activity related
    ACTIVITY_ID("activity_id"),
    ACTIVITY_LOOP("activity_loop"),
    ACTIVITY_PROGRESS("activity_progress"),

    // Achievement related
    ACHIEVEMENT_ID("achievement_id"),
    ACHIEVEMENT_GRADE("achievement_grade"),

    // Others
    SALUTATION("salutation"),

    // Function related
    FUNCTION_TYPE("function_type"),
    FUNCTION_HANDLE("function_handle"),
    FUNCTION_STATUS("function_status"),

    // Resource related
    TOTAL_COINS("total_coins"),
    TOTAL_DIAMOND("total_diamond"),
    /**
     * The total currency, coins, diamond and experience keys are only written when EventDataUtils
     * returns a value other than -1.
     */
    TOTAL_CURRENCY("total_currency"),
    TOTAL_EXPERIENCE("total_experience"),
    TOTAL_IAP_AMOUNT("total_iap_amount"),
    TOTAL_DOLLAR("total_dollar"),
    DOLLAR("dollar"),
    TOTAL_IAP_UNIT("total_iap_unit"),
    PROP_NOW("prop_now"),
    /**
     * Carries the consumption string saved under resConsumption, or 0 when no string was saved.
     */
    RES_CONSUMPTION("res_consumption"),
    PROP_CONSUMPTION("prop_consumption"),

    // Purchase related
    PURCHASE_ID("purchase_id"),
    PURCHASE_HANDLE("purchase_handle"),
    PURCHASE_PRICE("purchase_price"),
    PURCHASE_CURRENCY("purchase_currency"),
    PURCHASE_TOKEN("purchase_token"),
    PURCHASE_ORDER_ID("purchase_order_id"),
    TOTAL_IAP_COUNT("total_iap_count"),
    SHOP_PURCHASE_COUNT("shop_purchase_count"),
    /**
     * Stay time in getElapsedSeconds units; it is 0 when no shop start time is recorded.
     */
    SHOP_STAY_TIME("shop_stay_time"),

    // Resource usage related
    RES_TYPE("res_type"),
    RES_HANDLE("res_handle"),
    RES_SOURCE("res_source"),
    RES_COUNT("res_count"),
    COINS("coins"),
    DIAMOND("diamond"),
    EXPERIENCE("experience"),
    PROP_ID("prop_id"),
    RES_PROP_NUM("res_prop_num"),

    // Advertisement related
    ADS_TYPE("ads_type"),
    ADS_PLATFORM("ads_platform"),
    ADS_ID("ads_id"),
    ADS_STATUS("ads_status"),

    // Event context related
    EVENT_KEY("event_key"),
    EVENT_VALUES("event_values");

    /**
     * Wire string, fixed when each constant is constructed.
     */
    private final String name;

    ParamKey(String name) {
        this.name = name;
    }

    /**
     * Returns the wire string; Enum.name() would return the constant name instead, e.g. APPKEY
     * versus appkey, so map keys must come from this method.
     */
    public String getName() {
        return name;
    }
}
