/*
 * Stand-in for the Chartboost SDK facade: start, consent, and cache/show of interstitials and
 * rewarded videos by location, all reported to one delegate on the main looper. Start with an app
 * id and signature reports didInitialize; a cache reports cached once started (else
 * SESSION_NOT_STARTED); a show of a cached location over an app activity on screen reports
 * display, (rewarded) complete, close and dismiss; while the app's activities are paused it fails
 * with NO_HOST_ACTIVITY.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    public enum CBPIDataUseConsent {
        NO_BEHAVIORAL, YES_BEHAVIORAL
    }

    /** The reward a completed rewarded video grants. */
    public static final int REWARD = 1;

    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static volatile boolean started;
    /** True while no app activity is on screen for a show to go over. */
    private static boolean noHost;
    /** The application whose activities are followed (a new one in each test's run). */
    private static Application watched;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    /** The stand-in serves the same ads with or without behavioural consent. */
    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent c) {
    }

    public static void startWithAppId(Context context, final String appId, final String appSignature) {
        watchActivities(context);
        post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
                return;
            }
            started = true;
            delegate.didInitialize();
        });
    }

    static boolean isStarted() {
        return started;
    }

    public static String getSDKVersion() {
        return "8.1.0";
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        post(() -> {
            if (!delegate.shouldRequestInterstitial(location)) {
                return;
            }
            if (!started) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            interstitials.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static void showInterstitial(final String location) {
        post(() -> {
            if (!interstitials.contains(location)) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            if (noHost) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_HOST_ACTIVITY);
                return;
            }
            if (!delegate.shouldDisplayInterstitial(location)) {
                return;
            }
            interstitials.remove(location);
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(final String location) {
        post(() -> {
            if (!started) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            rewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    /** Shows the cached rewarded video; the reward comes before the close. */
    public static void showRewardedVideo(final String location) {
        post(() -> {
            if (!rewardedVideos.contains(location)) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            if (noHost) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_HOST_ACTIVITY);
                return;
            }
            if (!delegate.shouldDisplayRewardedVideo(location)) {
                return;
            }
            rewardedVideos.remove(location);
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        });
    }

    /**
     * True when the SDK used the back press itself. Its ads close by themselves, so no ad is ever
     * on screen to close and the press is always left to the app.
     */
    public static boolean onBackPressed() {
        return false;
    }

    /**
     * Follows whether an app activity is on screen: after start, an activity pause with no resume
     * since means there is none. Until the first pause, the app counts as on screen.
     */
    private static void watchActivities(Context context) {
        if (watched == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        watched = (Application) context.getApplicationContext();
        noHost = false;
        watched.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                noHost = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                noHost = true;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
