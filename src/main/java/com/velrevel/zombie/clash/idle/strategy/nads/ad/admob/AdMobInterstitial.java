/*
 * Adapts an AdMob InterstitialAd to the interstitial adapter. loadAd makes a fresh ad object,
 * wires a listener and requests an ad. The listener sets ready and loading and forwards load,
 * open, click, close and error events to adsListener. show(place) records the placement in adData
 * before displaying, so the later callbacks pass it along. The SDK is initialised on demand when a
 * load finds it uninitialised.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

public class AdMobInterstitial extends InterstitialAdAdapter {
    private InterstitialAd interstitialAd;

    public AdMobInterstitial() {
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void loadAd() {
        try {
            adsListener.onAdInit(adData);

            if (AdMobSDK.isAdmobSDKInit == false) {
                AdMobSDK.initAd(PluginHost.activity);
            }
            // A new InterstitialAd per load replaces any earlier one held here.
            this.interstitialAd = new InterstitialAd(PluginHost.appContext);

            this.interstitialAd.setAdListener(createAdListener());

        } catch (Exception e) {
            LogUtils.logError("initAd error", e);
        }

        // This block is kept apart from setup, so a setup failure is logged and this block is
        // still tried.
        try {
            this.interstitialAd.setAdUnitId(adData.adId);

            AdRequest adRequest = AdRequestHelper.getAdRequest();

            this.interstitialAd.loadAd(adRequest);

            adsListener.onAdStartLoad(this.adData);
        } catch (Exception e) {
            LogUtils.logError("loadAd error", e);
        }
    }

    @Override
    public void show(String place) {
        try {
            // With no ad object yet, show does nothing and reports nothing.
            if (this.interstitialAd != null) {
                adData.page = place;
                this.interstitialAd.show();
                // Cleared right after show, so isReady turns false as soon as the ad is handed to
                // AdMob.
                this.ready = false;
            }
        } catch (Exception e) {
            // A show failure goes to adsListener with the exception. ready stays as it was,
            // because the clear above is skipped.
            adsListener.onAdError(adData, "admob show interstitial error!", e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ready = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                ready = false;
                loading = false;
                adsListener.onAdError(adData, String.valueOf(errorCode),null);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // The open event, not show(), is what reports onAdShow.
                adsListener.onAdShow(adData);
            }
        };
    }

    @Override
    public String getName() {
        return "admob";
    }
}
