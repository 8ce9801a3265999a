/*
 * Stand-in for the IronSource SDK facade (obfuscated name ca): init per ad unit, listeners, and
 * load/show of interstitials and rewarded videos by instance id. Results reach the listeners on
 * the main looper: a load reports ready unless its ad unit was not initialised; a show of a loaded
 * instance reports opened, then (rewarded) rewarded, then closed; a show of anything else fails.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.e.c_2;
import com.ironsource.mediationsdk.h.i;
import com.ironsource.mediationsdk.h.j;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class ca {

    /** Ad units an app key can be initialised for. */
    public enum a_2 {
        REWARDED_VIDEO, INTERSTITIAL
    }

    public static final int ERROR_NOT_INITIALIZED = 508;
    public static final int ERROR_NO_AD = 509;

    private static final Set<a_2> initialized = EnumSet.noneOf(a_2.class);
    private static final Set<String> loadedInterstitials = new HashSet<>();
    private static final Set<String> loadedVideos = new HashSet<>();
    private static i interstitialListener;
    private static j videoListener;

    /** Sets the rewarded-video listener. */
    public static void a(j listener) {
        videoListener = listener;
    }

    /** Sets the interstitial listener. */
    public static void a(i listener) {
        interstitialListener = listener;
    }

    /** Initialises one ad unit with the app key. */
    public static void a(Activity activity, String appKey, a_2 adUnit) {
        if (!TextUtils.isEmpty(appKey) && adUnit != null) {
            synchronized (initialized) {
                initialized.add(adUnit);
            }
        }
    }

    /** Loads an interstitial instance. */
    public static void a(final String instanceId) {
        post(() -> {
            i listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (!isInitialized(a_2.INTERSTITIAL)) {
                listener.onInterstitialAdLoadFailed(instanceId, new c_2(ERROR_NOT_INITIALIZED, "interstitial not initialized"));
                return;
            }
            loadedInterstitials.add(instanceId);
            listener.onInterstitialAdReady(instanceId);
        });
    }

    /** Shows a loaded interstitial instance. */
    public static void c(final String instanceId) {
        post(() -> {
            i listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (!loadedInterstitials.remove(instanceId)) {
                listener.onInterstitialAdShowFailed(instanceId, new c_2(ERROR_NO_AD, "no interstitial loaded"));
                return;
            }
            // No click is ever reported here, unlike IronSource, which calls the listener's click
            // callback when the user taps the ad.
            listener.onInterstitialAdOpened(instanceId);
            listener.onInterstitialAdClosed(instanceId);
        });
    }

    /** Loads a rewarded-video instance. */
    public static void b(final String instanceId) {
        post(() -> {
            j listener = videoListener;
            if (listener == null) {
                return;
            }
            if (!isInitialized(a_2.REWARDED_VIDEO)) {
                listener.onRewardedVideoAdLoadFailed(instanceId, new c_2(ERROR_NOT_INITIALIZED, "rewarded video not initialized"));
                return;
            }
            loadedVideos.add(instanceId);
            listener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    /** Shows a loaded rewarded-video instance; the reward comes before the close. */
    public static void d(final String instanceId) {
        post(() -> {
            j listener = videoListener;
            if (listener == null) {
                return;
            }
            if (!loadedVideos.remove(instanceId)) {
                listener.onRewardedVideoAdShowFailed(instanceId, new c_2(ERROR_NO_AD, "no rewarded video loaded"));
                return;
            }
            listener.onRewardedVideoAdOpened(instanceId);
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
    }

    /** The stand-in plays nothing on screen, so there is nothing to pause. */
    public static void onPause(Activity activity) {
    }

    /** The stand-in plays nothing on screen, so there is nothing to resume. */
    public static void onResume(Activity activity) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean isInitialized(a_2 adUnit) {
        synchronized (initialized) {
            return initialized.contains(adUnit);
        }
    }
}
