/*
 * Stand-in for Google Mobile Ads' InterstitialAd. A load reports loaded on the main looper
 * (failed, code 1, without an ad unit id); show uses up the loaded ad and reports opened, then
 * closed. A show without a loaded ad does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        final AdListener l = listener;
        final String id = adUnitId;
        mainHandler.post(() -> {
            loaded = !TextUtils.isEmpty(id);
            if (l == null) {
                return;
            }
            if (loaded) {
                l.onAdLoaded();
            } else {
                l.onAdFailedToLoad(1);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener l = listener;
        // Opened and closed come together in one posted task with nothing shown, while Google
        // Mobile Ads reports closed only when the user dismisses the full-screen ad.
        mainHandler.post(() -> {
            if (l != null) {
                l.onAdOpened();
                l.onAdClosed();
            }
        });
    }
}
