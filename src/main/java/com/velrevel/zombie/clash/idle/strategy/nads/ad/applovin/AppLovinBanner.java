/*
 * Wraps an AppLovin banner view as a BannerAdAdapter. loadAd builds a fresh AppLovinAdView,
 * attaches the four listeners held in fields, and requests the next ad, while those listeners
 * report progress through the inherited adsListener and set the inherited ready and loading flags.
 * A successful load stores the ad and marks the adapter ready; a load failure, a display failure
 * or the banner being hidden clears ready. getBannerView returns whichever view the latest loadAd
 * created, and the SDK is set up lazily on the first load.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.applovin;

import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;

public class AppLovinBanner extends BannerAdAdapter {

    /**
     * Replaced on every loadAd call and null until the first one, so getBannerView returns null
     * before any load.
     */
    private AppLovinAdView adView;
    /**
     * Last ad delivered by the load listener; only the next successful load replaces it.
     */
    AppLovinAd ad;

    /**
     * One listener instance is shared by every view this adapter creates; an error code is
     * forwarded as its decimal string, so an int code of 5 is reported as "5".
     */
    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {

        @Override
        public void adReceived(AppLovinAd ad) {
            AppLovinBanner.this.ad = ad;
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

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if (LogUtils.isDebug()) {
                LogUtils.log("AppLovinBanner_AppLovinAdDisplayListener_adDisplayed!");
            }
        }
        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Hiding the banner clears ready, so isReady reports false until another load
            // succeeds.
            ready = false;
            loading = false;
            if (LogUtils.isDebug()) {
                LogUtils.log("AppLovinBanner_AppLovinAdDisplayListener_adHidden!");
            }
        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            adsListener.onAdClicked(adData);
        }
    };

    private AppLovinAdViewEventListener viewEventListener = new AppLovinAdViewEventListener() {
        @Override
        public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if (LogUtils.isDebug()) {
                LogUtils.log("AppLovinBanner_AppLovinAdViewEventListener_adClosedFullscreen!");
            }
        }

        @Override
        public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
            // The display error enum's toString becomes the error text passed to adsListener.
            ready = false;
            loading = false;
            adsListener.onAdError(adData, appLovinAdViewDisplayErrorCode.toString(), null);
            if (LogUtils.isDebug()) {
                LogUtils.log("AppLovinBanner_AppLovinAdViewEventListener_adFailedToDisplay!");
            }
        }

        @Override
        public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if (LogUtils.isDebug()) {
                LogUtils.log("AppLovinBanner_AppLovinAdViewEventListener_adLeftApplication!");
            }
        }

        @Override
        public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            if (LogUtils.isDebug()) {
                LogUtils.log("AppLovinBanner_AppLovinAdViewEventListener_adOpenedFullscreen!");
            }
        }
    };

    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public boolean isReady() {
        // Reflects only the flag the listeners set, not the state of the view itself.
        return ready;
    }

    @Override
    public void loadAd() {
        // The banner is the only one of the three adapters here that calls the base loadAd before
        // its own SDK work.
        super.loadAd();
        try {
            // If initialisation leaves the flag false (no key found), view creation still goes
            // ahead and initAd is tried again on the next load.
            if (!ApplovinSDK.ApplovinSDKInitialized) {
                ApplovinSDK.initAd();
            }
            // Listeners are attached before loadNextAd so every callback of this request reaches
            // them.
            adView = new AppLovinAdView(AppLovinAdSize.BANNER, PluginHost.appContext);
            adView.setAdLoadListener(loadListener);
            adView.setAdDisplayListener(displayListener);
            adView.setAdClickListener(clickListener);
            adView.setAdViewEventListener(viewEventListener);
            adsListener.onAdStartLoad(adData);
            adView.loadNextAd();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("AppLovinBannerException loadAd is error: " + e.getMessage());
            // Any exception from init, view creation or loading clears loading and reports the
            // generic "loadAd error!" with the exception attached; ready keeps its previous value.
            loading = false;
            adsListener.onAdError(adData, "loadAd error!", e);
        }
    }

    @Override
    public String getName() {
        // All three AppLovin adapters report this same name.
        return "applovin";
    }
}
