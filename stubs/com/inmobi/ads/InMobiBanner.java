/*
 * Stand-in for the InMobi SDK's banner view: a plain coloured view. load reports on the main
 * looper (loaded once InMobiSdk is initialised and the placement id is positive, else failed); a
 * click on the view reports a click.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

public class InMobiBanner extends View {

    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(0x15, 0x65, 0xc0));
        // A click reports only onAdClicked here, unlike InMobi, which can also report
        // onUserLeftApplication when a click opens another app.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this, new HashMap<>());
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** The stand-in never refreshes a banner on its own, whatever is set here. */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    /** The stand-in swaps no content, so there is nothing to animate. */
    public void setAnimationType(AnimationType type) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            InMobiAdRequestStatus failure = InMobiInterstitial.checkRequest(placementId);
            if (failure != null) {
                listener.onAdFetchFailed(this, failure);
                listener.onAdLoadFailed(this, failure);
                return;
            }
            AdMetaInfo info = new AdMetaInfo(placementId);
            listener.onAdFetchSuccessful(this, info);
            listener.onAdLoadSucceeded(this, info);
        });
    }
}
