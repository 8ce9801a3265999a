package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

/**
 * Full-screen video used as an interstitial. fullScreenVideoAd holds at most one loaded ad.
 */
public class TouTiaoInterstitial extends InterstitialAdAdapter {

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
            // The slot id is the second "_" field of adId, or null when there is none.
            String splatformSlotId = TouTiaoSDK.parseAdSpaceId(((AdBase) adData).adId);
            AdSlot mAdSlot = new AdSlot.Builder()
                    .setCodeId(splatformSlotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // Start is reported before the request, so it always comes before the result callback.
            adsListener.onAdStartLoad(adData);
            adNative.loadFullScreenVideoAd(mAdSlot, fullScreenVideoAdListener);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logException(e);
        }
    }

    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TouTiaoInterstitial$1(this);

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TouTiaoInterstitial$2(this);

    @Override
    public void show(String page) {
        // The base show runs before the null check, so it runs even when no ad is loaded.
        super.show(page);
        try {
            if (null != fullScreenVideoAd) {
                fullScreenVideoAd.showFullScreenVideoAd(PluginHost.activity);
                // Clearing the reference lets each loaded ad be shown once. A second show without
                // a new load does nothing here, and ready is cleared only in onAdClose.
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
