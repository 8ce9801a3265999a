/*
 * Stand-in for the Vungle SDK facade: init, consent, and load/play of full-screen and native ads
 * by placement. Results reach the callbacks on the main looper: init succeeds when given an app
 * id; a load reports loaded once the SDK is initialised (else error 9); playing a loaded placement
 * reports start, reward, then end; a native ad is handed out for a loaded placement.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static volatile boolean initialized;
    private static final Set<String> loaded = new HashSet<>();
    /** The context given to init; banner and native views are made with it. */
    static Context context;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Never calls onAutoCacheAdAvailable, which the real SDK calls once its auto-cached placement
     * has an ad.
     */
    public static void init(final String appId, Context context, final InitCallback callback) {
        Vungle.context = context;
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new VungleException(VungleException.MISSING_APP_ID, "no app id"));
                return;
            }
            initialized = true;
            callback.onSuccess();
        });
    }

    /** The stand-in serves the same ads with or without consent. */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (!initialized) {
                callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INITIALIZED, "Vungle is not initialized"));
                return;
            }
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /** Plays the loaded ad of the placement; the reward comes before the end. */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        // Ignores config and always reports a completed, unclicked view with no click or
        // left-application event; the real SDK applies the config and reports skips and clicks.
        post(() -> {
            if (!loaded.remove(placementId)) {
                callback.onError(placementId, new VungleException(VungleException.NO_AD_LOADED, "no ad loaded for " + placementId));
                return;
            }
            callback.onAdStart(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    /** Hands out the loaded ad of the placement as a native ad, or null when none is loaded. */
    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            return null;
        }
        return new VungleNativeAd(context, placementId, callback);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
