/*
 * Stand-in for the Smaato SDK's loaded interstitial: a(activity) shows it (obfuscated name) and
 * reports on the main looper opened, impression, then closed; a second show reports an error.
 */
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final EventListener listener;
    private boolean shown;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    /** Shows the ad over the activity. */
    public void a(Activity activity) {
        // Shows nothing and ignores the activity; a real interstitial closes when the user
        // dismisses it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                listener.onAdError(this, InterstitialError.AD_ALREADY_SHOWN);
                return;
            }
            shown = true;
            listener.onAdOpened(this);
            listener.onAdImpression(this);
            listener.onAdClosed(this);
        });
    }
}
