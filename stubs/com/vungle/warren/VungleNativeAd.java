/*
 * Stand-in for the Vungle SDK's native ad: renderNativeView gives a plain coloured view that
 * reports start when first attached to a window and a click when clicked. finishDisplayingAd and
 * i() (the release, obfuscated name) detach the view and stop its callbacks.
 */
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class VungleNativeAd {

    private final Context context;
    private final String placementId;
    private PlayAdCallback callback;
    private View view;
    private boolean started;

    VungleNativeAd(Context context, String placementId, PlayAdCallback callback) {
        this.context = context;
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        if (view == null) {
            view = new View(context);
            view.setBackgroundColor(Color.rgb(0x45, 0x5a, 0x64));
            view.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onAdClick(placementId);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!started && callback != null) {
                        started = true;
                        callback.onAdStart(placementId);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void setAdVisibility(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void finishDisplayingAd() {
        callback = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Releases the ad. */
    public void i() {
        finishDisplayingAd();
        view = null;
    }
}
