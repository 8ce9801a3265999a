/*
 * Loads and shows an Audience Network rewarded video and forwards its events to the inherited
 * adsListener, including the reward. loadAd creates a new RewardedVideoAd on each call, reusing
 * one listener. isReady requires a loaded, non-invalidated ad and the ready flag set in
 * onAdLoaded. Ready is cleared by show, on impression and on invalidation. onRewarded is sent on
 * completion only when needRewarded is set.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

public class FacebookVideo extends VideoAdAdapter {

    /**
     * Holds the ad from the latest loadAd call. It is null before the first load and after
     * onDestroy.
     */
    RewardedVideoAd rewardedVideoAd = null;
    private RewardedVideoAdListener listener;

    @Override
    public boolean isReady() {

        if(rewardedVideoAd == null){
            LogUtils.log("facebook rewardedVideoAd is null\uff01 ready-> false!");
            return false;
        }

        if(!rewardedVideoAd.isAdLoaded()){
            LogUtils.log("facebook rewardedVideoAd isAdLoaded is false ready-> false!!");
            return false;
        }

        if(rewardedVideoAd.isAdInvalidated()){
            // Unlike the other checks, invalidation also clears ready, so the ad stays not ready
            // until a new load succeeds.
            ready = false;
            LogUtils.log("facebook rewardedVideoAd isAdInvalidated() is false ready-> false!!!");
            return false;
        }
        return ready;
    }

    @Override
    public void loadAd() {

        try{

            // The listener is created before any SDK calls and reused by every later
            // RewardedVideoAd.
            if(listener == null){
                listener = createAdListener();
            }
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            if(!AudienceNetworkAds.isInitialized(PluginHost.appContext)){
                AudienceNetworkAds.initialize(PluginHost.appContext);
            }

            // Start-load is reported before the request. A throw after this point is only logged,
            // with no error callback.
            adsListener.onAdStartLoad(adData);

            rewardedVideoAd = new RewardedVideoAd(PluginHost.appContext, adData.adId);

            rewardedVideoAd.loadAd(
                    rewardedVideoAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());


        }catch (Exception e){

            LogUtils.logError("loadAd error", e);
        }

    }

    @Override
    public void onDestroy(){
        if(rewardedVideoAd != null){
            // Destroying and nulling the ad makes isReady and show treat it as absent until the
            // next load.
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void show(String page) {
        try{
            // Ready is cleared even when there is no ad, so callers see not-ready after any show
            // attempt.
            ready = false;
            if(rewardedVideoAd == null){
                return;
            }
            // The page is recorded on adData so the impression, reward and close callbacks carry
            // it.
            adData.page = page;
            rewardedVideoAd.show(rewardedVideoAd.buildShowAdConfig().build());
            ready = false;
        }catch (Exception e){
            LogUtils.logError("show error", e);
        }
    }

    private RewardedVideoAdListener createAdListener(){
        final FacebookVideo video = this;
        return new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                video.ready = false;
                video.loading = false;
                video.adsListener.onAdError(video.adData, adError.getErrorCode() + " " + adError.getErrorMessage(),null);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ready is set even if rewardedVideoAd has been nulled, but the success callback
                // is skipped in that case.
                video.loading = false;
                video.ready = true;
                if(video.rewardedVideoAd != null ) {
                    video.adsListener.onAdLoadSucceeded(video.adData);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                video.adsListener.onAdClicked(video.adData);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                video.adsListener.onAdShow(video.adData);
                // The impression also clears ready, so a shown video is not offered again.
                video.ready = false;
            }

            @Override
            public void onRewardedVideoCompleted() {
                video.adsListener.onAdViewEnd(video.adData);
                // The view-end event is always sent on completion, and the reward only when
                // needRewarded is true.
                if(video.needRewarded) {
                    video.adsListener.onRewarded(video.adData);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // Closing is reported separately from completion and may arrive without a reward.
                video.adsListener.onAdClosed(video.adData);

            }

        };
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
