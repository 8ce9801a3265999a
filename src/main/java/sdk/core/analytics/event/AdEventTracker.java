/*
 * Puts the token in a one-entry map under "token" and passes it to Analytics as an "ad_event"
 * record. Any exception from Analytics is logged and swallowed, so a caller never sees tracking
 * fail.
 */
package sdk.core.analytics.event;

import analytics.Analytics;

import com.zenratra.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the attribution event token that the ad config ("ad_event_collect") names for an ad's
 * show or click, as a record of the log service.
 */
public class AdEventTracker {

    public static void trackEvent(String token) {
        Map<String, String> event = new HashMap<>();
        event.put("token", token);
        try {
            Analytics.trackEvent("ad_event", event);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
