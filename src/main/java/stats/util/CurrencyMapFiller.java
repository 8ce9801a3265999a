/*
 * Puts the stored total currency into an event parameter map under ParamKey.TOTAL_CURRENCY, using
 * the given event name only as a log prefix.
 */
package stats.util;

import java.util.Map;

import analytics2.EventLogger;
import app.event.EventDataManager;
import stats.keys.ParamKey;

public class CurrencyMapFiller {

    public static void fillTotalCurrency(Map<String, String> map, String logEventName) {
        int totalCurrency = EventDataManager.sharedPrefs.getInt("resGetTotalCurrency_Currency");
        // A stored -1 is written as "0", so the key is present as a numeric string in both cases.
        if (totalCurrency != -1) {
            map.put(ParamKey.TOTAL_CURRENCY.getName(), String.valueOf(totalCurrency));
            EventLogger.logDebug(logEventName + "TOTAL_CURRENCY: " + totalCurrency);
        } else {
            map.put(ParamKey.TOTAL_CURRENCY.getName(), "0");
            EventLogger.logDebug(logEventName + "TOTAL_CURRENCY:  0");
        }
    }
}
