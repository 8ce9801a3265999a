/*
 * Stand-in for Google Mobile Ads' AdView, a banner view. A load reports loaded on the main looper
 * (failed, code 1, when no ad unit id is set); a click on the loaded view reports opened, clicked
 * and left application, as a click that opens a landing page does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdOpened();
                listener.onAdClicked();
                listener.onAdLeftApplication();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        if (size.width > 0) {
            setMinimumWidth((int) (size.width * density));
        }
        setMinimumHeight((int) (size.height * density));
    }

    public void loadAd(AdRequest request) {
        final String id = adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only an empty id fails, as code 1; Google Mobile Ads throws IllegalStateException
            // when loadAd runs before the ad size and unit id are set.
            loaded = !TextUtils.isEmpty(id);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(1);
            }
        });
    }

    /** The stand-in does not refresh, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }
}
