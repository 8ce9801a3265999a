/*
 * Adapts FineSdk's rewarded video to VideoAdAdapter, in the same way ZenraTraInterstital handles
 * interstitials. loadAd starts SDK init when needed, reports the start, requests an ad with the
 * shared loadListener and installs a new reward-video listener; show calls showVideo. Reward
 * results reach adsListener.onRewarded only on success.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.zenratra;

import com.zenratra.ads.AdError;
import com.zenratra.ads.AdLoadListener;
import com.zenratra.ads.FineSdk;
import com.zenratra.ads.RewardVideoAdListener;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

public class ZenraTraVideo extends VideoAdAdapter {

    @Override
    public boolean isReady() {
        // isReady asks FineSdk.hasAd, so the ready flag the listeners set has no effect on it.
        return FineSdk.getInstance().hasAd();
    }

    @Override
    public void loadAd() {
        // Init starts only while initialized is false. The load below does not wait for it.
        if(!ZenraTraSDK.initialized) {
            ZenraTraSDK.initAd();
        }
        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        // The reward listener is replaced on every loadAd, after the load request.
        FineSdk.getInstance().setRewardVideoAdListener(createRewardVideoListener());
    }

    @Override
    public void show(String page) {
        super.show(page);
        FineSdk.getInstance().showVideo();
    }

    private RewardVideoAdListener createRewardVideoListener() {
        return new RewardVideoAdListener() {
            @Override
            public void onAdColsed() {
                // 广告已关闭。
                loading = false;
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdShowSuccess() {
                // 广告展示成功。
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                // 广告展示失败。
                loading = false;
                ready = false;
                adsListener.onAdError(adData,adError.errMsg,null);
            }

            @Override
            public void onAdClicked() {
                // 广告被点击。
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdShowEnd() {
                // 广告播放完成。
                adsListener.onAdViewEnd(adData);
            }

            @Override
            public void onAdAwardSuccess() {
                // 奖励发放成功。
                adsListener.onRewarded(adData);
            }

            @Override
            public void onAdAwardFailed(AdError adError) {
                // 奖励发放失败。
                loading = false;
                ready = false;
                LogUtils.log("ZenraTraVideo  is onRewarded adError: " + adError.errCode + " " + adError.errMsg);
            }
        };
    }

    @Override
    public String getName() {
        return "zenratra";
    }



    /**
     * Shared across loads; loadError reports the SDK message as an error with no exception.
     */
    private AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void loadError(AdError adError) {
            loading = false;
            ready = false;
            adsListener.onAdError(adData,adError.errMsg,null);
        }

        @Override
        public void loadSuccess() {
            loading = false;
            ready = true;
            adsListener.onAdLoadSucceeded(adData);
        }
    };
}
