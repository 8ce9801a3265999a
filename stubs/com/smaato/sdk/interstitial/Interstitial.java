/*
 * Stand-in for the Smaato SDK's Interstitial: a(adSpaceId, listener) loads one (obfuscated name)
 * and reports on the main looper loaded, once SmaatoSdk is initialised and the ad space id is
 * given, else failed to load.
 */
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smaato.sdk.core.SmaatoSdk;

public class Interstitial {

    /** Loads an interstitial for the ad space. */
    public static void a(final String adSpaceId, final EventListener listener) {
        // Makes no ad request; the real SDK fetches the ad from its server before reporting.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!SmaatoSdk.isInitialized()) {
                listener.onAdFailedToLoad(new InterstitialRequestError(adSpaceId, "SmaatoSdk is not initialized"));
            } else if (TextUtils.isEmpty(adSpaceId)) {
                listener.onAdFailedToLoad(new InterstitialRequestError(adSpaceId, "empty ad space id"));
            } else {
                listener.onAdLoaded(new InterstitialAd(listener));
            }
        });
    }
}
