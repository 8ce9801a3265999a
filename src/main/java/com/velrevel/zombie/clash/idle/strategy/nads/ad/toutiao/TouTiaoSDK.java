/*
 * Static helper for the TouTiao SDK. parseAdSpaceId extracts the slot id used by TouTiaoBanner and
 * TouTiaoInterstitial. initAd runs a one-time TTAdSdk.init built from PluginConfig age and consent
 * values, the app id from AdConfigService and the package name. Once isInitTT is set, later calls
 * return at once, so the privacy values are computed only for the first successful initialisation.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

public class TouTiaoSDK {


    /**
     * Passed to coppa(); starts at 0.
     */
    private static int coppaValue;
    /**
     * Passed to setGDPR(); starts at 1 and is never set back to 1 once lowered.
     */
    private static int gdprValue = 1;

    /**
     * Set only after TTAdSdk.init returns. initAd has no catch, so an exception there propagates
     * to its caller and leaves the flag false.
     */
    public static boolean isInitTT = false;

    /**
     * For example, "tt_9876" gives "9876". A null, empty or underscore-free id gives null, which
     * then becomes the AdSlot code id.
     */
    protected static String parseAdSpaceId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        } else {
            String[] temps = adId.split("_");
            if (temps != null && temps.length >= 2) {
                return temps[1];
            } else {
                return null;
            }
        }
    }

    public static void initAd() {
        if (isInitTT) {
            return;
        }
        // PluginConfig.userAge below 16 sets coppa to 1. At 16 or above it stays 0.
        if (PluginConfig.userAge < 16) {
            coppaValue = 1;
        }
        // gdpr becomes 0 only when PluginConfig.consentChecked and PluginConfig.consentGiven are both true. Otherwise it stays 1.
        if (PluginConfig.consentChecked && PluginConfig.consentGiven) {
            gdprValue = 0;
        }
        // The package name is used as the app name and is null if the lookup fails.
        String appName = getAppPackageName(PluginHost.appContext);
        String appId = AdConfigService.getInstance().touTiaoAppId;
        TTAdSdk.init(PluginHost.appContext, new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(false)
                .coppa(coppaValue)
                .setGDPR(gdprValue)
                .build());
        isInitTT = true;
    }


    /**
     * Looks up this package's own ApplicationInfo and returns its packageName. Any exception is
     * logged and yields null.
     */
    private static String getAppPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            return applicationInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("TouTiaoSDK_getAppName is Exception!");
        }
        return null;
    }

}
