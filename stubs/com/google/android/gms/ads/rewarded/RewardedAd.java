/*
 * Stand-in for Google Mobile Ads' RewardedAd. A load reports loaded on the main looper (failed,
 * code 1, without an ad unit id); show uses up the loaded ad and reports opened, the reward, then
 * closed. A show without a loaded ad reports a failure to show.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        mainHandler.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(new LoadAdError(1, "No ad unit id"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean wasLoaded = loaded;
        loaded = false;
        // No ad is ever put on screen: opened, reward and closed are reported back to back, where
        // the SDK waits for the user to watch and dismiss a full-screen ad.
        mainHandler.post(() -> {
            if (!wasLoaded) {
                callback.onRewardedAdFailedToShow(new AdError(3, "The ad is not loaded"));
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
