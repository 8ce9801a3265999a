/*
 * Plays Vungle rewarded videos by placement id, which VungleSDK extracts from an adId. loadAd asks
 * the SDK to cache a placement, and the shared loadListener reports the result. Readiness is
 * checked against the SDK through isReady(String), which may also switch adData to the registered
 * entry. show then plays adData's placement, and both callback sets funnel errors through
 * onVungleError.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle;

import android.text.TextUtils;

import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.zenratra.utils.LogUtils;

/**
 * Rewarded video adapter, loaded and shown like VungleInterstitial. Readiness is asked from the
 * SDK per ad id; the reward is reported only when the show asked for one.
 */
public class VungleVideo extends VideoAdAdapter {
    @Override
    public String getName() {
        return "vungle";
    }

    @Override
    public void loadAd() {
        // An uninitialized SDK fails the load at once and starts initialization; its success
        // caches the vungle ads again.
        if (!Vungle.isInitialized()) {
            // loading is cleared before the error is reported, so the core can schedule another
            // load.
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }
        // An empty result, whether missing or unparsable, fails the load without calling the SDK.
        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (TextUtils.isEmpty(placementId)) {
            loading = false;
            adsListener.onAdError(adData, "VungleVideo AdStartLoad error, placementId is null", null);
            return;
        }
        // The start is reported before Vungle.loadAd, so it always precedes the load callback.
        adsListener.onAdStartLoad(adData);
        Vungle.loadAd(placementId, loadListener);
    }

    /**
     * One callback serves every placement; it ignores the placementId argument and reports the
     * current adData.
     */
    private final LoadAdCallback loadListener = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            onVungleError(exception);
        }
    };

    /**
     * Always false: callers use isReady(String), which asks the SDK.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        String placementId = VungleSDK.extractPlacementId(adId);
        // Only the SDK's cache decides; the ready field set in onAdLoad is not consulted.
        if (TextUtils.isEmpty(placementId) || !Vungle.canPlayAd(placementId)) {
            return false;
        }
        // As in VungleInterstitial, adData becomes the entry registered for this placement.
        AdBase adBase = VungleSDK.getAdDataByPlacement("video", placementId);
        if (adBase != null) {
            adData = adBase;
        }
        return true;
    }

    @Override
    public void show(String page) {
        // The base show runs before the placement check, so it runs even when show ends in an
        // error.
        super.show(page);
        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (TextUtils.isEmpty(placementId)) {
            adsListener.onAdError(adData, "VungleVideo_show error, placementId is null", null);
            return;
        }
        try {
            // Default AdConfig options are used.
            Vungle.playAd(placementId, new AdConfig(), playListener);
        } catch (Exception e) {
            // A throw here is only logged, and no listener event follows.
            LogUtils.logException(e);
        }
    }

    /** Error code 9 (not initialized) initializes the SDK again. */
    private void onVungleError(VungleException exception) {
        if (exception != null && exception.getExceptionCode() == 9) {
            VungleSDK.initAd();
        }
        // Load and play errors alike leave the adapter neither loading nor ready.
        loading = false;
        ready = false;
        // A null exception still produces an error event, with a generic message.
        adsListener.onAdError(adData, exception == null ? "VungleVideo error" : exception.getLocalizedMessage(), null);
    }

    private final PlayAdCallback playListener = new PlayAdCallback() {
        @Override
        public void onAdStart(String id) {
            // Clearing ready at start stops a second show of the same play.
            ready = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdRewarded(String id) {
            if (needRewarded) {
                adsListener.onRewarded(adData);
            }
        }

        @Override
        public void onAdEnd(String id, boolean completedView, boolean isCTAClicked) {
            // onAdViewEnd fires only for a completed view; closing comes from the one-argument
            // onAdEnd.
            if (completedView) {
                adsListener.onAdViewEnd(adData);
            }
        }

        @Override
        public void onAdEnd(String id) {
            ready = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdClick(String id) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdLeftApplication(String id) {
            // Leaving the app is only logged; the core hears nothing.
            LogUtils.log("VungleVideo _onAdLeftApplication");
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            onVungleError(exception);
        }
    };
}
