/*
 * Loads and plays a rewarded video through the ByteDance open ad SDK (TTAdSdk) and reports each
 * stage to adsListener. loadAd makes sure TouTiaoSDK is initialized, builds an AdSlot from the
 * parsed ad id and hands it to loadRewardVideoAd. The result arrives in rewardVideoAdListener,
 * which stores the ad, sets ready, clears loading and attaches rewardAdInteractionListener. show
 * plays the stored ad once, and the interaction listener then forwards show, reward, click and
 * close events. The inherited ready and loading flags are shared by loadAd and both listeners.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

/**
 * 广告
 */
public class TouTiaoVideo extends VideoAdAdapter {

    /**
     * Recreated on every loadAd call from the current PluginHost.activity.
     */
    private TTAdNative adNative;

    public TouTiaoVideo() {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * 加载视频广告
     */
    @Override
    public void loadAd() {

        // The SDK is initialized lazily, on the first load that finds isInitTT false.
        if (!TouTiaoSDK.isInitTT) {
            TouTiaoSDK.initAd();
        }

        try {
            //创建TTAdNative对象
            adNative = TTAdSdk.getAdManager().createAdNative(PluginHost.activity);

            // The configured adId is not the SDK code id; TouTiaoSDK.parseAdSpaceId derives the
            // code id from it.
            String realAdId = TouTiaoSDK.parseAdSpaceId(adData.adId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(realAdId)
                    .setSupportDeepLink(true) //是否支持DeepLink
                    .setImageAcceptedSize(1080, 1920)
                    //用来标识用户在应用内的唯一 id，具有唯一性即可
                    .setUserID("user123")
                    .build();

            //加载视频广告
            adsListener.onAdStartLoad(adData);
            // The result arrives in rewardVideoAdListener. An exception in this block ends the
            // load: loading is cleared and the error is reported.
            adNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            adsListener.onAdError(adData, "TouTiaoVideo loadAd is Exception", e);
            LogUtils.logException(e);
        }
    }

    /**
     * 显示视频广告
     */
    @Override
    public void show(String page) {
        super.show(page);
        try {
            //展示视频广告
            if (rewardVideoAd != null) {
                rewardVideoAd.showRewardVideoAd(PluginHost.activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                // Dropping the reference makes a second show call do nothing until another load
                // succeeds; ready itself is only cleared when the ad closes.
                rewardVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logException(e);
        }
    }

    /**
     * Holds the last loaded ad from onRewardVideoAdLoad until show consumes it.
     */
    TTRewardVideoAd rewardVideoAd;
    private TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            // A failed load clears both flags so the next loadAd can start fresh.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, code + " " + message, null);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // A null ad is treated like a load error rather than a success.
            if (ad == null) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "TTRewardVideoAd is null", null);
                return;
            }
            rewardVideoAd = ad;
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
            // The interaction listener is attached after success is reported, so events from
            // playback reach adsListener.
            rewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
        }

        @Override
        public void onRewardVideoCached() {
            if (LogUtils.isDebug()) {
                LogUtils.log("TouTiaoVideo_onRewardVideoCached");
            }
        }
    };

    TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        /**
         *激励视频广告页面展示
         */
        @Override
        public void onAdShow() {
            adsListener.onAdShow(adData);
        }

        /**
         *激励视频被跳过
         */
        @Override
        public void onSkippedVideo() {
            if (LogUtils.isDebug()) {
                LogUtils.log("TouTiaoVideo_onSkippedVideo");
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            if (LogUtils.isDebug()) {
                LogUtils.log("TouTiaoVideo_onRewardVerify");
            }
        }

        @Override
        public void onVideoComplete() {
            // The reward is granted when the video plays to its end; onRewardVerify only logs, so
            // its verify flag and amount are ignored.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onVideoError() {
            if (LogUtils.isDebug()) {
                LogUtils.log("TouTiaoVideo_onVideoError");
            }
        }

        /**
         *激励视频广告页面即将被关闭
         */
        @Override
        public void onAdClose() {
            // Both flags are reset on close, which lets the next loadAd begin.
            ready = false;
            loading = false;
            adsListener.onAdClosed(adData);
        }

        /**
         *激励视频广告被点击
         */
        @Override
        public void onAdVideoBarClick() {
            adsListener.onAdClicked(adData);
        }
    };

    @Override
    public String getName() {
        return "toutiao";
    }

}
