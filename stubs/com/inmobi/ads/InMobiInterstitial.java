/*
 * Stand-in for the InMobi SDK's full-screen ad. load reports on the main looper (loaded once
 * InMobiSdk is initialised and the placement id is positive, else failed); show of a loaded ad
 * reports will-display, displayed, rewards unlocked, then dismissed; show of anything else
 * reports a display failure.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiInterstitial {

    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo loaded;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            InMobiAdRequestStatus failure = checkRequest(placementId);
            if (failure != null) {
                listener.onAdFetchFailed(this, failure);
                listener.onAdLoadFailed(this, failure);
                return;
            }
            loaded = new AdMetaInfo(placementId);
            listener.onAdFetchSuccessful(this, loaded);
            listener.onAdLoadSucceeded(this, loaded);
        });
    }

    /** Shows the loaded ad; the reward comes before the dismissal. */
    public void show() {
        // A shown ad is never clicked here, so onAdClicked and onUserLeftApplication never fire,
        // unlike InMobi, which reports them when the user taps the ad.
        post(() -> {
            AdMetaInfo info = loaded;
            if (info == null) {
                listener.onAdDisplayFailed(this);
                return;
            }
            loaded = null;
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, info);
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }

    /** Why a request for the placement fails, or null when it is served. */
    static InMobiAdRequestStatus checkRequest(long placementId) {
        if (!InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.SDK_NOT_INITIALIZED, "InMobiSdk is not initialized");
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "invalid placement id " + placementId);
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
