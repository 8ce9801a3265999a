/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd. A load reports loaded on the main
 * looper (an error, code 1002, for an empty placement id); show uses up the loaded ad and reports
 * the impression, the completed video (the reward), then closed. destroy invalidates the ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * True here only after destroy, while Audience Network also reports an ad that has expired
     * since its load as invalidated.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        final RewardedVideoAdListener l = listener;
        // Nothing is fetched: the result rests only on whether the placement id is empty, while
        // Audience Network requests the video from its servers.
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = !TextUtils.isEmpty(placementId);
            if (l == null) {
                return;
            }
            if (loaded) {
                l.onAdLoaded(this);
            } else {
                l.onError(this, new AdError(1002, "Empty placement id"));
            }
        });
    }

    public RewardedVideoAdShowConfigBuilder buildShowAdConfig() {
        return new RewardedVideoAdShowConfigBuilder();
    }

    /** Returns false, showing nothing, when no loaded and valid ad is held. */
    public boolean show(RewardedVideoShowAdConfig config) {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        // The reward comes at once with no video played, while Audience Network reports the video
        // completed only after the user has watched it through, and closed when the user leaves
        // it.
        mainHandler.post(() -> {
            if (l != null) {
                l.onLoggingImpression(this);
                l.onRewardedVideoCompleted();
                l.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static class RewardedVideoAdShowConfigBuilder {
        public RewardedVideoShowAdConfig build() {
            return new RewardedVideoShowAdConfig();
        }
    }

    public static class RewardedVideoShowAdConfig {
    }
}
