/*
 * Stand-in for Unity Ads' UnityAds (also the marker class AdPlatform loads by name to find the
 * Unity Ads SDK). A placement is loaded when it is first asked about with isReady: once the SDK is
 * initialized it becomes ready on the main looper and the listeners hear onUnityAdsReady. show
 * uses up a ready placement and reports start, then finish COMPLETED (the reward and the close);
 * the placement loads again when next asked about. Showing a placement that is not ready reports
 * a show error. The ads are full screen with no view to click, so no click is reported.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAds {
    /** The placement shown when none is named. */
    private static final String DEFAULT_PLACEMENT = "default";

    private static final List<IUnityAdsExtendedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Set<String> requested = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static boolean initialized;

    /**
     * Holds only COMPLETED, so a finish here is never skipped or failed; Unity Ads' FinishState
     * also has SKIPPED and ERROR.
     */
    public enum FinishState {
        COMPLETED
    }

    /**
     * Only two of Unity Ads' error kinds; the SDK's enum also has NOT_INITIALIZED,
     * INVALID_ARGUMENT, INTERNAL_ERROR and others.
     */
    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    /**
     * Empty, so onUnityAdsPlacementStateChanged is never called here; Unity Ads' PlacementState
     * has READY, NOT_AVAILABLE, DISABLED, WAITING and NO_FILL.
     */
    public enum PlacementState {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addListener(IUnityAdsExtendedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void initialize(Activity activity, final String gameId, boolean testMode) {
        post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Empty game id");
                }
                return;
            }
            initialized = true;
            for (String placementId : new ArrayList<>(requested)) {
                fill(placementId);
            }
        });
    }

    public static boolean isReady() {
        return isReady(DEFAULT_PLACEMENT);
    }

    public static boolean isReady(final String placementId) {
        if (ready.contains(placementId)) {
            return true;
        }
        if (requested.add(placementId) && initialized) {
            post(() -> fill(placementId));
        }
        return false;
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            post(() -> {
                for (IUnityAdsExtendedListener l : listeners) {
                    l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            });
            return;
        }
        requested.remove(placementId);
        post(() -> {
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsStart(placementId);
            }
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void fill(String placementId) {
        if (ready.add(placementId)) {
            for (IUnityAdsExtendedListener l : listeners) {
                l.onUnityAdsReady(placementId);
            }
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
