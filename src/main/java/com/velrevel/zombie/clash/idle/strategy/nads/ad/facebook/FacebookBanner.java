/*
 * Builds an Audience Network banner view, requests an ad into it and relays the SDK's callbacks to
 * the inherited adsListener. loadAd creates a new AdView sized from the banner style and AdSize
 * settings, then starts the request with a listener from createAdListener. A successful load sets
 * ready and clears shouldLoad, so later loadAd calls do nothing until loadAdBanner re-arms the
 * gate. getBannerView hands the view to the caller and clears ready, so isReady reports false once
 * the view has been taken.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;

public class FacebookBanner extends BannerAdAdapter{

    /**
     * Each loadAd call that gets past its early returns replaces this with a fresh AdView. It
     * stays null until then, so getBannerView can return null before the first load.
     */
    private AdView adView;
    /**
     * Load gate: onAdLoaded sets this to false, which makes loadAd a no-op. Only loadAdBanner sets
     * it back to true.
     */
    boolean shouldLoad = true;

    /**
     * Taking the view counts as using the loaded ad, so ready is cleared here rather than when the
     * banner is displayed.
     */
    @Override
    public View getBannerView() {
        ready = false;
        return adView;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        // Skips the request when a banner has already loaded and has not been re-armed through
        // loadAdBanner.
        if (!shouldLoad) {
            return;
        }
        // Without adData there is no placement id to request, so nothing is built.
        if (adData == null) {
            return;
        }
        try {
            // Test-device and mixed-audience settings are applied on every load, before the SDK is
            // initialized.
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            // Initializes the SDK lazily if FacebookSDK.initAd has not already done it.
            if(!AudienceNetworkAds.isInitialized(PluginHost.appContext)){
                AudienceNetworkAds.initialize(PluginHost.appContext);
            }
            adId = adData.adId;
            // Style 0 uses a fixed 320x50 dp size converted to pixels with the app's density. For
            // example, density 2.0 gives 640x100 px and density 1.5 gives 480x75 px; the int cast
            // truncates any fraction.
            if (AdConfigService.banner_style == 0) {
                // Create ad view in Java code
                adView = new AdView(PluginHost.appContext, adId, AdSize.BANNER_HEIGHT_50);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (320 * com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize.density),
                        (int) (50 * com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize.density));
                adView.setLayoutParams(lp);
            } else {
                // Other styles stretch to the parent's width and take their height from the
                // configured size unit: 90 dp for the 728 unit, 60 dp for the 468 unit and 50 dp
                // otherwise.
                switch (com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize.adSize) {
                    case ADSIZE_UNIT_728:
                        adView = new AdView(PluginHost.appContext, adId,
                                AdSize.BANNER_HEIGHT_90);
                        ViewGroup.LayoutParams lpParams90 = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize.density)
                        );
                        adView.setLayoutParams(lpParams90);
                        break;
                    case ADSIZE_UNIT_468:
                        adView = new AdView(PluginHost.appContext, adId,
                                AdSize.BANNER_HEIGHT_50);
                        ViewGroup.LayoutParams lpParams60 = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize.density)
                        );
                        adView.setLayoutParams(lpParams60);
                        break;
                    default:
                        adView = new AdView(PluginHost.appContext, adId,
                                AdSize.BANNER_HEIGHT_50);
                        ViewGroup.LayoutParams lpParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * com.velrevel.zombie.clash.idle.strategy.ads.common.AdSize.density)
                        );
                        adView.setLayoutParams(lpParams);
                        break;
                }
            }

            // Keeps the ad content at the bottom of the view when its layout height is taller than
            // the creative.
            adView.setGravity(Gravity.BOTTOM);

            // The start-of-load callback fires before the request is built. If building or loading
            // throws, the exception is only logged and no error callback follows.
            adsListener.onAdStartLoad(adData);
            // Request an ad
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(createAdListener()).build());
        } catch (Exception e) {
            LogUtils.logError("loadAd error", e);
        }
    }

    /**
     * Public entry point to force a new request even after a banner has already loaded.
     */
    public void loadAdBanner(){
        shouldLoad = true;
        loadAd();
    }

    /**
     * Each loadAd call builds a new listener bound to this adapter instance.
     */
    private AdListener createAdListener(){
        final FacebookBanner banner = this;
        return new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure, ready and loading are cleared and the SDK's code and message are
                // joined with a space, as in "1001 No Fill".
                banner.ready = false;
                banner.loading = false;
                banner.adsListener.onAdError(banner.adData, adError.getErrorCode() + " " + adError.getErrorMessage(),null);

            }

            // Banner impressions are not forwarded to adsListener.
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                banner.ready = true;
                // Closes the load gate so repeated loadAd calls do not replace the loaded view.
                banner.shouldLoad = false;
                banner.loading = false;
                banner.adsListener.onAdLoadSucceeded(banner.adData);
            }

            @Override
            public void onAdClicked(Ad ad) {
                banner.adsListener.onAdClicked(banner.adData);
            }

        };
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
