/*
 * Connects Vungle full-screen ads to InterstitialAdAdapter. loadAd checks SDK initialization and
 * the placement id, then calls Vungle.loadAd, and loadListener updates the ready and loading flags
 * and notifies adsListener. Readiness is asked per ad id through isReady(String), which queries
 * the SDK and may swap adData for the config entry of that placement. show then plays whatever
 * placement the current adData names, so it should follow a true isReady(adId). playListener
 * reports show, close and click events, clearing ready at both start and end.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle;

import android.text.TextUtils;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.InterstitialAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitial extends InterstitialAdAdapter {
    public @Override
    String getName() {
        return "vungle";
    }

    public @Override
    void loadAd() {
        // Without adData there is nothing to load; the call ends without notifying the listener.
        if (adData == null) {
            loading = false;
            return;
        }

        // If the SDK is not initialized, the error is reported and initialization is started; the
        // caller has to call loadAd again afterwards.
        if (!Vungle.isInitialized()) {
            if (LogUtils.isDebug()) {
                LogUtils.logEvent("VungleInterstitial", "load ad", "vungle", "all", "", "not init");
            }
            this.loading = false;
            adsListener.onAdError(this.adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }

        // The id is kept in a local here; isReady and show derive it again from the ad id they are
        // given.
        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (LogUtils.isDebug()) {
            LogUtils.log("VungleInterstitial_loadAd_placementId: " + placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            adsListener.onAdStartLoad(adData);
            // The outcome arrives in loadListener.
            Vungle.loadAd(placementId, loadListener);

        } else {
            loading = false;
            adsListener.onAdError(this.adData, "VungleInterstitial AdStartLoad error, placementId is null", null);
        }
    }

    private final LoadAdCallback loadListener = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            // The isReady methods in this class do not read this flag; isReady(String) asks the
            // SDK directly.
            ready = true;
            loading = false;
            adsListener.onAdLoadSucceeded(adData);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            // error code 9: initialize the SDK again
            if (exception != null && exception.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            loading = false;
            ready = false;
            adsListener.onAdError(adData, exception.getLocalizedMessage(), null);
        }
    };

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; readiness has to be queried through isReady(String).
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        try {
            // For "a_P1" this yields "P1"; an id with no underscore after its first character
            // gives null, and the method returns false.
            String placementId = VungleSDK.extractPlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                // This local hides the ready field, which stays unchanged here.
                boolean ready = Vungle.canPlayAd(placementId);
                if (ready) {
                    // The lookup key is built from "vungle", the placement and "interstitial". A
                    // match replaces adData, so show and the callbacks report against that
                    // placement's entry; with no match, the old adData is kept.
                    AdBase adBase = VungleSDK.getAdDataByPlacement("interstitial", placementId);
                    if (adBase != null) {
                        adData = adBase;
                    }
                }
                return ready;
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.log("VungleInterstitial_show error, placementId is null");
                }
            }
        } catch (Exception e) {
            // Any failure while checking is treated as not ready.
            LogUtils.log("VungleInterstitial_ready Exception!");
        }
        return false;
    }

    public @Override
    void show(String source) {
        AdConfig adConfig = new AdConfig();
        // Dereferences adData, so a load or a successful isReady(adId) must have set it first.
        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (LogUtils.isDebug()) {
            LogUtils.log("VungleInterstitial_show_placementId: " + placementId);
        }
        if (!TextUtils.isEmpty(placementId)) {
            try {
                Vungle.playAd(placementId, adConfig, playListener);
            } catch (Exception e) {
                // A failure inside playAd is only logged; adsListener is not told.
                LogUtils.logException(e);
            }
        } else {
            adsListener.onAdError(this.adData, "VungleInterstitial_show error, placementId is null", null);
        }
    }

    /* PlayAdCallback */
    protected final PlayAdCallback playListener = new PlayAdCallback() {
        @Override
        public void onAdEnd(String id, boolean completedView, boolean isCTAClicked) {
            LogUtils.log("VungleInterstitial onAdEnd completed: " + completedView + " isCTAClicked: " + isCTAClicked);
        }

        @Override
        public void onAdEnd(String id) {
            // Clearing ready on both start and end means that a finished ad is never taken as
            // still loaded.
            ready = false;
            adsListener.onAdClosed(adData);
        }

        @Override
        public void onAdStart(String id) {
            ready = false;
            adsListener.onAdShow(adData);
        }

        @Override
        public void onAdClick(String id) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdLeftApplication(String id) {
            LogUtils.log("VungleInterstitial _onAdLeftApplication");
        }

        @Override
        public void onAdRewarded(String id) {
            LogUtils.log("VungleInterstitial _onAdRewarded");
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            // error code 9: initialize the SDK again
            if (exception != null && exception.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            loading = false;
            ready = false;
            adsListener.onAdError(adData, exception.getLocalizedMessage(), null);
        }
    };

}
