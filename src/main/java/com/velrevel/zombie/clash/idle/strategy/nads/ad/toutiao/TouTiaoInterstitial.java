/*
 * Uses a full-screen video from the com.bytedance.sdk.openadsdk API as an interstitial. loadAd
 * initialises the SDK when needed and requests a video for the slot parsed from adData.adId.
 * fullScreenVideoAdListener stores the result, marks the adapter ready and attaches
 * interactionListener. show hands the stored ad to PluginHost.activity and then drops the
 * reference, so each loaded ad is shown at most once. ready returns to false on close, on error,
 * or when a load yields null.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

public class TouTiaoInterstitial extends InterstitialAdAdapter {

    /**
     * Set by a successful load and cleared by show.
     */
    TTFullScreenVideoAd fullScreenVideoAd;
    private TTAdNative adNative;

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(PluginHost.appContext);
            String slotId = TouTiaoSDK.parseAdSpaceId(adData.adId);
            AdSlot mAdSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // onAdStartLoad fires before the request, so a synchronous failure inside
            // loadFullScreenVideoAd reaches adsListener as onAdError after it.
            adsListener.onAdStartLoad(adData);
            adNative.loadFullScreenVideoAd(mAdSlot, fullScreenVideoAdListener);

        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData, "TouTiaoInterstitial loadAd is Exception", e);
            LogUtils.logException(e);
        }
    }

    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        final TouTiaoInterstitial interstitial = TouTiaoInterstitial.this;

        @Override
        public void onError(int code, String message) {
            interstitial.ready = false;
            interstitial.loading = false;
            interstitial.adsListener.onAdError(interstitial.adData, code + " " + message, null);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            // A null ad is reported as an error instead of a load success.
            if(ad == null) {
                interstitial.ready = false;
                interstitial.loading = false;
                interstitial.adsListener.onAdError(interstitial.adData, "TTFullScreenVideoAd is null", null);
                return;
            }

            interstitial.fullScreenVideoAd = ad;
            interstitial.ready = true;
            interstitial.loading = false;
            interstitial.adsListener.onAdLoadSucceeded(interstitial.adData);
            // The interaction listener is attached after onAdLoadSucceeded has been delivered.
            interstitial.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interstitial.interactionListener);
        }

        @Override
        public void onFullScreenVideoCached() {
            if(LogUtils.isDebug()) {
                LogUtils.log("TouTiaoInterstitial_onFullScreenVideoCached");
            }

        }
    };

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        final TouTiaoInterstitial interstitial = TouTiaoInterstitial.this;

        @Override
        public void onAdShow() {
            // Showing is forwarded without touching ready; that waits for onAdClose.
            interstitial.adsListener.onAdShow(interstitial.adData);
        }

        @Override
        public void onAdVideoBarClick() {
            interstitial.adsListener.onAdClicked(interstitial.adData);
        }

        @Override
        public void onAdClose() {
            // Closing is the point where this adapter stops reporting ready after a show.
            interstitial.ready = false;
            interstitial.loading = false;
            interstitial.adsListener.onAdClosed(interstitial.adData);
        }

        @Override
        public void onVideoComplete() {
            if (LogUtils.isDebug()) {
                LogUtils.log("TouTiaoInterstitiall_onVideoComplete!");
            }

        }

        @Override
        public void onSkippedVideo() {
            if (LogUtils.isDebug()) {
                LogUtils.log("TouTiaoInterstitial_onSkippedVideo!");
            }

        }
    };

    @Override
    public void show(String page) {
        // super.show runs first, even when no ad is held.
        super.show(page);
        try {
            if (null != fullScreenVideoAd) {
                fullScreenVideoAd.showFullScreenVideoAd(PluginHost.activity);
                // Dropping the reference makes a second show a no-op until the next load, even
                // though ready stays true until onAdClose.
                fullScreenVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logException(e);
        }
    }

    @Override
    public String getName() {
        return "toutiao";
    }
}
