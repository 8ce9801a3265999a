/*
 * Stand-in for Facebook Audience Network's InterstitialAd. A load reports loaded on the main
 * looper (an error, code 1002, for an empty placement id); show uses up the loaded ad and reports
 * displayed, the impression, then dismissed. destroy invalidates the ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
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

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        final InterstitialAdListener l = listener;
        // Nothing is fetched: the result rests only on whether the placement id is empty, while
        // Audience Network requests the ad from its servers.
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

    public InterstitialAdShowConfigBuilder buildShowAdConfig() {
        return new InterstitialAdShowConfigBuilder();
    }

    /** Returns false, showing nothing, when no loaded and valid ad is held. */
    public boolean show(InterstitialShowAdConfig config) {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener l = listener;
        // All three callbacks come together in one posted task, with nothing on screen, while
        // Audience Network opens a full-screen ad and reports dismissed only when the user closes
        // it.
        mainHandler.post(() -> {
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onLoggingImpression(this);
                l.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in's ads have nothing to fetch ahead, so the flags change nothing. */
        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> flags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdShowConfigBuilder {
        public InterstitialShowAdConfig build() {
            return new InterstitialShowAdConfig();
        }
    }

    public static class InterstitialShowAdConfig {
    }
}
