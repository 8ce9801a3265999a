/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAdView, the root of the native ad layouts. Once
 * setNativeAd is called, a click on any registered asset view is recorded as the ad's click.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View iconView;
    private View bodyView;
    private View callToActionView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        // Only click listeners are set, so no impression is ever recorded, unlike the SDK, which
        // records the ad's impression on its own.
        for (View view : new View[] {headlineView, iconView, bodyView, callToActionView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(v -> ad.recordClick());
            }
        }
    }
}
