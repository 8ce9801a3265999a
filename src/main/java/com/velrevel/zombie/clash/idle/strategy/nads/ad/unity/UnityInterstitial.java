/*
 * Interstitial adapter over the shared UnityAdSdk singleton. loadAd parses the zone id from
 * adData.adId, asks UnityAdSdk to initialize, and reports success at once when the placement is
 * already ready; otherwise success comes later from UnityAdSdk's listener. show plays the zone, or
 * the default placement when no zone id parses.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;
import com.unity3d.ads.UnityAds;

/**
 * 广告
 */
public class UnityInterstitial extends InterstitialAdAdapter {

    /**
     * Always false; readiness is checked through isReady(String).
     */
    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isReady(String zoneId) {
        try {
            // The argument is overwritten, so readiness always follows adData.adId.
            zoneId = UnityAdSdk.getInstance().parseZoneId(adData.adId);
            boolean ready = false;
            if (!TextUtils.isEmpty(zoneId)) {
                ready = UnityAds.isReady(zoneId);
                if (ready) {
                    AdBase ad = UnityAdSdk.getInstance().findAdByZoneId(zoneId);
                    if(ad != null) {
                        // When the zone is ready, adData is swapped for the configured entry found
                        // for that zone.
                        adData = ad;
                    }
                }
            } else {
                // Without a zone id the SDK's default placement is checked.
                ready = UnityAds.isReady();
            }

            return ready;
        } catch (Exception e) {
            // Exceptions are only logged here, and the method reports not ready.
            LogUtils.log("Unity interstitial ready Exception!");
        }
        return false;
    }

    @Override
    public void loadAd() {
        String zoneId = UnityAdSdk.getInstance().parseZoneId(adData.adId);

        if (LogUtils.isDebug()) {
            LogUtils.log("NGAds_UnityAds_interstitial_loadAd_zoneId: "+zoneId);
        }

        //初始化
        UnityAdSdk.getInstance().init(this, adData, zoneId, adsListener);
        //已就绪则直接回调加载成功
        boolean ready = isReady(adData.adId);
        // An already-ready placement succeeds immediately; otherwise loading stays set until a
        // listener callback clears it.
        if (ready) {
            adsListener.onAdLoadSucceeded(adData);
            loading = false;
        }
    }

    @Override
    public void show(String page) {
        try {
            adData.page = page;

            Activity activity = PluginHost.activity;
            String zoneId = UnityAdSdk.getInstance().parseZoneId(adData.adId);

            if (LogUtils.isDebug()) {
                LogUtils.log("NGAds_UnityAds_interstitial_show_zoneId: " + zoneId);
            }

            // Mirrors isReady: a parsed zone is shown, otherwise the default placement.
            if (!TextUtils.isEmpty(zoneId)) {
                UnityAds.show(activity, zoneId);
            } else {
                UnityAds.show(activity);
            }
        } catch (Exception e) {
            // Show failures are reported to adsListener as ad errors.
            adsListener.onAdError(adData, "Unity interstitial show error!", e);
        }

    }

    @Override
    public String getName() {
        return "unityads";
    }


}
