/*
 * Loads and shows an Audience Network interstitial and maps the SDK's events onto the inherited
 * adsListener. loadAd creates a new InterstitialAd on every call and reuses a single listener
 * created on the first call. isReady reports true only when the SDK object exists, is loaded and
 * is not invalidated, and onAdLoaded has set ready. show clears ready first, so one loaded ad is
 * not reported ready twice. onDestroy releases the SDK object, after which isReady returns false
 * until the next load.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.facebook;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.common.Constant;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;

public class FacebookInterstitial extends InterstitialAdAdapter{

    /**
     * Holds the ad from the most recent loadAd call. It is null before the first load and after
     * onDestroy.
     */
    InterstitialAd interstitialAd;
    private InterstitialAdListener listener;

    @Override
    public boolean isReady() {
        // The SDK's own state is checked before the ready flag, so an expired or unloaded ad reads
        // as not ready even while ready is still true.
        if (interstitialAd == null) {
            LogUtils.log("facebook interstitial is null\uff01 ready-> false!");
            return false;
        }
        if(!interstitialAd.isAdLoaded()){
            LogUtils.log("facebook interstitial isAdLoaded is false ready-> false!!");
            return false;
        }
        if(interstitialAd.isAdInvalidated()){
            LogUtils.log("facebook interstitial isAdInvalidated() is false ready-> false!!!");
            return false;
        }
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            if (!TextUtils.isEmpty(Constant.fbTestId)) {
                AdSettings.addTestDevice(Constant.fbTestId);
            }
            if (Constant.childDirected) {
                AdSettings.setMixedAudience(true);
            }
            if(!AudienceNetworkAds.isInitialized(PluginHost.appContext)){
                AudienceNetworkAds.initialize(PluginHost.appContext);
            }

            // The listener is built once and reused by every later InterstitialAd created here.
            if(listener == null){
                listener = createAdListener();
            }
            // Init and start-load are both reported on each load attempt, before the request.
            adsListener.onAdInit(adData);
            adsListener.onAdStartLoad(adData);

            interstitialAd = new InterstitialAd(PluginHost.appContext, adData.adId);
            // CacheFlag.ALL asks the SDK to prefetch all of the ad's media before reporting it
            // loaded.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .withCacheFlags(CacheFlag.ALL)
                            .build());
        } catch (Exception e) {
            LogUtils.logError("loadAd error", e);
        }
    }

    @Override
    public void onDestroy(){
        if(interstitialAd != null){
            // Destroying and nulling the ad makes isReady and show treat it as absent.
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void show(String page) {
        try {
            // Ready is cleared before the null check, so even a failed show leaves the adapter not
            // ready.
            ready = false;
            if(interstitialAd == null){
                return;
            }
            // The page is stored on adData so the click, impression and close callbacks carry it.
            adData.page = page;
            interstitialAd.show(interstitialAd.buildShowAdConfig().build());
        } catch (Exception e) {
            LogUtils.logError("show error", e);
        }
    }

    private InterstitialAdListener createAdListener(){
        final FacebookInterstitial interstitial = this;
        return new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the interstitial is reported as onAdClosed.
                interstitial.adsListener.onAdClosed(interstitial.adData);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitial.ready = false;
                interstitial.loading = false;
                interstitial.adsListener.onAdError(interstitial.adData, adError.getErrorCode() + " " + adError.getErrorMessage(),null);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Loading ends on every load callback, but ready is set only if the current ad
                // still reports itself loaded.
                interstitial.loading = false;
                if(interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitial.ready = true;
                    interstitial.adsListener.onAdLoadSucceeded(interstitial.adData);
                }else{
                    interstitial.ready = false;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                interstitial.adsListener.onAdClicked(interstitial.adData);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The SDK's impression, not onInterstitialDisplayed, is what is reported as the ad
                // being shown.
                interstitial.adsListener.onAdShow(interstitial.adData);
            }

        };
    }

    @Override
    public String getName() {
        return "facebook";
    }
}
