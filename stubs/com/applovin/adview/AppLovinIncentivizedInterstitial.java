/*
 * Stand-in for AppLovin's AppLovinIncentivizedInterstitial, a rewarded ad for a zone. preload
 * reports the ad received on the main looper (failed, code 204, for an empty zone id); show uses
 * up the ready ad and reports displayed, playback began and ended (fully watched), the verified
 * reward, then hidden. A show with no ready ad does nothing.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String zoneId;
    private boolean ready;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        mainHandler.post(() -> {
            // Readiness depends only on the zone id, whereas the real SDK fetches the ad over the
            // network, where it can fail for other reasons.
            ready = !TextUtils.isEmpty(zoneId);
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.adReceived(new AppLovinAd() {
                });
            } else {
                listener.failedToReceiveAd(204);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    /** The stand-in's full-screen ad has no view to click, so the click listener is not called. */
    public void show(final AppLovinAd ad, Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        if (!ready) {
            return;
        }
        ready = false;
        mainHandler.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            if (playbackListener != null) {
                playbackListener.videoPlaybackBegan(ad);
                playbackListener.videoPlaybackEnded(ad, 100, true);
            }
            if (rewardListener != null) {
                // The reward is always verified with an empty response. userOverQuota,
                // userRewardRejected, validationRequestFailed and userDeclinedToViewAd are never
                // called here.
                rewardListener.userRewardVerified(ad, Collections.emptyMap());
            }
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
