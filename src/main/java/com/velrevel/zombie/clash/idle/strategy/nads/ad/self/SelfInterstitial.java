/*
 * Adapts the shared in-house InterstitialAd to the interstitial adapter contract. The first loadAd
 * fetches that InterstitialAd and gives it a listener. Each callback updates the inherited ready
 * and loading flags and forwards the event, with this adapter's adData, to adsListener. ready
 * becomes true only on onAdLoaded and turns false again on show, close or error. Both isReady
 * overloads return that flag and ignore the page.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.self;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.adboost.InterstitialAd;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;

public class SelfInterstitial extends InterstitialAdAdapter {

    private static SelfInterstitial instance = null;
    private InterstitialAd interstitialAd = null;

    private SelfInterstitial() {
        adData = new AdsData(getName(), "interstitial");
        adData.adId = getName();
    }

    public static SelfInterstitial getInstance() {
        if (instance == null) {
            instance = new SelfInterstitial();
        }
        return instance;
    }

    @Override
    public boolean isReady(String page) {
        return ready;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        // InterstitialAd comes from its own getInstance, so it is fetched and given a listener
        // once; later calls only start a new load.
        if (interstitialAd == null) {
            adsListener.onAdInit(adData);

            interstitialAd = InterstitialAd.getInstance();
            interstitialAd.setAdListener(createAdListener());
        }
        if (LogUtils.isDebug()){
            LogUtils.log("SelfInterstitial - loadAd()");
        }
        adsListener.onAdStartLoad(adData);
        interstitialAd.loadAd();
    }

    @Override
    public void show(String page) {
        // Does nothing until loadAd has created interstitialAd. The page is stored on adData
        // before showing so later callbacks report it. A load is started again just before show,
        // and any exception from either call is logged, not thrown.
        try {
            if (interstitialAd != null) {
                adData.page = page;
                interstitialAd.loadAd();
                interstitialAd.show(page);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdClosed() {
                // Closing, erroring and showing all clear ready, so isReady stays false until the
                // next onAdLoaded.
                ready = false;
                loading = false;
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdError(String message) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, message, null);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdShow() {
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);

            }
        };
    }

    @Override
    public String getName() {
        return "fineadboost";
    }

}
