/*
 * Serves the in-house NativeAdView as one shared native adapter. Each loadAd makes a fresh view
 * with a listener that sets the inherited ready and loading flags. bindView later places that view
 * into adLayout for a given page and reports the show. ready turns true on load and false on show
 * or error.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.self;

import com.zenratra.core.plugin.PluginHost;
import com.velrevel.zombie.clash.idle.strategy.adboost.NativeAdView;
import com.velrevel.zombie.clash.idle.strategy.adboost.listener.AdListener;
import com.velrevel.zombie.clash.idle.strategy.adboost.model.DataAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.NativeAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.model.AdsData;

public class SelfNative extends NativeAdAdapter {

    private static SelfNative instance;
    private NativeAdView nativeAdView;

    private SelfNative() {
        adData = new AdsData(getName(), "native");
        adData.adId = getName();
    }

    public static SelfNative getInstance() {
        if (instance == null) {
            instance = new SelfNative();
        }

        return instance;
    }

    @Override
    public void bindView(String page) {
        adData.page = page;
        // Needs an adLayout, a view from a prior loadAd and a self native ad for this page.
        // Otherwise nothing is shown and no onAdShow is sent, though the page is still recorded on
        // adData.
        if (adLayout != null && nativeAdView != null && DataAdapter.hasSelfAd("native", page)) {
            // Clearing the container first keeps a single ad in it when bindView is called more
            // than once.
            adLayout.removeAllViews();

            adsListener.onAdShow(adData);

            adLayout.addView(nativeAdView);
            nativeAdView.showAd();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        // Unlike the banner and interstitial adapters, every call builds a new view and listener
        // and sends onAdInit, replacing the view held in the field.
        adsListener.onAdInit(adData);

        nativeAdView = new NativeAdView(PluginHost.appContext);
        nativeAdView.setAdListener(createAdListener());

        loading = true;
        nativeAdView.loadAd();
        adsListener.onAdStartLoad(adData);
    }

    private AdListener createAdListener() {
        return new AdListener() {
            @Override
            public void onAdClicked() {
                adsListener.onAdClicked(adData);
            }

            @Override
            public void onAdError(String message) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, message, null);
            }

            @Override
            public void onAdLoaded() {
                // A successful load is not forwarded to adsListener; only the flags change.
                ready = true;
                loading = false;

            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                ready = false;
                loading = false;
            }
        };
    }

    @Override
    public String getName() {
        return "fineadboost";
    }

}
