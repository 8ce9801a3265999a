/*
 * Adapts FineSdk's interstitial to InterstitialAdAdapter. loadAd starts SDK init if needed,
 * reports the start, asks FineSdk for an ad through the shared loadListener and installs a fresh
 * interstitial listener; show then calls showInterstitial. Readiness is read from FineSdk rather
 * than kept locally, and both listeners set the inherited flags and forward events to adsListener.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.zenratra;

import com.zenratra.ads.AdError;
import com.zenratra.ads.AdLoadListener;
import com.zenratra.ads.FineSdk;
import com.zenratra.ads.InterstitialAdListener;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

public class ZenraTraInterstital extends InterstitialAdAdapter {
    @Override
    public boolean isReady() {
        // Readiness comes from the SDK's hasAd, not the local ready flag. ZenraTraVideo makes the
        // same call.
        return FineSdk.getInstance().hasAd();
    }

    @Override
    public void loadAd() {
        // Init starts only while initialized is false. Loading goes ahead at once, without waiting
        // for init to finish.
        if(!ZenraTraSDK.initialized) {
            ZenraTraSDK.initAd();
        }
        adsListener.onAdStartLoad(adData);
        FineSdk.getInstance().loadAd(loadListener);
        // The interstitial listener is set anew on every call, after the load request is made.
        FineSdk.getInstance().setInterstitialAdListener(createInterstitialListener()) ;
    }

    @Override
    public void show(String page) {
        super.show(page);
        FineSdk.getInstance().showInterstitial();
    }

    private InterstitialAdListener createInterstitialListener(){
        return new InterstitialAdListener() {
            @Override
            public void onAdColsed() {
                // 广告已关闭。
                loading = false;
                ready = false;
                // Closing clears both flags before forwarding onAdClosed.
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

            // A skip clears both flags but sends nothing to adsListener, so no close or error is
            // reported for it.
            @Override
            public void onAdSkip() {
                // 广告被跳过。
                loading = false;
                ready = false;
                LogUtils.log("ZenraTraInterstital onAdSkip !!");
            }
        };
    }

    @Override
    public String getName() {
        return "zenratra";
    }

    /**
     * One load listener instance is passed on every loadAd call; it sets ready on success, though
     * isReady reads FineSdk.hasAd instead.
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
