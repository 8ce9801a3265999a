/*
 * Loads a banner through the com.bytedance.sdk.openadsdk API and reports its lifecycle to
 * adsListener. loadAd initialises the SDK if needed, builds an AdSlot from the slot id parsed out
 * of adData.adId and passes in bannerAdListener. A successful load stores bannerAd and attaches
 * interactionListener, which forwards clicks. getBannerView dereferences bannerAd without a null
 * check, so it must only be called after a successful load.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;

/**
 * Banner adapter. bannerAdListener sets ready on load, and interactionListener clears it when the
 * banner is shown.
 */
class TouTiaoBanner extends BannerAdAdapter {

    /**
     * Replaced on each successful load and not cleared in this class, so getBannerView returns the
     * last loaded banner.
     */
    TTBannerAd bannerAd;
    private TTAdNative adNative;

    @Override
    public View getBannerView() {
        return bannerAd.getBannerView();
    }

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
            // A new TTAdNative is created for every load.
            adNative = TTAdSdk.getAdManager().createAdNative(PluginHost.appContext);
            String slotId = TouTiaoSDK.parseAdSpaceId(adData.adId);
            AdSlot mAdSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // onAdStartLoad is reported before the request is issued, so a synchronous failure in
            // loadBannerAd is followed by onAdError.
            adsListener.onAdStartLoad(adData);
            adNative.loadBannerAd(mAdSlot, bannerAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData, "TouTiaoBanner loadAd is Exception", e);
            LogUtils.logException(e);
        }
    }

    private TTAdNative.BannerAdListener bannerAdListener = new TTAdNative.BannerAdListener() {
        final TouTiaoBanner banner = TouTiaoBanner.this;

        @Override
        public void onBannerAdLoad(TTBannerAd ad) {
            // A null banner is treated as a load failure rather than a success.
            if(ad == null) {
                banner.ready = false;
                banner.loading = false;
                banner.adsListener.onAdError(banner.adData, "TouTiaoBanner TTBannerAd is null", null);
                return;
            }

            banner.bannerAd = ad;
            banner.ready = true;
            banner.loading = false;
            banner.adsListener.onAdLoadSucceeded(banner.adData);
            // The interaction listener is attached only after onAdLoadSucceeded has already been
            // delivered.
            banner.bannerAd.setBannerInteractionListener(banner.interactionListener);
        }

        @Override
        public void onError(int code, String message) {
            banner.ready = false;
            banner.loading = false;
            banner.adsListener.onAdError(banner.adData, code + " " + message, null);
        }
    };

    TTBannerAd.AdInteractionListener interactionListener = new TTBannerAd.AdInteractionListener() {
        final TouTiaoBanner banner = TouTiaoBanner.this;

        @Override
        public void onAdClicked(View view, int type) {
            banner.adsListener.onAdClicked(banner.adData);
        }

        @Override
        public void onAdShow(View view, int type) {
            // Display clears both flags. adsListener is not notified from this callback.
            banner.ready = false;
            banner.loading = false;
            if(LogUtils.isDebug()) {
                LogUtils.log("TouTiaoBanner_onAdShow");
            }

        }
    };

    @Override
    public String getName() {
        return "toutiao";
    }
}
