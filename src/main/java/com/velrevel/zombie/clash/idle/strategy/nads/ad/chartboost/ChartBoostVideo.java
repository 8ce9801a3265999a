/*
 * Wraps Chartboost's static rewarded-video API for the one placement derived from adData. loadAd
 * reports start, then either reports success at once when a video is already cached or requests
 * one. The outcome of that request arrives through the delegate in ChartBoostSdk, which sets this
 * adapter's flags. show uses up the ready flag and displays the video, and the delegate later
 * sends show, reward and close events.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.chartboost;

import com.chartboost.sdk.Chartboost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

public class ChartBoostVideo extends VideoAdAdapter {
    private final String tag = "ChartBoostVideo";
    private String placement;

    /**
     * The instance returned by getInstance; the public constructor still allows other instances.
     */
    private static final ChartBoostVideo instance = new ChartBoostVideo();


    public static ChartBoostVideo getInstance() {
        return instance;
    }

    public ChartBoostVideo() {

    }

    @Override
    public boolean isReady() {
        return ready;
    }


    @Override
    public String getName() {
        return "chartboost";
    }

    @Override
    public void loadAd() {
        // The placement is stored for show; it is computed outside the try, so an exception from
        // getPlacement or onAdStartLoad is not caught here.
        placement = ChartBoostSdk.getPlacement(adData.adId);
        adsListener.onAdStartLoad(adData);
        try {
            // A video that is already cached is reported as loaded without waiting for
            // didCacheRewardedVideo.
            if (Chartboost.hasRewardedVideo(placement)) {
                if (LogUtils.isDebug()) {
                    LogUtils.log(tag + " loadAd-> hasRewardedVideo:" + Chartboost.hasRewardedVideo(placement));
                }
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);

            } else {
                Chartboost.cacheRewardedVideo(placement);

            }

        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            adsListener.onAdError(adData, "ChartBoostVideo start load error", e);
        }
    }

    @Override
    public void show(String page) {
        if (LogUtils.isDebug()) {
            LogUtils.log(tag + " showVideo:" + ready);
        }
        try {
            if (ready) {
                // Readiness is cleared first, so repeated show calls do nothing until a new load
                // succeeds.
                ready = false;
                loading = false;
                adData.page = page;
                // If the cached video is gone by now, only an error is reported, with no close
                // event as the interstitial sends.
                if (Chartboost.hasRewardedVideo(placement)) {
                    Chartboost.showRewardedVideo(placement);
                } else {
                    // The cached video expired or was used up: the show fails.
                    adsListener.onAdError(adData, "ChartBoostVideo show error: no cached video", null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
            adsListener.onAdError(adData, "ChartBoostVideo show error", e);
        }

    }
}
