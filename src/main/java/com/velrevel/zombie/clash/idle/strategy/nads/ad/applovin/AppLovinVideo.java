/*
 * Runs AppLovin rewarded (incentivized) video ads for the zone id in adData. loadAd creates a new
 * AppLovinIncentivizedInterstitial and preloads it, with the load listener caching the received
 * ad. show checks readiness through the SDK object, then shows the cached ad in
 * PluginHost.activity with new reward, playback, display and click listeners. Display and close
 * each send two events to adsListener, and a reward is reported only from the verified-reward
 * callback; other reward outcomes and playback events are only logged when debug logging is on.
 * SDK setup happens lazily before the first load.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

import java.util.Map;

public final class AppLovinVideo extends VideoAdAdapter {

    /**
     * Replaced on every loadAd; null before the first load, which isReady treats as not ready.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;
    AppLovinAd ad;

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK object, not from the inherited ready flag the listeners
        // set, so clearing ready in adHidden does not change this result.
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    public void loadAd() {
        try {
            // Unlike the interstitial, the zone id is taken before SDK initialisation.
            adId = adData.adId;
            if (!ApplovinSDK.ApplovinSDKInitialized) {
                ApplovinSDK.initAd();
            }
            // Each load creates a new object for the zone, so this adapter drops any earlier
            // preloaded one.
            incentivizedAd = AppLovinIncentivizedInterstitial.create(adId, AppLovinSdk.getInstance(PluginHost.appContext.getApplicationContext()));
            incentivizedAd.preload(createLoadListener());
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("AppLovinVideo_loadAd error", e);
        }
    }

    @Override
    public void show(String page) {
        // When not ready, show returns without logging or sending any event.
        if (!isReady()) return;
        try {
            adData.page = page;
            if (ad != null) {
                // Unlike the load path, which uses the application context, the ad is shown in
                // PluginHost.activity.
                incentivizedAd.show(ad, PluginHost.activity, createRewardListener(), createVideoPlaybackListener(), createDisplayListener(), createClickListener());
            } else {
                // Reached when the SDK reports ready but no ad was cached by the load listener;
                // only a trace is logged.
                LogUtils.trace("applovin", "video", page, "show error currentAd is null !!!");
            }
        } catch (Exception e) {
            LogUtils.logError("AppLovinVideo_show error", e);
        }


    }

    private AppLovinAdClickListener createClickListener() {
        return new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                adsListener.onAdClicked(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // View start is reported together with the show, because the playback listener
                // here only logs.
                adsListener.onAdShow(adData);
                adsListener.onAdView(adData);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Closing clears both flags, then sends view end before the close event.
                ready = false;
                loading = false;
                adsListener.onAdViewEnd(adData);
                adsListener.onAdClosed(adData);
            }
        };
    }

    /**
     * Playback events are only logged here, unlike the interstitial, where they drive onAdView and
     * onAdViewEnd.
     */
    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", adData.page, "videoPlaybackBegan called!");
                }
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("AppLovinVideo", "createVideoPlaybackListener", getName(), "video", adData.page, "videoPlaybackEnded called!");
                }
            }
        };
    }

    /**
     * Only userRewardVerified reaches adsListener, via onRewarded; a declined view, an over-quota
     * user, a rejected reward or a failed validation is only logged, so the caller gets no reward
     * event in those cases.
     */
    private AppLovinAdRewardListener createRewardListener() {
        return new AppLovinAdRewardListener() {
            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userDeclinedToViewAd called!");
                }
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userOverQuota called!");
                }
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userRewardRejected called!");
                }
            }

            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                // The reward event is sent before the debug log so it does not depend on logging.
                adsListener.onRewarded(adData);
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "userRewardVerified called!");
                }
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("AppLovinVideo", "createRewardListener", getName(), "video", adData.page, "validationRequestFailed called!");
                }
            }
        };
    }

    /**
     * Sets loading false before ready true; isReady does not read this ready flag.
     */
    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                AppLovinVideo.this.ad = ad;

                loading = false;
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode), null);
            }
        };
    }

    @Override
    public String getName() {
        return "applovin";
    }
}
