/*
 * Connects Vungle native ads, shown at MREC size, to NativeAdAdapter. loadAd stores the placement
 * id and calls Vungle.loadAd, and loadListener updates the flags. isReady(String) queries the SDK
 * and may swap adData for that placement's config entry. bindView fetches the native ad for the
 * stored placement id, renders its view into adLayout and reports the show; playListener's onAdEnd
 * takes the view down again. The calls are expected in the order loadAd, then isReady, then
 * bindView, because bindView uses the placement from the last loadAd and not the one passed to
 * isReady.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.NativeAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleNative extends NativeAdAdapter {
    // view rendered by the native ad
    View adView;

    public @Override
    String getName() {
        return "vungle";
    }

    @Deprecated
    public @Override
    boolean isReady() {
        // Always false; callers must use isReady(String) with an ad id.
        return false;
    }

    @Override
    public boolean isReady(String adId) {
        try {
            String placementId = VungleSDK.extractPlacementId(adId);
            if (!TextUtils.isEmpty(placementId)) {
                // This local hides the ready field, which this method leaves unchanged.
                boolean ready = Vungle.canPlayAd(placementId);
                LogUtils.log("VungleNative_placementId" + placementId + "; isReady: " + ready);
                if (ready) {
                    // Looks up the entry keyed by "vungle", the placement and "native"; with no
                    // match, adData stays as it was.
                    AdBase adBase = VungleSDK.getAdDataByPlacement("native", placementId);
                    if (adBase != null) {
                        adData = adBase;
                    }
                }
                return ready;
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.log("VungleNative_error, placementId is null");
                }
            }
        } catch (Exception e) {
            // Any exception during the check is treated as not ready.
            LogUtils.log("VungleNative_ready Exception!");
        }
        return false;
    }

    public @Override
    void bindView(String page) {
        AdConfig adConfig = new AdConfig();
        // The size is fixed at VUNGLE_MREC, whatever the adapter's configuration says.
        adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);

        // Uses the placementId field from the most recent loadAd, which is an empty string if no
        // load has run.
        vungleNativeAd = Vungle.getNativeAd(placementId, adConfig, playListener);
        if (vungleNativeAd == null) {
            // If the SDK returns no ad, the method returns without notifying adsListener.
            return;
        }

        adView = vungleNativeAd.renderNativeView();

        // The show is reported only when both a container and a rendered view exist; otherwise the
        // fetched ad is not displayed.
        if (adLayout != null && adView != null) {
            adData.page = page;
            // The container is cleared first, so it holds at most this one ad view.
            adLayout.removeAllViews();
            adLayout.addView(adView);
            adsListener.onAdShow(adData);
        }

    }

    /**
     * Written by loadAd and read by bindView; it is null when the ad id has no underscore after
     * its first character.
     */
    String placementId = "";
    public @Override
    void loadAd() {
        if (adData == null) {
            loading = false;
            return;
        }
        if (!Vungle.isInitialized()) {
            if (LogUtils.isDebug()) {
                LogUtils.logEvent("VungleNative", "load ad", "vungle", "native", null, "Vungle.isInitialized() is false!");
            }
            this.loading = false;
            adsListener.onAdError(this.adData, "VungleNative_isInitialized is false...", null);
            VungleSDK.initAd();
            return;
        }

        placementId = VungleSDK.extractPlacementId(adData.adId);
        if (LogUtils.isDebug()) {
            LogUtils.log("VungleNative_loadAd_placementId: " + placementId);
        }
        // An empty or null placement ends the load with an error instead of calling the SDK.
        if (TextUtils.isEmpty(placementId)) {
            loading = false;
            adsListener.onAdError(this.adData, "VungleNative_AdStartLoad error, placementId is null", null);
            return;
        }
        loading = true;
        adsListener.onAdStartLoad(adData);
        Vungle.loadAd(placementId, loadListener);
    }

    /**
     * Set by bindView and cleared in onAdEnd after finishDisplayingAd, so the next bindView
     * fetches a fresh ad.
     */
    public VungleNativeAd vungleNativeAd;
    LoadAdCallback loadListener = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            // Marks the load as finished; bindView is what actually displays the ad.
            loading = false;
            ready = true;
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
    PlayAdCallback playListener = new PlayAdCallback() {
        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            LogUtils.log("VungleNative_onAdEnd placementId" + placementId + " completed: " + wasSuccessfulView + " isCTAClicked: " + wasCallToActionClicked);
        }

        @Override
        public void onAdStart(String placementId) {
            LogUtils.log("VungleNative_onAdStart placementId" + placementId);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            // The flags are cleared here, but unlike in onAdEnd the view stays in the layout and
            // the ad is not finished.
            ready = false;
            loading = false;
            // error code 9: initialize the SDK again
            if (exception != null && exception.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            adsListener.onAdError(adData, exception.getLocalizedMessage(), null);
        }

        @Override
        public void onAdEnd(String id) {
            LogUtils.log("VungleNative_Vungle onAdEnd placementId:"+id);
            ready = false;
            loading = false;

            // Cleanup runs only when both the ad and its view exist; the view is removed from the
            // layout before the SDK is told that display has finished.
            if (vungleNativeAd != null && adView != null) {
                adLayout.removeView(adView);
                vungleNativeAd.finishDisplayingAd();
                vungleNativeAd = null;
            }
        }

        @Override
        public void onAdClick(String id) {
            adsListener.onAdClicked(adData);
        }

        @Override
        public void onAdLeftApplication(String id) {
            LogUtils.log("VungleNative_onAdLeftApplication");
        }

        @Override
        public void onAdRewarded(String id) {
            LogUtils.log("VungleNative_onAdRewarded ");
        }
    };

}
