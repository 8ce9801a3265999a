/*
 * Connects Vungle banner ads to BannerAdAdapter. loadAd checks that the SDK is initialized, takes
 * the placement id from adData.adId, picks a size from AdConfigService.banner_style and requests
 * the banner. When the load succeeds, loadListener checks canPlayAd, replaces any old banner view
 * with a new one and reports success; when it fails, it clears the state. The placementId and
 * adConfig fields are written by loadAd and read by the callbacks, so loadAd must run before they
 * fire. On a play error or end, playListener destroys the view and resets the ready and loading
 * flags.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.zenratra.utils.LogUtils;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.BannerAdAdapter;
import com.velrevel.zombie.clash.idle.strategy.nads.service.AdConfigService;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleBanner extends BannerAdAdapter {
    public @Override
    String getName() {
        return "vungle";
    }

    /**
     * Set by each loadAd and read later by onAdLoad to build the view; it is empty before the
     * first load and null if the ad id has no underscore after its first character.
     */
    String placementId ="";
    /**
     * Rebuilt on every load; onAdLoad reads its size back, so the playability check and the
     * created view use the same size as the request.
     */
    AdConfig adConfig;

    /**
     * The view handed out by getBannerView; it is null before a successful load and after an error
     * or end, and any earlier instance is destroyed before it is replaced.
     */
    com.vungle.warren.VungleBanner vungleBanner;

    public @Override
    boolean isReady() {
        // Reads the inherited flag, which becomes true only in onAdLoad after canPlayAd passes.
        return ready;
    }

    @Override
    public View getBannerView() {
        return vungleBanner;
    }

    public @Override
    void loadAd() {
        // Without adData there is no ad id to load, so the call ends without notifying the
        // listener.
        if (adData == null) {
            loading = false;
            return;
        }
        try {
            // When the SDK is not up, the failure is reported and initAd is started, so a later
            // loadAd can succeed; this attempt does not go on.
            if (!Vungle.isInitialized()) {
                if (LogUtils.isDebug()) {
                    LogUtils.logEvent("VungleBanner", "load ad", "vungle", "banner", null, "not init...");
                }
                loading = false;
                adsListener.onAdError(this.adData, "VungleBanner_isInitialized is false...", null);
                VungleSDK.initAd();
                return;
            }
        }catch (Exception ex){
            // An exception from the initialization check is only logged, and the method goes on to
            // extract the placement id.
            ex.printStackTrace();
            loading = false;
            LogUtils.error("VungleBanner_Initialized error : " + ex);
        }

        // Takes the text after the first underscore, for example "a_P1" gives "P1".
        placementId = VungleSDK.extractPlacementId(adData.adId);
        if (LogUtils.isDebug()) {
            LogUtils.log("VungleBanner_loadAd_placementId: " + placementId);
        }
        try {
            if (!TextUtils.isEmpty(placementId)) {
                loading = true;
                adsListener.onAdStartLoad(adData);
                adConfig = new AdConfig();
                // A style of 0 selects BANNER, and any other value selects BANNER_LEADERBOARD.
                if (AdConfigService.banner_style == 0) {
                    adConfig.setAdSize(AdConfig.AdSize.BANNER);
                }else{
                    adConfig.setAdSize(AdConfig.AdSize.BANNER_LEADERBOARD);
                }
                // The result arrives asynchronously in loadListener.
                Banners.loadBanner(placementId, adConfig.getAdSize(), loadListener);

            } else {
                loading = false;
                adsListener.onAdError(this.adData, "VungleBanner_AdStartLoad error, placementId is null", null);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            loading = false;
            LogUtils.error("VungleBanner_loadAd error : " + ex);
        }
    }

    private LoadAdCallback loadListener = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            LogUtils.log("VungleBanner onAdLoad_placementId: " + placementId);
            boolean canPlay =Banners.canPlayAd(placementId, adConfig.getAdSize());

            LogUtils.log("VungleBanner onAdLoad_Banners.canPlayAd is : " + canPlay);

            if (canPlay) {
                loading = false;
                ready = true;
                // The previous banner is destroyed before a new one is taken, so an old ad is
                // never left alive while it is dropped.
                if (vungleBanner != null) {
                    vungleBanner.destroyAd();
                    vungleBanner = null;
                }
                // the banner is created for the placement id stored by loadAd
                vungleBanner = Banners.getBanner(VungleBanner.this.placementId, adConfig.getAdSize(), playListener);
                adsListener.onAdLoadSucceeded(adData);
            }else{
                loading = false;
                ready = false;
                // A load that succeeds but cannot be played is reported as not found rather than
                // as an error.
                adsListener.onAdNoFound(adData);
            }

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
            LogUtils.log("VungleBanner LoadAdCallback_onError_placementId: " + placementId + " exception: " + exception.getLocalizedMessage());
            // Drops the view so that getBannerView returns null after a failed load.
            if (vungleBanner != null) {
                vungleBanner.destroyAd();
                vungleBanner = null;
            }
        }

    };

    /* PlayAdCallback */
    PlayAdCallback playListener = new PlayAdCallback() {
        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            LogUtils.log("VungleBanner_onAdEnd: " + wasSuccessfulView);
        }

        @Override
        public void onAdStart(String placementId) {
            LogUtils.log("VungleBanner onAdStart_placementId: " + placementId);
        }

        @Override
        public void onError(String placementId, VungleException exception) {
            // A playback error is handled like a load error: both flags are cleared and the view
            // is destroyed.
            loading = false;
            ready = false;
            adsListener.onAdError(adData, exception.getLocalizedMessage(), null);
            LogUtils.log("VungleBanner LoadAdCallback_onError_placementId: " + placementId + " exception: " + exception.getLocalizedMessage());
            if (vungleBanner != null) {
                vungleBanner.destroyAd();
                vungleBanner = null;
            }
        }

        @Override
        public void onAdEnd(String id) {
            // Once display ends, the banner is destroyed and ready is cleared, so showing again
            // needs a new loadAd.
            loading = false;
            ready = false;
            if (vungleBanner != null) {
                vungleBanner.destroyAd();
                vungleBanner = null;
            }
			LogUtils.log("VungleBanner_onAdEnd");
        }

        @Override
        public void onAdClick(String id) {
            // Only the click is forwarded to adsListener; the other play events in this callback
            // are just logged.
            adsListener.onAdClicked(adData);
			LogUtils.log("VungleBanner_onAdClick");
        }

        @Override
        public void onAdLeftApplication(String id) {
			LogUtils.log("VungleBanner_onAdLeftApplication");
        }

        @Override
        public void onAdRewarded(String id) {
			LogUtils.log("VungleBanner_onAdRewarded");
        }
    };
}
