/*
 * Loads an InMobi full-screen ad for rewarded video. The SDK's callbacks, built per load by
 * createListener, set ready and loading and forward events to adsListener. show uses the most
 * recently loaded ad. A reward reaches the core only when needRewarded is set at the time the SDK
 * unlocks it.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.inmobi;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;

import java.util.Map;

/**
 * Rewarded video adapter: an InMobi full-screen ad loaded like InMoBiAdInterstitial, whose
 * unlocked rewards are reported when the show asked for a reward.
 */
public class InMoBiAdVideo extends VideoAdAdapter {
    private InMobiInterstitial video;

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void loadAd() {
        try {
            // The load goes ahead even while SDK initialization, started here, is still pending.
            if (!InMoBiAdSdk.init) {
                InMoBiAdSdk.initAd();
            }
            // The placement is the second "_" segment of adId, as a number.
            String[] ids = adData.adId.split("_");
            // For example, "inmobi_1234567" gives 1234567. A missing segment makes parseLong throw
            // into the catch.
            long placementId = Long.parseLong(ids.length >= 2 ? ids[1] : "");
            // Unlike the native banner, this ad is created with PluginHost.activity.
            video = new InMobiInterstitial(PluginHost.activity, placementId, createListener());
            video.load();
            adsListener.onAdStartLoad(adData);
        } catch (Exception e) {
            // No SDK callback will follow this failed start, so loading is cleared here.
            loading = false;
            adsListener.onAdError(adData, "InMoBiAdVideo start load error", e);
        }
    }

    @Override
    public void show(String page) {
        try {
            // Without a prior loadAd there is no ad, and show does nothing, not even report an
            // error.
            if (video != null) {
                // The base show runs before the SDK call, so it has already run even when
                // video.show throws.
                super.show(page);
                video.show();
            }
        } catch (Exception e) {
            adsListener.onAdError(adData, "InMoBiAdVideo show error", e);
        }
    }

    @Override
    public String getName() {
        return "inmobi";
    }

    /**
     * Each load gets a new listener, but every callback reads the adapter's current adData and
     * flags.
     */
    private InterstitialAdEventListener createListener() {
        return new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
                ready = true;
                loading = false;
                adsListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                ready = false;
                loading = false;
                if (status.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                    adsListener.onAdNoFound(adData);
                } else {
                    adsListener.onAdError(adData, status.getMessage() + " Code: " + status.getStatusCode(), null);
                }
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
                // Clearing ready on display keeps the core from showing the same ad twice.
                ready = false;
                loading = false;
                adsListener.onAdShow(adData);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial ad) {
                ready = false;
                loading = false;
                adsListener.onAdError(adData, "InMoBiAdVideo onAdDisplayFailed", null);
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
                if (LogUtils.isDebug()) {
                    LogUtils.log("InMoBiAdVideo onRewardsUnlocked, needRewarded: " + needRewarded);
                }
                // When no reward was asked for, the unlock is only logged in debug builds.
                if (needRewarded) {
                    adsListener.onRewarded(adData);
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                // ready needs no reset here, because it was already cleared on display.
                adsListener.onAdClosed(adData);
            }

            @Override
            public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
                adsListener.onAdClicked(adData);
            }
        };
    }
}
