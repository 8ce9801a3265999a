/*
 * Stand-in for AppLovin's AppLovinAdView, a banner view. loadNextAd reports the ad received on the
 * main looper; the loaded ad is reported displayed when the view is attached to a window, and a
 * click on the view reports clicked.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        setMinimumHeight((int) (size.getHeight() * getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (ad != null && clickListener != null) {
                clickListener.adClicked(ad);
            }
        });
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    /** The stand-in's banner never opens a full-screen view, so there are no events to report. */
    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    /**
     * Always succeeds with an empty ad and never calls failedToReceiveAd, unlike the real view,
     * which requests an ad over the network and can fail.
     */
    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = new AppLovinAd() {
            };
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
            if (isAttachedToWindow() && displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }
}
