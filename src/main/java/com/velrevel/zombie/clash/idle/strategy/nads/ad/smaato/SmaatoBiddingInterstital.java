package com.velrevel.zombie.clash.idle.strategy.nads.ad.smaato;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.AdManager;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.unifiedbidding.UnifiedBidding;

/**
 * Interstitial adapter whose load starts with a unified-bidding prebid request. The ad itself
 * arrives later through eventListener.
 */
public class SmaatoBiddingInterstital extends InterstitialAdAdapter {


    InterstitialAd interstitialAd;
    String adSpaceId;

    @Override
    public boolean isReady() {
        // ready turns true only in eventListener's onAdLoaded. It turns false again on error, on
        // open or on TTL expiry.
        return ready;
    }

    @Override
    public void loadAd() {
        // If init returns early, for example when no publisher id is set, isInitSmatto stays
        // false, so every load calls init again.
        if (!SmaatoSDK.isInitSmatto) {
            SmaatoSDK.init();
        }
        AdManager.getInstance().smaatoSetAge();
        // adSpaceId is the second "_" field of adId, or null when adId has fewer than two fields.
        adSpaceId = SmaatoSDK.parseAdSpaceId(((AdBase) adData).adId);
        try {
            //开始加载广告
            UnifiedBidding.a(adSpaceId, prebidListener);
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    private UnifiedBidding.PrebidListener prebidListener = new SmaatoBiddingInterstital$1(this);


    @Override
    public void show(String page) {
        try {
            if (interstitialAd != null) {
                ((AdBase) adData).page = page;
                // Nothing is shown until onAdLoaded has stored interstitialAd. The page is written
                // to adData first.
                interstitialAd.a(PluginHost.activity);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    EventListener eventListener = new SmaatoBiddingInterstital$2(this);

    @Override
    public String getName() {
        return "smaato";
    }
}
