package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenratra.utils.LogUtils;

class TouTiaoInterstitial$2 implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    final TouTiaoInterstitial interstitial;

    TouTiaoInterstitial$2(TouTiaoInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdShow() {
        // ready is not cleared here. That happens in onAdClose.
        interstitial.adsListener.onAdShow(interstitial.adData);
    }

    @Override
    public void onAdVideoBarClick() {
        interstitial.adsListener.onAdClicked(interstitial.adData);
    }

    @Override
    public void onAdClose() {
        // Closing resets both flags so a new load can start.
        interstitial.ready = false;
        interstitial.loading = false;
        interstitial.adsListener.onAdClosed(interstitial.adData);
    }

    @Override
    public void onVideoComplete() {
        // Completion and skip are only logged. They never reach adsListener.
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
}
