/*
 * Loads and shows an AdMob rewarded ad. loadAd creates a new RewardedAd and requests it with
 * loadCallback, which sets ready and loading and reports the load result. show(place) tags adData
 * with the placement and displays the ad with rewardedCallback, which reports open, close, reward
 * and show failures. isReady needs both an ad object and a successful load, and every show attempt
 * clears ready, so each load serves one show.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.ad.admob;

import com.zenratra.core.plugin.PluginHost;
import com.zenratra.utils.LogUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velrevel.zombie.clash.idle.strategy.nads.ad.VideoAdAdapter;

public final class AdMobVideo extends VideoAdAdapter {

    public AdMobVideo() {
    }

    RewardedAd rewardedAd;

    @Override
    public boolean isReady() {
        // Both are needed, because the object exists as soon as loadAd runs, before any load
        // succeeds.
        return (rewardedAd != null && ready);
    }

    @Override
    public void loadAd() {
        try {

            if (AdMobSDK.isAdmobSDKInit == false) {
                AdMobSDK.initAd(PluginHost.activity);
            }

            // Each call replaces the held ad object, and loadCallback checks isLoaded on whichever
            // object is held when it fires.
            rewardedAd = new RewardedAd(PluginHost.activity, adData.adId);

            adsListener.onAdStartLoad(adData);

            AdRequest adRequest = AdRequestHelper.getAdRequest();

            rewardedAd.loadAd(adRequest, loadCallback);
        } catch (Exception e) {
            // Any failure here clears loading and reports the exception to adsListener, unlike the
            // other admob adapters, which only log.
            LogUtils.logError("loadAd error", e);
            loading = false;
            adsListener.onAdError(adData,"loadAd error!",e);
        }
    }

    @Override
    public void show(String place) {
        try {
            if (this.rewardedAd != null) {

                adData.page = place;
                this.rewardedAd.show(PluginHost.activity, rewardedCallback);
                // This line is logged whether or not debug logging is on.
                LogUtils.log("AdmobVideo start [show] " + isReady());
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.log("AdmobVideo [show] video is null " + isReady());
                }
            }
        } catch (Exception e) {
            adsListener.onAdError(adData,"show error!",e);
        } finally {
            // Runs after a show, a missing ad or an exception alike, so isReady stays false until
            // another load succeeds.
            ready = false;
        }

    }

    RewardedAdLoadCallback loadCallback =  new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // The load is double-checked. A not-loaded ad is reported as not found only when
            // LogUtils.isDebug() returns true.
            if (rewardedAd.isLoaded()) {
                ready = true;
                adsListener.onAdLoadSucceeded(adData);
            } else {
                ready = false;
                if (LogUtils.isDebug()) {
                    adsListener.onAdNoFound(adData);
                }
            }
            loading = false;

        }
        @Override
        public void onRewardedAdFailedToLoad(LoadAdError adError) {
            ready = false;
            loading = false;

            // The text joins code and message, so code 3 with message m gives "3 message: m".
            adsListener.onAdError(adData,String.valueOf(adError.getCode()) + " message: " + adError.getMessage(),null);

        }
    };


    RewardedAdCallback rewardedCallback =  new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            ready = false;

            adsListener.onAdShow(adData);

            if (LogUtils.isDebug()) {
                LogUtils.log("AdmobVideo onRewardedAdOpened ---------");
            }
        }

        @Override
        public void onRewardedAdClosed() {
            ready = false;

            adsListener.onAdClosed(adData);
        }

        @Override
        public void onUserEarnedReward(RewardItem reward) {

            // Only the reward is reported; ready and loading are left to the other callbacks.
            adsListener.onRewarded(adData);
        }

        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            // A failed show also clears loading, and it reports code and message in the same
            // format as a load failure.
            ready = false;
            loading = false;

            adsListener.onAdError(adData,String.valueOf(adError.getCode()) + " message: " + adError.getMessage(),null);
        }

    };

    @Override
    public String getName() {
        return "admob";
    }
}
