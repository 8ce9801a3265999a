/*
 * Loads and shows AppLovin full-screen interstitials for the zone id carried in adData. loadAd
 * asks the SDK's ad service for the next ad in that zone, and the load listener caches it in ad
 * and sets ready. show builds a new dialog each time, attaches fresh display, click and video
 * listeners, and renders the cached ad. Display, click, playback and close events are forwarded to
 * adsListener; closing clears ready, so another load is needed. The SDK is initialised lazily on
 * first load.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

public class AppLovinInterstitial extends InterstitialAdAdapter {

    /**
     * Not cleared when the ad closes; only the next successful load replaces it.
     */
    AppLovinAd ad;

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            if (!ApplovinSDK.ApplovinSDKInitialized) {
                ApplovinSDK.initAd();
            }
            // The zone id is copied from adData before the request and is used as the zone for
            // loadNextAdForZoneId.
            adId = adData.adId;
            AppLovinSdk.getInstance(PluginHost.appContext.getApplicationContext()).getAdService().loadNextAdForZoneId(adId, createLoadListener());
            adsListener.onAdStartLoad(adData);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("AppLovinInterstitial_loadAd error", e);

        }
    }

    @Override
    public void show(String page) {
        try {
            // The page is stored on adData first so every event sent during this show carries it.
            adData.page = page;
            // A new dialog is built per show, so each show gets its own set of listeners.
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(PluginHost.appContext.getApplicationContext()), PluginHost.appContext.getApplicationContext());
            interstitialAdDialog.setAdDisplayListener(createDisplayListener());
            interstitialAdDialog.setAdClickListener(createClickListener());
            interstitialAdDialog.setAdVideoPlaybackListener(createVideoPlaybackListener());
            // With no cached ad only a trace is logged and adsListener receives no event.
            if (ad != null) {
                interstitialAdDialog.showAndRender(ad);
            } else {
                LogUtils.trace("applovin", "interstitial", page, "show error currentAd is null !!!");
            }
        } catch (Exception e) {
            LogUtils.logError("AppLovinInterstitial_show error", e);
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

    /**
     * Playback start maps to onAdView and playback end to onAdViewEnd, whatever percentViewed or
     * fullyWatched say.
     */
    private AppLovinAdVideoPlaybackListener createVideoPlaybackListener() {
        return new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                adsListener.onAdView(adData);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                adsListener.onAdViewEnd(adData);
            }
        };
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                adsListener.onAdShow(adData);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Closing clears ready and loading before onAdClosed, so a listener reacting to
                // the close already sees the adapter as not ready.
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }
        };
    }

    /**
     * A new listener is created per loadAd; the received ad overwrites any earlier cached one.
     */
    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                AppLovinInterstitial.this.ad = ad;
                ready = true;
                loading = false;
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
