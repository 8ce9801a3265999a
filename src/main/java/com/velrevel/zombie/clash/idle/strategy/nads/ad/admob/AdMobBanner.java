/*
 * Wraps an AdMob AdView as a banner adapter. loadAd builds the view, attaches a listener, sizes
 * the view from AdConfigService.banner_style and requests an ad. The listener turns AdMob events
 * into adsListener calls and sets the ready and loading flags. A caller checks isReady and then
 * takes the view from getBannerView, which marks the banner as used. onPause and onResume pass
 * through to the view once it exists.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import android.view.View;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

public class AdMobBanner extends BannerAdAdapter {
    private AdView adView;

    public AdMobBanner() {
    }

    @Override
    public View getBannerView() {
        // Handing out the view counts as using the loaded ad, so isReady stays false until the
        // next load succeeds.
        this.ready = false;
        return this.adView;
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
            // A new view is made on every call, so any earlier banner view is dropped and a caller
            // must take the new one from getBannerView.
            this.adView = new AdView(PluginHost.appContext);

            AdListener listener =  createAdListener();

            adView.setAdListener(listener);

        } catch (Exception e) {
            LogUtils.logError("initAd error", e);
        }

        // This block runs even when setup above threw; a failure here is only logged too.
        try {

            this.adView.setAdUnitId(adData.adId);

            // Style 0 picks the fixed BANNER size; any other value, such as 1, picks SMART_BANNER.
            if (AdConfigService.banner_style == 0){
                this.adView.setAdSize(AdSize.BANNER);
            } else {
                this.adView.setAdSize(AdSize.SMART_BANNER);
            }

            AdRequest adRequest = AdRequestHelper.getAdRequest();

            this.adView.loadAd(adRequest);

            adsListener.onAdStartLoad(this.adData);

        } catch (Exception e) {
            LogUtils.logError("loadAd error", e);
        }
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
    }

    private AdListener createAdListener() {

        return new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                ready = false;
                loading = false;
                // The numeric code becomes the error text, so code 3 is reported as "3", with no
                // exception.
                adsListener.onAdError(adData, String.valueOf(errorCode),null);
            }

            @Override
            public void onAdLoaded() {
                ready = true;
                loading = false;

                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdOpened() {
                // An open of the banner is reported to adsListener as a click.
                adsListener.onAdClicked(adData);
            }
        };
    }

    @Override
    public String getName() {
        return "admob";
    }
}
