/*
 * Stand-in for the Vungle SDK's banner view: a plain coloured view that reports start when first
 * attached to a window and a click when clicked. destroyAd detaches it and stops its callbacks.
 */
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class VungleBanner extends View {

    private final String placementId;
    private PlayAdCallback callback;
    private boolean started;

    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        setOnClickListener(v -> {
            if (this.callback != null) {
                this.callback.onAdClick(placementId);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started && callback != null) {
            started = true;
            callback.onAdStart(placementId);
        }
    }

    public void destroyAd() {
        callback = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
