/*
 * Logs an ad's identity in debug builds, adding priority, score and impression counts when the ad
 * is an AdsData.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.util;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;

public class NGLog {

    public static void d(String prefix, AdBase ad) {
        try {
            // An ad that is not an AdsData throws ClassCastException here, so the catch logs only
            // its name, type and adId.
            AdsData data = (AdsData) ad;
            if (LogUtils.isDebug())
                LogUtils.log(prefix + data.name + "_" + data.type + "_" + data.adId + " -priority: " + data.current_priority + " -score: " + data.score + "_max_impressions: " + data.current_impressions.max_impressions + "_had_impressions: " + data.current_impressions.had_impressions);
        } catch (Exception e) {
            if (LogUtils.isDebug())
                LogUtils.log(prefix + ad.name + "_" + ad.type + "_" + ad.adId);
        }
    }

}
