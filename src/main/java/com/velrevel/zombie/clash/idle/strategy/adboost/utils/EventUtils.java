/*
 * Sends analytics events for self-promoted ads, push messages and app exit to the Analytics
 * library. event takes the package name, publisher id and image resource from the ad data, and
 * uses empty strings when the ad data is null.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.utils;

import android.content.Context;
import android.text.TextUtils;

import analytics.Analytics;
import sdk.core.analytics.error.AnalyticsException;

import com.zenratra.core.plugin.Defaults;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.SelfAdData;

import java.util.concurrent.ConcurrentHashMap;

public class EventUtils {
    public final static String SHOW = "show";
    public final static String CLICK = "click";
    public final static String CLOSE = "close";
    public final static String INSTALL = "install";

    public static void event(String adType, String page, String eventType, SelfAdData adData) {
        String pkgname = "";
        String pubid = "";
        String pic = "";
        if (adData != null) {
            pkgname = adData.pkgname;
            pubid = adData.ad_pubid;
            pic = adData.res;
        }
        // A null or empty pubid is replaced by Defaults.DEFAULT_PUB_ID, so a null adData always
        // reports the default publisher id.
        Analytics.trackSelfEvent(adType, pic, eventType, page, pkgname, TextUtils.isEmpty(pubid) ? Defaults.DEFAULT_PUB_ID : pubid, "fineadboost");
    }

    public static void eventPush(int etype) {
        ConcurrentHashMap<String, String> paramsMap = new ConcurrentHashMap<String, String>(1);
        paramsMap.put("etype", String.valueOf(etype));
        try {
            // The single etype is sent as a string parameter. An AnalyticsException is only
            // printed and is not passed to the caller.
            Analytics.trackEvent("app_msg_push", paramsMap);
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出打点
     */
    public static void exit(Context ct) {
        Analytics.onExit(ct);
    }
}
