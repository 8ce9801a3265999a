/*
 * Persists a per-day impression count for each ad in PluginHost.preferences. save writes
 * had_impressions, and setHadImpressions loads it back into the AdsData.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.util;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdImpressionsUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * The key joins type, name and adId with underscores, then appends the current date as
     * yyyyMMdd, taken in the device's default time zone at the moment of the call.
     */
    private static String buildKey(AdsData data) {
        return data.type + "_" + data.name + "_" + data.adId + "_" + dateFormat.format(new Date());
    }

    /**
     * save and setHadImpressions build the same key, so a count read on a later day falls back to
     * 0. Both do nothing when PluginHost.preferences is null.
     */
    public static void save(AdsData data) {
        if (PluginHost.preferences!=null) {
            String key = buildKey(data);
            PluginHost.preferences.putInt(key, data.current_impressions.had_impressions);
            if (LogUtils.isDebug())
                LogUtils.log("NGAds_AdImpressionsUtil_save_" + key + "___" + data.current_impressions.had_impressions);
        }
    }

    public static void setHadImpressions(AdsData data) {
        if (PluginHost.preferences!=null) {
            String key = buildKey(data);
            // A missing key gives 0, which overwrites any count already held on the object.
            data.current_impressions.had_impressions = PluginHost.preferences.getInt(key, 0);
            if (LogUtils.isDebug())
                LogUtils.log("NGAds_AdImpressionsUtil_setHadImpressions_" + key + "____" + data.current_impressions.had_impressions);
        }
    }

}
