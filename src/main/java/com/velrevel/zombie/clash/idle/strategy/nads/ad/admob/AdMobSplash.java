/*
 * Loads an AdMob app-open ad and shows it as soon as it arrives through loadCallback, while
 * fullScreenCallback tracks the display. The held appOpenAd decides whether loadAd does anything.
 * While it is set, loadAd returns at once, and it is cleared only when the ad is dismissed or
 * fails to show. ready is true only between a load and the start of a show. show(place) shows the
 * held ad again by hand, which works only while an ad is still held.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import android.content.res.Configuration;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.SplashAdAdpter;

public class AdMobSplash extends SplashAdAdpter {

    /**
     * Set by loadCallback and cleared by fullScreenCallback; non-null means a loaded ad that has
     * not yet been dismissed.
     */
    AppOpenAd appOpenAd = null;

    /**
     * On load the ad is kept and shown at once on PluginHost.activity; show(place) uses the same show path
     * manually.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(AppOpenAd ad) {
            ready = true;
            loading = false;
            appOpenAd = ad;

            adsListener.onAdLoadSucceeded(adData);

            //自动弹出
            appOpenAd.show(PluginHost.activity,fullScreenCallback);
        }
        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            // The load error message is the error text and no exception is passed. appOpenAd stays
            // null, so the next loadAd tries again.
            ready = false;
            loading = false;
            adsListener.onAdError(adData,loadAdError.getMessage(),null);
        }
    };


    FullScreenContentCallback fullScreenCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                    // Set the reference to null so isAdAvailable() returns false.
                    adsListener.onAdClosed(adData);

                    ready = false;
                    loading = false;
                    appOpenAd = null;
                }

                // A failed show drops the ad too, as no dismiss follows, so the next loadAd loads anew.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    ready = false;
                    loading = false;
                    appOpenAd = null;
                    adsListener.onAdError(adData,adError.getMessage(),null);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // While the ad is on screen, ready is false but appOpenAd is still set, so
                    // loadAd returns early until dismissal.
                    ready = false;
                    loading = false;
                    adsListener.onAdShow(adData);
                }
            };

    public AdMobSplash() {
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void loadAd() {

        // A held ad, shown or not, blocks a new load.
        if (isAdAvailable()) {
            return;
        }
        // When the SDK is not yet initialised, this call only starts initialisation and reports
        // nothing; a later loadAd makes the request.
        if(AdMobSDK.isAdmobSDKInit == false) {
            AdMobSDK.initAd(PluginHost.activity);
            loading = false;
            return;
        }
        // Start is reported before the request is built, so it is reported even if the request
        // then throws.
        adsListener.onAdStartLoad(adData);

        try {
            AdRequest request = createAdRequest();

            // The orientation of PluginHost.activity decides which app-open orientation is requested.
            int orientation = PluginHost.activity.getResources().getConfiguration().orientation;
            // Only landscape and portrait request an ad; any other orientation value makes no
            // request, and no load callback follows.
            if (orientation ==Configuration.ORIENTATION_LANDSCAPE) {
                AppOpenAd.load(PluginHost.appContext, adData.adId,request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE,
                        loadCallback);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                AppOpenAd.load(PluginHost.appContext, adData.adId,request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        loadCallback);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void show(String place) {
        // super.show runs first, then the held ad is shown; with no ad held, only the base
        // behaviour happens.
        super.show(place);
        if (appOpenAd != null) {
            appOpenAd.show(PluginHost.activity,fullScreenCallback);
        }
    }

    private AdRequest createAdRequest() {
        // A plain request, built without AdRequestHelper, unlike the other admob adapters.
        return  new AdRequest.Builder().build();
    }

    @Override
    public String getName() {
        return "admob";
    }
}
